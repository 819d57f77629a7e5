/*
 * Holds one set of configuration values as a mutable bean: country and currency codes and ids,
 * manual-load permissions, document type ids, retention counts, synchronization settings, feature
 * switches and payment credentials. Every value goes through a plain getter and setter pair that
 * assigns or returns the field with no check or conversion, so whatever a setter receives, null
 * included, comes back unchanged. getId hands the base Entity the value of idParametro as this
 * object's identity. All fields use boxed types, so anything never set reads as null, except five
 * fields that start with defaults.
 */
package com.obrerix.common.entity.ws;

import com.obrerix.common.Entity;

/** Public class to hold the values of the parameters **/
public class ParametroWS extends Entity{
	
	/**
	 * The four string fields are stored as given; nothing here checks that a code matches its name
	 * or description.
	 */
	private String codigoPais;
	private String nombrePais;
	private String codigoMoneda;
	private String descripcionMoneda;
	/**
	 * Also the value getId returns, so changing it changes the identity the base class sees.
	 */
	private Integer idParametro; 
	/**
	 * Null until set, and no range is enforced, so zero or negative values are stored exactly as
	 * given.
	 */
	private Integer cantidadMesesHistoricoVentas;
	private Integer monedaLocalId;
	private Integer paisLocalizacionId;
	
	/**
	 * These permission flags are Boolean wrappers with no default, so a getter returns null until
	 * the matching setter runs; code that unboxes the result into a primitive boolean would throw
	 * NullPointerException in that case.
	 */
	private Boolean permiteAsignarClientesVendedoresManualmente; 
	private Boolean permiteCargaManualImpuestos;
	private Boolean permiteCargaManualListaPrecios; 
	private Boolean permiteCargaManualLocalidadesPartidosProvinciasPaises;
	private Boolean permiteCargaManualMaestroArticulosRubrosUnidadesMedida; 
	private Boolean permiteCargaManualMonedasCotizaciones;

	/**
	 * As with every Integer here, these accept any value, including null and negative numbers.
	 */
	private Integer tipoPedidoId;
	private Integer tipoPresupuestoId;
	private Integer tipoReciboId;
	private Integer tipoSolicitudCobroId;	
	/**
	 * Counts kept as given with no lower bound, so zero, negative or null pass straight through
	 * the setters below.
	 */
	private Integer cantCFConservar;
	private Integer cantNPConservar;
	private Integer cantCRConservar;
	/**
	 * Left null until set, unlike the flags further down that have initial values.
	 */
	private Boolean conservarComprobantesEnviados;
	
	/**
	 * Synchronization settings are stored independently: the class does not check that
	 * sincronizacionHoraDesde is below sincronizacionHoraHasta, nor that the frequency or retry
	 * count is positive.
	 */
	private Integer sincronizacionReintentos;
	private Boolean sincronizacionDatosMovil;
	private Boolean sincronizacionAutomatica;		
	private Integer sincronizacionFrecuencia;
	private Integer sincronizacionHoraDesde; 
	private Integer sincronizacionHoraHasta;
	private Boolean sincronizacionRepeticion;	
	private Boolean sincronizarFCNCNoImpresa;
	private Boolean registrarActividades;
	/**
	 * Null until set; no default number of days is applied here.
	 */
	private Integer maxDiasSinLogin;
	
	/**
	 * Plain Integer with no unit conversion; the setter stores exactly what it is given.
	 */
	private Integer tiempoParaIgnorarSincronizacionLuegoDeCierre;
	private Boolean permitirImagenes;
	private Boolean capturarPuntoGPS;
	
	/**
	 * The two credential strings are returned by their getters exactly as stored, and the enabled
	 * flag is not checked against them, so the flag can be true while either string is null.
	 */
	private Boolean mercadoPagoHabilitado;
	private String mercadoPagoPublicKey;
	private String mercadoPagoAccessToken;
	
	/**
	 * These two start as true, so a new instance reports them enabled before any setter call;
	 * passing null to their setters replaces the default with null.
	 */
	private Boolean integradoConERP = true;
	private Boolean limpiarFiltros = true;
	
	/**
	 * articulosConStock starts false while stockPedidoDelPtoVta starts true; both defaults hold
	 * until a setter overwrites them.
	 */
	private Boolean articulosConStock = false;
	private Boolean stockPedidoDelPtoVta = true;
	/**
	 * Starts at 0 rather than null, so a fresh instance returns 0 from getMaximaMoraParaFacturas;
	 * null is still possible through the setter.
	 */
	private Integer maximaMoraParaFacturas=0;
	
	/**
	 * Field initializers run before this empty body, so every new instance starts with the five
	 * defaults above and all other fields null.
	 */
	public ParametroWS()
	{
		
	}
	
	public String getCodigoPais() {
		return codigoPais;
	}

	/**
	 * Setter parameter names here and below may differ from the field names, as with paisCodigo;
	 * each setter still writes only the field its getter reads.
	 */
	public void setCodigoPais(String paisCodigo) {
		this.codigoPais = paisCodigo;
	}

