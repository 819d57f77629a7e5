/*
 * Holds one activity type record as a plain mutable bean, with its integer key reported through
 * getId, plus two sets of shared constants: six string codes and five single-character class
 * codes. None of the class's own methods reads either set.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

public class TipoActividad extends Entity {
    /**
     * String codes kept as public constants so callers compare against one spelling; no field or
     * method here checks stored values against them.
     */
    public static final String ACTIVIDAD_ACTUALIZACION_DE_CLIENTE = "ACTUALCLIE";
    public static final String ACTIVIDAD_NUEVA_FACTURA = "FACTURA";
    public static final String ACTIVIDAD_NUEVA_NOTA_DE_CREDITO = "NOTCRED";
    public static final String ACTIVIDAD_NUEVO_RECIBO = "RECIBO";
    public static final String ACTIVIDAD_NUEVO_PEDIDO = "PEDIDO";
    public static final String ACTIVIDAD_NUEVO_CLIENTE = "NUEVOCLIE";

    /**
     * Single-character class codes, a separate set from the string codes above; they are char, so
     * compare them with == rather than equals.
     */
    public static final char CLASE_ACTIVIDAD_PEDIDO = 'P';
    public static final char CLASE_ACTIVIDAD_FACTURA = 'F';
    public static final char CLASE_ACTIVIDAD_NOTA_DE_CREDITO = 'N';
    public static final char CLASE_ACTIVIDAD_RECIBO = 'R';
    public static final char CLASE_ACTIVIDAD_CLIENTE = 'C';

    private String codigoSistema;
    private String descripcion;
    private Boolean habilitado;
    private String icono;
    private String nombre;
    private Integer tipoActividadId;
    private Boolean tipoSistema;

    public Integer getTipoActividadId() {
        return tipoActividadId;
    }

    /**
     * getId exposes tipoActividadId, so the generic key is null until setTipoActividadId is
     * called.
     */
    @Override
    public Object getId() {
        return tipoActividadId;
    }

    public void setTipoActividadId(Integer tipoActividadId) {
        this.tipoActividadId = tipoActividadId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Boolean getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(Boolean habilitado) {
        this.habilitado = habilitado;
    }

    public Boolean getTipoSistema() {
        return tipoSistema;
    }

    public void setTipoSistema(Boolean tipoSistema) {
        this.tipoSistema = tipoSistema;
    }

    public String getCodigoSistema() {
        return codigoSistema;
    }

    public void setCodigoSistema(String codigoSistema) {
        this.codigoSistema = codigoSistema;
    }

    public String getIcono() {
        return icono;
    }

    public void setIcono(String icono) {
        this.icono = icono;
    }

}
