package com.brimeren.common.reflexion.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.math.RoundingMode;

/**
 * Cantidad de decimales y redondeo con que se guarda un atributo decimal.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBDecimal {

    int maxDecimals();

    int minDecimals();

    RoundingMode roundingMode();
}
