/*
 * Wraps a GrupoCliente with its list of GrupoClienteDescuentoWS bundles, giving a group, its
 * discounts and their article rows in one payload.
 */
package com.obrerix.common.entity.ws;

import com.obrerix.common.entity.GrupoCliente;

import java.util.List;

public class GrupoClienteWS {
   private GrupoCliente grupoCliente;
   private List<GrupoClienteDescuentoWS> grupoClienteDescuentoWSList;

   public GrupoCliente getGrupoCliente() {
      return grupoCliente;
   }

   public void setGrupoCliente(GrupoCliente grupoCliente) {
      this.grupoCliente = grupoCliente;
   }

   public List<GrupoClienteDescuentoWS> getGrupoClienteDescuentoWSList() {
      return grupoClienteDescuentoWSList;
   }

   public void setGrupoClienteDescuentoWSList(List<GrupoClienteDescuentoWS> grupoClienteDescuentoWSList) {
      this.grupoClienteDescuentoWSList = grupoClienteDescuentoWSList;
   }

   /**
    * Delegates to the wrapped group, so it throws NullPointerException if setGrupoCliente has not
    * been called.
    */
   public Integer getGrupoClienteId() {
      return grupoCliente.getGrupoClienteId();
   }
}
