/*
 * Holds the display fields of one pedido row for a list view: client name, number, emission date,
 * amount with its currency symbol, cancellation date and reason, and flags for synchronization,
 * draft, showing prices and presupuesto. It extends Entity but overrides getId to return null, so
 * the only identifier the row carries is the pedidoGuid string. Every member is a plain getter or
 * setter with no validation. Object fields start null and boolean fields start false until a
 * setter runs.
 */
package com.obrerix.common.entity.view;

import com.obrerix.common.Entity;

import java.math.BigDecimal;
import java.util.Date;

public class PedidoForList extends Entity {
   private String clientName;
   private String numeroPedido;
   private Date fechaEmision;
   /**
    * Kept as BigDecimal so the amount keeps its exact decimal scale; it carries no currency of its
    * own, and monedaSimbolo is the separate field shown beside it.
    */
   private BigDecimal montoTotMonOrigen;
   private boolean alreadySynchronized;
   /**
    * Stays null unless a cancellation is recorded, and motivoAnulacion is set independently, so
    * neither field implies the other.
    */
   private Date fechaAnulacion;
   private String motivoAnulacion;
   private String pedidoGuid;
   private boolean borrador;
   private String monedaSimbolo;
   private boolean muestraPrecios;
   private String tipoPedido;
   private boolean esPresupuesto;

   public String getClientName() {
      return clientName;
   }

   public void setClientName(String clientName) {
      this.clientName = clientName;
   }

   public String getNumeroPedido() {
      return numeroPedido;
   }

   public void setNumeroPedido(String numeroPedido) {
      this.numeroPedido = numeroPedido;
   }

   public Date getFechaEmision() {
      return fechaEmision;
   }

   public void setFechaEmision(Date fechaEmision) {
      this.fechaEmision = fechaEmision;
   }

   public BigDecimal getMontoTotMonOrigen() {
      return montoTotMonOrigen;
   }

   public void setMontoTotMonOrigen(BigDecimal montoTotMonOrigen) {
      this.montoTotMonOrigen = montoTotMonOrigen;
   }

   public boolean isAlreadySynchronized() {
      return alreadySynchronized;
   }

   public void setAlreadySynchronized(boolean alreadySynchronized) {
      this.alreadySynchronized = alreadySynchronized;
   }

   public Date getFechaAnulacion() {
      return fechaAnulacion;
   }

   public void setFechaAnulacion(Date fechaAnulacion) {
      this.fechaAnulacion = fechaAnulacion;
   }

   public String getMotivoAnulacion() {
      return motivoAnulacion;
   }

   public void setMotivoAnulacion(String motivoAnulacion) {
      this.motivoAnulacion = motivoAnulacion;
   }

   /**
    * Always returns null whatever the fields hold, unlike pedidoGuid, which carries an identifier
    * string.
    */
   @Override
   public Object getId() {
      return null;
   }

   public String getPedidoGuid() {
      return pedidoGuid;
   }

   public void setPedidoGuid(String pedidoGuid) {
      this.pedidoGuid = pedidoGuid;
   }

   public boolean isBorrador() {
      return borrador;
   }

   public void setBorrador(boolean borrador) {
      this.borrador = borrador;
   }

   public String getMonedaSimbolo() {
      return monedaSimbolo;
   }

   public void setMonedaSimbolo(String monedaSimbolo) {
      this.monedaSimbolo = monedaSimbolo;
   }

   /**
    * Uses a get prefix rather than is; JavaBeans introspection accepts either for a primitive
    * boolean, so the property name is still muestraPrecios.
    */
   public boolean getMuestraPrecios() {
      return muestraPrecios;
   }

   public void setMuestraPrecios(boolean muestraPrecios) {
      this.muestraPrecios = muestraPrecios;
   }

   public String getTipoPedido() {
      return tipoPedido;
   }

   public void setTipoPedido(String tipoPedido) {
      this.tipoPedido = tipoPedido;
   }

   public boolean isEsPresupuesto() {
      return esPresupuesto;
   }

   public void setEsPresupuesto(boolean esPresupuesto) {
      this.esPresupuesto = esPresupuesto;
   }
}
