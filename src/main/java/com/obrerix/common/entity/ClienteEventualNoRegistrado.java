/*
 * Holds the data of an occasional client that is not registered, mapped to and from JSON with
 * capitalised property names. The constructor sets the two local flags, esHistorico and fromDB, to
 * false, and Jackson skips them along with listaPrecioId. The entity's identity, as returned by
 * getId, is the string identificadorUnicoId rather than a numeric key. Every other member simply
 * stores or returns one field.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.obrerix.common.Entity;

public class ClienteEventualNoRegistrado extends Entity {

    /**
     * Starting both boxed flags at false keeps isEsHistorico from unboxing a null. fromDB is
     * copied after esHistorico is assigned; in the reverse order it would copy null.
     */
    public ClienteEventualNoRegistrado() {
        super();
        esHistorico = false;
        fromDB = esHistorico;
    }
    @JsonProperty("IdentificadorUnicoId")
    private String identificadorUnicoId;

    /**
     * Being a primitive, this is false whenever the incoming JSON has no RegistrarCliente
     * property.
     */
    @JsonProperty("RegistrarCliente")
    private boolean registrarCliente;

    @JsonProperty("NombreComercial")
    private String nombreComercial;

    @JsonProperty("RazonSocial")
    private String razonSocial;

    @JsonProperty("TipoDocumentoId")
    private Integer tipoDocumentoId;

    @JsonProperty("NumeroDocumento")
    private String numeroDocumento;

    @JsonProperty("CondicionId")
    private Integer condicionId;

    @JsonProperty("Calle")
    private String calle;

    @JsonProperty("Numero")
    private Integer numero;

    @JsonProperty("Piso")
    private String piso;

    @JsonProperty("Departamento")
    private String departamento;

    @JsonProperty("Localidad")
    private String localidad;

    @JsonProperty("CodigoPostal")
    private String codigoPostal;

    @JsonProperty("PaisId")
    private Integer paisId;

    @JsonProperty("ProvinciaId")
    private Integer provinciaId;

    @JsonProperty("Telefono")
    private String telefono;

    @JsonProperty("Email")
    private String email;

    /**
     * The price list id stays out of JSON, so it only holds what local code sets.
     */
    @JsonIgnore
    private Integer listaPrecioId;

    /**
     * Boxed, yet isEsHistorico and setEsHistorico use a primitive, so this field must never be
     * null when read; the constructor makes sure of that.
     */
    @JsonIgnore
    private Boolean esHistorico;

    // Indica si el registro proceso de la base de datos (o local recientemente guardado / editado). FALSE = Recien creado.
    @JsonIgnore
    private Boolean fromDB;

    public String getIdentificadorUnicoId() {
        return identificadorUnicoId;
    }

    public boolean getRegistrarCliente() {
        return registrarCliente;
    }

    public String getNombreComercial() {
        return nombreComercial;
    }

    public String getRazonSocial() {
        return razonSocial;
    }

    public Integer getTipoDocumentoId() {
        return tipoDocumentoId;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public Integer getCondicionId() {
        return condicionId;
    }

    public String getCalle() {
        return calle;
    }

    public Integer getNumero() {
        return numero;
    }

    public String getPiso() {
        return piso;
    }

    public String getDepartamento() {
        return departamento;
    }

    public String getLocalidad() {
        return localidad;
    }

    public String getCodigoPostal() {
        return codigoPostal;
    }

    public Integer getPaisId() {
        return paisId;
    }

    public Integer getProvinciaId() {
        return provinciaId;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getEmail() {
        return email;
    }

    public void setIdentificadorUnicoId(String identificadorUnicoId) {
        this.identificadorUnicoId = identificadorUnicoId;
    }

    public void setRegistrarCliente(boolean registrarCliente) {
        this.registrarCliente = registrarCliente;
    }

    public void setNombreComercial(String nombreComercial) {
        this.nombreComercial = nombreComercial;
    }

    public void setRazonSocial(String razonSocial) {
        this.razonSocial = razonSocial;
    }

    public void setTipoDocumentoId(Integer tipoDocumentoId) {
        this.tipoDocumentoId = tipoDocumentoId;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public void setCondicionId(Integer condicionId) {
        this.condicionId = condicionId;
    }

    public void setCalle(String calle) {
        this.calle = calle;
    }

    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    public void setPiso(String piso) {
        this.piso = piso;
    }

    public void setDepartamento(String departamento) {
        this.departamento = departamento;
    }

    public void setLocalidad(String localidad) {
        this.localidad = localidad;
    }

    public void setCodigoPostal(String codigoPostal) {
        this.codigoPostal = codigoPostal;
    }

    public void setPaisId(Integer paisId) {
        this.paisId = paisId;
    }

    public void setProvinciaId(Integer provinciaId) {
        this.provinciaId = provinciaId;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Auto-unboxes esHistorico, which would throw NullPointerException if the field were null.
     */
    public boolean isEsHistorico() {
        return esHistorico;
    }

    public void setEsHistorico(boolean esHistorico) {
        this.esHistorico = esHistorico;
    }

    /**
     * Identity comes from the string identifier, which is null until setIdentificadorUnicoId or
     * deserialization fills it.
     */
    @Override
    public Object getId() {
        return identificadorUnicoId;
    }

    public Integer getListaPrecioId() {
        return listaPrecioId;
    }

    public void setListaPrecioId(Integer listaPrecioId) {
        this.listaPrecioId = listaPrecioId;
    }

    /**
     * Returns the boxed flag unchanged; it is null only if setFromDB(null) was called.
     */
    public Boolean getFromDB() {
        return fromDB;
    }

    public void setFromDB(Boolean fromDB) {
        this.fromDB = fromDB;
    }
}
