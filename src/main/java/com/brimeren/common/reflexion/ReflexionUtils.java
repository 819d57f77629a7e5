package com.brimeren.common.reflexion;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Contiene métodos utilitarios para el manejo de la reflexión
 */
public class ReflexionUtils {

    /**
     * Obtiene todos los setter de una clase mediante reflexión
     *
     * @param classToMap Clase a procesar
     * @return Coleccion de setters
     */
    public static Collection<Method> setters(Class classToMap) {

        Collection<Method> setters = null;
        // Only public methods, including inherited ones; private or protected setters are never
        // returned.
        Method[] methods = classToMap.getMethods();

        // An empty method array yields null instead of an empty collection, so callers must check
        // for null.
        if (methods != null && methods.length > 0) {

            setters = new ArrayList<>();

            for (Method method : methods) {

                if (isSetter(method))
                    setters.add(method);
            }
        }

        return setters;
    }


    /**
     * Verifica si un método tiene anotaciones
     * @param method
     * @return
     */
    public static boolean hasAnnotation(Method method) {

        Annotation[] annotations = method.getAnnotations();

        if (annotations != null && annotations.length > 0)
            return true;

        return false;
    }


    /**
     * Verifica si el method es un setter o no
     * @param method
     * @return
     */
    public static boolean isSetter(Method method) {

        // Any name starting with "set" counts, so setup(x) qualifies; the return type is not
        // checked.
        if (!method.getName().startsWith("set"))
            return false;

        if (method.getParameterTypes().length != 1)
            return false;

        return true;
    }

}
