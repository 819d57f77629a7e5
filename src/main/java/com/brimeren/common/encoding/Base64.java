package com.brimeren.common.encoding;

import java.io.IOException;

/**
 * Decodificacion de textos en Base64 (logos e imagenes recibidos del servidor).
 */
public class Base64 {

    /**
     * Ignora saltos de linea y espacios. Un texto que no es Base64 valido genera IOException.
     */
    public static byte[] decode(String base64) throws IOException {
        try {
            return android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
