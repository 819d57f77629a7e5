/*
 * Turns one invoice into the flat set of strings, lists and bytes that a pre-printed invoice
 * report reads through getters. createByFactura fills the state in three steps: the header
 * (seller, document type, client, dates), then a single page of sorted items, then the footer
 * (amounts, discounts, taxes, subtotals). The header loads seller and document-type data through
 * managers built on the given Context. The pages and footer work only on the Factura object.
 */
package com.obrerix.report.factura.preimpreso.vo;

import android.content.Context;

import com.brimeren.common.encoding.Base64;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.Empresa;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.FacturaDescuento;
import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.domain.manager.impl.EmpresaManager;
import com.obrerix.domain.manager.impl.LetraManager;
import com.obrerix.domain.manager.impl.PaisManager;
import com.obrerix.domain.manager.impl.TipoCompFacturacionManager;
import com.obrerix.domain.manager.impl.TipoCompManager;
import com.obrerix.domain.manager.util.FacturaArticuloComparator;
import com.obrerix.report.factura.vo.FacturaReportPage;
import com.obrerix.report.utils.CurrencyToWordsHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field stays null until createByFactura runs, and most can then be replaced one by one
 * through the setters.
 */
public class FacturaPreimpresoReport {

    private byte[] byteImageLogo;
    private String numeroComprobante;
    private String letra;
    private String fechaEmision;
    private String razonSocial;
    private String domicilio;
    private String localidad;
    private String provincia;
    private String condicionIVA;
    private String CUIT;

    /**
     * After createByFactura this holds exactly one page, which carries every invoice line.
     */
    private List<FacturaReportPage> reportPageList;

    /**
     * Keys are tax category names ending in a colon, and values are amounts with non-breaking
     * spaces and dots removed. A HashMap does not keep insertion order. The field stays null when
     * the invoice has no taxes.
     */
    private Map<String, String> taxes;
    /**
     * Holds percentage strings for discounts above zero only. It stays null when the invoice has
     * no discounts, and it is empty when every discount is zero percent.
     */
    private List<String> discounts;
    /**
     * Formatted sum of the line totals. subtotalAmount2 is this sum minus the header discounts.
     */
    private String subtotalAmount1;
    /**
     * Null when the header discounts add up to zero, so the report can leave the row out.
     */
    private String discountsCabeceraAmount;
    private String subtotalAmount2;
    /**
     * Null when the invoice's discriminated tax amount is zero.
     */
    private String totalTaxesAmount;


    private String cuitVendedor;
    private String razonSocialVendedor;
    private String domicilioLegalVendedor;

    private String paisVendedor;

    /**
     * Always two digits, built in fillEncabezado.
     */
    private String codigoNumerico;
    private String documentType; // Tipo de Comp.

    private String observaciones;
    private Boolean esElectronica;
    /**
     * Emission date with time, written as yyyy-MM-dd.HH.mm.ss.
     */
    private String fechaEmisionFull;

    // Pie.
    private String totalCurrencyAndAmountAsString;
    private String totalAmount;

    /**
     * Each step writes its own fields. An exception in the header step stops the call before the
     * pages and footer are built.
     */
    public void createByFactura(Context context, Factura factura) throws Exception {
        fillEncabezado(context, factura);
        fillPages(factura);
        fillFooter(factura);
    }

