/*
 * Describes a document classifier: code, name, enabled flag, a tipoComprobanteId, a required flag,
 * a list of options and a value type character. The TYPE_ constants are the accepted letters for
 * that character. Its identity is the code string rather than a number.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

import java.util.List;

public class Clasificador extends Entity {

    /**
     * Boxed Character constants; comparing them with the char tipoValor through == unboxes the
     * constant, so the values are compared, not references.
     */
    public static final Character TYPE_INTEGER = 'I';
    public static final Character TYPE_DECIMAL = 'D';
    public static final Character TYPE_STRING = 'T';
    public static final Character TYPE_OPCIONES = 'O';
    public static final Character TYPE_DATE = 'F';

    private String codigo;
    private String nombre;
    private boolean habilitado;
    private Integer tipoComprobanteId;
    private char tipoValor;
    private boolean esRequerido;
    /**
     * The setter stores the caller's list as given, and the field may be null.
     */
    private List<ClasificadorOpcion> clasificadorOpciones;

    /**
     * Identity is the string code, so lookups by getId must use a String key.
     */
    @Override
    public Object getId() {
        return codigo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public boolean isHabilitado() {
        return habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }

    public Integer getTipoComprobanteId() {
        return tipoComprobanteId;
    }

    public void setTipoComprobanteId(Integer tipoComprobanteId) {
        this.tipoComprobanteId = tipoComprobanteId;
    }

    public char getTipoValor() {
        return tipoValor;
    }

    public void setTipoValor(char tipoValor) {
        this.tipoValor = tipoValor;
    }

    public boolean isEsRequerido() {
        return esRequerido;
    }

    public void setEsRequerido(boolean esRequerido) {
        this.esRequerido = esRequerido;
    }

    public List<ClasificadorOpcion> getClasificadorOpciones() {
        return clasificadorOpciones;
    }

    public void setClasificadorOpciones(List<ClasificadorOpcion> clasificadorOpciones) {
        this.clasificadorOpciones = clasificadorOpciones;
    }
}
