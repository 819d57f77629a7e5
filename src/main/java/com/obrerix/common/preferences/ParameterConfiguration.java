/*
 * Caches server-supplied parameters for the active tenant in memory and mirrors them into an
 * Android SharedPreferences file. The single shared instance loads from that file when it is
 * built, and writes a default set first if the file is empty. saveParameter persists a ParametroWS
 * and then copies it into the fields; every getter reads only those fields. clear drops the
 * instance, so the next getInstance binds to the file of whichever tenant is active at that
 * moment. migrateToNewFile copies the current field values into the tenant-named file and switches
 * this instance over to it.
 */
package com.obrerix.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrerix.common.entity.ws.ParametroWS;

import java.util.Map;

/**
 * The constructor is private, so instances come only from the two static factories. Both factories
 * share _selfInstance, so the first one called decides which file backs the cache until clear
 * runs.
 */
public class ParameterConfiguration {
    /**
     * The base file name. The unsuffixed file uses it alone, while tenant files append a dash and
     * the tenant code.
     */
    private static final String SHARED_PREF_NAME = "Parameter";

    /**
     * Key names inside the preferences file. The write, read and migrate paths each use them
     * verbatim, so renaming one makes values already stored under the old name unreachable.
     */
    private static final String CANTIDAD_MESES_HISTORICO_VENTAS = "CANTIDAD_MESES_HISTORICO_VENTAS";
    private static final String MONEDA_LOCAL_ID = "MONEDA_LOCAL_ID";
    private static final String PAIS_LOCALIZACION_ID = "PAIS_LOCALIZACION_ID";
    /**
     * The four TIPO_ keys are written by setDefaultPreferences, savePreferences and
     * migrateToNewFile, but no field or getter in this class reads them back.
     */
    private static final String TIPO_PEDIDO_ID = "TIPO_PEDIDO_ID";
    private static final String TIPO_PRESUPUESTO_ID = "TIPO_PRESUPUESTO_ID";
    private static final String TIPO_RECIBO_ID = "TIPO_RECIBO_ID";
    private static final String TIPO_SOLICITUD_COBRO_ID = "TIPO_SOLICITUD_COBRO_ID";
    private static final String PERMITE_ASIGNAR_CLIENTES_VENDEDORES_MANUAL = "PERMITE_ASIGNAR_CLIENTES_VENDEDORES_MANUAL";
    private static final String PERMITE_CARGA_MANUAL_LISTA_IMPUESTOS = "PERMITE_CARGA_MANUAL_LISTA_IMPUESTOS";
    private static final String PERMITE_CARGA_MANUAL_LISTA_PRECIOS = "PERMITE_CARGA_MANUAL_LISTA_PRECIOS";
    private static final String PERMITE_CARGA_MANUAL_LOCALIDADES_PARTIDOS_PROVINCIAS_PAISES = "PERMITE_CARGA_MANUAL_LOCALIDADES_PARTIDOS_PROVINCIAS_PAISES";
    private static final String PERMITE_CARGA_MANUAL_MAESTRO_ARTICULOS_RUBRO_UNIDADES_MEDIDA = "PERMITE_CARGA_MANUAL_MAESTRO_ARTICULOS_RUBRO_UNIDADES_MEDIDA";
    private static final String PERMITE_CARGA_MANUAL_MONEDAS_COTIZACIONES = "PERMITE_CARGA_MANUAL_MONEDAS_COTIZACIONES";
    private static final String CANT_CF_CONSERVAR = "CANT_CF_CONSERVAR";
    private static final String CANT_NP_CONSERVAR = "CANT_NP_CONSERVAR";
    private static final String CANT_CR_CONSERVAR = "CANT_CR_CONSERVAR";
    private static final String CONSERVAR_COMPROBANTES_ENVIADOS = "CONSERVAR_COMPROBANTES_ENVIADOS";
    private static final String SINCRONIZACION_REINTENTOS = "SINCRONIZACION_REINTENTOS";
    private static final String SINCRONIZACION_DATOS_MOVIL = "SINCRONIZACION_DATOS_MOVIL";
    private static final String SINCRONIZACION_AUTOMATICA = "SINCRONIZACION_AUTOMATICA";
    private static final String SINCRONIZACION_FRECUENCIA = "SINCRONIZACION_FRECUENCIA";
    private static final String SINCRONIZACION_HORA_DESDE = "SINCRONIZACION_HORA_DESDE";
    private static final String SINCRONIZACION_HORA_HASTA = "SINCRONIZACION_HORA_HASTA";
    private static final String SINCRONIZACION_REPETICION = "SINCRONIZACION_REPETICION";
    private static final String SINCRONIZACION_FCN_NO_IMPRESA = "SINCRONIZACION_FCN_NO_IMPRESA";
    private static final String CODIGO_PAIS = "CODIGO_PAIS";
    private static final String NOMBRE_PAIS = "NOMBRE_PAIS";
    private static final String CODIGO_MONEDA = "CODIGO_MONEDA";
    private static final String DESCRIPCION_MONEDA = "DESCRIPCION_MONEDA";
    private static final String MAX_DIAS_SIN_LOGIN= "MAX_DIAS_SIN_LOGIN";
    private static final String TIEMPO_PARA_IGNORAR_SINCRONIZACION_LUEGO_DE_CIERRE = "TIEMPO_PARA_IGNORAR_SINCRONIZACION_LUEGO_DE_CIERRE";
    private static final String PERMITIR_IMAGENES = "PERMITIR_IMAGENES";
    private static final String REGISTRAR_ACTIVIDADES = "REGISTRAR_ACTIVIDADES";
    private static final String CAPTURAR_GPS = "CAPTURAR_GPS";
    /**
     * The three MP_ keys are written by savePreferences and migrateToNewFile, and read in
     * loadValuesFromConfiguration. setDefaultPreferences never writes them.
     */
    private static final String MP_HABILITADO = "MP_HABILITADO";
    private static final String MP_PUBLIC_KEY= "MP_PUBLIC_KEY";
    private static final String MP_ACCESS_TOKEN= "MP_ACCESS_TOKEN";
    private static final String INTEGRA_ERP= "INTEGRA_ERP";
    private static final String LIMPIAR_FILTROS= "LIMPIAR_FILTROS";
    private static final String ARTICULOS_CON_STOCK= "ARTICULOS_CON_STOCK";
    /**
     * SEARCH_FILTER is read on load, but among the write paths only migrateToNewFile stores it.
     */
    private static final String SEARCH_FILTER= "SEARCH_FILTER";
    private static final String MAXIMA_MORA= "MAXIMA_MORA";
    private static final String STOCK_PTO_VTA= "STOCK_PTO_VTA";

