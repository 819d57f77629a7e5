/*
 * Holds the display fields of one recibo row for a list view: client name, number, collection
 * date, amount with its currency symbol, cancellation date and reason, a synchronization flag and
 * a GUID. It extends Entity but returns null from getId, so reciboGuid is the only identifier the
 * row carries. The members are plain accessors with no validation.
 */
package com.obrerix.common.entity.view;

import com.obrerix.common.Entity;

import java.math.BigDecimal;
import java.util.Date;

public class ReciboForList extends Entity {
   private String clientName;
   private String numeroRecibo;
   private Date fechaCobro;
   /**
    * Exact decimal amount; the currency symbol that goes with it is kept separately in
    * monedaSimbolo.
    */
   private BigDecimal montoTotMonOrigen;
   private Date fechaAnulacion;
   private String motivoAnulacion;
   private String monedaSimbolo;
   private boolean alreadySynchronized;
   private String reciboGuid;

   public String getReciboGuid() {
      return reciboGuid;
   }

   public void setReciboGuid(String reciboGuid) {
      this.reciboGuid = reciboGuid;
   }

   public String getClientName() {
      return clientName;
   }

   public void setClientName(String clientName) {
      this.clientName = clientName;
   }

   public String getNumeroRecibo() {
      return numeroRecibo;
   }

   public void setNumeroRecibo(String numeroRecibo) {
      this.numeroRecibo = numeroRecibo;
   }

   public Date getFechaCobro() {
      return fechaCobro;
   }

   public void setFechaCobro(Date fechaCobro) {
      this.fechaCobro = fechaCobro;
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
    * Always returns null, so identity lives only in reciboGuid.
    */
   @Override
   public Object getId() {
      return null;
   }

   public String getMonedaSimbolo() {
      return monedaSimbolo;
   }

   public void setMonedaSimbolo(String monedaSimbolo) {
      this.monedaSimbolo = monedaSimbolo;
   }
}