    private void fillEncabezado(Context context, Factura factura) throws Exception {
        // The seller is the first Empresa returned. With no Empresa records, get(0) throws
        // IndexOutOfBoundsException.
        ArrayList<Empresa> lista = (ArrayList) new EmpresaManager(context).findAll();
        Empresa empresa = lista.get(0);
        this.cuitVendedor = empresa.getCUIT();
        this.razonSocialVendedor = empresa.getRazonSocial();
        this.domicilioLegalVendedor = empresa.getDomicilioLegal();
        // With no stored logo, byteImageLogo keeps its previous value, which is null on a fresh
        // object.
        if (empresa.getLogoAsString() != null) {
            this.byteImageLogo = Base64.decode(empresa.getLogoAsString());
        }
        this.paisVendedor = new PaisManager(context).find(empresa.getPaisId()).getNombre();


        // Both this lookup and the TipoComp lookup use the invoice's tipoCompId. The letter code
        // comes from the TipoCompFacturacion's letraId.
        TipoCompFacturacion tipoCompFacturacion = new TipoCompFacturacionManager(context).find(factura.getTipoCompId());
        this.letra = new LetraManager(context).find(tipoCompFacturacion.getLetraId()).getCodigo();
        TipoComp tipoComp = new TipoCompManager(context).find(factura.getTipoCompId());
        String codigoNumerico = String.valueOf(tipoComp.getCodigoNumerico());
        // Two zeros are put in front and then the first length-of-original characters are cut off.
        // Code 1 gives "001" and then "01". Code 11 gives "0011" and then "11". Code 123 gives
        // "00123" and then "23".
        this.codigoNumerico = String.format("%2s", "").replace(' ', '0') + codigoNumerico;
        this.codigoNumerico = this.codigoNumerico.substring(codigoNumerico.length()); // deja los dos últimos caracteres, completando con ceros a la izquierda.
        this.documentType = tipoComp.getNombre();

        this.numeroComprobante = factura.getNumero();
        this.razonSocial = factura.getClient().getClientNameWithERPCode();
        Domicilio domicilioPrincipal = factura.getClient().getDomicilioPrincipal();
        // Without a principal address, domicilio, localidad and provincia stay null. When an
        // address is present, its provincia must not be null or getNombre throws.
        if (domicilioPrincipal != null ) {
            this.domicilio = domicilioPrincipal.addressToString();
            this.localidad = domicilioPrincipal.getLocalidad();
            this.provincia  =domicilioPrincipal.getProvincia().getNombre();
        }
        CondicionIVA condicionIVA = factura.getClient().getCondicionIVA();
        if (condicionIVA != null) {
            this.condicionIVA = condicionIVA.getDescripcion();
        }
        // The client's CUIT is taken from its tax key, claveTributaria.
        this.CUIT = factura.getClient().getClaveTributaria();


        // A new formatter is made on each call, so it uses the device's default time zone at that
        // moment.
        SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy");
        this.fechaEmision = dt.format(factura.getFechaEmision());

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd.HH.mm.ss");
        this.fechaEmisionFull = df.format(factura.getFechaEmision());
        this.esElectronica = factura.getEsElectronico();

        // Line breaks become "; " so the observations print on one line. Only "\n" is replaced, so
        // a "\r" from "\r\n" stays in the text.
        if (factura.getObservaciones() != null) {
            this.observaciones = factura.getObservaciones().replace("\n", "; ");
        }
    }

    private void fillPages(Factura factura) {
        // Sorts the invoice's own list in place by entry order, so the Factura object also sees
        // the new order afterwards.
        Collections.sort(factura.getFacturaArticulos(),FacturaArticuloComparator.facturaArticuloOrdenDeIngresoAscComparator);

        // ITEMS.
        List<FacturaReportPage> reportPageList = new ArrayList<>();
        // All lines go on one page of type PAGE_TYPE_SINGLE_REPORT. Passing null for both
        // transport values means no amount is carried between pages.
        reportPageList.add(buildPedidoReportPage(factura.getFacturaArticulos(), "PAGE_TYPE_SINGLE_REPORT", null, null));
        setReportPageList(reportPageList);
    }