    /**
     * Shared by getInstance and getInstancePreviousMigration. It is null before the first factory
     * call and again after clear.
     */
    private static ParameterConfiguration _selfInstance;
    /**
     * The backing file. migrateToNewFile swaps it for the tenant file, so later writes go there
     * while the fields keep what was already loaded.
     */
    private SharedPreferences appPreferences;

    /**
     * Java runs the field initializers declared further down before this body, so
     * loadConfiguration always overwrites them. The Context is used only to open the file and is
     * not stored.
     */
    private ParameterConfiguration(Context context, String sharedPrefName) {
        this.appPreferences = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        this.loadConfiguration();
    }

    /**
     * Opens the file named by SHARED_PREF_NAME with no tenant suffix. If an instance already
     * exists it is returned unchanged, whatever file it reads, so this only reaches the unsuffixed
     * file when called before getInstance or after clear. It is package-private, so only this
     * package can call it.
     */
    static ParameterConfiguration getInstancePreviousMigration(Context context) {
        if (_selfInstance == null)
            _selfInstance = new ParameterConfiguration(context, SHARED_PREF_NAME);

        return _selfInstance;
    }

    /**
     * Returns the cached instance, or creates one on the tenant file, e.g. Parameter-ACME for the
     * tenant code ACME. The tenant is resolved only at creation. After the active tenant changes,
     * clear has to run before this call, or the previous tenant's values are returned.
     */
    public static ParameterConfiguration getInstance(Context context) {
        if (_selfInstance == null)
            _selfInstance = new ParameterConfiguration(context, getPrefNameForTenant(context));

        return _selfInstance;
    }

    /**
     * String.format renders a null tenant code as the text null, which gives the name
     * Parameter-null.
     */
    private static String getPrefNameForTenant(Context context) {
        String tenantCode = GeneralPreferences.getInstance(context).getActiveTenantCode();
        return String.format("%s-%s", SHARED_PREF_NAME, tenantCode);
    }

    /**
     * Applies the same naming rule, but takes the GeneralPreferences object directly.
     * migrateToNewFile uses it so that the caller chooses where the target name comes from.
     */
    private static String getPrefNameForTenant(GeneralPreferences generalPreferences) {
        String tenantCode = generalPreferences.getActiveTenantCode();
        return String.format("%s-%s", SHARED_PREF_NAME, tenantCode);
    }

    /**
     * Drops only the static reference; the file is not touched. The next factory call rebuilds the
     * instance from whatever file it then names. Code still holding the old object keeps using it.
     */
    public static void clear() {
        _selfInstance = null;
    }


    /**
     * In-memory copies of the stored values. After a default load, the three ids and most counters
     * hold -1 and the flags hold false.
     */
    private Integer cantidadMesesHistoricoVentas;
    private Integer monedaLocalId;
    private Integer paisLocalizacionId;

    private Boolean permiteAsignarClientesVendedoresManualmente;
    private Boolean permiteCargaManualImpuestos;
    private Boolean permiteCargaManualListaPrecios;
    private Boolean permiteCargaManualLocalidadesPartidosProvinciasPaises;
    private Boolean permiteCargaManualMaestroArticulosRubrosUnidadesMedida;
    private Boolean permiteCargaManualMonedasCotizaciones;

    private Integer cantCFConservar;
    private Integer cantNPConservar;
    private Integer cantCRConservar;
    private Boolean conservarComprobantesEnviados;

    /**
     * Sync settings are cached as boxed values. Integer and Boolean fields left null would fail
     * when migrateToNewFile unboxes them into putInt or putBoolean.
     */
    private Integer sincronizacionReintentos;
    private Boolean sincronizacionDatosMovil;
    private Boolean sincronizacionAutomatica;
    private Integer sincronizacionFrecuencia;
    private Integer sincronizacionHoraDesde;
    private Integer sincronizacionHoraHasta;
    private Boolean sincronizacionRepeticion;
    private Boolean sincronizarFCNCNoImpresa;
    private String codigoPais;
    private String nombrePais;
    private String codigoMoneda;
    private Integer maxDiasSinLogin;
    private Integer tiempoParaIgnorarSincronizacionLuegoDeCierre;
    private Boolean permitirImagenes;
    private Boolean registrarActividades;
    private Boolean capturarPuntoGPS;
    private Boolean mercadoPagoHabilitado;
    private String mercadoPagoPublicKey;
    private String mercadoPagoAccessToken;
    /**
     * Every constructor path replaces these initial values. The three payment fields above have no
     * initializer and are not set by setDefaultAttributes, so they stay null on an instance built
     * from an empty file.
     */
    private Boolean integradoConERP = true;
    private Boolean limpiarFiltros = true;
    private Boolean articulosConStock = false;
    private Boolean stockPedidoDelPtoVta = true;
    private Integer maximaMoraParaFacturas = 0;
    private String lastSearchFilters = "";

    /**
     * The choice rests on emptiness alone. Any key at all, even one written only by
     * saveArticulosConStock, sends construction down the read path, where absent keys take the
     * getX defaults.
     */
    private void loadConfiguration(){
        Map<String, ?> keys =  appPreferences.getAll();
        if (keys.isEmpty()) {
            setDefaultConfiguration();
        } else {
            loadValuesFromConfiguration();
        }
    }