	public String getNombrePais() {
		return nombrePais;
	}

	public void setNombrePais(String paisNombre) {
		this.nombrePais = paisNombre;
	}



	public String getCodigoMoneda() {
		return codigoMoneda;
	}

	public void setCodigoMoneda(String monedaCodigo) {
		this.codigoMoneda = monedaCodigo;
	}
	
	public String getDescripcionMoneda() {
		return descripcionMoneda;
	}

	public void setDescripcionMoneda(String descripcionMoneda) {
		this.descripcionMoneda = descripcionMoneda;
	}
	

	public Integer getIdParametro() {
		return idParametro;
	}

	public void setIdParametro(Integer idParametro) {
		this.idParametro = idParametro;
	}
	
	/**
	 * Returns idParametro boxed as Object, so it is null until setIdParametro runs; getIdParametro
	 * and getId always read the same field.
	 */
	@Override
	public Object getId(){
		return idParametro;
	}

	public Integer getCantidadMesesHistoricoVentas() {
		return cantidadMesesHistoricoVentas;
	}

	public void setCantidadMesesHistoricoVentas(Integer cantidadMesesHistoricoVentas) {
		this.cantidadMesesHistoricoVentas = cantidadMesesHistoricoVentas;
	}

	public Integer getMonedaLocalId() {
		return monedaLocalId;
	}

	public void setMonedaLocalId(Integer monedaLocalId) {
		this.monedaLocalId = monedaLocalId;
	}

	public Integer getPaisLocalizacionId() {
		return paisLocalizacionId;
	}

	public void setPaisLocalizacionId(Integer paisLocalizacionId) {
		this.paisLocalizacionId = paisLocalizacionId;
	}

	public Boolean getPermiteAsignarClientesVendedoresManualmente() {
		return permiteAsignarClientesVendedoresManualmente;
	}

	public void setPermiteAsignarClientesVendedoresManualmente(
			Boolean permiteAsignarClientesVendedoresManualmente) {
		this.permiteAsignarClientesVendedoresManualmente = permiteAsignarClientesVendedoresManualmente;
	}

	public Boolean getPermiteCargaManualImpuestos() {
		return permiteCargaManualImpuestos;
	}

	public void setPermiteCargaManualImpuestos(Boolean permiteCargaManualImpuestos) {
		this.permiteCargaManualImpuestos = permiteCargaManualImpuestos;
	}

	public Boolean getPermiteCargaManualListaPrecios() {
		return permiteCargaManualListaPrecios;
	}

	public void setPermiteCargaManualListaPrecios(
			Boolean permiteCargaManualListaPrecios) {
		this.permiteCargaManualListaPrecios = permiteCargaManualListaPrecios;
	}

	public Boolean getPermiteCargaManualLocalidadesPartidosProvinciasPaises() {
		return permiteCargaManualLocalidadesPartidosProvinciasPaises;
	}

	public void setPermiteCargaManualLocalidadesPartidosProvinciasPaises(
			Boolean permiteCargaManualLocalidadesPartidosProvinciasPaises) {
		this.permiteCargaManualLocalidadesPartidosProvinciasPaises = permiteCargaManualLocalidadesPartidosProvinciasPaises;
	}

	public Boolean getPermiteCargaManualMaestroArticulosRubrosUnidadesMedida() {
		return permiteCargaManualMaestroArticulosRubrosUnidadesMedida;
	}

	public void setPermiteCargaManualMaestroArticulosRubrosUnidadesMedida(
			Boolean permiteCargaManualMaestroArticulosRubrosUnidadesMedida) {
		this.permiteCargaManualMaestroArticulosRubrosUnidadesMedida = permiteCargaManualMaestroArticulosRubrosUnidadesMedida;
	}

	public Boolean getPermiteCargaManualMonedasCotizaciones() {
		return permiteCargaManualMonedasCotizaciones;
	}

	public void setPermiteCargaManualMonedasCotizaciones(
			Boolean permiteCargaManualMonedasCotizaciones) {
		this.permiteCargaManualMonedasCotizaciones = permiteCargaManualMonedasCotizaciones;
	}

	public Integer getTipoPedidoId() {
		return tipoPedidoId;
	}

	public void setTipoPedidoId(Integer tipoPedidoId) {
		this.tipoPedidoId = tipoPedidoId;
	}

	public Integer getTipoPresupuestoId() {
		return tipoPresupuestoId;
	}

	public void setTipoPresupuestoId(Integer tipoPresupuestoId) {
		this.tipoPresupuestoId = tipoPresupuestoId;
	}

	public Integer getTipoReciboId() {
		return tipoReciboId;
	}

	public void setTipoReciboId(Integer tipoReciboId) {
		this.tipoReciboId = tipoReciboId;
	}

	public Integer getTipoSolicitudCobroId() {
		return tipoSolicitudCobroId;
	}

	public void setTipoSolicitudCobroId(Integer tipoSolicitudCobroId) {
		this.tipoSolicitudCobroId = tipoSolicitudCobroId;
	}

	public Integer getCantCFConservar() {
		return cantCFConservar;
	}

