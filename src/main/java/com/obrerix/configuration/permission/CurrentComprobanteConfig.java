/*
 * Stores a fixed set of boolean flags in a private SharedPreferences file and exposes a getter and
 * setter pair for each. getInstance creates one instance lazily and reuses it. Every getter reads
 * the file on each call, and every setter commits its one key immediately. cleanCurrentConfig
 * writes false to all ten keys at once. Keys never written fall back to each getter's default,
 * which is false for all but PERMITIR_SIN_STOCK.
 */
package com.obrerix.configuration.permission;

import android.content.Context;
import android.content.SharedPreferences;

public class CurrentComprobanteConfig {

    /**
     * Created on the first getInstance call and reused for the life of the process.
     */
    private static CurrentComprobanteConfig _selfInstance = null;

    /**
     * Backing store for every flag; all reads and writes go through this one preferences object.
     */
    private SharedPreferences currentComprobanteConfigPrefs;

    private static final String SHARED_PREF_NAME = "CurrentComprobanteConfig";

    /**
     * Each key string equals its constant name; renaming one loses the value already stored under
     * the old key.
     */
    private final static String MUESTRA_PRECIOS = "MUESTRA_PRECIOS";
    private final static String ANULA_RECIBOS = "ANULA_RECIBOS";
    private final static String APLICA_DESCUENTOS = "APLICA_DESCUENTOS";
    private final static String MODIFICA_DESCUENTOS = "MODIFICA_DESCUENTOS";
    private final static String MODIFICA_PRECIOS = "MODIFICA_PRECIOS";
    private final static String ACTUALIZA_STOCK = "ACTUALIZA_STOCK";

    private final static String MOSTRAR_STOCK_PEDIDO = "MOSTRAR_STOCK_PEDIDO";

    private final static String PERMITIR_SIN_STOCK = "PERMITIR_SIN_STOCK";
    private final static String ADVERTIR_SIN_STOCK = "ADVERTIR_SIN_STOCK";

    private final static String INGRESA_DESCUENTO_AUTOMATICAMENTE = "INGRESA_DESCUENTO_AUTOMATICAMENTE";

