package com.obrerix.domain.manager.util.exception;

/**
 * Excepcion generada cuando la cotizacion de un documento es 0
 */
public class CotizacionIsZeroException extends RuntimeException {
}
