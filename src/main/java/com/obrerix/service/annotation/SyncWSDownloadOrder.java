package com.obrerix.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * La idea es usar esta anotacion en los metodos que se quieran a significar un orden de descarga especial, ya que
 * permite agregar un orden que se quiere realizar la descarga.
 */

@Target({ ElementType.METHOD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface SyncWSDownloadOrder {
    // Kept at runtime for reflective reading. Methods that set nothing share order 0 and have
    // postUpload and partialSync false.
    int order() default 0;

    boolean postUpload() default false;

    boolean partialSync() default false;
}
