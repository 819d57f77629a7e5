/*
 * Builds a whole collections report for the recibos in a date interval. Header data comes first:
 * creation timestamp, the first vendedor's id and the distinct tipo names. Detail pages are then
 * filled with CobroItem rows until a row limit is exceeded. Totals pages are derived afterwards
 * from sums over those detail pages, so detail pages must be complete before any total is
 * computed. When the totals fit on a single page and that page fits under the last detail page, it
 * is attached there instead of standing alone.
 */
package com.obrerix.report.report.cobros.vo;

import android.content.Context;

import com.brimeren.common.util.DataConversionHelper;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.domain.manager.impl.CategoriaRetencionManager;
import com.obrerix.domain.manager.impl.ReciboManager;
import com.obrerix.domain.manager.impl.VendedorManager;
import com.obrerix.report.exception.NewPageNeededCobrosReportException;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CobrosReport
{
  /**
   * Sentinel keys used alongside categoria retencion ids in the Integer-keyed map built by
   * getTotalImports, holding the cash and cheque sums; mapRealTotalImportsToStringImports turns
   * them into the "Efectivo" and "Cheque" labels.
   */
  private static final int EFECTIVO_ID = 99999998;
  private static final int CHEQUE_ID = 99999999;

  /**
   * Este campo contiene todas las paginas del reporte
   */
  private List<CobrosReportPage> cobrosReportValoresPages;
  
  /**
   * Este campo contiene todas las paginas de totales del reporte
   */
  private List<CobrosReportTotalesPage> cobrosReportTotalesPages;
  
  /**
   * Este campo indica el nombre que figurara en la cabecera de tabla.
   */
  private List<String> tiposRecibo;
  /**
   * Este campo setea la fecha en la que se confecciona el reporte
   */
  private String reportCreationDate;
  
  /**
   * Este campo setea el vendedorId
   */
  private String vendedorId;
  
  /**
   * All work happens eagerly here, so any manager failure propagates as an exception and no
   * partial report object is returned.
   */
  public CobrosReport(Context context, Date desde, Date hasta, boolean totalizar) throws Exception
  {
    this.cobrosReportValoresPages = new ArrayList<CobrosReportPage>();
    this.cobrosReportTotalesPages = new ArrayList<CobrosReportTotalesPage>();
    this.tiposRecibo = new ArrayList<String>();
    buildReport(context, desde, hasta, totalizar);
  }

  
  private void buildReport(Context context, Date desde, Date hasta, boolean totalizar) throws Exception
  {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    // The creation stamp uses dd-MM-yyyy HH:mm:ss and is taken when the report is built, not from
    // the interval bounds.
    this.reportCreationDate = simpleDateFormat.format(new Date());
    VendedorManager vendedorManager = new VendedorManager(context);
    // Only the first vendedor is used; an empty result makes get(0) throw
    // IndexOutOfBoundsException, and the cast needs findAll to return an ArrayList.
    ArrayList<Vendedor> vendedores = (ArrayList<Vendedor>) vendedorManager.findAll();
    Vendedor vendedor = vendedores.get(0);
    this.vendedorId = vendedor.getId().toString();
    ReciboManager reciboManager = new ReciboManager(context);
    // The totalizar flag is passed straight to the recibo query and is not used elsewhere in this
    // class.
    List<Recibo> recibosInTimeInterval = reciboManager.getRecibosInTimeInterval(desde, hasta, totalizar);
    // Order matters: tipo names and detail pages come before totals, because the totals read the
    // finished detail pages.
    buildNombresRecibos(recibosInTimeInterval, context);
    buildValoresPages(recibosInTimeInterval, context);
    buildTotalesPages(recibosInTimeInterval, context);

  }
  
  private void buildNombresRecibos(List<Recibo> recibosInTimeInterval, Context context) throws Exception
  {
    // Keeps the distinct tipo names in order of first appearance; List.contains makes each check
    // linear in the names found so far.
    for (Recibo recibo : recibosInTimeInterval)
    {
      if(!this.tiposRecibo.contains(recibo.getTipoComprobante().getNombre()))
      {
        this.tiposRecibo.add(recibo.getTipoComprobante().getNombre());
      }
    }
  }
  
  private void buildValoresPages(List<Recibo> recibosInTimeInterval, Context context) throws Exception
  {
    // With no recibos no detail pages exist, and buildTotalesPages then builds no totals pages
    // either.
    if((recibosInTimeInterval != null) && (!recibosInTimeInterval.isEmpty()))
    {
      buildPages(recibosInTimeInterval, 0, context);
    }    
  }
  
  /**
   * A page is filled until buildCobroItem signals overflow, then this page is rebuilt without the
   * overflowing item and the rest are built recursively starting at that item. An item that alone
   * exceeds the limit stays on its own page. Each page is inserted at index
   * 0 after its later pages, so the list ends in recibo order: p3, then p2 in front, then p1 gives
   * [p1, p2, p3]. Recursion depth equals the page count.
   */
  private void buildPages(List<Recibo> recibos, int from, Context context)
  {
    CobrosReportPage cobrosReportPage = new CobrosReportPage();
    int i = from;
    try
    {
      for (; i < recibos.size(); i++)
      {
        // buildCobroItem adds the item before checking the limit, so when the exception arrives
        // the page already holds recibo i.
        buildCobroItem(recibos.get(i), cobrosReportPage, context);  
      }
    }catch (NewPageNeededCobrosReportException e){
      // For example with from 0 and overflow at i 5, the page is rebuilt with recibos 0 to 4 and
      // recursion starts at 5; when i equals from, the single overflowing item stays on this page
      // and i moves past it.
      if(i > from)
      {
        cobrosReportPage = buildPageWithItems(recibos, from, i, context);
      }else{
        i++;
      }
      if(i < recibos.size())
      {
        buildPages(recibos, i, context);
      }
    }
    // This insertion runs after the recursive call has inserted all later pages, which keeps the
    // list in recibo order; a page that never overflowed holds every recibo from its start to the
    // end.
    this.cobrosReportValoresPages.add(0, cobrosReportPage);
  }

  /**
   * Builds fresh items for recibos from inclusive to to exclusive, without any overflow check.
   */
  private CobrosReportPage buildPageWithItems(List<Recibo> recibos, int from, int to, Context context)
  {
    CobrosReportPage cobrosReportPage = new CobrosReportPage();
    for (int j = from; j < to; j++)
    {
      cobrosReportPage.addCobro(CobroItem.buildCobroItem(recibos.get(j), context));
    }
    return cobrosReportPage;
  }

  private void buildTotalesPages(List<Recibo> recibosInTimeInterval, Context context) throws Exception
  {
    //Si tengo paginas(valores) para crearles un pie de pagina
    if((this.cobrosReportValoresPages != null) && (!this.cobrosReportValoresPages.isEmpty()))
    {
      //Obtengo los totales de importes acumulado para cada tipo de RetencionId 
      Map<String, String> totalImports = getTotalImports(context);
      

      //Obtengo el total acumulado en Efectivo
      String totalEfectivo = getTotalEfectivo();

      //Obtengo el total acumulado en Cheque
      String totalCheque = getTotalCheque();
      
      //Obtengo el total acumulado en Retenciones
      String totalRetencion = getTotalRetencion();

      //Obtengo el total en Otros
      String totalOtros = getTotalOtros();

      // The decision counts the category strings collected from the detail pages against
      // MAX_TOTALES_PER_PAGE.
      if(this.needsMoreThanOnePageForTotals(context))
      {
        buildMoreThanOneTotalesPage(  recibosInTimeInterval, totalImports, totalEfectivo, 
                                      totalCheque, totalRetencion, totalOtros);
      }else{
        // A single page receives every key of totalImports, including the Efectivo and Cheque
        // entries.
        buildTotalesPage( recibosInTimeInterval, totalImports, totalImports.keySet(), totalEfectivo, 
                          totalCheque, totalRetencion, totalOtros);
        //Reviso si lo puedo meter en la ultima pagina de DETALLES
        checkIfTotalPageCanBeAddedInLastValoresPages();
      }
    }
  }
  
  /**
   * Si la unica pagina de totales entra en la ultima pagina de valores,
   * la agrego a esa pagina y descarto la pagina de totales.
   */
  private void checkIfTotalPageCanBeAddedInLastValoresPages()
  {
    // Called only right after a single buildTotalesPage call, so exactly one totals page sits at
    // index 0.
    CobrosReportTotalesPage cobrosReportTotalesPage = this.cobrosReportTotalesPages.get(0);
    CobrosReportPage lastCobrosReportPage = this.cobrosReportValoresPages.get(this.cobrosReportValoresPages.size() - 1);
    // Merging is allowed when the rows of both pages together stay within the detail-page row
    // limit; otherwise the standalone totals page is kept.
    int quantityOfRenglones = lastCobrosReportPage.getQuantityOfRenglones() + cobrosReportTotalesPage.getQuantityOfRenglones();
    if(quantityOfRenglones <= CobrosReportPage.MAX_COBROS_PER_PAGE)
    {
      lastCobrosReportPage.setCobrosReportTotalesPage(cobrosReportTotalesPage);
      this.cobrosReportTotalesPages.clear();
    }
    
    
  }

  private void buildMoreThanOneTotalesPage( List<Recibo> recibosInTimeInterval, Map<String, String> totalImports, String totalEfectivo,
                                            String totalCheque, String totalRetencion, String totalOtros)
  {
    // Key positions refer to the iteration order of totalImports.keySet(); the map is not changed
    // during the loop, so every subset call sees the same order.
    int indexFrom = 0;
    int indexTo = 0;
    boolean condition = true;
    int quantityOfPages = 1;
    while(condition)
    {
      if(quantityOfPages == 1)
      {
        //En la primera pagina entran como maximo las primeras 24 categorias
        int quantityOfRowsWithRenglonesAviable = (totalImports.size() > CobrosReportTotalesPage.MAX_TOTALES_PER_PAGE)? CobrosReportTotalesPage.MAX_TOTALES_PER_PAGE:(totalImports.size());
        indexTo = indexFrom + (quantityOfRowsWithRenglonesAviable - 1);
        Set<String> categoriasForReportPageTotalSet = subset(totalImports.keySet(), indexFrom, indexTo);
        buildTotalesPage( recibosInTimeInterval, totalImports, categoriasForReportPageTotalSet, totalEfectivo, 
                          totalCheque, totalRetencion, totalOtros);
        indexFrom = indexTo;
      }else{
        //A partir de la pagina 2 entran 23 categorias por pagina
        Set<String> categoriasForReportPageTotalSet = subset(totalImports.keySet(), indexFrom, indexFrom+23);
        buildTotalesPage( recibosInTimeInterval, totalImports, categoriasForReportPageTotalSet, totalEfectivo, 
                          totalCheque, totalRetencion, totalOtros);
        indexTo = indexFrom + 23;
        indexFrom = indexTo;
      }
      quantityOfPages++;
      //Si quedan menos de 25 se graban en la ultima
      if((totalImports.size() - indexFrom) < CobrosReportTotalesPage.MAX_TOTALES_PER_PAGE)
      {
        Set<String> categoriasForReportPageTotalSet = subset(totalImports.keySet(), indexFrom, totalImports.size());
        buildTotalesPage( recibosInTimeInterval, totalImports, categoriasForReportPageTotalSet, totalEfectivo, 
            totalCheque, totalRetencion, totalOtros);
        condition = false;
      }
    }
    
  }

  private void buildTotalesPage(  List<Recibo> recibosInTimeInterval, Map<String, String> totalImports, Set<String> categoriasForReportPageTotal,
                                  String totalEfectivo, String totalCheque, String totalRetencion, String totalOtros)
  {
    // Every totals page carries the same overall totals, recibo count and a rendir amount; only
    // the category rows differ between pages.
    CobrosReportTotalesPage cobrosReportTotalesPage = new CobrosReportTotalesPage();
    cobrosReportTotalesPage.setTotalEfectivo(totalEfectivo);
    cobrosReportTotalesPage.setTotalCheque(totalCheque);
    cobrosReportTotalesPage.setTotalOtros(totalOtros);
    cobrosReportTotalesPage.setTotalRetencion(totalRetencion);
    // The count covers every recibo in the interval, anulated ones included.
    cobrosReportTotalesPage.setRecibosQuantity(String.valueOf(recibosInTimeInterval.size()));
    cobrosReportTotalesPage.setTotalARendir(getTotalARendir());
    for (String categoria : categoriasForReportPageTotal)
    {
      cobrosReportTotalesPage.addTotalImportInPage(categoria, totalImports.get(categoria));
    }
    this.cobrosReportTotalesPages.add(cobrosReportTotalesPage);
  }

  private boolean needsMoreThanOnePageForTotals(Context context) throws Exception
  {    
    // Duplicate category strings across detail pages count once, because getAllCategories merges
    // them into a set.
    Set<String> categoriasRetencion = this.getAllCategories(context);
    return categoriasRetencion.size() > CobrosReportTotalesPage.MAX_TOTALES_PER_PAGE;
  }

  private Set<String> getAllCategories(Context context) throws Exception
  {
    Set<String> categoriaKeys = new HashSet<String>();
    for (CobrosReportPage reportPage : this.cobrosReportValoresPages)
    {
      // The union of what each page's getCategories returns, so a category appearing on several
      // pages is counted once.
      categoriaKeys.addAll(reportPage.getCategories(context));
    }
    return categoriaKeys;
  }
  
  private void buildCobroItem(Recibo recibo, CobrosReportPage cobrosReportPage, Context context) throws NewPageNeededCobrosReportException
  {
    //Crea el item en base al recibo
    CobroItem cobroItem = CobroItem.buildCobroItem(recibo, context); 
    //Agrego un cobro item a la pagina
    cobrosReportPage.addCobro(cobroItem);
    //Si tengo mas de 32 renglones se necesita una nueva pagina
    if(cobrosReportPage.getQuantityOfRenglones() > CobrosReportPage.MAX_COBROS_PER_PAGE)
    {
      // The exception carries the overflowing item, though buildPages rebuilds pages from the
      // recibo list instead of reusing it.
      throw new NewPageNeededCobrosReportException(cobroItem);
    } 
  }
  
  private Map<String, String> getTotalImports(Context context) throws Exception
  {
    Map<String, String> stringTotalImports = new HashMap<String, String>();
    if((this.cobrosReportValoresPages != null) && (!this.cobrosReportValoresPages.isEmpty()))
    {
      // The TreeMap keeps the ids ascending while summing, but that order is lost once the entries
      // are copied into a HashMap keyed by name.
      Map<Integer, BigDecimal> realTotalImports = new TreeMap<Integer, BigDecimal>();
      for (CobrosReportPage cobrosReportPage : this.cobrosReportValoresPages)
      {
        map(cobrosReportPage, realTotalImports, context);
      }
      stringTotalImports = mapRealTotalImportsToStringImports(realTotalImports, context);
    }
    return stringTotalImports;
  }
  
  private void map( CobrosReportPage cobrosReportPage, 
                    Map<Integer, BigDecimal> realTotalImports, Context context)
  {
    //Esto es para las categorias de retencion
    Map<Integer, BigDecimal> totalesImportesCategoriasRetencion = cobrosReportPage.getCategoriasRetenciones();
    // Per-page category sums are merged by id; for example 10 for category 7 on one page and 5 on
    // another give 15.
    if((totalesImportesCategoriasRetencion != null) && (!totalesImportesCategoriasRetencion.isEmpty()))
    {
      Set<Integer> keys = totalesImportesCategoriasRetencion.keySet();
      for (Integer integer : keys)
      {
        BigDecimal import2beImputed = totalesImportesCategoriasRetencion.get(integer); 
        if(realTotalImports.containsKey(integer))
        {
          BigDecimal alreadyImputedImport = realTotalImports.get(integer);
          alreadyImputedImport = alreadyImputedImport.add(import2beImputed);
          realTotalImports.put(integer, alreadyImputedImport);
        }else{
          realTotalImports.put(integer, import2beImputed);
        }
      }
    }

    //Esto es para el EFECTIVO
    BigDecimal efectivoAImputado = cobrosReportPage.getTotalEfectivo();
    // The cash and cheque sums are entered for every page, even when zero, so the resulting map
    // holds "Efectivo" and "Cheque" whenever any detail page exists.
    if(realTotalImports.containsKey(EFECTIVO_ID))
    {
      BigDecimal alreadyImputedImport = realTotalImports.get(EFECTIVO_ID);
      alreadyImputedImport = alreadyImputedImport.add(efectivoAImputado);
      realTotalImports.put(EFECTIVO_ID, alreadyImputedImport);
    }else{
      realTotalImports.put(EFECTIVO_ID, efectivoAImputado);
    }

    //Esto es para el CHEQUE
    BigDecimal chequeAImputado = cobrosReportPage.getTotalCheque();
    if(realTotalImports.containsKey(CHEQUE_ID))
    {
      BigDecimal alreadyImputedImport = realTotalImports.get(CHEQUE_ID);
      alreadyImputedImport = alreadyImputedImport.add(chequeAImputado);
      realTotalImports.put(CHEQUE_ID, alreadyImputedImport);
    }else{
      realTotalImports.put(CHEQUE_ID, chequeAImputado);
    }
  }
  
  private Map<String, String> mapRealTotalImportsToStringImports(Map<Integer, BigDecimal> realTotalImports, Context context) throws Exception
  {
    Map<String, String> stringTotalImports = new HashMap<String, String>();
    
    Set<Integer> keys = realTotalImports.keySet();
    for (Integer integer : keys)
    {
      // The comparison unboxes the Integer key, so it compares numeric values.
      if(integer == EFECTIVO_ID)
      {
        // Uses convertBigDecimalToString, not the custom-format variant the column totals use.
        stringTotalImports.put("Efectivo", DataConversionHelper.convertBigDecimalToString(2, realTotalImports.get(integer)));
      }else if(integer == CHEQUE_ID){
        stringTotalImports.put("Cheque", DataConversionHelper.convertBigDecimalToString(2, realTotalImports.get(integer)));
      }else{
        // A new manager is created for each category; two categories that resolve to the same name
        // share one key, and the later total replaces the earlier.
        CategoriaRetencionManager categoriaRetencionManager = new CategoriaRetencionManager(context);
        String nombreRetencion = categoriaRetencionManager.findNameById(integer);
        stringTotalImports.put(nombreRetencion, DataConversionHelper.convertBigDecimalToString(2, realTotalImports.get(integer)));
      }
    }
    return stringTotalImports;
  }
  
  private String getTotalRetencion()
  {
    // Returns an empty string when there are no detail pages; the other total getters below follow
    // the same pattern.
    String totalRetenciones = "";
    if((this.cobrosReportValoresPages != null) && (!this.cobrosReportValoresPages.isEmpty()))
    {
      BigDecimal sumaTotalRetenciones = new BigDecimal(0);
      for (CobrosReportPage reportPage : this.cobrosReportValoresPages)
      {
        sumaTotalRetenciones = sumaTotalRetenciones.add(reportPage.getTotalRetenciones());
      }
      totalRetenciones = DataConversionHelper.convertBigDecimalToStringCustomFormat(2, sumaTotalRetenciones);
    }
    return totalRetenciones;
  }

  private String getTotalOtros()
  {
    String totalOtros = "";
    if((this.cobrosReportValoresPages != null) && (!this.cobrosReportValoresPages.isEmpty()))
    {
      BigDecimal sumaTotalOtros = new BigDecimal(0);
      for (CobrosReportPage reportPage : this.cobrosReportValoresPages)
      {
        sumaTotalOtros = sumaTotalOtros.add(reportPage.getTotalOtros());
      }
      totalOtros = DataConversionHelper.convertBigDecimalToStringCustomFormat(2, sumaTotalOtros);
    }
    return totalOtros;
  }

  private String getTotalCheque()
  {
    String totalCheque = "";
    if((this.cobrosReportValoresPages != null) && (!this.cobrosReportValoresPages.isEmpty()))
    {
      BigDecimal sumaTotalCheque = new BigDecimal(0);
      for (CobrosReportPage reportPage : this.cobrosReportValoresPages)
      {
        sumaTotalCheque = sumaTotalCheque.add(reportPage.getTotalCheque());
      }
      totalCheque = DataConversionHelper.convertBigDecimalToStringCustomFormat(2, sumaTotalCheque);
    }
    return totalCheque;
  }

  private String getTotalEfectivo()
  {
    String totalEfectivo = "";
    if((this.cobrosReportValoresPages != null) && (!this.cobrosReportValoresPages.isEmpty()))
    {
      BigDecimal sumaTotalEfectivo = new BigDecimal(0);
      for (CobrosReportPage reportPage : this.cobrosReportValoresPages)
      {
        sumaTotalEfectivo = sumaTotalEfectivo.add(reportPage.getTotalEfectivo());
      }
      totalEfectivo = DataConversionHelper.convertBigDecimalToStringCustomFormat(2, sumaTotalEfectivo);
    }
    return totalEfectivo;
  }
  
  private String getTotalARendir()
  {
    String totalARendir = "";
    if((this.cobrosReportValoresPages != null) && (!this.cobrosReportValoresPages.isEmpty()))
    {
      BigDecimal sumaTotalARendir = new BigDecimal(0);
      for (CobrosReportPage reportPage : this.cobrosReportValoresPages)
      {
        // The a rendir total adds efectivo, retenciones and cheque per page and leaves otros out;
        // for example 100, 10, 40 and otros 5 give 150.
        sumaTotalARendir = sumaTotalARendir.add(reportPage.getTotalEfectivo()).add(reportPage.getTotalRetenciones()).add(reportPage.getTotalCheque());
      }
      totalARendir = DataConversionHelper.convertBigDecimalToStringCustomFormat(2, sumaTotalARendir);
    }
    return totalARendir;
  }

  private Set<String> subset(Set<String> categoriasForReportPageTotal, int indexFrom, int indexTo)
  {
    // Copies the set into a list to index it in iteration order; subList treats indexTo as
    // exclusive and throws IndexOutOfBoundsException when it exceeds the size or falls below
    // indexFrom, and the returned HashSet does not keep that order.
    LinkedList<String> categoriasLinkedList = new LinkedList<String>(categoriasForReportPageTotal);
    List<String> subLinkedList = categoriasLinkedList.subList(indexFrom, indexTo);
    return new HashSet<String>(subLinkedList);
  }
  /*******************************************************************************************/
  /*                                         Getters                                         */
  /*******************************************************************************************/
  public List<String> getTiposRecibo()
  {
    // Returns the report's own list, so callers see and can change the live data; the two page
    // getters below do the same.
    return tiposRecibo;
  }

  public String getReportCreationDate()
  {
    return reportCreationDate;
  }

  public String getVendedorId()
  {
    return vendedorId;
  }

  public List<CobrosReportPage> getCobrosReportValoresPages()
  {
    return cobrosReportValoresPages;
  }
  
  public List<CobrosReportTotalesPage> getCobrosReportTotalesPages()
  {
    return cobrosReportTotalesPages;
  }
  
}
