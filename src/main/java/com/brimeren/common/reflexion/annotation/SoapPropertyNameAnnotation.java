package com.brimeren.common.reflexion.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention is required so the values can be read by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SoapPropertyNameAnnotation {

    /** Nombre con el que se identifica un atributo serializable */
    String name() default "";
    /** Tipo de datos SOAP */
    String dataType() default "";
    /** Formato de fecha */
    String dateFormat() default "";

}
