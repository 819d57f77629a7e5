/*
 * Collects everything the remito PDF needs from a Factura into ready-to-print strings and splits
 * the articles into pages. createByFactura must run before any getter is read. It fills the header
 * from the first company record, the country lookup, string resources and the client, then sorts
 * and paginates the articles, then formats totals, discounts and taxes. Each page holds its slice
 * of articles plus running transporte amounts, so a multi-page series can show the sums carried
 * between pages. The getters and setters expose these fields to the PDF generator.
 */
package com.obrerix.report.remito.vo;

import android.content.Context;

import com.brimeren.common.encoding.Base64;
import com.obrerix.R;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.Empresa;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.FacturaDescuento;
import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.domain.manager.impl.EmpresaManager;
import com.obrerix.domain.manager.impl.PaisManager;
import com.obrerix.domain.manager.util.FacturaArticuloComparator;
import com.obrerix.report.utils.CodebarHelper;
import com.obrerix.report.utils.CurrencyToWordsHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RemitoReport {

    /**
     * Sets the page size for the multi-page split: the first page holds at most one fewer article
     * than this, and the split ends once fewer than this many remain.
     */
    public static final int MAX_ARTICLES_PER_PAGE = 25;
    /**
     * A factura with more articles than this is split over several pages; up to this many fit on a
     * single page.
     */
    public static final int ARTICLES_NEEDED_FOR_EXCESS = 20;

    private String cuitVendedor;
    private String razonSocialVendedor;
    private String domicilioLegalVendedor;
    private String paisVendedor;

    /**
     * Holds the decoded logo bytes; stays null when the company has no logo.
     */
    private byte[] byteImageLogo;

    private String letra;
    private String numeroComprobante;
    private String fechaEmision;

    private String razonSocial;
    private String domicilio;
    private String condicionIVA;
    private String CUIT;

    /**
     * Set by fillPages; each page's article list is a subList view over the factura's sorted
     * article list, not a separate copy.
     */
    private List<RemitoReportPage> reportPageList;
    private String totalCurrencyAndAmountAsString;
    private String subtotalAmount;
    private String totalTaxesAmount;
    private String discountsCabeceraAmount;
    private String totalAmount;
    private String codigoNumerico;
    private String codeBar;
    private String CAI;
    /**
     * Holds the CAI expiry date formatted as dd/MM/yyyy, which the generator prints as the Vto:
     * value.
     */
    private String fechaVencimiento;
    private String documentType;
    private List<String> discounts;
    private List<String> taxes;

    private String observaciones;
    private static final int CODIGO_NUMERICO = 91;

    public RemitoReport() {
    }

    /**
     * Fills the header, then the pages, then the footer; any failed lookup or conversion
     * propagates as an exception and leaves the remaining fields unset.
     */
    public void createByFactura(Context context, Factura factura) throws Exception {
        fillEncabezado(context, factura);
        fillPages(factura);
        fillFooter(factura);
    }

    private void fillEncabezado(Context context, Factura factura) throws Exception {
        EmpresaManager empresaManager = new EmpresaManager(context);
        // Takes the first company returned; an empty result makes get(0) throw, which aborts the
        // whole report.
        ArrayList<Empresa> listEmpresa = (ArrayList<Empresa>) empresaManager.findAll();
        Empresa empresa =  listEmpresa.get(0);

        this.cuitVendedor = empresa.getCUIT();
        this.razonSocialVendedor = empresa.getRazonSocial();
        this.cuitVendedor = empresa.getCUIT();
        this.domicilioLegalVendedor = empresa.getDomicilioLegal();

        // The logo is stored as Base64 text and is decoded only when that text is present.
        if (empresa.getLogoAsString() != null) {
            this.byteImageLogo = Base64.decode(empresa.getLogoAsString());
        }

        PaisManager paisManager = new PaisManager(context);
        // The seller's country name comes from a lookup by the company's country id.
        this.paisVendedor = paisManager.find(empresa.getPaisId()).getNombre();

        this.letra = context.getResources().getString(R.string.letra_remito);
        this.codigoNumerico = context.getResources().getString(R.string.codigo_numerico_remito);
        this.documentType = context.getResources().getString(R.string.tipo_documento_remito);
        this.numeroComprobante = factura.getNumero();

        this.razonSocial = factura.getClient().getClientNameWithERPCode();

        Domicilio dom = factura.getClient().getDomicilioPrincipal();
        if (dom != null) {
            this.domicilio = dom.addressToString();
        }

        CondicionIVA condicionIVA = factura.getClient().getCondicionIVA();
        if (condicionIVA != null) {
            this.condicionIVA = condicionIVA.getDescripcion();
        }

        this.CUIT = factura.getClient().getClaveTributaria();

        // Both the emission date and the CAI expiry date use a two-digit day, a two-digit month
        // and a four-digit year.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

        this.fechaEmision = format.format(factura.getFechaEmision());

        //Fecha de Vencimiento
        this.CAI = factura.getCAI();
        this.fechaVencimiento = format.format(factura.getCAIFechaVencimiento());
        if (factura.getObservaciones() != null)
        {
            // Replaces line breaks with semicolons so the observations become one string that the
            // generator can cut into fixed-width lines.
            this.observaciones = factura.getObservaciones().replace("\n", "; ");
        }

        this.codeBar = CodebarHelper.getCodebar(context, factura);
    }

    private void fillPages(Factura factura) {
        // Sorts the factura's own article list in place by entry order, so the caller's Factura is
        // reordered too and every page slice follows that order.
        Collections.sort(factura.getFacturaArticulos(), FacturaArticuloComparator.facturaArticuloOrdenDeIngresoAscComparator);
        List<RemitoReportPage> remitoReportPages = new ArrayList<>();
        // Example: 20 articles make one single page; 21 or more go through the multi-page split.
        if (factura.getFacturaArticulos().size() > ARTICLES_NEEDED_FOR_EXCESS) {
            remitoReportPages = buildReportPagesForComplexDocument(factura);
        }else{
            remitoReportPages.add(buildPedidoReportPage(factura.getFacturaArticulos(), "PAGE_TYPE_SINGLE_REPORT", null, null));
        }
        this.setReportPageList(remitoReportPages);
    }

    private void fillFooter(Factura factura) {
        // Produces the total amount in words, prefixed by the currency description in upper case.
        this.totalCurrencyAndAmountAsString = String.format("Son %s: %s", factura.getMoneda().getDescripcion().toUpperCase(),
                CurrencyToWordsHelper.enLetras(factura.getMontoTotMonOrigen()));

        if (factura.getFacturaDescuentos() != null && factura.getFacturaDescuentos().size() > 0) {
            this.discounts = new ArrayList<String>();
            for (FacturaDescuento descuento : factura.getFacturaDescuentos()) {
                // Only discounts with a positive percentage get a line. The list stays null when
                // the factura has no discounts and can be empty when none of them is positive.
                if (descuento.getPorcentajeDescuento().compareTo(new BigDecimal(0)) > 0) {
                    String dis = String.format("%s: %s%%", descuento.getDescripcion(), DataConversionHelper.convertBigDecimalToStringCustomFormat(descuento.getPorcentajeDescuento()));
                    this.discounts.add(dis);
                }
            }
        }

        if (factura.getFacturaImpuestos() != null && factura.getFacturaImpuestos().size() > 0) {
            this.taxes = new ArrayList<String>();
            for (FacturaImpuesto impuesto : factura.getFacturaImpuestos()) {
                // Lists only taxes that are not included in the price and have a positive rate,
                // each with its amount in the original currency.
                if (!impuesto.getIncluyePrecioNoDiscriminado() && impuesto.getCategoriaImpuesto().getTasa().compareTo(new BigDecimal(0)) > 0) {
                    String tax = String.format("%s: %s", impuesto.getCategoriaImpuesto().getNombre(),
                            factura.getMoneda().addCurrencyToNumberWithTwoDecimalsCustomFormat(impuesto.getImpuestoMonOrigen()));
                    this.taxes.add(tax);
                }
            }
        }

        calculateTransporte(null, factura.getFacturaArticulos());

        this.subtotalAmount = factura.getMoneda().addCurrencyToNumberWithTwoDecimalsCustomFormat(factura.getMontoTotArtMonOrigen());
        this.totalAmount = factura.getMoneda().addCurrencyToNumberWithTwoDecimalsCustomFormat(factura.getMontoTotMonOrigen());

        // Sums every discount amount, whatever its percentage. A sum of exactly zero, which
        // includes the case of no discounts, leaves discountsCabeceraAmount null.
        BigDecimal discountTotal = new BigDecimal(0);
        if (factura.getFacturaDescuentos() != null && factura.getFacturaDescuentos().size() > 0) {
            for (FacturaDescuento descuento : factura.getFacturaDescuentos()) {
                discountTotal = discountTotal.add(descuento.getMontoDescuento());
            }
        }

        if (discountTotal.compareTo(new BigDecimal(0)) != 0)
            this.discountsCabeceraAmount = factura.getMoneda().addCurrencyToNumberWithTwoDecimalsCustomFormat(discountTotal);
        else
            this.discountsCabeceraAmount = null;

        // Applies the same rule to discriminated taxes: a zero total gives null instead of a
        // formatted amount.
        if (factura.getMontoImpDiscriminados().compareTo(new BigDecimal(0)) != 0)
            this.totalTaxesAmount = factura.getMoneda().addCurrencyToNumberWithTwoDecimalsCustomFormat(factura.getMontoImpDiscriminados());
        else
            this.totalTaxesAmount = null;
    }

    /**
     * Bundles a slice of articles with its page type and the transporte carried in and out; either
     * amount may be null.
     */
    private RemitoReportPage buildPedidoReportPage(List<FacturaArticulo> dataSource, String pageType, BigDecimal transporteBefore, BigDecimal transporteAfter) {
        RemitoReportPage remitoPage = new RemitoReportPage();
        remitoPage.setFacturaArticulos(dataSource);
        remitoPage.setPageType(pageType);
        remitoPage.setTransporteBefore(transporteBefore);
        remitoPage.setTransporteAfter(transporteAfter);
        return remitoPage;
    }

    /**
     * Builds a first page, any intermediate pages and a final page. Example with 60 articles: the
     * first page takes indices 0–23 (24 articles), leaving 36. An intermediate page takes 24–46
     * (23 articles), leaving 13; since that is under 25, the final page takes 47–59. Each page's
     * transporte after is the running sum so far, and the next page receives it as its transporte
     * before.
     */
    private List<RemitoReportPage> buildReportPagesForComplexDocument(Factura factura) {
        List<RemitoReportPage> remitoPages = new ArrayList<>();

        //build first page
        int startIndex = 0;
        boolean isLastPage = false;
        int pageNumber = 1;

        while (!isLastPage) {

            if (pageNumber == 1) {
                //First page in remito with transporte after
                int lastIndex = ((factura.getFacturaArticulos().size() > MAX_ARTICLES_PER_PAGE) ? MAX_ARTICLES_PER_PAGE
                        : (startIndex + factura.getFacturaArticulos().size())) - 1;

                List<FacturaArticulo> articulosContent = factura.getFacturaArticulos().subList(startIndex, lastIndex);

                remitoPages.add(buildPedidoReportPage(articulosContent,
                        "PAGE_TYPE_COMPLEX_REPORT_FIRST_PAGE",
                        null,
                        calculateTransporte(null, articulosContent)));
                // startIndex is 0 on the first page, so adding lastIndex moves it to the first
                // article not yet placed.
                startIndex += lastIndex;
            } else {
                //Remitos in the middle of the series with transporte between pages
                //-23 because of transporte fields
                int lastIndex = startIndex + 23;
                List<FacturaArticulo> articulosContent = factura.getFacturaArticulos().subList(startIndex, lastIndex);

                // The previous page's transporte after becomes this page's transporte before, and
                // the new running sum adds this page's articles to it.
                RemitoReportPage facturaReportTmpPage = remitoPages.get(remitoPages.size() - 1);

                remitoPages.add(
                        buildPedidoReportPage(articulosContent,
                                "PAGE_TYPE_COMPLEX_REPORT_INTERMEDIATE_PAGE",
                                facturaReportTmpPage.getTransporteAfter(),
                                calculateTransporte(facturaReportTmpPage.getTransporteAfter(), articulosContent)));
                startIndex = lastIndex;
            }
            pageNumber += 1;

            // Checked after every page, including the first. The intermediate branch therefore
            // runs only when at least 25 articles remain, so its 23-article slice always fits, and
            // any shorter remainder goes to a final page with no transporte after.
            int futureArticleCount = factura.getFacturaArticulos().size() - startIndex;

            if (futureArticleCount < (MAX_ARTICLES_PER_PAGE)) {
                //The final page
                int lastIndex = factura.getFacturaArticulos().size();
                List<FacturaArticulo> articulosContent = factura.getFacturaArticulos().subList(startIndex, lastIndex);
                RemitoReportPage facturaReportTmpPage = remitoPages.get(remitoPages.size() - 1);

                remitoPages.add(
                        buildPedidoReportPage(articulosContent,
                                "PAGE_TYPE_COMPLEX_REPORT_FINAL_PAGE",
                                facturaReportTmpPage.getTransporteAfter(),
                                null));
                isLastPage = true;
            }
        }
        return remitoPages;
    }

    /**
     * Returns the carried-in amount, when given, plus each article's line total including
     * non-discriminated taxes. Example: a carried amount of 100 and lines of 40 and 60 give 200.
     */
    private BigDecimal calculateTransporte(BigDecimal after, List<FacturaArticulo> articulosContent) {
        BigDecimal amount = new BigDecimal(0);
        if (after != null) {
            amount = amount.add(after);
        }
        for (FacturaArticulo facturaArticulo: articulosContent) {
            amount = amount.add(facturaArticulo.getPrecioTotalCdRenglonConImpNoDiscriminados());
        }
        return amount;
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

    public String getFechaEmision() {
        return fechaEmision;
    }

    public void setFechaEmision(String fechaEmision) {
        this.fechaEmision = fechaEmision;
    }

    public String getRazonSocial() {
        return razonSocial;
    }

    public void setRazonSocial(String razonSocial) {
        this.razonSocial = razonSocial;
    }

    /**
     * Returns the address with each run of spaces collapsed to one: a character is dropped only
     * when it and the one before it are both spaces, so "a  b" becomes "a b". A null address stays
     * null.
     */
    public String getDomicilio() {
        if (this.domicilio == null) {
            return null;
        }

        //Elimina los espacios repetidos.
        String domi = "";
        for (int i = 0; i < this.domicilio.length(); i++) {
            if (i != 0) {
                if (!(String.valueOf(this.domicilio.charAt(i)).equals(" ") && String
                        .valueOf(this.domicilio.charAt(i - 1)).equals(" ")))
                    domi = domi + String.valueOf(domicilio.charAt(i));
            } else {
                domi = domi + String.valueOf(domicilio.charAt(i));
            }
        }

        return domi;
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

    public List<RemitoReportPage> getReportPageList() {
        return reportPageList;
    }

    public void setReportPageList(List<RemitoReportPage> reportPageList) {
        this.reportPageList = reportPageList;
    }

    public String getTotalCurrencyAndAmountAsString() {
        return totalCurrencyAndAmountAsString;
    }

    public void setTotalCurrencyAndAmountAsString(String totalCurrencyAndAmountAsString) {
        this.totalCurrencyAndAmountAsString = totalCurrencyAndAmountAsString;
    }

    public String getSubtotalAmount() {
        return subtotalAmount;
    }

    public void setSubtotalAmount(String subtotalAmount) {
        this.subtotalAmount = subtotalAmount;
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

    public List<String> getTaxes() {
        return taxes;
    }

    public void setTaxes(List<String> taxes) {
        this.taxes = taxes;
    }

    public String getCodigoNumerico() {
        return codigoNumerico;
    }

    public void setCodigoNumerico(String codigoNumerico) {
        this.codigoNumerico = codigoNumerico;
    }

    public String getCodeBar() {
        return codeBar;
    }

    public void setCodeBar(String codeBar) {
        this.codeBar = codeBar;
    }

    public String getCAI() {
        return CAI;
    }

    public void setCAI(String CAI) {
        this.CAI = CAI;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getFechaVencimiento() {
        return fechaVencimiento;
    }

    public void setFechaVencimiento(String fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }
}