    private CurrentComprobanteConfig(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
        currentComprobanteConfigPrefs = context.getSharedPreferences(SHARED_PREF_NAME, 0);
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context is passed.
     */
    public static CurrentComprobanteConfig getInstance(Context context) {
        if (_selfInstance == null) {
            _selfInstance = new CurrentComprobanteConfig(context);
        }
        return _selfInstance;
    }

    /**
     * Resets every flag by explicit writes rather than clearing the file, so afterwards
     * isPermitirSinStock returns false instead of its default true.
     */
    public void cleanCurrentConfig(){

        SharedPreferences.Editor editor = currentComprobanteConfigPrefs.edit();

        editor.putBoolean(MUESTRA_PRECIOS, false);
        editor.putBoolean(ANULA_RECIBOS, false);
        editor.putBoolean(APLICA_DESCUENTOS, false);
        editor.putBoolean(MODIFICA_DESCUENTOS, false);
        editor.putBoolean(MODIFICA_PRECIOS, false);
        editor.putBoolean(ACTUALIZA_STOCK, false);
        editor.putBoolean(MOSTRAR_STOCK_PEDIDO, false);
        editor.putBoolean(PERMITIR_SIN_STOCK, false);
        editor.putBoolean(ADVERTIR_SIN_STOCK, false);
        editor.putBoolean(INGRESA_DESCUENTO_AUTOMATICAMENTE, false);

        // commit writes synchronously on the calling thread, and all ten false values land in a
        // single write.
        editor.commit();
    }


    public boolean advertirSinStock(){
        // Reads the ADVERTIR_SIN_STOCK key.
        return currentComprobanteConfigPrefs.getBoolean(ADVERTIR_SIN_STOCK, false);
    }

    public void setAdvertirSinStock(boolean inputValue){
        SharedPreferences.Editor editor = currentComprobanteConfigPrefs.edit();
        // Writes the ADVERTIR_SIN_STOCK key, separate from setMostrarStockPedido.
        editor.putBoolean(ADVERTIR_SIN_STOCK, inputValue);
        editor.commit();
    }

    public boolean getIngresaDescuentoAutomaticamente(){
        return currentComprobanteConfigPrefs.getBoolean(INGRESA_DESCUENTO_AUTOMATICAMENTE, false);
    }

    public void setIngresaDescuentoAutomaticamente(boolean inputValue){
        SharedPreferences.Editor editor = currentComprobanteConfigPrefs.edit();
        editor.putBoolean(INGRESA_DESCUENTO_AUTOMATICAMENTE, inputValue);
        editor.commit();
    }

   /**
    * Stock display, permitting and warning are three independent keys; nothing here makes one
    * depend on another.
    */
   public boolean isMostrarStockPedido(){
        return currentComprobanteConfigPrefs.getBoolean(MOSTRAR_STOCK_PEDIDO, false);
    }
    /**
     * Like every setter, this opens a new editor and commits a single key, so calling several
     * setters in a row produces one disk write each.
     */
    public void setMostrarStockPedido(boolean inputValue){
        SharedPreferences.Editor editor = currentComprobanteConfigPrefs.edit();
        editor.putBoolean(MOSTRAR_STOCK_PEDIDO, inputValue);
        editor.commit();
    }
    public boolean isPermitirSinStock(){
        // This is the only getter that defaults to true: before any write it returns true, while
        // after cleanCurrentConfig it returns false.
        return currentComprobanteConfigPrefs.getBoolean(PERMITIR_SIN_STOCK, true);
    }
    public void setPermitirSinStock(boolean inputValue){
        SharedPreferences.Editor editor = currentComprobanteConfigPrefs.edit();
        editor.putBoolean(PERMITIR_SIN_STOCK, inputValue);
        editor.commit();
    }
    public boolean isMuestraPrecios(){
        return currentComprobanteConfigPrefs.getBoolean(MUESTRA_PRECIOS, false);
    }
    public void setMuestraPrecios(boolean inputValue){
        SharedPreferences.Editor editor = currentComprobanteConfigPrefs.edit();
        editor.putBoolean(MUESTRA_PRECIOS, inputValue);
        editor.commit();
    }
    public boolean isAplicaDescuentos(){
        return currentComprobanteConfigPrefs.getBoolean(APLICA_DESCUENTOS, false);
    }
    public void setAplicaDescuentos(boolean inputValue){
        SharedPreferences.Editor editor = currentComprobanteConfigPrefs.edit();
        editor.putBoolean(APLICA_DESCUENTOS, inputValue);
        editor.commit();
    }
    /**
     * The method name differs from its key: isPuedeAnularRecibo and setPuedeAnularRecibo read and
     * write ANULA_RECIBOS.
     */
    public boolean isPuedeAnularRecibo(){
        return currentComprobanteConfigPrefs.getBoolean(ANULA_RECIBOS, false);
    }
    public void setPuedeAnularRecibo(boolean inputValue){
        SharedPreferences.Editor editor = currentComprobanteConfigPrefs.edit();
        editor.putBoolean(ANULA_RECIBOS, inputValue);
        editor.commit();
    }
    public boolean isModificaDescuentos(){
        return currentComprobanteConfigPrefs.getBoolean(MODIFICA_DESCUENTOS, false);
    }
    public void setModificaDescuentos(boolean inputValue){
        SharedPreferences.Editor editor = currentComprobanteConfigPrefs.edit();
        editor.putBoolean(MODIFICA_DESCUENTOS, inputValue);
        editor.commit();
    }
    public boolean isModificaPrecios(){
        return currentComprobanteConfigPrefs.getBoolean(MODIFICA_PRECIOS, false);
    }
    public void setModificaPrecios(boolean inputValue){
        SharedPreferences.Editor editor = currentComprobanteConfigPrefs.edit();
        editor.putBoolean(MODIFICA_PRECIOS, inputValue);
        editor.commit();
    }
    public boolean isActualizaStock(){
        return currentComprobanteConfigPrefs.getBoolean(ACTUALIZA_STOCK, false);
    }
    public void setActualizaStock(boolean inputValue){
        SharedPreferences.Editor editor = currentComprobanteConfigPrefs.edit();
        editor.putBoolean(ACTUALIZA_STOCK, inputValue);
        editor.commit();
    }
}
