package com.obrerix.domain.manager.util.exception;

/**
 * Excepcion generada cuando no existe un CAI para el documento
 */
public class CAINotExistsException extends RuntimeException {
}