    /**
     * The two halves do not read each other, but they carry matching values, e.g. -1 for counters
     * and true for INTEGRA_ERP. That way a later reload from the file rebuilds the same state that
     * is in memory now.
     */
    private void setDefaultConfiguration(){
        setDefaultPreferences();
        setDefaultAttributes();
    }

    /**
     * Sets fields only, without touching the file. maxDiasSinLogin becomes 0 here, the same value
     * setDefaultPreferences stores for MAX_DIAS_SIN_LOGIN.
     */
    private void setDefaultAttributes(){
        this.cantidadMesesHistoricoVentas = -1;
        this.monedaLocalId = -1;
        this.paisLocalizacionId = -1;

        this.permiteAsignarClientesVendedoresManualmente = false;
        this.permiteCargaManualImpuestos = false;
        this.permiteCargaManualListaPrecios = false;
        this.permiteCargaManualLocalidadesPartidosProvinciasPaises = false;
        this.permiteCargaManualMaestroArticulosRubrosUnidadesMedida = false;
        this.permiteCargaManualMonedasCotizaciones = false;

        this.cantCFConservar = -1;
        this.cantNPConservar = -1;
        this.cantCRConservar = -1;
        this.conservarComprobantesEnviados = false;

        this.sincronizacionReintentos = -1;
        this.sincronizacionDatosMovil = false;
        this.sincronizacionAutomatica = false;
        this.sincronizacionFrecuencia = -1;
        this.sincronizacionHoraDesde = -1;
        this.sincronizacionHoraHasta = -1;
        this.sincronizacionRepeticion = false;
        this.sincronizarFCNCNoImpresa = false;
        this.codigoPais = null;
        this.nombrePais = null;
        this.codigoMoneda = null;
        this.maxDiasSinLogin = 0;
        this.tiempoParaIgnorarSincronizacionLuegoDeCierre = -1;
        this.permitirImagenes = false;
        this.registrarActividades = false;
        this.capturarPuntoGPS = false;
        this.integradoConERP = true;
        this.limpiarFiltros = true;
        this.articulosConStock = false;
        this.lastSearchFilters = "";
        this.stockPedidoDelPtoVta = true;
        this.maximaMoraParaFacturas = 0;
    }

    /**
     * Writes only a subset of the keys. REGISTRAR_ACTIVIDADES, CAPTURAR_GPS, the MP_ keys,
     * SEARCH_FILTER, MAXIMA_MORA and STOCK_PTO_VTA are not written, so a reset through
     * deleteParameter leaves any earlier values for them in the file.
     */
    private void setDefaultPreferences(){
        SharedPreferences.Editor preferencesEditor = this.appPreferences.edit();

        preferencesEditor.putInt(CANTIDAD_MESES_HISTORICO_VENTAS, -1);
        preferencesEditor.putInt(MONEDA_LOCAL_ID, -1);
        preferencesEditor.putInt(PAIS_LOCALIZACION_ID, -1);

        preferencesEditor.putInt(TIPO_PEDIDO_ID, -1);
        preferencesEditor.putInt(TIPO_PRESUPUESTO_ID, -1);
        preferencesEditor.putInt(TIPO_RECIBO_ID, -1);
        preferencesEditor.putInt(TIPO_SOLICITUD_COBRO_ID, -1);

        preferencesEditor.putInt(SINCRONIZACION_REINTENTOS, -1);
        preferencesEditor.putInt(SINCRONIZACION_FRECUENCIA, -1);
        preferencesEditor.putInt(SINCRONIZACION_HORA_DESDE, -1);
        preferencesEditor.putInt(SINCRONIZACION_HORA_HASTA, -1);

        preferencesEditor.putBoolean(PERMITE_ASIGNAR_CLIENTES_VENDEDORES_MANUAL, false);
        preferencesEditor.putBoolean(PERMITE_CARGA_MANUAL_LISTA_IMPUESTOS, false);
        preferencesEditor.putBoolean(PERMITE_CARGA_MANUAL_LISTA_PRECIOS, false);
        preferencesEditor.putBoolean(PERMITE_CARGA_MANUAL_LOCALIDADES_PARTIDOS_PROVINCIAS_PAISES, false);
        preferencesEditor.putBoolean(PERMITE_CARGA_MANUAL_MAESTRO_ARTICULOS_RUBRO_UNIDADES_MEDIDA, false);
        preferencesEditor.putBoolean(PERMITE_CARGA_MANUAL_MONEDAS_COTIZACIONES, false);

        preferencesEditor.putInt(CANT_CF_CONSERVAR, -1);
        preferencesEditor.putInt(CANT_NP_CONSERVAR, -1);
        preferencesEditor.putInt(CANT_CR_CONSERVAR, -1);
        preferencesEditor.putBoolean(CONSERVAR_COMPROBANTES_ENVIADOS, false);

        preferencesEditor.putBoolean(SINCRONIZACION_DATOS_MOVIL, false);
        preferencesEditor.putBoolean(SINCRONIZACION_AUTOMATICA, false);
        preferencesEditor.putBoolean(SINCRONIZACION_REPETICION, false);
        preferencesEditor.putBoolean(SINCRONIZACION_FCN_NO_IMPRESA, false);

        // In SharedPreferences, putString with a null value removes the key. These four keys
        // therefore end up absent, and later reads return their null default.
        preferencesEditor.putString(CODIGO_PAIS, null);
        preferencesEditor.putString(NOMBRE_PAIS, null);
        preferencesEditor.putString(CODIGO_MONEDA, null);
        preferencesEditor.putString(DESCRIPCION_MONEDA, null);
        preferencesEditor.putInt(MAX_DIAS_SIN_LOGIN, 0);
        preferencesEditor.putInt(TIEMPO_PARA_IGNORAR_SINCRONIZACION_LUEGO_DE_CIERRE, -1);
        preferencesEditor.putBoolean(PERMITIR_IMAGENES, false);
        preferencesEditor.putBoolean(INTEGRA_ERP, true);
        preferencesEditor.putBoolean(LIMPIAR_FILTROS, true);
        preferencesEditor.putBoolean(ARTICULOS_CON_STOCK, false);
        // commit writes synchronously before it returns. The file is therefore non-empty once
        // construction ends, so the next construction on the same file takes the read path.
        preferencesEditor.commit();
    }

