/*
 * Mutable bean for one notification: a String id returned by getId(), its type and state as enums,
 * message texts, a datos string and two timestamps.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;
import java.util.Date;

/**
 * Server notification about a document (e.g. electronic invoice authorised or rejected).
 */
public class Notificacion extends Entity {

    /**
     * A String key, unlike the Integer ids of the other entities here; null until set.
     */
    private String notificacionId;
    /**
     * Enum-typed, so only constants of NotificacionTipoEnum, or null, can be stored.
     */
    private NotificacionTipoEnum tipo;
    private NotificacionEstadoEnum estado;
    private String comprobante;
    private String mensaje;
    private String subMensaje;
    /**
     * Kept as raw text; nothing here parses or validates it.
     */
    private String datos;
    /**
     * java.util.Date is mutable and these accessors pass the same object in and out, so changing a
     * returned Date changes this entity.
     */
    private Date expiracion;
    private Date fecha;

    @Override
    public Object getId() {
        return notificacionId;
    }

    public String getNotificacionId() {
        return notificacionId;
    }

    public void setNotificacionId(String notificacionId) {
        this.notificacionId = notificacionId;
    }

    public NotificacionTipoEnum getTipo() {
        return tipo;
    }

    public void setTipo(NotificacionTipoEnum tipo) {
        this.tipo = tipo;
    }

    public NotificacionEstadoEnum getEstado() {
        return estado;
    }

    public void setEstado(NotificacionEstadoEnum estado) {
        this.estado = estado;
    }

    public String getComprobante() {
        return comprobante;
    }

    public void setComprobante(String comprobante) {
        this.comprobante = comprobante;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getSubMensaje() {
        return subMensaje;
    }

    public void setSubMensaje(String subMensaje) {
        this.subMensaje = subMensaje;
    }

    public String getDatos() {
        return datos;
    }

    public void setDatos(String datos) {
        this.datos = datos;
    }

    public Date getExpiracion() {
        return expiracion;
    }

    public void setExpiracion(Date expiracion) {
        this.expiracion = expiracion;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }
}
