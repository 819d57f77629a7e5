/*
 * Turns one Recibo into one row of the collections report. The constructor copies the cobro date,
 * number, tipo code and client name, then walks the recibo's valores and adds each one's
 * local-currency amount to exactly one of four columns: cheque, efectivo, retencion or otros.
 * Cheques also get a text detail entry, and retenciones are also summed per categoria id.
 * CobrosReport creates items through buildCobroItem and later reads the column sums, the
 * per-category map and the cheque details to paginate and total the report.
 */
package com.obrerix.report.report.cobros.vo;

import android.content.Context;

import com.brimeren.common.util.DataConversionHelper;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.ReciboValor;
import com.obrerix.common.entity.ReciboValorCheque;
import com.obrerix.common.entity.ReciboValorRetencion;
import com.obrerix.domain.manager.impl.CategoriaRetencionManager;
import com.obrerix.domain.manager.impl.MonedaManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CobroItem
{
  private static final String TIPO_COBRO = "RX";
  /**
   * fecha del cobro
   */
  private String date;
  /**
   * Nro del comprobante del cobro
   */
  private String nroComprobante;
  /**
   * Tipo del cobro
   */
  private String tipo;
  /**
   * Nombre del cliente
   */
  private String cliente;
  
  /**
   * Columna del reporte
   */
  
  private BigDecimal efectivoImporte;
  /**
   * Columna del reporte
   */
  private BigDecimal chequeImporte;
  /**
   * Columna del reporte
   */
  private BigDecimal retencionesImporte;
  /**
   * Columna del reporte
   */
  private BigDecimal otrosImporte;
  /**
   * Categoria retencion Id y la sumatoria de todos los importes correspondientes a esa 
   * categoria de retencion
   */
  private Map<Integer, BigDecimal> categoriaRetencionesImports;
  
  /**
   * Lista de todos los cheques sumarizados por este item
   */
  private List<CobroItemDetalleCheque> chequesForItem;
  
  /**
   * Flag que indica si un recibo fue anulado o no.
   */
  private Boolean isAnulated;
  
  /******************************************************************************************/
  /*                                         Constructor                                    */
  /******************************************************************************************/
  /**
   * <p>Construye un COBRO ITEM en base a un recibo.
   * 
   * @param recibo
   * @param context
   */
  public CobroItem(Recibo recibo, Context context)
  {
    // The date column uses the fixed pattern yyyy-MM-dd with the default locale, independent of
    // the dd/MM/yyyy pattern used for cheque due dates below.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    this.date = simpleDateFormat.format(recibo.getFechaCobro());
    this.nroComprobante = recibo.getNumero();
    // Chained getters require the recibo to carry a tipo comprobante and a cliente; a missing one
    // throws NullPointerException here.
    this.tipo = recibo.getTipoComprobante().getCodigo();
    this.cliente = recibo.getCliente().getNombreComercial();
    // All four columns start at zero, so a recibo without valores shows 0 in each, and every add
    // in the build methods has a non-null base.
    this.efectivoImporte = new BigDecimal(0);
    this.chequeImporte = new BigDecimal(0);
    this.retencionesImporte = new BigDecimal(0);
    this.otrosImporte = new BigDecimal(0);
    this.categoriaRetencionesImports = new HashMap<Integer, BigDecimal>();
    this.chequesForItem = new ArrayList<CobroItemDetalleCheque>();
    // Anulated status comes only from the presence of an anulacion date; an anulated recibo still
    // has its valores summed below.
    this.isAnulated = (recibo.getFechaAnulacion() != null);
    // Must run after the columns, map and list above are created, because every build method adds
    // into them.
    buildValoresRecibidos(recibo, context);
  }
  
  /**
   * <p>Metodo estatico para construir un <code>CobroItem</code> desde la construccion de un 
   * <code>CobrosReport</code>.
   * 
   * @param recibo
   * @param context
   * @return
   */
  static CobroItem buildCobroItem(Recibo recibo, Context context)
  {
    // Package-private factory used by CobrosReport; each call builds a fresh item, so rebuilding a
    // page reprocesses the valores and repeats the manager lookups.
    return new CobroItem(recibo, context); 
  } 
    
  /******************************************************************************************/
  /*                                         Build Cobro Item                               */
  /******************************************************************************************/
  
    private void buildValoresRecibidos(Recibo recibo, Context context)
  {
    // A null or empty valores list leaves every column at zero and no cheque details.
    if((recibo.getValores() != null) && (!recibo.getValores().isEmpty()))
    {
      for(ReciboValor valorRecibo : recibo.getValores())
      {
        buildCobroRecibido(valorRecibo, context);
      }
    }
  }

  private void buildCobroRecibido(ReciboValor valorRecibo, Context context)
  {
    // The order of the checks decides the column when a valor matches several predicates: cheque
    // is tested first, then efectivo, then retencion, and anything else lands in otros.
    if(valorRecibo.isCheque())
    {
      buildChequeRecibido(valorRecibo, context);
    }else if(valorRecibo.isEfectivo()){
      buildEfectivoRecibido(valorRecibo);
    }else if(valorRecibo.isRetencion()){
      builRetencionRecibida(valorRecibo);
    }else{
      buildOtrosRecibido(valorRecibo);
    }
    
  }

  private void buildChequeRecibido(ReciboValor valorRecibo, Context context)
  {
    // The column adds the local-currency amount, while the detail line built next shows
    // getMontoMonValor in the valor's own moneda.
    BigDecimal importeValorImputado = valorRecibo.getMontoMonLocal();
    this.chequeImporte = this.chequeImporte.add(importeValorImputado);
    CobroItemDetalleCheque cobroItemDetalleCheque = buildCobroItemDetalleCheques(valorRecibo, context);
    this.chequesForItem.add(cobroItemDetalleCheque);
  }
  
  private CobroItemDetalleCheque buildCobroItemDetalleCheques(ReciboValor valorRecibo, Context context)
  {
    CobroItemDetalleCheque cobroItemDetalleCheque = new CobroItemDetalleCheque();
    // The cast relies on isCheque() being true only for ReciboValorCheque instances; any other
    // type throws ClassCastException.
    ReciboValorCheque reciboValorCheque = (ReciboValorCheque) valorRecibo;
    // Optional parts are appended only when present; for example banco "B", sucursal 12, numero
    // "345" and no fecha give "--------- B- Sucursal: 12 - Cheque Nro: 345 ".
    StringBuilder builder = new StringBuilder("--------- ");
    builder.append(reciboValorCheque.getBanco());
    if(reciboValorCheque.getNumeroSucursal() != null)
    {
      builder.append(String.format("- Sucursal: %s ", reciboValorCheque.getNumeroSucursal().toString()));
    }
    if(reciboValorCheque.getNumero() != null)
    {
      builder.append(String.format("- Cheque Nro: %s ", reciboValorCheque.getNumero()));
    }
    if(reciboValorCheque.getFecha() != null)
    {
      builder.append(String.format("- Vencimiento: %s ", new SimpleDateFormat("dd/MM/yyyy").format(reciboValorCheque.getFecha())));
    }
    cobroItemDetalleCheque.setDetallesCheque(builder.toString());
    // A new MonedaManager is created for each cheque, and find must return a moneda for the
    // valor's monedaId, or the chained call throws NullPointerException.
    MonedaManager monedaManager = new MonedaManager(context);
    cobroItemDetalleCheque.setImporteCheque(String.format("Importe: %s", monedaManager.find(Integer.valueOf(valorRecibo.getMonedaId()))
        .addCurrencyToNumberWithTwoDecimals(valorRecibo.getMontoMonValor())));
    return cobroItemDetalleCheque;
  }

  private void buildEfectivoRecibido(ReciboValor valorRecibo)
  {
    BigDecimal importeValorImputado = valorRecibo.getMontoMonLocal();
    this.efectivoImporte = this.efectivoImporte.add(importeValorImputado);
    
  }

  private void buildOtrosRecibido(ReciboValor valorRecibo)
  {
    BigDecimal importeValorImputado = valorRecibo.getMontoMonLocal();
    this.otrosImporte = this.otrosImporte.add(importeValorImputado);
  }

  private void builRetencionRecibida(ReciboValor valorRecibo)
  {
    // The same local amount goes both to the column and to the per-category map, so the map's
    // values add up to retencionesImporte.
    BigDecimal importeValorImputado = valorRecibo.getMontoMonLocal();
    this.retencionesImporte = this.retencionesImporte.add(importeValorImputado);

    // The cast relies on isRetencion() being true only for ReciboValorRetencion instances.
    ReciboValorRetencion valorRetencion = (ReciboValorRetencion) valorRecibo;
    // Amounts with the same category id are merged; for example two retenciones of category 7
    // worth 10 and 5 leave {7: 15} and a column total of 15.
    if(this.categoriaRetencionesImports.containsKey(valorRetencion.getCategoriaRetencionId()))
    {
      BigDecimal importeTotalPorCategoriaRetencion = this.categoriaRetencionesImports.get(valorRetencion.getCategoriaRetencionId());
      importeTotalPorCategoriaRetencion = importeTotalPorCategoriaRetencion.add(valorRetencion.getMontoMonLocal());
      this.categoriaRetencionesImports.put(valorRetencion.getCategoriaRetencionId(), importeTotalPorCategoriaRetencion);
    }else{
      this.categoriaRetencionesImports.put(valorRetencion.getCategoriaRetencionId(), valorRetencion.getMontoMonLocal());

    }
  }
  
  /******************************************************************************************/
  /*                                         Getters                                        */
  /******************************************************************************************/

  public String getDate()
  {
    return date;
  }

  public String getNroComprobante()
  {
    return nroComprobante;
  }

  public String getTipo()
  {
    return tipo;
  }

  public String getCliente()
  {
    return cliente;
  }
  
  public BigDecimal getEfectivoImporte()
  {
    return efectivoImporte;
  }
  
  public BigDecimal getChequeImporte()
  {
    return chequeImporte;
  }

  public Boolean getAnulated()
  {
    return isAnulated;
  }

  /**
   * Overrides the flag derived from the anulacion date in the constructor.
   */
  public void setAnulated(Boolean isAnulated)
  {
    this.isAnulated = isAnulated;
  }
  
  /**
   * <p>Método que devuelve un map con los Id's de las Categorias Retenciones
   * correspondientes al recibo y el nombre de cada una.
   * 
   * @return Map<Integer, String> retenciones
   *           En donde Key     : Categoria Retencion Id
   *                   Value   : Nombre de la Categoria Retencion
   * @throws Exception 
   */
  public Map<Integer, String> getRetenciones(Context context) throws Exception
  {
    // Returns an empty map without creating a manager when the recibo has no retenciones;
    // otherwise it does one name lookup per distinct category id, with the same keys as
    // categoriaRetencionesImports.
    Map<Integer, String> retenciones = new HashMap<Integer, String>();

    if(!this.categoriaRetencionesImports.isEmpty())
    {
      CategoriaRetencionManager categoriaRetencionManager = new CategoriaRetencionManager(context);
      Set<Integer> keys = this.categoriaRetencionesImports.keySet();
      for(Integer key : keys)
      {
        String nombreRetencion = categoriaRetencionManager.findNameById(key);
        retenciones.put(key, nombreRetencion);
      }
    }
    
    return retenciones;
  }
  
  public BigDecimal getRetencionesImporte()
  {
    return retencionesImporte;
  }

  public BigDecimal getOtrosImporte()
  {
    return otrosImporte;
  }
  
  public String getEfectivoImporteAsString()
  {
    // Each AsString getter formats its column through DataConversionHelper with 2 as first
    // argument, the same call CobrosReport uses for its column totals.
    return DataConversionHelper.convertBigDecimalToStringCustomFormat(2, this.efectivoImporte);
  }
  
  public String getChequeImporteAsString()
  {
    return DataConversionHelper.convertBigDecimalToStringCustomFormat(2,this.chequeImporte);
  }
  
  public String getRetencionImporteAsString()
  {
    return DataConversionHelper.convertBigDecimalToStringCustomFormat(2,this.retencionesImporte);
  }
  
  public String getOtrosImporteAsString()
  {
    return DataConversionHelper.convertBigDecimalToStringCustomFormat(2,this.otrosImporte);
  }
  
  public Map<Integer, BigDecimal> getCategoriaRetencionesImports()
  {
    // Returns the item's own map, not a copy, so CobrosReportPage and callers read and could
    // change the live sums.
    return categoriaRetencionesImports;
  }
  
  public List<CobroItemDetalleCheque> getChequesForItem()
  {
    // Returns the item's own list of cheque details, in the order the valores were processed.
    return chequesForItem;
  }
}
