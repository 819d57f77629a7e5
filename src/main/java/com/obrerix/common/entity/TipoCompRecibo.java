/*
 * Holds the receipt settings for one comprobante type, keyed through getId by tipoCompId, with a
 * nullable Boolean flag and an optional division id.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

public class TipoCompRecibo extends Entity {

    private Integer tipoCompId;
    /**
     * Boolean wrapper that starts null, so an unset value must be checked before unboxing.
     */
    private Boolean esSolicitudCobro;
    private Integer divisionId;

    public Integer getTipoCompId() {
        return tipoCompId;
    }

    @Override
    public Object getId() {
        return tipoCompId;
    }

    public void setTipoCompId(Integer tipoCompId) {
        this.tipoCompId = tipoCompId;
    }

    public Boolean getEsSolicitudCobro() {
        return esSolicitudCobro;
    }

    public void setEsSolicitudCobro(Boolean esSolicitudCobro) {
        this.esSolicitudCobro = esSolicitudCobro;
    }

    public Integer getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(Integer divisionId) {
        this.divisionId = divisionId;
    }

}
