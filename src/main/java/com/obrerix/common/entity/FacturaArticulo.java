/*
 * Represents one invoice line: an article, its unit, quantity and a set of price totals, together
 * with its taxes and line discounts, serialized through Jackson under explicit property names.
 * Each instance gets a random GUID when it is created, and getId, equals and hashCode all use that
 * GUID. Tax and discount lists are created the first time something is added. The JSON-facing
 * getters reshape them when read: taxes with no amount are dropped, and header discounts are
 * renumbered to come after the line discounts. Name, unit and code come from an attached
 * ArticleForDocument.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obrerix.common.Entity;
import com.obrerix.common.entity.ws.serializer.JsonBigDecimalSerializer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FacturaArticulo extends Entity {

    /**
     * The JSON names are fixed by annotation, so renaming a Java field does not change the wire
     * format.
     */
    @JsonProperty("ArticuloId")
    private int articuloId;

    @JsonProperty("UnidadMedidaId")
    private int unidadMedidaId;

    @JsonProperty("Cantidad")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal cantidad;

    /**
     * Each amount in this class has an origin-currency field and a local-currency twin whose JSON
     * name ends in _ML. The two are set independently and are never derived from one another here.
     */
    @JsonProperty("PrecioUnitario")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal precioUniMonOrigen;

    @JsonProperty("PrecioUnitario_ML")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal precioUniMonLocal;

    @JsonProperty("PrecioOriginal")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal precioUniOriginalMonOrigen;

    @JsonProperty("PrecioOriginal_ML")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal precioUniOriginalMonLocal;

    @JsonProperty("Total_CD_SI")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal precioTotSImpMonOrigen;

    @JsonProperty("Total_CD_SI_ML")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal precioTotSImpMonLocal;

    @JsonProperty("Total_SD_SI")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal precioTotalSdSI;

    @JsonProperty("Total_SD_SI_ML")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal precioTotalSdSiML;

    @JsonProperty("Total_CDRenglon_SI")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal precioTotalCdRenglonSi;

    @JsonProperty("Total_CDRenglon_SI_ML")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal precioTotalCdRenglonSiML;


    /**
     * Holds every tax added, including those with a zero or null amount; filtering happens only in
     * getFacturaArticuloImpuestosQueAplican.
     */
    @JsonProperty("Impuestos")
    private List<FacturaArticuloImpuesto> impuestos;

    /**
     * Source for the unit symbol, name, unit description and article code getters below; it is
     * left out of the JSON.
     */
    @JsonIgnore
    private ArticleForDocument articleForDocument;

    /**
     * Assigned a random UUID when the object is built, so two new lines with identical data are
     * still unequal. Because the field is ignored in JSON, an instance Jackson creates through the
     * default constructor also gets a fresh GUID rather than one read from the payload.
     */
    @JsonIgnore
    private String facturaArticuloGuid = UUID.randomUUID().toString();

    /**
     * Set only through its setter; it is left out of the JSON and plays no part in equality.
     */
    @JsonIgnore
    private String facturaGuid;

    /**
     * Stays null until a discount is added through addFacturaArticuloDescuentoRenglon or a list is
     * set.
     */
    @JsonProperty("Descuentos")
    private List<FacturaArticuloDescuentoRenglon> descuentosRenglon;

    @JsonProperty("PrecioUnitarioSinDiscr")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal precioUniConImpNoDiscriminablesOrigen;

    @JsonProperty("Total_SinDisc_CDRenglon")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal precioTotalCdRenglonConImpNoDiscriminados;

    @JsonProperty("Total_SinDisc_SD")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal precioTotalSdSIConImpNoDiscriminado;

    @JsonProperty("Total_SinDisc_CD")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal precioTotSImpConImpNoDiscriminadoMonOrigen;



    @JsonProperty("Total_SinDisc_CDRenglon_ML")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal precioTotalCdRenglonConImpNoDiscriminadosML;

    @JsonProperty("Total_SinDisc_CD_ML")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal precioTotSImpConImpNoDiscriminadoMonLocal;

    @JsonProperty("Total_SinDisc_SD_ML")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal precioTotalSdSIConImpNoDiscriminadoML;

    @JsonProperty("PrecioUnitarioSinDiscr_ML")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal precioUniConImpNoDiscriminablesLocal;





    /**
     * Left out of the JSON and defaults to 0 until it is set.
     */
    @JsonIgnore
    private int ordenDeIngreso;


    public int getArticuloId() {
        return articuloId;
    }

    public void setArticuloId(int articuloId) {
        this.articuloId = articuloId;
    }

    public int getUnidadMedidaId() {
        return unidadMedidaId;
    }

    public void setUnidadMedidaId(int unidadMedidaId) {
        this.unidadMedidaId = unidadMedidaId;
    }

    public BigDecimal getPrecioTotSImpMonOrigen() {
        return precioTotSImpMonOrigen;
    }

    public void setPrecioTotSImpMonOrigen(BigDecimal precioTotSImpMonOrigen) {
        this.precioTotSImpMonOrigen = precioTotSImpMonOrigen;
    }

    public BigDecimal getPrecioTotSImpMonLocal() {
        return precioTotSImpMonLocal;
    }

    public void setPrecioTotSImpMonLocal(BigDecimal precioTotSImpMonLocal) {
        this.precioTotSImpMonLocal = precioTotSImpMonLocal;
    }

    public BigDecimal getPrecioUniMonOrigen() {
        return precioUniMonOrigen;
    }

    public void setPrecioUniMonOrigen(BigDecimal precioUniMonOrigen) {
        this.precioUniMonOrigen = precioUniMonOrigen;
    }

    public BigDecimal getPrecioUniMonLocal() {
        return precioUniMonLocal;
    }

    public void setPrecioUniMonLocal(BigDecimal precioUniMonLocal) {
        this.precioUniMonLocal = precioUniMonLocal;
    }

    public BigDecimal getPrecioUniOriginalMonLocal() {
        return precioUniOriginalMonLocal;
    }

    public void setPrecioUniOriginalMonLocal(BigDecimal precioUniOriginalMonLocal) {
        this.precioUniOriginalMonLocal = precioUniOriginalMonLocal;
    }

    public BigDecimal getPrecioUniOriginalMonOrigen() {
        return precioUniOriginalMonOrigen;
    }

    public void setPrecioUniOriginalMonOrigen(BigDecimal precioUniOriginalMonOrigen) {
        this.precioUniOriginalMonOrigen = precioUniOriginalMonOrigen;
    }

    public BigDecimal getPrecioTotalSdSiML() {
        return precioTotalSdSiML;
    }

    public void setPrecioTotalSdSiML(BigDecimal precioTotalSdSiML) {
        this.precioTotalSdSiML = precioTotalSdSiML;
    }

    public BigDecimal getPrecioTotalSdSI() {
        return precioTotalSdSI;
    }

    public void setPrecioTotalSdSI(BigDecimal precioTotalSdSI) {
        this.precioTotalSdSI = precioTotalSdSI;
    }

    public BigDecimal getPrecioTotalCdRenglonSiML() {
        return precioTotalCdRenglonSiML;
    }

    public void setPrecioTotalCdRenglonSiML(BigDecimal precioTotalCdRenglonSiML) {
        this.precioTotalCdRenglonSiML = precioTotalCdRenglonSiML;
    }

    public BigDecimal getPrecioTotalCdRenglonSi() {
        return precioTotalCdRenglonSi;
    }

    public void setPrecioTotalCdRenglonSi(BigDecimal precioTotalCdRenglonSi) {
        this.precioTotalCdRenglonSi = precioTotalCdRenglonSi;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public List<FacturaArticuloImpuesto> getImpuestos() {
        return impuestos;
    }

    public void setImpuestos(List<FacturaArticuloImpuesto> impuestos) {
        this.impuestos = impuestos;
    }

    public ArticleForDocument getArticleForDocument() {
        return articleForDocument;
    }

    public void setArticleForDocument(ArticleForDocument articleForDocument) {
        this.articleForDocument = articleForDocument;
    }

    public String getFacturaArticuloGuid() {
        return facturaArticuloGuid;
    }

    /**
     * Replacing the generated GUID also changes what getId, equals and hashCode report for this
     * line.
     */
    public void setFacturaArticuloGuid(String facturaArticuloGuid) {
        this.facturaArticuloGuid = facturaArticuloGuid;
    }

    public String getFacturaGuid() {
        return facturaGuid;
    }

    public void setFacturaGuid(String facturaGuid) {
        this.facturaGuid = facturaGuid;
    }

    @Override
    public Object getId() {
        return this.facturaArticuloGuid;
    }

    public List<FacturaArticuloDescuentoRenglon> getDescuentosRenglon() {
        return descuentosRenglon;
    }

    public void setDescuentosRenglon(List<FacturaArticuloDescuentoRenglon> descuentosRenglon) {
        this.descuentosRenglon = descuentosRenglon;
    }

    /**
     * Delegates to the attached article. Without one it returns the literal placeholder MODIFICAR
     * instead of null, as getNombre and getDescripcionUnidadMedida do.
     */
    public String getSimboloUnidadMedida() {
        if (articleForDocument != null) {
            return articleForDocument.getMeasurementUnitSymbol();
        }

        return "MODIFICAR";
    }

    public String getNombre() {
        if (articleForDocument != null) {
            return articleForDocument.getArticleName();
        }

        return "MODIFICAR";
    }

    /**
     * Creates the list on first use, so callers need not set it up. A second discount with the
     * same id is appended, not merged.
     */
    public void addFacturaArticuloDescuentoRenglon(FacturaArticuloDescuentoRenglon facturaArticuloDescuentoRenglon) {
        if (descuentosRenglon == null) {
            descuentosRenglon = new ArrayList<>();
        }
        descuentosRenglon.add(facturaArticuloDescuentoRenglon);
    }

    /**
     * Uses the same lazy creation as the discount list. Every tax is stored here even when its
     * amount is zero.
     */
    public void addFacturaArticuloImpuesto(FacturaArticuloImpuesto facturaArticuloImpuesto) {

        if (impuestos == null) {
            impuestos = new ArrayList<>();
        }
        impuestos.add(facturaArticuloImpuesto);
    }

    /**
     * For each incoming discount, copies its percentage onto every stored discount with the same
     * descuentoId. Incoming discounts with no match are ignored, not added. With a null or empty
     * list on either side nothing changes. For example, an incoming id 7 at 15 sets any stored
     * id-7 discount to 15 and leaves the others alone.
     */
    public void editFacturaDescuentoRenglon(List<FacturaArticuloDescuentoRenglon> facturaArticuloDescuentoRenglons) {
        if (facturaArticuloDescuentoRenglons != null && facturaArticuloDescuentoRenglons.size() > 0) {
            if (descuentosRenglon != null && descuentosRenglon.size() > 0) {
                for (FacturaArticuloDescuentoRenglon articuloDescuentoRenglon : facturaArticuloDescuentoRenglons) {
                    for (FacturaArticuloDescuentoRenglon articuloDescuentoRenglonTemp : descuentosRenglon) {
                        if (articuloDescuentoRenglon.getDescuentoId() == articuloDescuentoRenglonTemp.getDescuentoId()) {
                            articuloDescuentoRenglonTemp.setPorcentajeDescuento(articuloDescuentoRenglon.getPorcentajeDescuento());
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the percentage only where both the description and the current percentage match the
     * ones given. The percentages are compared with equals, so BigDecimal 10 and 10.00 are not
     * considered equal because their scales differ. A null or empty discount list leaves the
     * method with nothing to do.
     */
    public void changeFacturaArticuloDiscount(String nombreDescuentoBuscado, BigDecimal porcentajeBuscado, BigDecimal porcentajeAReemplazar) {
        if (descuentosRenglon != null && descuentosRenglon.size() > 0) {

            for (FacturaArticuloDescuentoRenglon facturaArticuloDescuentoRenglon : descuentosRenglon) {
                if (facturaArticuloDescuentoRenglon.getDescripcion().equals(nombreDescuentoBuscado) && facturaArticuloDescuentoRenglon.getPorcentajeDescuento().equals(porcentajeBuscado)) {
                    facturaArticuloDescuentoRenglon.setPorcentajeDescuento(porcentajeAReemplazar);
                }
            }
        }
    }


    /**
     * Shares the JSON name Impuestos with the field. It builds a new list on each call, so the
     * stored list is not altered, and it returns an empty list rather than null. Tax amounts of
     * -5, 0 and null keep only -5, because the test uses the absolute value.
     */
    @JsonProperty("Impuestos")
    public List<FacturaArticuloImpuesto> getFacturaArticuloImpuestosQueAplican() {
        List<FacturaArticuloImpuesto> listResponse = new ArrayList<>();

        if (impuestos != null) {
            for (FacturaArticuloImpuesto facturaArticuloImpuesto : impuestos) {
                // only taxes with a non-zero amount are serialized
                if (facturaArticuloImpuesto.getImpuestoMonOrigen() != null && facturaArticuloImpuesto.getImpuestoMonOrigen().abs().compareTo(new BigDecimal(0)) > 0)
                    listResponse.add(facturaArticuloImpuesto);
            }
        }
        return listResponse;
    }


    /**
     * Renumbers header discounts each time it is read, changing the stored discount objects
     * themselves; line discounts keep their own ordenAplicacion. For the list line, header, line,
     * header, the count of line discounts is 2, so the two headers get 3 and 4. The live list is
     * returned, and it can be null.
     */
    @JsonProperty("Descuentos")
    public List<FacturaArticuloDescuentoRenglon> getDescuentosRenglonJson() {

        if (descuentosRenglon != null) {
            // header discounts are applied after all line discounts
            int artcDescRenglonOrdenAplicacion = findLastArticuloDescuentoRenglonOrdenAplicacion();

            for (FacturaArticuloDescuentoRenglon facturaArticuloDescuentoRenglon : descuentosRenglon) {
                if (facturaArticuloDescuentoRenglon.isEsCabecera()) {
                    facturaArticuloDescuentoRenglon.setOrdenAplicacion(++artcDescRenglonOrdenAplicacion);
                }
            }
        }

        return descuentosRenglon;
    }

    /**
     * Returns the number of non-header discounts rather than reading their ordenAplicacion values.
     * It expects descuentosRenglon to be non-null, which the only caller checks first.
     */
    @JsonIgnore
    private int findLastArticuloDescuentoRenglonOrdenAplicacion() {
        int orden = 0;

        for (FacturaArticuloDescuentoRenglon descuentoRenglonTemp : this.descuentosRenglon) {

            if (!descuentoRenglonTemp.isEsCabecera()) {
                orden++;
            }
        }
        return orden;
    }

    public BigDecimal getPrecioUniConImpNoDiscriminablesOrigen() {
        return precioUniConImpNoDiscriminablesOrigen;
    }

    public void setPrecioUniConImpNoDiscriminablesOrigen(BigDecimal precioUniConImpNoDiscriminablesOrigen) {
        this.precioUniConImpNoDiscriminablesOrigen = precioUniConImpNoDiscriminablesOrigen;
    }

    public BigDecimal getPrecioTotalCdRenglonConImpNoDiscriminados() {
        return precioTotalCdRenglonConImpNoDiscriminados;
    }

    public void setPrecioTotalCdRenglonConImpNoDiscriminados(BigDecimal precioTotalCdRenglonConImpNoDiscriminados) {
        this.precioTotalCdRenglonConImpNoDiscriminados = precioTotalCdRenglonConImpNoDiscriminados;
    }

    public BigDecimal getPrecioTotalSdSIConImpNoDiscriminado() {
        return precioTotalSdSIConImpNoDiscriminado;
    }

    public void setPrecioTotalSdSIConImpNoDiscriminado(BigDecimal precioTotalSdSIConImpNoDiscriminado) {
        this.precioTotalSdSIConImpNoDiscriminado = precioTotalSdSIConImpNoDiscriminado;
    }

    public BigDecimal getPrecioTotSImpConImpNoDiscriminadoMonOrigen() {
        return precioTotSImpConImpNoDiscriminadoMonOrigen;
    }

    public void setPrecioTotSImpConImpNoDiscriminadoMonOrigen(BigDecimal precioTotSImpConImpNoDiscriminadoMonOrigen) {
        this.precioTotSImpConImpNoDiscriminadoMonOrigen = precioTotSImpConImpNoDiscriminadoMonOrigen;
    }

    public BigDecimal getPrecioTotalCdRenglonConImpNoDiscriminadosML() {
        return precioTotalCdRenglonConImpNoDiscriminadosML;
    }

    public void setPrecioTotalCdRenglonConImpNoDiscriminadosML(BigDecimal precioTotalCdRenglonConImpNoDiscriminadosML) {
        this.precioTotalCdRenglonConImpNoDiscriminadosML = precioTotalCdRenglonConImpNoDiscriminadosML;
    }

    public BigDecimal getPrecioTotSImpConImpNoDiscriminadoMonLocal() {
        return precioTotSImpConImpNoDiscriminadoMonLocal;
    }

    public void setPrecioTotSImpConImpNoDiscriminadoMonLocal(BigDecimal precioTotSImpConImpNoDiscriminadoMonLocal) {
        this.precioTotSImpConImpNoDiscriminadoMonLocal = precioTotSImpConImpNoDiscriminadoMonLocal;
    }

    public BigDecimal getPrecioTotalSdSIConImpNoDiscriminadoML() {
        return precioTotalSdSIConImpNoDiscriminadoML;
    }

    public void setPrecioTotalSdSIConImpNoDiscriminadoML(BigDecimal precioTotalSdSIConImpNoDiscriminadoML) {
        this.precioTotalSdSIConImpNoDiscriminadoML = precioTotalSdSIConImpNoDiscriminadoML;
    }

    public BigDecimal getPrecioUniConImpNoDiscriminablesLocal() {
        return precioUniConImpNoDiscriminablesLocal;
    }

    public void setPrecioUniConImpNoDiscriminablesLocal(BigDecimal precioUniConImpNoDiscriminablesLocal) {
        this.precioUniConImpNoDiscriminablesLocal = precioUniConImpNoDiscriminablesLocal;
    }


    public int getOrdenDeIngreso() {
        return ordenDeIngreso;
    }

    public void setOrdenDeIngreso(int ordenDeIngreso) {
        this.ordenDeIngreso = ordenDeIngreso;
    }


    /**
     * Equality is based on the FacturaArticuloGuid, two FacturaArticulo are equals if they are
     * equal based on their FacturaArticuloGuid.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof FacturaArticulo && facturaArticuloGuid.equals(((FacturaArticulo) object).getFacturaArticuloGuid());
    }

    /**
     * Matches equals because both read only the GUID. If setFacturaArticuloGuid changes it while
     * the line is in a HashSet or is a HashMap key, the entry stays filed under the old hash.
     */
    @Override
    public int hashCode() {
        return facturaArticuloGuid.hashCode();
    }

    public String getDescripcionUnidadMedida() {
        if (articleForDocument != null) {
            return articleForDocument.getMeasurementUnitDescription();
        }

        return "MODIFICAR";
    }

    /**
     * Keeps only the taxes whose categoriaImpuestoId differs from that of the given invoice tax,
     * then swaps in the new list. Anyone still holding the old list reference sees no change. With
     * no tax list, nothing happens.
     */
    public void removeImpuestoArticuloRelatedWithImpuesto(FacturaImpuesto facturaImpuesto) {
        if (impuestos != null) {

            List<FacturaArticuloImpuesto> resultArticuloImpuestos = new ArrayList<>();

            for (FacturaArticuloImpuesto facturaArticuloImpuesto : impuestos) {
                if (facturaArticuloImpuesto.getCategoriaImpuestoId() != facturaImpuesto.getCategoriaImpuestoId()) {
                    resultArticuloImpuestos.add(facturaArticuloImpuesto);
                }
            }

            setImpuestos(resultArticuloImpuestos);
        }
    }

    /**
     * Unlike the other article-backed getters, this one has no placeholder fallback, so
     * articleForDocument must be set before it is called.
     */
    public String getArticleCode() {
        return articleForDocument.getArticleCode();
    }

}
