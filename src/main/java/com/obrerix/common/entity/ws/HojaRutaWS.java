/*
 * Pairs a HojaRuta with its HojaRutaCliente rows so that a route sheet and its clients travel
 * together in one web-service payload.
 */
package com.obrerix.common.entity.ws;

import com.obrerix.common.entity.HojaRuta;
import com.obrerix.common.entity.HojaRutaCliente;

import java.util.List;

public class HojaRutaWS {
   private HojaRuta hojaRuta;
   private List<HojaRutaCliente> hojaRutaCliente;

   public HojaRuta getHojaRuta() {
      return hojaRuta;
   }

   public void setHojaRuta(HojaRuta hojaRuta) {
      this.hojaRuta = hojaRuta;
   }

   public List<HojaRutaCliente> getHojaRutaCliente() {
      return hojaRutaCliente;
   }

   public void setHojaRutaCliente(List<HojaRutaCliente> hojaRutaCliente) {
      this.hojaRutaCliente = hojaRutaCliente;
   }
}
