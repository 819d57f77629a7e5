/*
 * Runtime-retained method annotation that lists entity classes in entitiesToCheck, empty by
 * default.
 */
package com.obrerix.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface CheckEntities {
    Class[] entitiesToCheck() default {};
}
