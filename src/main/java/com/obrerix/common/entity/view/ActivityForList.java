/*
 * Holds the data for one activity entry in a list: client trade name, activity GUID, date,
 * activity type name, a synchronized flag and a reference. It is a plain holder with no logic
 * beyond accessors.
 */
package com.obrerix.common.entity.view;

import com.obrerix.common.Entity;

import java.util.Date;

public class ActivityForList extends Entity {
    private String nombreComercialCliente;
    private String actividadGUID;
    private Date fechaActividad;
    private String tipoActividadNombre;
    /**
     * A primitive field, so it reads false until it is explicitly set.
     */
    private boolean alreadySynchronized;
    private String referencia;


    /**
     * Always returns null; the identifying value actually held is actividadGUID.
     */
    @Override
    public Object getId() {
        return null;
    }

    public String getActividadGUID() {
        return actividadGUID;
    }

    public void setActividadGUID(String actividadGUID) {
        this.actividadGUID = actividadGUID;
    }

    /**
     * Returns the stored Date object itself, not a copy, so changes a caller makes to it show up
     * in this holder.
     */
    public Date getFechaActividad() {
        return fechaActividad;
    }

    public void setFechaActividad(Date fechaActividad) {
        this.fechaActividad = fechaActividad;
    }

    public boolean isAlreadySynchronized() {
        return alreadySynchronized;
    }

    public void setAlreadySynchronized(boolean alreadySynchronized) {
        this.alreadySynchronized = alreadySynchronized;
    }

    public String getNombreComercialCliente() {
        return nombreComercialCliente;
    }

    public void setNombreComercialCliente(String nombreComercialCliente) {
        this.nombreComercialCliente = nombreComercialCliente;
    }

    public String getTipoActividadNombre() {
        return tipoActividadNombre;
    }

    public void setTipoActividadNombre(String tipoActividadNombre) {
        this.tipoActividadNombre = tipoActividadNombre;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getReferencia() {
        return referencia;
    }
}