    /**
     * The amount in words comes from the invoice's total in its original currency. The label is
     * the currency description in upper case, for example "Son PESOS: " followed by the words.
     */
    private void fillFooter(Factura factura) {

        // FOOTER.

        // Informacion monetaria.
        this.totalCurrencyAndAmountAsString = String.format("Son %s: %s", factura.getMoneda().getDescripcion().toUpperCase(), CurrencyToWordsHelper.enLetras(factura.getMontoTotMonOrigen()));


        // Descuentos.
        if (factura.getFacturaDescuentos() != null && factura.getFacturaDescuentos().size() > 0) {
            // The list is made only when discounts exist, so an invoice without discounts leaves
            // the field as it was.
            this.discounts = new ArrayList<>();
            for (FacturaDescuento facturaDescuento : factura.getFacturaDescuentos()) {
                // Zero-percent discounts are skipped in the printed list, but their amounts still
                // count toward the header discount total below. "%%" in the format prints a
                // literal percent sign.
                if (facturaDescuento.getPorcentajeDescuento().compareTo(new BigDecimal(0)) > 0) {
                    String discountText = String.format("%s%%", DataConversionHelper.convertBigDecimalToStringCustomFormat(facturaDescuento.getPorcentajeDescuento()));
                    this.discounts.add(discountText);
                }
            }
        }


        // Impuestos.
        BigDecimal totalTaxes = new BigDecimal(0);
        if (factura.getFacturaImpuestos() != null && factura.getFacturaImpuestos().size() > 0) {
            this.taxes = new HashMap<>();
            for (FacturaImpuesto facturaImpuesto : factura.getFacturaImpuestos()) {
                // Taxes already inside the price, and categories with a zero rate, are left out of
                // the map.
                if (!facturaImpuesto.getIncluyePrecioNoDiscriminado() && facturaImpuesto.getCategoriaImpuesto().getTasa().compareTo(new BigDecimal(0)) > 0
                ) {
                    String taxKey = String.format("%s:", facturaImpuesto.getCategoriaImpuesto().getNombre());
                    String taxValue = DataConversionHelper.convertBigDecimalToStringCustomFormat(facturaImpuesto.getImpuestoMonOrigen());
                    // If the helper returns "1.234,50", the stored value is "1234,50", because the
                    // dots and non-breaking spaces are removed.
                    taxValue = taxValue.replace("\u00A0", "").replace(".", "");
                    // Two taxes with the same category name share one key, so the later one
                    // replaces the earlier one in the map.
                    this.taxes.put(taxKey, taxValue);
                    totalTaxes = totalTaxes.add(facturaImpuesto.getImpuestoMonOrigen());
                }
            }
        }

        // Starting from null, this is just the sum of the line totals that include
        // non-discriminated taxes.
        BigDecimal totalTransporte = this.calculateTransporte(null, factura.getFacturaArticulos());

        BigDecimal totalDiscountCabecera = new BigDecimal(0);
        if (factura.getFacturaDescuentos() != null && factura.getFacturaDescuentos().size() > 0) {
            // Adds up the amount of every discount, including those whose percentage was left out
            // of the discounts list.
            for (FacturaDescuento facturaDescuento : factura.getFacturaDescuentos()) {
                totalDiscountCabecera = totalDiscountCabecera.add(facturaDescuento.getMontoDescuento());
            }
        }

        // compareTo is used rather than equals, so a zero with any scale, such as 0.00, counts as
        // zero.
        if (totalDiscountCabecera.compareTo(new BigDecimal(0)) != 0) {
            this.discountsCabeceraAmount = DataConversionHelper.convertBigDecimalToStringCustomFormat(totalDiscountCabecera);

        }
        else {
            this.discountsCabeceraAmount = null;
        }

        // The printed tax total comes from the invoice's stored discriminated amount, not from the
        // map entries added up above.
        if (factura.getMontoImpDiscriminados().compareTo(new BigDecimal(0)) != 0) {
            this.totalTaxesAmount = DataConversionHelper.convertBigDecimalToStringCustomFormat(factura.getMontoImpDiscriminados());

        }
        else {
            this.totalTaxesAmount = null;
        }

        // Lines of 100 and 50 give a subtotal of 150. With a 15 header discount, the net is 135.
        BigDecimal totalNeto = totalTransporte.subtract(totalDiscountCabecera);

        this.subtotalAmount1 = DataConversionHelper.convertBigDecimalToStringCustomFormat(totalTransporte);
        this.subtotalAmount2 = DataConversionHelper.convertBigDecimalToStringCustomFormat(totalNeto);
        // The total is taken as stored on the invoice and is not rebuilt from the subtotals and
        // taxes.
        this.totalAmount = DataConversionHelper.convertBigDecimalToStringCustomFormat(factura.getMontoTotMonOrigen());

    }

    /**
     * Wraps the given list and values in a page without copying or checking them, so the page
     * shares the invoice's article list.
     */
    private FacturaReportPage buildPedidoReportPage(List<FacturaArticulo> facturaArticulos, String pageType, BigDecimal transporteBefore, BigDecimal transporteAfter) {
        FacturaReportPage reportPage = new FacturaReportPage();
        reportPage.setFacturaArticulos(facturaArticulos);
        reportPage.setPageType(pageType);
        reportPage.setTransporteBefore(transporteBefore);
        reportPage.setTransporteAfter(transporteAfter);

        return reportPage;
    }

    /**
     * The result is the starting amount, or zero when it is null, plus each line's total. An empty
     * list returns just the starting amount, and a null list throws NullPointerException.
     */
    private BigDecimal calculateTransporte(BigDecimal transporteBefore, List<FacturaArticulo> facturaArticulos) {
        BigDecimal transporte = new BigDecimal(0);

        if (transporteBefore != null) {
            transporte = transporte.add(transporteBefore);
        }

        for (FacturaArticulo facturaArticulo : facturaArticulos) {
            transporte = transporte.add(facturaArticulo.getPrecioTotalCdRenglonConImpNoDiscriminados());
        }

        return transporte;
    }