    /**
     * Persists first and then copies into the fields. If writing throws, loadAttributesValue is
     * never reached and the fields keep their previous values. The four TIPO_ ids from the
     * parameter end up only in the file.
     */
    public void saveParameter(ParametroWS parameter){
        this.savePreferences(parameter);
        this.loadAttributesValue(parameter);
    }

    /**
     * Writes ARTICULOS_CON_STOCK to the file only. The articulosConStock field keeps its current
     * value until the instance is rebuilt from the file, so getArticulosConStock on this same
     * instance does not reflect the call.
     */
    public void saveArticulosConStock(boolean articulosConStock){
        SharedPreferences.Editor preferencesEditor = this.appPreferences.edit();
        preferencesEditor.putBoolean(ARTICULOS_CON_STOCK, articulosConStock);
        preferencesEditor.commit();
    }

    /**
     * Puts every key through one editor and one commit, so the whole batch is written together.
     * SEARCH_FILTER is not touched, so a stored search filter survives a parameter save.
     */
    private void savePreferences(ParametroWS parameter){
        SharedPreferences.Editor preferencesEditor = this.appPreferences.edit();

        // Each value comes straight from the ParametroWS getters. A stored int or boolean is only
        // as complete as what the server object carries.
        preferencesEditor.putInt(CANTIDAD_MESES_HISTORICO_VENTAS, parameter.getCantidadMesesHistoricoVentas());
        preferencesEditor.putInt(MONEDA_LOCAL_ID, parameter.getMonedaLocalId());
        preferencesEditor.putInt(PAIS_LOCALIZACION_ID, parameter.getPaisLocalizacionId());

        preferencesEditor.putInt(TIPO_PEDIDO_ID, parameter.getTipoPedidoId());
        preferencesEditor.putInt(TIPO_PRESUPUESTO_ID, parameter.getTipoPresupuestoId());
        preferencesEditor.putInt(TIPO_RECIBO_ID, parameter.getTipoReciboId());
        preferencesEditor.putInt(TIPO_SOLICITUD_COBRO_ID, parameter.getTipoSolicitudCobroId());

        preferencesEditor.putInt(SINCRONIZACION_REINTENTOS, parameter.getSincronizacionReintentos());
        preferencesEditor.putInt(SINCRONIZACION_FRECUENCIA, parameter.getSincronizacionFrecuencia());
        preferencesEditor.putInt(SINCRONIZACION_HORA_DESDE, parameter.getSincronizacionHoraDesde());
        preferencesEditor.putInt(SINCRONIZACION_HORA_HASTA, parameter.getSincronizacionHoraHasta());

        preferencesEditor.putBoolean(PERMITE_ASIGNAR_CLIENTES_VENDEDORES_MANUAL, parameter.getPermiteAsignarClientesVendedoresManualmente());
        preferencesEditor.putBoolean(PERMITE_CARGA_MANUAL_LISTA_IMPUESTOS, parameter.getPermiteCargaManualImpuestos());
        preferencesEditor.putBoolean(PERMITE_CARGA_MANUAL_LISTA_PRECIOS, parameter.getPermiteCargaManualListaPrecios());
        preferencesEditor.putBoolean(PERMITE_CARGA_MANUAL_LOCALIDADES_PARTIDOS_PROVINCIAS_PAISES, parameter.getPermiteCargaManualLocalidadesPartidosProvinciasPaises());
        preferencesEditor.putBoolean(PERMITE_CARGA_MANUAL_MAESTRO_ARTICULOS_RUBRO_UNIDADES_MEDIDA, parameter.getPermiteCargaManualMaestroArticulosRubrosUnidadesMedida());
        preferencesEditor.putBoolean(PERMITE_CARGA_MANUAL_MONEDAS_COTIZACIONES, parameter.getPermiteCargaManualMonedasCotizaciones());

        preferencesEditor.putInt(CANT_CF_CONSERVAR, parameter.getCantCFConservar());
        preferencesEditor.putInt(CANT_NP_CONSERVAR, parameter.getCantNPConservar());
        preferencesEditor.putInt(CANT_CR_CONSERVAR, parameter.getCantCRConservar());
        preferencesEditor.putBoolean(CONSERVAR_COMPROBANTES_ENVIADOS, parameter.getConservarComprobantesEnviados());

        preferencesEditor.putBoolean(SINCRONIZACION_DATOS_MOVIL, parameter.getSincronizacionDatosMovil());
        preferencesEditor.putBoolean(SINCRONIZACION_AUTOMATICA, parameter.getSincronizacionAutomatica());
        preferencesEditor.putBoolean(SINCRONIZACION_REPETICION, parameter.getSincronizacionRepeticion());
        preferencesEditor.putBoolean(SINCRONIZACION_FCN_NO_IMPRESA, parameter.getSincronizarFCNCNoImpresa());

        preferencesEditor.putString(CODIGO_PAIS, parameter.getCodigoPais());
        preferencesEditor.putString(NOMBRE_PAIS, parameter.getNombrePais());
        preferencesEditor.putString(CODIGO_MONEDA, parameter.getCodigoMoneda());
        preferencesEditor.putString(DESCRIPCION_MONEDA, parameter.getCodigoPais());
        preferencesEditor.putInt(MAX_DIAS_SIN_LOGIN, parameter.getMaxDiasSinLogin());
        preferencesEditor.putInt(TIEMPO_PARA_IGNORAR_SINCRONIZACION_LUEGO_DE_CIERRE, parameter.getTiempoParaIgnorarSincronizacionLuegoDeCierre());

        preferencesEditor.putBoolean(PERMITIR_IMAGENES, parameter.getPermitirImagenes());
        preferencesEditor.putBoolean(REGISTRAR_ACTIVIDADES, parameter.getRegistrarActividades());
        preferencesEditor.putBoolean(CAPTURAR_GPS, parameter.getCapturarPuntoGPS());

        preferencesEditor.putBoolean(MP_HABILITADO, parameter.getMercadoPagoHabilitado());
        preferencesEditor.putString(MP_ACCESS_TOKEN, parameter.getMercadoPagoAccessToken());
        preferencesEditor.putString(MP_PUBLIC_KEY, parameter.getMercadoPagoPublicKey());
        preferencesEditor.putBoolean(INTEGRA_ERP, parameter.getIntegradoConERP());
        preferencesEditor.putBoolean(LIMPIAR_FILTROS, parameter.getLimpiarFiltros());
        preferencesEditor.putBoolean(ARTICULOS_CON_STOCK, parameter.getArticulosConStock());
        preferencesEditor.putBoolean(STOCK_PTO_VTA, parameter.getStockPedidoDelPtoVta());
        preferencesEditor.putInt(MAXIMA_MORA, parameter.getMaximaMoraParaFacturas());


        // commit blocks the calling thread until the disk write finishes.
        preferencesEditor.commit();
    }

