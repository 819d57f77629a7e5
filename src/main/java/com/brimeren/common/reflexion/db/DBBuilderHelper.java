package com.brimeren.common.reflexion.db;

import com.brimeren.common.reflexion.db.annotation.DBBigDecimalFormat;
import com.brimeren.common.reflexion.db.annotation.DBDecimal;
import com.brimeren.common.reflexion.db.annotation.DBField;
import com.brimeren.common.reflexion.db.annotation.DBPrimaryKey;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBBuilderHelper {

    private DBBuilderHelper() {

    }


    /**
     * Obtiene todos los campos que contienen la anotación <b>@DBField</b> en los atributos de una clase correspondientes
     * a la base de datos SQLite
     * @param clase Clase que contiene la anotaciones
     * @return Map<Field, DBField> cada campo contiene su respectiva anotacion DBField
     */
    public static Map<Field, DBField> getAnnotatedDBFields(Class clase) {

        // A HashMap, so iteration order over fields is unspecified.
        Map<Field, DBField> fields = new HashMap<>();

        // getDeclaredFields covers only this class, so annotated fields of superclasses are never
        // mapped.
        for (Field field : clase.getDeclaredFields()) {

            Annotation annotation = field.getAnnotation(DBField.class);

            if (annotation != null)
                fields.put(field, (DBField) annotation);
        }

        return fields;
    }


    /**
     * Obtiene los nombres de todos los campos que se encuentran registrados en la base de datos obtenidos
     * a partir de los atributos que contienen la anotación <b>@DBField</b>
     * @param claseAdministrada
     * @return String[] cada posición del array identifica al nombre de una columna de la tabla
     */
    public static String[] getDBFields(Class claseAdministrada) {

        List<String> result = new ArrayList<>();

        for (Field field : claseAdministrada.getDeclaredFields()) {

            Annotation annotation = field.getAnnotation(DBField.class);

            if (annotation != null)
                result.add(((DBField) annotation).name());
        }

        // Column order follows getDeclaredFields, which the JVM does not guarantee.
        return result.toArray(new String[result.size()]);
    }


    /**
     * Obtiene el nombre del campo que la clase identifica como llave principal de una tabla de SQLITE a partir de
     * la anotación <b>@DBPrimaryKey</b>
     * @param claseAdministrada
     * @return
     */
    public static String getDBPrimaryKeyField(Class claseAdministrada) {

        for (Field field : claseAdministrada.getDeclaredFields()) {

            Annotation annotation = field.getAnnotation(DBPrimaryKey.class);

            if (annotation != null) {

                // The key field must also carry @DBField or this dereferences null; the first
                // match wins, and null means no key.
                DBField primaryKey = field.getAnnotation(DBField.class);
                return primaryKey.name();
            }
        }

        return null;
    }


    /**
     * Crea un objeto de tipo DecimalFormat a partir de los parámetros establecidos en una anotación
     * @param dbDecimalAnnotation
     * @return
     */
    public static DecimalFormat createDecimalFormatByAnnotation(DBDecimal dbDecimalAnnotation) {

        // Uses the default locale, so separators depend on the device: 1234.5 may print as
        // "1.234,5" or "1,234.5".
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance();
        decimalFormat.setRoundingMode(dbDecimalAnnotation.roundingMode());
        decimalFormat.setMaximumFractionDigits(dbDecimalAnnotation.maxDecimals());
        // Set after the maximum: a minimum above it raises the maximum too, so max 2 and min 4
        // give four decimals.
        decimalFormat.setMinimumFractionDigits(dbDecimalAnnotation.minDecimals());
        return decimalFormat;
    }


    /**
     * Crea un objeto de tipo DecimalFormatSymbols a partir de la anotación <b>DBBigDecimalFormat</b> en los campos de tipo BigDecimal
     * @param bigDecimalAnnotation
     * @return
     */
    public static DecimalFormatSymbols createBigDecimalFormatByAnnotation(DBBigDecimalFormat bigDecimalAnnotation) {

        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        // Starts from default-locale symbols; only the currency symbol and separators are
        // overridden.
        symbols.setCurrencySymbol("");
        symbols.setDecimalSeparator(bigDecimalAnnotation.decimalSeparator());
        symbols.setGroupingSeparator(bigDecimalAnnotation.groupingSeparator());
        symbols.setMonetaryDecimalSeparator(bigDecimalAnnotation.decimalSeparator());

        return symbols;
    }
}
