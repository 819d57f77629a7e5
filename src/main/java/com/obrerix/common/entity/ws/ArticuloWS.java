/*
 * Bundles an Articulo with its list of ImpuestoArticulo entries so that both travel in one
 * web-service payload.
 */
package com.obrerix.common.entity.ws;

import com.obrerix.common.entity.Articulo;
import com.obrerix.common.entity.ImpuestoArticulo;

import java.util.List;

public class ArticuloWS {
   private Articulo articulo;
   private List<ImpuestoArticulo> impuestosArticulo;

   public List<ImpuestoArticulo> getImpuestosArticulo() {
      return impuestosArticulo;
   }

   public void setImpuestosArticulo(List<ImpuestoArticulo> impuestosArticulo) {
      this.impuestosArticulo = impuestosArticulo;
   }

   public Articulo getArticulo() {
      return articulo;
   }

   public void setArticulo(Articulo articulo) {
      this.articulo = articulo;
   }
}