    /**
     * Each getX default applies only when the key is absent. Keys removed by putString with null
     * read back as null, and MP_ strings missing from the file read back as empty strings. A key
     * stored under a different type makes the SharedPreferences getter throw ClassCastException.
     */
    private void loadValuesFromConfiguration(){
        this.cantidadMesesHistoricoVentas = appPreferences.getInt(CANTIDAD_MESES_HISTORICO_VENTAS, -1);
        this.monedaLocalId = appPreferences.getInt(MONEDA_LOCAL_ID, -1);
        this.paisLocalizacionId = appPreferences.getInt(PAIS_LOCALIZACION_ID, -1);

        this.permiteAsignarClientesVendedoresManualmente = appPreferences.getBoolean(PERMITE_ASIGNAR_CLIENTES_VENDEDORES_MANUAL, false);
        this.permiteCargaManualImpuestos = appPreferences.getBoolean(PERMITE_CARGA_MANUAL_LISTA_IMPUESTOS, false);
        this.permiteCargaManualListaPrecios = appPreferences.getBoolean(PERMITE_CARGA_MANUAL_LISTA_PRECIOS, false);
        this.permiteCargaManualLocalidadesPartidosProvinciasPaises = appPreferences.getBoolean(PERMITE_CARGA_MANUAL_LOCALIDADES_PARTIDOS_PROVINCIAS_PAISES, false);
        this.permiteCargaManualMaestroArticulosRubrosUnidadesMedida = appPreferences.getBoolean(PERMITE_CARGA_MANUAL_MAESTRO_ARTICULOS_RUBRO_UNIDADES_MEDIDA, false);
        this.permiteCargaManualMonedasCotizaciones = appPreferences.getBoolean(PERMITE_CARGA_MANUAL_MONEDAS_COTIZACIONES, false);

        this.cantCFConservar = appPreferences.getInt(CANT_CF_CONSERVAR, -1);
        this.cantNPConservar = appPreferences.getInt(CANT_NP_CONSERVAR, -1);
        this.cantCRConservar = appPreferences.getInt(CANT_CR_CONSERVAR, -1);
        this.conservarComprobantesEnviados = appPreferences.getBoolean(CONSERVAR_COMPROBANTES_ENVIADOS, false);

        this.sincronizacionReintentos = appPreferences.getInt(SINCRONIZACION_REINTENTOS, -1);
        this.sincronizacionDatosMovil = appPreferences.getBoolean(SINCRONIZACION_DATOS_MOVIL, false);
        this.sincronizacionAutomatica = appPreferences.getBoolean(SINCRONIZACION_AUTOMATICA, false);
        this.sincronizacionFrecuencia = appPreferences.getInt(SINCRONIZACION_FRECUENCIA, -1);
        this.sincronizacionHoraDesde = appPreferences.getInt(SINCRONIZACION_HORA_DESDE, -1);
        this.sincronizacionHoraHasta = appPreferences.getInt(SINCRONIZACION_HORA_HASTA, -1);
        this.sincronizacionRepeticion = appPreferences.getBoolean(SINCRONIZACION_REPETICION, false);
        this.sincronizarFCNCNoImpresa = appPreferences.getBoolean(SINCRONIZACION_FCN_NO_IMPRESA, false);
        this.codigoPais = appPreferences.getString(CODIGO_PAIS, null);
        this.nombrePais = appPreferences.getString(NOMBRE_PAIS, null);
        this.codigoMoneda = appPreferences.getString(CODIGO_MONEDA, null);
        this.maxDiasSinLogin = appPreferences.getInt(MAX_DIAS_SIN_LOGIN, -1);
        this.tiempoParaIgnorarSincronizacionLuegoDeCierre = appPreferences.getInt(TIEMPO_PARA_IGNORAR_SINCRONIZACION_LUEGO_DE_CIERRE, -1);
        this.permitirImagenes = appPreferences.getBoolean(PERMITIR_IMAGENES, false);
        this.registrarActividades = appPreferences.getBoolean(REGISTRAR_ACTIVIDADES, false);
        this.capturarPuntoGPS = appPreferences.getBoolean(CAPTURAR_GPS, false);
        this.mercadoPagoHabilitado = appPreferences.getBoolean(MP_HABILITADO, false);
        this.mercadoPagoPublicKey = appPreferences.getString(MP_PUBLIC_KEY, "");
        this.mercadoPagoAccessToken = appPreferences.getString(MP_ACCESS_TOKEN, "");
        this.integradoConERP = appPreferences.getBoolean(INTEGRA_ERP, true);
        this.limpiarFiltros = appPreferences.getBoolean(LIMPIAR_FILTROS, true);
        this.articulosConStock = appPreferences.getBoolean(ARTICULOS_CON_STOCK, false);
        // Reads the raw stored filter. getLastSearchFilters still returns null while
        // limpiarFiltros is true.
        this.lastSearchFilters = appPreferences.getString(SEARCH_FILTER, "");
        this.maximaMoraParaFacturas = appPreferences.getInt(MAXIMA_MORA, 0);
        this.stockPedidoDelPtoVta = appPreferences.getBoolean(STOCK_PTO_VTA, true);
    }

