/*
 * Returns a token from a token request along with the server's UTC date as a string and a flag
 * saying whether it was generated.
 */
package com.obrerix.common.entity.ws;

public class ObtenerTokenWS {

   private String token;
   /**
    * Defaults to true, so a response without an explicit setGenerado call reports the token as
    * generated.
    */
   private boolean generado = true;
   private String serverUTCDate;

   public String getToken() {
      return token;
   }

   public void setToken(String token) {
      this.token = token;
   }

   public String getServerUTCDate() {
      return serverUTCDate;
   }

   public void setServerUTCDate(String serverUTCDate) {
      this.serverUTCDate = serverUTCDate;
   }

   public boolean getGenerado() {
      return generado;
   }

   public void setGenerado(boolean generado) {
      this.generado = generado;
   }
}