	/**
	 * Stores into cantCFConservar despite the different parameter name; the same holds for the two
	 * setters that follow.
	 */
	public void setCantCFConservar(Integer cantidadComprobantesFinalesConservar) {
		this.cantCFConservar = cantidadComprobantesFinalesConservar;
	}

	public Integer getCantNPConservar() {
		return cantNPConservar;
	}

	public void setCantNPConservar(Integer cantidadComprobantesNoPositivosConservar) {
		this.cantNPConservar = cantidadComprobantesNoPositivosConservar;
	}

	public Integer getCantCRConservar() {
		return cantCRConservar;
	}

	public void setCantCRConservar(Integer cantidadComprobantesRendicionesConservar) {
		this.cantCRConservar = cantidadComprobantesRendicionesConservar;
	}

	public Boolean getConservarComprobantesEnviados() {
		return conservarComprobantesEnviados;
	}

	public void setConservarComprobantesEnviados(
			Boolean conservarComprobantesEnviados) {
		this.conservarComprobantesEnviados = conservarComprobantesEnviados;
	}

	public Integer getSincronizacionReintentos() {
		return sincronizacionReintentos;
	}

	public void setSincronizacionReintentos(Integer sincronizacionReintentos) {
		this.sincronizacionReintentos = sincronizacionReintentos;
	}

	public Boolean getSincronizacionDatosMovil() {
		return sincronizacionDatosMovil;
	}

	public void setSincronizacionDatosMovil(Boolean sincronizacionDatosMovil) {
		this.sincronizacionDatosMovil = sincronizacionDatosMovil;
	}

	public Boolean getSincronizacionAutomatica() {
		return sincronizacionAutomatica;
	}

	public void setSincronizacionAutomatica(Boolean sincronizacionAutomatica) {
		this.sincronizacionAutomatica = sincronizacionAutomatica;
	}

	public Integer getSincronizacionFrecuencia() {
		return sincronizacionFrecuencia;
	}

	/**
	 * Stored as given; nothing here ties the frequency to sincronizacionAutomatica or
	 * sincronizacionRepeticion, so any combination of the three can be set.
	 */
	public void setSincronizacionFrecuencia(Integer sincronizacionFrecuencia) {
		this.sincronizacionFrecuencia = sincronizacionFrecuencia;
	}

	public Integer getSincronizacionHoraDesde() {
		return sincronizacionHoraDesde;
	}

	/**
	 * Accepts any Integer; the class enforces no range on this value or on
	 * sincronizacionHoraHasta.
	 */
	public void setSincronizacionHoraDesde(Integer sincronizacionHoraDesde) {
		this.sincronizacionHoraDesde = sincronizacionHoraDesde;
	}

	public Integer getSincronizacionHoraHasta() {
		return sincronizacionHoraHasta;
	}

	public void setSincronizacionHoraHasta(Integer sincronizacionHoraHasta) {
		this.sincronizacionHoraHasta = sincronizacionHoraHasta;
	}

	public Boolean getSincronizacionRepeticion() {
		return sincronizacionRepeticion;
	}

	public void setSincronizacionRepeticion(Boolean sincronizacionRepeticion) {
		this.sincronizacionRepeticion = sincronizacionRepeticion;
	}

	public Boolean getSincronizarFCNCNoImpresa() {
		return sincronizarFCNCNoImpresa;
	}

	public void setSincronizarFCNCNoImpresa(Boolean sincronizarFCNCNoImpresa) {
		this.sincronizarFCNCNoImpresa = sincronizarFCNCNoImpresa;
	}

	public Integer getMaxDiasSinLogin() {
		return maxDiasSinLogin;
	}

	public void setMaxDiasSinLogin(Integer maxDiasSinLogin) {
		this.maxDiasSinLogin = maxDiasSinLogin;
	}

	public Integer getTiempoParaIgnorarSincronizacionLuegoDeCierre() {
		return tiempoParaIgnorarSincronizacionLuegoDeCierre;
	}

	public void setTiempoParaIgnorarSincronizacionLuegoDeCierre(
			Integer tiempoParaIgnorarSincronizacionLuegoDeCierre) {
		this.tiempoParaIgnorarSincronizacionLuegoDeCierre = tiempoParaIgnorarSincronizacionLuegoDeCierre;
	}

	public Boolean getPermitirImagenes() {
		return permitirImagenes;
	}

	public void setPermitirImagenes(Boolean permitirImagenes) {
		this.permitirImagenes = permitirImagenes;
	}

	public Boolean getCapturarPuntoGPS() {
		return capturarPuntoGPS;
	}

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

	/**
	 * Returns true on a new instance because of the field initializer, and null only if the setter
	 * was given null.
	 */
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
	 * Replaces the true default; the getter returns whatever was last passed here.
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

	/**
	 * Overwrites the 0 default; passing null makes getMaximaMoraParaFacturas return null from then
	 * on.
	 */
	public void setMaximaMoraParaFacturas(Integer maximaMoraParaFacturas) {
		this.maximaMoraParaFacturas = maximaMoraParaFacturas;
	}

	
	
}