    /**
     * Mirrors savePreferences on the memory side. lastSearchFilters keeps its value, and the four
     * TIPO_ ids have no field to receive them.
     */
    private void loadAttributesValue(ParametroWS parameter){
        this.cantidadMesesHistoricoVentas = parameter.getCantidadMesesHistoricoVentas();
        this.monedaLocalId = parameter.getMonedaLocalId();
        this.paisLocalizacionId = parameter.getPaisLocalizacionId();

        this.permiteAsignarClientesVendedoresManualmente = parameter.getPermiteAsignarClientesVendedoresManualmente();
        this.permiteCargaManualImpuestos = parameter.getPermiteCargaManualImpuestos();
        this.permiteCargaManualListaPrecios = parameter.getPermiteCargaManualListaPrecios();
        this.permiteCargaManualLocalidadesPartidosProvinciasPaises = parameter.getPermiteCargaManualLocalidadesPartidosProvinciasPaises();
        this.permiteCargaManualMaestroArticulosRubrosUnidadesMedida = parameter.getPermiteCargaManualMaestroArticulosRubrosUnidadesMedida();
        this.permiteCargaManualMonedasCotizaciones = parameter.getPermiteCargaManualMonedasCotizaciones();

        this.cantCFConservar = parameter.getCantCFConservar();
        this.cantNPConservar = parameter.getCantNPConservar();
        this.cantCRConservar = parameter.getCantCRConservar();
        this.conservarComprobantesEnviados = parameter.getConservarComprobantesEnviados();

        this.sincronizacionReintentos = parameter.getSincronizacionReintentos();
        this.sincronizacionDatosMovil = parameter.getSincronizacionDatosMovil();
        this.sincronizacionAutomatica = parameter.getSincronizacionAutomatica();
        this.sincronizacionFrecuencia = parameter.getSincronizacionFrecuencia();
        this.sincronizacionHoraDesde = parameter.getSincronizacionHoraDesde();
        this.sincronizacionHoraHasta = parameter.getSincronizacionHoraHasta();
        this.sincronizacionRepeticion = parameter.getSincronizacionRepeticion();
        this.sincronizarFCNCNoImpresa = parameter.getSincronizarFCNCNoImpresa();
        this.codigoPais = parameter.getCodigoPais();
        this.nombrePais = parameter.getNombrePais();
        this.codigoMoneda = parameter.getCodigoMoneda();
        this.maxDiasSinLogin = parameter.getMaxDiasSinLogin();
        this.tiempoParaIgnorarSincronizacionLuegoDeCierre = parameter.getTiempoParaIgnorarSincronizacionLuegoDeCierre();
        this.permitirImagenes = parameter.getPermitirImagenes();
        this.registrarActividades = parameter.getRegistrarActividades();
        this.capturarPuntoGPS = parameter.getCapturarPuntoGPS();
        this.mercadoPagoHabilitado = parameter.getMercadoPagoHabilitado();
        this.mercadoPagoAccessToken = parameter.getMercadoPagoAccessToken();
        this.mercadoPagoPublicKey = parameter.getMercadoPagoPublicKey();
        this.integradoConERP = parameter.getIntegradoConERP();
        this.limpiarFiltros = parameter.getLimpiarFiltros();
        this.articulosConStock = parameter.getArticulosConStock();
        this.stockPedidoDelPtoVta = parameter.getStockPedidoDelPtoVta();
        this.maximaMoraParaFacturas = parameter.getMaximaMoraParaFacturas();
    }

    /**
     * Getters return the cached boxed field with no file access. Int values may be -1 and strings
     * null when the instance was built from an empty file.
     */
    public Integer getCantidadMesesHistoricoVentas() {
        return cantidadMesesHistoricoVentas;
    }

    public Integer getMonedaLocalId() {
        return monedaLocalId;
    }

    public Integer getPaisLocalizacionId() {
        return paisLocalizacionId;
    }

    public Boolean getPermiteAsignarClientesVendedoresManualmente() {
        return permiteAsignarClientesVendedoresManualmente;
    }

    public Boolean getPermiteCargaManualImpuestos() {
        return permiteCargaManualImpuestos;
    }

    public Boolean getPermiteCargaManualListaPrecios() {
        return permiteCargaManualListaPrecios;
    }

    public Boolean getPermiteCargaManualLocalidadesPartidosProvinciasPaises() {
        return permiteCargaManualLocalidadesPartidosProvinciasPaises;
    }

    public Boolean getPermiteCargaManualMaestroArticulosRubrosUnidadesMedida() {
        return permiteCargaManualMaestroArticulosRubrosUnidadesMedida;
    }

    public Boolean getPermiteCargaManualMonedasCotizaciones() {
        return permiteCargaManualMonedasCotizaciones;
    }

    public Integer getCantCFConservar() {
        return cantCFConservar;
    }

    public Integer getCantNPConservar() {
        return cantNPConservar;
    }

    public Integer getCantCRConservar() {
        return cantCRConservar;
    }

    public Boolean getConservarComprobantesEnviados() {
        return conservarComprobantesEnviados;
    }

    public Integer getSincronizacionReintentos() {
        return sincronizacionReintentos;
    }

