/*
 * Holds one vencimiento row for a list: class, client, ERP reference, balance, due and emission
 * dates, and its numeric id. Unlike the view rows, getId returns vencimientoId, so this row has an
 * entity identity. No field is derived from another inside the class, and every setter stores its
 * value as given.
 */
package com.obrerix.common.entity.vo;

import com.obrerix.common.Entity;

import java.math.BigDecimal;
import java.util.Date;

public class VencimientoListItem extends Entity {
   private String clase;
   private String cliente;
   private String referenciaERP;
   /**
    * Exact decimal balance; no sign or range check is made here.
    */
   private BigDecimal saldo;
   private Date fechaVencimiento;
   private Date fechaEmision;
   /**
    * This is also what getId returns, so it is null until the setter runs.
    */
   private Integer vencimientoId;
   /**
    * Stored independently of referenciaERP; nothing in this class builds it from that field, so
    * the caller must set it.
    */
   private String referenciaERPBuilt;

   public String getClase() {
      return clase;
   }

   public void setClase(String clase) {
      this.clase = clase;
   }

   public String getCliente() {
      return cliente;
   }

   public void setCliente(String cliente) {
      this.cliente = cliente;
   }

   public String getReferenciaERP() {
      return referenciaERP;
   }

   public void setReferenciaERP(String referenciaERP) {
      this.referenciaERP = referenciaERP;
   }

   public BigDecimal getSaldo() {
      return saldo;
   }

   public void setSaldo(BigDecimal saldo) {
      this.saldo = saldo;
   }

   public Date getFechaVencimiento() {
      return fechaVencimiento;
   }

   public void setFechaVencimiento(Date fechaVencimiento) {
      this.fechaVencimiento = fechaVencimiento;
   }

   public Date getFechaEmision() {
      return fechaEmision;
   }

   public void setFechaEmision(Date fechaEmision) {
      this.fechaEmision = fechaEmision;
   }

   public Integer getVencimientoId() {
      return vencimientoId;
   }

   public void setVencimientoId(Integer vencimientoId) {
      this.vencimientoId = vencimientoId;
   }

   /**
    * Returns the boxed vencimientoId as Object, or null while it is unset.
    */
   @Override
   public Object getId() {
      return vencimientoId;
   }

   public String getReferenciaERPBuilt() {
      return referenciaERPBuilt;
   }

   public void setReferenciaERPBuilt(String referenciaERPBuilt) {
      this.referenciaERPBuilt = referenciaERPBuilt;
   }
}
