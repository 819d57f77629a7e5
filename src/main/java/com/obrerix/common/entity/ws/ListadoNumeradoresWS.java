/*
 * Carries a collection of NumeradorComp for JSON exchange, under a fixed property name, and lets
 * callers add entries one at a time.
 */
package com.obrerix.common.entity.ws;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obrerix.common.entity.NumeradorComp;

import java.util.ArrayList;
import java.util.Collection;

public class ListadoNumeradoresWS {
   /**
    * Jackson reads and writes this under the capitalised key "Numeradores", not the default
    * lowercase name.
    */
   @JsonProperty("Numeradores")
   private Collection<NumeradorComp> numeradores;

   public Collection<NumeradorComp> getNumeradores() {
      return numeradores;
   }

   public void setNumeradores(Collection<NumeradorComp> numeradores) {
      this.numeradores = numeradores;
   }

   public void addNumerador(NumeradorComp numerador) {
      // Creates the list lazily, so the first add works even if nothing was set; a collection
      // passed to setNumeradores is added to directly.
      if (numeradores == null) {
         numeradores = new ArrayList<>();
      }
      numeradores.add(numerador);
   }
}