    public Boolean getSincronizacionDatosMovil() {
        return sincronizacionDatosMovil;
    }

    public Boolean getSincronizacionAutomatica() {
        return sincronizacionAutomatica;
    }

    public Integer getSincronizacionFrecuencia() {
        return sincronizacionFrecuencia;
    }

    public Integer getSincronizacionHoraDesde() {
        return sincronizacionHoraDesde;
    }

    public Integer getSincronizacionHoraHasta() {
        return sincronizacionHoraHasta;
    }

    public Boolean getSincronizacionRepeticion() {
        return sincronizacionRepeticion;
    }

    public Boolean getSincronizarFCNCNoImpresa() {
        return sincronizarFCNCNoImpresa;
    }

    public String getCodigoPais() {
        return codigoPais;
    }

    public String getNombrePais() {
        return nombrePais;
    }

    public String getCodigoMoneda() {
        return codigoMoneda;
    }

    public Integer getMaxDiasSinLogin() {
        return maxDiasSinLogin;
    }

    public Integer getTiempoParaIgnorarSincronizacionLuegoDeCierre() {
        return tiempoParaIgnorarSincronizacionLuegoDeCierre;
    }

    /**
     * Rewrites the default keys into the current file and resets the fields, but keeps the
     * singleton. Keys that setDefaultPreferences does not write stay in the file. The three
     * payment fields also keep their in-memory values, because setDefaultAttributes does not touch
     * them.
     */
    public void deleteParameter(){
        setDefaultConfiguration();
    }

    public Boolean getPermitirImagenes() {
        return this.permitirImagenes;
    }

