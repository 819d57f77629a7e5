/*
 * Field annotation kept at runtime for reflection, carrying a decimal and a grouping separator
 * character; neither element has a default, so every use must set both.
 */
package com.brimeren.common.reflexion.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Separadores con que se guarda un atributo BigDecimal.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBBigDecimalFormat {

    char decimalSeparator();

    char groupingSeparator();
}
