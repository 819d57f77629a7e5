/*
 * Holds an article classifier value: id, number, code, name and an enabled flag. A placeholder
 * instance can be built whose only set field is the sentinel id -1, and isNotFake tells
 * placeholders from real values. Equality rests only on clasificadorId.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

public class ArticuloClasificador extends Entity {

    /**
     * Sentinel id that marks a placeholder built by createFakeObject.
     */
    public static final Long CLASIFICADOR_ID_FAKE = -1L;
    private Long clasificadorId;
    private Long numeroClasificador;
    private String codigo;
    private String nombre;
    private boolean habilitado;

    /**
     * Only the id is set, so code, name and number stay null and habilitado stays false.
     */
    public static ArticuloClasificador createFakeObject() {
        final ArticuloClasificador articuloClasificador = new ArticuloClasificador();
        articuloClasificador.setClasificadorId(CLASIFICADOR_ID_FAKE);

        return articuloClasificador;
    }

    public Long getClasificadorId() {
        return clasificadorId;
    }

    public void setClasificadorId(Long clasificadorId) {
        this.clasificadorId = clasificadorId;
    }

    public Long getNumeroClasificador() {
        return numeroClasificador;
    }

    public void setNumeroClasificador(Long numeroClasificador) {
        this.numeroClasificador = numeroClasificador;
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

    @Override
    public Object getId() {
        return clasificadorId;
    }

    /**
     * Two classifiers are equal when their clasificadorId values are equal, whatever their names
     * or codes. A null or foreign argument returns false; this object's own id must be non-null.
     */
    @Override
    public boolean equals(Object other) {
        return (other != null
                && other instanceof ArticuloClasificador
                && this.clasificadorId.equals(((ArticuloClasificador) other).getClasificadorId()));
    }

    /**
     * Uses Long.equals, so any id holding -1 counts as a placeholder, not only the constant
     * itself. Requires a non-null id.
     */
    public boolean isNotFake() {
        return !this.clasificadorId.equals(CLASIFICADOR_ID_FAKE);
    }
}