    /**
     * Copies the current in-memory values, not the old file's contents, into the tenant file, then
     * makes that file the backing store. The old file is left as it is. Every Integer and Boolean
     * passed to putInt or putBoolean is unboxed, so the instance must have finished loading.
     */
    public void migrateToNewFile(GeneralPreferences generalPreferences, Context applicationContext){
        String newPrefName = getPrefNameForTenant(generalPreferences);
        SharedPreferences newPref = applicationContext.getSharedPreferences(newPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = newPref.edit();

        preferencesEditor.putInt(CANTIDAD_MESES_HISTORICO_VENTAS, this.getCantidadMesesHistoricoVentas());
        preferencesEditor.putInt(MONEDA_LOCAL_ID, this.getMonedaLocalId());
        preferencesEditor.putInt(PAIS_LOCALIZACION_ID, this.getPaisLocalizacionId());

        // The four TIPO_ ids have no fields to copy from, so the new file gets 0 for each.
        // setDefaultPreferences, by contrast, writes -1 for them.
        preferencesEditor.putInt(TIPO_PEDIDO_ID, 0);
        preferencesEditor.putInt(TIPO_PRESUPUESTO_ID, 0);
        preferencesEditor.putInt(TIPO_RECIBO_ID, 0);
        preferencesEditor.putInt(TIPO_SOLICITUD_COBRO_ID, 0);

        preferencesEditor.putInt(SINCRONIZACION_REINTENTOS, this.getSincronizacionReintentos());
        preferencesEditor.putInt(SINCRONIZACION_FRECUENCIA, this.getSincronizacionFrecuencia());
        preferencesEditor.putInt(SINCRONIZACION_HORA_DESDE, this.getSincronizacionHoraDesde());
        preferencesEditor.putInt(SINCRONIZACION_HORA_HASTA, this.getSincronizacionHoraHasta());

        preferencesEditor.putBoolean(PERMITE_ASIGNAR_CLIENTES_VENDEDORES_MANUAL, this.getPermiteAsignarClientesVendedoresManualmente());
        preferencesEditor.putBoolean(PERMITE_CARGA_MANUAL_LISTA_IMPUESTOS, this.getPermiteCargaManualImpuestos());
        preferencesEditor.putBoolean(PERMITE_CARGA_MANUAL_LISTA_PRECIOS, this.getPermiteCargaManualListaPrecios());
        preferencesEditor.putBoolean(PERMITE_CARGA_MANUAL_LOCALIDADES_PARTIDOS_PROVINCIAS_PAISES, this.getPermiteCargaManualLocalidadesPartidosProvinciasPaises());
        preferencesEditor.putBoolean(PERMITE_CARGA_MANUAL_MAESTRO_ARTICULOS_RUBRO_UNIDADES_MEDIDA, this.getPermiteCargaManualMaestroArticulosRubrosUnidadesMedida());
        preferencesEditor.putBoolean(PERMITE_CARGA_MANUAL_MONEDAS_COTIZACIONES, this.getPermiteCargaManualMonedasCotizaciones());

        preferencesEditor.putInt(CANT_CF_CONSERVAR, this.getCantCFConservar());
        preferencesEditor.putInt(CANT_NP_CONSERVAR, this.getCantNPConservar());
        preferencesEditor.putInt(CANT_CR_CONSERVAR, this.getCantCRConservar());
        preferencesEditor.putBoolean(CONSERVAR_COMPROBANTES_ENVIADOS, this.getConservarComprobantesEnviados());

        preferencesEditor.putBoolean(SINCRONIZACION_DATOS_MOVIL, this.getSincronizacionDatosMovil());
        preferencesEditor.putBoolean(SINCRONIZACION_AUTOMATICA, this.getSincronizacionAutomatica());
        preferencesEditor.putBoolean(SINCRONIZACION_REPETICION, this.getSincronizacionRepeticion());
        preferencesEditor.putBoolean(SINCRONIZACION_FCN_NO_IMPRESA, this.getSincronizarFCNCNoImpresa());

        preferencesEditor.putString(CODIGO_PAIS, this.getCodigoPais());
        preferencesEditor.putString(NOMBRE_PAIS, this.getNombrePais());
        preferencesEditor.putString(CODIGO_MONEDA, this.getCodigoMoneda());
        preferencesEditor.putString(DESCRIPCION_MONEDA, this.getCodigoPais());
        preferencesEditor.putInt(MAX_DIAS_SIN_LOGIN, this.getMaxDiasSinLogin());
        preferencesEditor.putInt(TIEMPO_PARA_IGNORAR_SINCRONIZACION_LUEGO_DE_CIERRE, this.getTiempoParaIgnorarSincronizacionLuegoDeCierre());

        preferencesEditor.putBoolean(PERMITIR_IMAGENES, this.getPermitirImagenes());
        preferencesEditor.putBoolean(CAPTURAR_GPS, this.getCapturarPuntoGPS());
        preferencesEditor.putBoolean(REGISTRAR_ACTIVIDADES, this.getRegistrarActividades());
        // mercadoPagoHabilitado is null on an instance built from an empty file, because
        // setDefaultAttributes never sets it. Boolean.TRUE.equals turns null into false instead of
        // unboxing it.
        preferencesEditor.putBoolean(MP_HABILITADO, Boolean.TRUE.equals(this.getMercadoPagoHabilitado()));
        // After a default load these two strings are null, so putString removes them and the new
        // file has no MP_ string keys.
        preferencesEditor.putString(MP_ACCESS_TOKEN, this.getMercadoPagoAccessToken());
        preferencesEditor.putString(MP_PUBLIC_KEY, this.getMercadoPagoPublicKey());
        preferencesEditor.putBoolean(INTEGRA_ERP, this.getIntegradoConERP());
        preferencesEditor.putBoolean(LIMPIAR_FILTROS, this.getLimpiarFiltros());
        preferencesEditor.putBoolean(ARTICULOS_CON_STOCK, this.getArticulosConStock());
        // Goes through getLastSearchFilters, which yields null whenever limpiarFiltros is true. In
        // that case SEARCH_FILTER ends up absent in the new file even if the field holds text.
        preferencesEditor.putString(SEARCH_FILTER, this.getLastSearchFilters());
        preferencesEditor.putInt(MAXIMA_MORA, this.getMaximaMoraParaFacturas());
        preferencesEditor.putBoolean(STOCK_PTO_VTA, this.getStockPedidoDelPtoVta());

        // The switch below happens only after commit returns, so later writes through this
        // instance land in the tenant file on top of the copied values.
        preferencesEditor.commit();
        // _selfInstance still refers to this object, so getInstance keeps returning it, now on the
        // new file, without rebuilding. The fields are not reread because they already hold what
        // was just written.
        this.appPreferences = newPref;
    }

    public Boolean getCapturarPuntoGPS() {
        return capturarPuntoGPS;
    }

    /**
     * This and the setters below change only the field and write nothing to the file. A value set
     * this way is lost when the instance is rebuilt after clear, unless migrateToNewFile has
     * copied it first.
     */
    public void setCapturarPuntoGPS(Boolean capturarPuntoGPS) {
        this.capturarPuntoGPS = capturarPuntoGPS;
    }

    public Boolean getRegistrarActividades() {
        return registrarActividades;
    }

    public void setRegistrarActividades(Boolean registrarActividades) {
        this.registrarActividades = registrarActividades;
    }

    public Boolean getMercadoPagoHabilitado() {
        return mercadoPagoHabilitado;
    }

    public void setMercadoPagoHabilitado(Boolean mercadoPagoHabilitado) {
        this.mercadoPagoHabilitado = mercadoPagoHabilitado;
    }

    public String getMercadoPagoPublicKey() {
        return mercadoPagoPublicKey;
    }

    public void setMercadoPagoPublicKey(String mercadoPagoPublicKey) {
        this.mercadoPagoPublicKey = mercadoPagoPublicKey;
    }

    public String getMercadoPagoAccessToken() {
        return mercadoPagoAccessToken;
    }

    public void setMercadoPagoAccessToken(String mercadoPagoAccessToken) {
        this.mercadoPagoAccessToken = mercadoPagoAccessToken;
    }

    public Boolean getIntegradoConERP() {
        return integradoConERP;
    }

    public void setIntegradoConERP(Boolean integradoConERP) {
        this.integradoConERP = integradoConERP;
    }

    public Boolean getLimpiarFiltros() {
        return limpiarFiltros;
    }

    /**
     * Setting this to true makes getLastSearchFilters return null and makes setLastSearchFilters
     * store null from then on. Any filter text already in the field stays there until it is
     * overwritten.
     */
    public void setLimpiarFiltros(Boolean limpiarFiltros) {
        this.limpiarFiltros = limpiarFiltros;
    }

    public Boolean getArticulosConStock() {
        return articulosConStock;
    }

    public void setArticulosConStock(Boolean articulosConStock) {
        this.articulosConStock = articulosConStock;
    }

    public Boolean getStockPedidoDelPtoVta() {
        return stockPedidoDelPtoVta;
    }

    public void setStockPedidoDelPtoVta(Boolean stockPedidoDelPtoVta) {
        this.stockPedidoDelPtoVta = stockPedidoDelPtoVta;
    }

    public Integer getMaximaMoraParaFacturas() {
        return maximaMoraParaFacturas;
    }

    public void setMaximaMoraParaFacturas(Integer maximaMoraParaFacturas) {
        this.maximaMoraParaFacturas = maximaMoraParaFacturas;
    }

    /**
     * Returns null rather than the cached text whenever limpiarFiltros is true. With
     * limpiarFiltros false and a cached filter of abc, it returns abc.
     */
    public String getLastSearchFilters() {
        if(this.limpiarFiltros)
            return null;

        return lastSearchFilters;
    }

    /**
     * With limpiarFiltros true the argument is ignored and the field becomes null. The filter
     * lives in memory only, since migrateToNewFile is the only place that writes SEARCH_FILTER.
     */
    public void setLastSearchFilters(String lastSearchFilters) {
        if(this.limpiarFiltros)
            this.lastSearchFilters = null;
        else
            this.lastSearchFilters = lastSearchFilters;
    }
}
