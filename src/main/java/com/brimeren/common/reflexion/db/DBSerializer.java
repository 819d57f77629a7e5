/*
 * Turns an object's @DBField fields into an Android ContentValues keyed by each annotation's
 * column name, following the same type list as DBDeserializer. buildContentValues reads each field
 * by reflection, and putValueInContentValues stores the value according to the field's declared
 * type. Strings, longs and ints are stored as they are, booleans go through
 * convertBooleanToInteger, and chars, dates and decimal types are stored as text. Decimal text
 * uses DecimalFormat settings from @DBDecimal and separators from @DBBigDecimalFormat when those
 * annotations are present.
 */
package com.brimeren.common.reflexion.db;

import android.content.ContentValues;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.reflexion.db.annotation.DBBigDecimalFormat;
import com.brimeren.common.reflexion.db.annotation.DBDecimal;
import com.brimeren.common.reflexion.db.annotation.DBField;
import com.brimeren.common.util.DataConversionHelper;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Map;

public class DBSerializer<T> {

    /**
     * Only fields declared on managedClass itself are written, and they come from a HashMap, so
     * the order in which columns are added is unspecified. IllegalAccessException is wrapped in
     * DataException; runtime exceptions from conversions pass through unchanged.
     */
    public ContentValues buildContentValues(Class<T> managedClass, T object) throws DataException {

        ContentValues result = new ContentValues();

        try {
            for (Map.Entry<Field, DBField> entry : DBBuilderHelper.getAnnotatedDBFields(managedClass).entrySet()) {

                DBField annotation = entry.getValue();
                Field field        = entry.getKey();
                // Must run before field.get so that private fields can be read.
                field.setAccessible(true);
                // Primitive fields come back boxed, which is why the casts to Long, Integer,
                // Boolean and the other wrappers work for both primitive and wrapper fields.
                Object value = field.get(object);

                this.putValueInContentValues(value, result, field, annotation);
            }

        } catch (IllegalAccessException e) {
            throw new DataException(e);
        }

        return result;
    }

    /**
     * A field whose type is not one of the listed types adds no entry, so its column is left out
     * of the ContentValues instead of being set to null.
     */
    private void putValueInContentValues(Object value, ContentValues result, Field field, DBField annotation) {

        Class type = field.getType();

        if (type.equals(String.class)) {

            String stringValue = (String) value;
            result.put(annotation.name(), stringValue);

        } else if (type.equals(Long.class) || type.equals(long.class)) {

            Long longValue = (Long) value;
            result.put(annotation.name(), longValue);

        } else if (type.equals(Integer.class) || type.equals(int.class)) {

            Integer integerValue = (Integer) value;
            result.put(annotation.name(), integerValue);

        } else if (type.equals(Date.class)) {

            Date dbDate = (Date) value;
            String isoDate = DataConversionHelper.convertStringToDateTimeDatabaseUTC(dbDate);
            result.put(annotation.name(), isoDate);

        } else if (type.equals(Boolean.class) || type.equals(boolean.class)) {

            Boolean booleanValue = (Boolean) value;
            result.put(annotation.name(), DataConversionHelper.convertBooleanToInteger(booleanValue));

        } else if (type.equals(Character.class) || type.equals(char.class)) {

            // The value is unboxed here, so the field must hold a non-null Character.
            Character charValue = (Character) value;
            String charAsString = DataConversionHelper.convertCharDbToString(charValue.charValue());
            result.put(annotation.name(), charAsString);

        } else if (type.equals(Double.class) || type.equals(double.class)) {

            String stringValue = this.getDoubleAsString((Double) value, field);
            result.put(annotation.name(), stringValue);

        } else if (type.equals(Float.class) || type.equals(float.class)) {

            String stringValue = this.getFloatAsString((Float) value, field);
            result.put(annotation.name(), stringValue);

        } else if (type.equals(BigDecimal.class)) {

            String bigDecimalAsString = this.getBigDecimalAsString((BigDecimal) value, field);
            result.put(annotation.name(), bigDecimalAsString);
        }
    }


    private String getDoubleAsString(Double value, Field field) {

        String result = null;

        if (field.getAnnotation(DBDecimal.class) != null) {

            DecimalFormat format = DBBuilderHelper.createDecimalFormatByAnnotation(field.getAnnotation(DBDecimal.class));
            result = DataConversionHelper.convertDoubleToString(value, format);

        } else {

            result = DataConversionHelper.convertDoubleToString(value);
        }

        return result;
    }


    /**
     * Follows the same rule as getDoubleAsString, for Float values.
     */
    private String getFloatAsString(Float value, Field field) {

        String result = null;

        if (field.getAnnotation(DBDecimal.class) != null) {

            DecimalFormat format = DBBuilderHelper.createDecimalFormatByAnnotation(field.getAnnotation(DBDecimal.class));
            result = DataConversionHelper.convertFloatToString(value, format);

        } else {

            result = DataConversionHelper.convertFloatToString(value);
        }

        return result;
    }


    /**
     * Makes the same four-way choice as the reading side: no annotation, symbols only, format
     * only, or a format carrying the annotation's separators. For example, with both annotations,
     * decimalSeparator ',', maxDecimals 2 and HALF_UP, the value 3.14159 comes out as 3,14.
     */
    private String getBigDecimalAsString(BigDecimal value, Field field) {

        String result = null;

        DecimalFormatSymbols bigDecimalAnnotation = null;
        DecimalFormat bigDecimalFormat = null;

        if (field.getAnnotation(DBBigDecimalFormat.class) != null)
            bigDecimalAnnotation = DBBuilderHelper.createBigDecimalFormatByAnnotation(field.getAnnotation(DBBigDecimalFormat.class));

        if (field.getAnnotation(DBDecimal.class) != null) {

            bigDecimalFormat = DBBuilderHelper.createDecimalFormatByAnnotation(field.getAnnotation(DBDecimal.class));

            // The symbols replace the locale defaults only when @DBDecimal is also present;
            // without it, they go to the helper on their own.
            if (bigDecimalAnnotation != null)
                bigDecimalFormat.setDecimalFormatSymbols(bigDecimalAnnotation);
        }

        if (bigDecimalFormat == null && bigDecimalAnnotation == null)
            result = DataConversionHelper.convertBigDecimalToString(value);

        else if (bigDecimalFormat != null)
            result = DataConversionHelper.convertBigDecimalToString(value, bigDecimalFormat);

        else
            result = DataConversionHelper.convertBigDecimalToString(value, bigDecimalAnnotation);

        return result;
    }
}