    public byte[] getByteImageLogo() {
        return byteImageLogo;
    }

    public void setByteImageLogo(byte[] byteImageLogo) {
        this.byteImageLogo = byteImageLogo;
    }

    public String getLetra() {
        return letra;
    }

    public void setLetra(String letra) {
        this.letra = letra;
    }

    public String getNumeroComprobante() {
        return numeroComprobante;
    }

    public void setNumeroComprobante(String numeroComprobante) {
        this.numeroComprobante = numeroComprobante;
    }

    /**
     * There is no setter, so this value only comes from createByFactura.
     */
    public String getFechaEmision() {
        return fechaEmision;
    }


    public String getRazonSocial() {
        return razonSocial;
    }

    public void setRazonSocial(String razonSocial) {
        this.razonSocial = razonSocial;
    }

    public String getDomicilio() {
        return domicilio;
    }

    public void setDomicilio(String domicilio) {
        this.domicilio = domicilio;
    }

    public String getCondicionIVA() {
        return condicionIVA;
    }

    public void setCondicionIVA(String condicionIVA) {
        this.condicionIVA = condicionIVA;
    }

    public String getCUIT() {
        return CUIT;
    }

    public void setCUIT(String CUIT) {
        this.CUIT = CUIT;
    }

    public List<FacturaReportPage> getReportPageList() {
        return reportPageList;
    }

    public void setReportPageList(List<FacturaReportPage> reportPageList) {
        this.reportPageList = reportPageList;
    }

    public String getTotalCurrencyAndAmountAsString() {
        return totalCurrencyAndAmountAsString;
    }

    public void setTotalCurrencyAndAmountAsString(String totalCurrencyAndAmountAsString) {
        this.totalCurrencyAndAmountAsString = totalCurrencyAndAmountAsString;
    }

    public String getSubtotalAmount1() {
        return subtotalAmount1;
    }

    public void setSubtotalAmount1(String subtotalAmount1) {
        this.subtotalAmount1 = subtotalAmount1;
    }

    public String getDiscountsCabeceraAmount() {
        return discountsCabeceraAmount;
    }

    public void setDiscountsCabeceraAmount(String discountsCabeceraAmount) {
        this.discountsCabeceraAmount = discountsCabeceraAmount;
    }

    public String getTotalTaxesAmount() {
        return totalTaxesAmount;
    }

    public void setTotalTaxesAmount(String totalTaxesAmount) {
        this.totalTaxesAmount = totalTaxesAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCuitVendedor() {
        return cuitVendedor;
    }

    public void setCuitVendedor(String cuitVendedor) {
        this.cuitVendedor = cuitVendedor;
    }

    public String getRazonSocialVendedor() {
        return razonSocialVendedor;
    }

    public void setRazonSocialVendedor(String razonSocialVendedor) {
        this.razonSocialVendedor = razonSocialVendedor;
    }

    public String getDomicilioLegalVendedor() {
        return domicilioLegalVendedor;
    }

    public void setDomicilioLegalVendedor(String domicilioLegalVendedor) {
        this.domicilioLegalVendedor = domicilioLegalVendedor;
    }

    public String getPaisVendedor() {
        return paisVendedor;
    }

    public void setPaisVendedor(String paisVendedor) {
        this.paisVendedor = paisVendedor;
    }

    public List<String> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(List<String> discounts) {
        this.discounts = discounts;
    }

    /**
     * Null when the invoice had no taxes, so callers must check before reading it.
     */
    public Map<String, String> getTaxes() {
        return taxes;
    }

    public void setTaxes(Map<String, String> taxes) {
        this.taxes = taxes;
    }

    public String getCodigoNumerico() {
        return codigoNumerico;
    }

    public void setCodigoNumerico(String codigoNumerico) {
        this.codigoNumerico = codigoNumerico;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getObservaciones() {
        return this.observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    /**
     * Read-only, filled only when the client has a principal address.
     */
    public String getLocalidad() {
        return this.localidad;
    }

    public String getProvincia() {
        return this.provincia;
    }

    /**
     * Read-only: the line subtotal minus the header discounts.
     */
    public String getSubtotalAmount2() {
        return subtotalAmount2;
    }

    public Boolean getEsElectronica() {
        return esElectronica;
    }

    /**
     * Read-only and set together with fechaEmision from the same date.
     */
    public String getFechaEmisionFull() {
        return fechaEmisionFull;
    }
}
