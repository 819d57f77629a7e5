/*
 * Turns rows of an Android Cursor into instances of a class by reflection. buildAll walks the
 * cursor and calls build for each row. build collects the class's @DBField fields, and for each
 * one getValueForField reads the named column with the getter that matches the field's Java type.
 * Numeric text columns are parsed through DataConversionHelper, using a DecimalFormat or
 * DecimalFormatSymbols taken from @DBDecimal and @DBBigDecimalFormat when those are present. Only
 * fields declared on the class itself are filled, because getDeclaredFields does not return
 * superclass fields.
 */
package com.brimeren.common.reflexion.db;

import android.database.Cursor;

import com.brimeren.common.exception.DataConversionException;
import com.brimeren.common.reflexion.db.annotation.DBBigDecimalFormat;
import com.brimeren.common.reflexion.db.annotation.DBDecimal;
import com.brimeren.common.reflexion.db.annotation.DBField;
import com.brimeren.common.util.DataConversionHelper;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DBDeserializer<T> {

    /**
     * Uses moveToNext, so rows before the cursor's current position are skipped; a fresh cursor
     * sits before the first row and yields every row. A null cursor returns null, not an empty
     * list, while an empty cursor returns an empty list.
     */
    public List<T> buildAll(Class<T> managedClass, Cursor cursor) throws Exception {

        List<T> result = null;

        if (cursor != null) {

            result = new ArrayList<>();

            while (cursor.moveToNext()) {

                T object = this.build(managedClass, cursor);
                result.add(object);
            }
        }

        return result;
    }


    /**
     * Reads only the cursor's current row and does not move it. newInstance needs an accessible
     * no-argument constructor, and exceptions from it, from the conversions and from Field.set all
     * propagate to the caller.
     */
    public T build(Class<T> managedClass, Cursor cursor) throws Exception {

        Map<Field, DBField> fields = DBBuilderHelper.getAnnotatedDBFields(managedClass);

        if (fields != null) {

            T result = managedClass.newInstance();

            for (Map.Entry<Field, DBField> entry : fields.entrySet()) {

                DBField dbFieldAnnotation = entry.getValue();
                Field field               = entry.getKey();
                Object value              = this.getValueForField(cursor, field, dbFieldAnnotation);

                // Private fields can be set here only because getValueForField has just called
                // setAccessible(true) on this field. A null value on a primitive field makes
                // Field.set throw IllegalArgumentException.
                field.set(result, value);
            }

            return result;
        }

        return null;
    }


    /**
     * Chooses the Cursor getter by the field's declared type and treats primitives and their
     * wrappers alike. Booleans are read as ints before conversion; Date, char and the decimal
     * types are read as text. Any other type yields null. The column is looked up by the
     * annotation's name on each call.
     */
    private Object getValueForField(Cursor cursor, Field field, DBField annotation) throws DataConversionException {

        field.setAccessible(true);
        Class type = field.getType();

        if (type.equals(String.class)) {

            // getColumnIndex returns -1 when the result set has no column with this name.
            return cursor.getString(cursor.getColumnIndex(annotation.name()));

        } else if (type.equals(Long.class) || type.equals(long.class)) {

            return cursor.getLong(cursor.getColumnIndex(annotation.name()));

        } else if (type.equals(Integer.class) || type.equals(int.class)) {

            return cursor.getInt(cursor.getColumnIndex(annotation.name()));

        } else if (type.equals(Date.class)) {

            String isoDate = cursor.getString(cursor.getColumnIndex(annotation.name()));
            return DataConversionHelper.convertStringToDateTimeDatabaseFromUTC(isoDate);

        } else if (type.equals(Boolean.class) || type.equals(boolean.class)) {

            int value = cursor.getInt(cursor.getColumnIndex(annotation.name()));
            return DataConversionHelper.convertIntegerToBoolean(value);

        } else if (type.equals(Character.class) || type.equals(char.class)) {

            String charAsString = cursor.getString(cursor.getColumnIndex(annotation.name()));
            return DataConversionHelper.convertStringToCharDatabase(charAsString);

        } else if (type.equals(Double.class) || type.equals(double.class)) {

            return convertStringToDouble(cursor, field, annotation.name());


        } else if (type.equals(Float.class) || type.equals(float.class)) {

            return convertStringToFloat(cursor, field, annotation.name());

        } else if (type.equals(BigDecimal.class)) {

            return convertStringToDecimal(cursor, field, annotation.name());
        }

        return null;
    }


    private Double convertStringToDouble(Cursor cursor, Field field, String name) throws DataConversionException {

        String doubleAsString = cursor.getString(cursor.getColumnIndex(name));
        Double result = null;

        // With @DBDecimal the text is parsed through a format that carries the annotation's
        // rounding mode and fraction-digit limits; without it, the helper's plain overload is
        // used.
        if (field.getAnnotation(DBDecimal.class) != null) {

            DecimalFormat formatAnnotation = DBBuilderHelper.createDecimalFormatByAnnotation(field.getAnnotation(DBDecimal.class));
            result = DataConversionHelper.convertStringToDouble(doubleAsString, formatAnnotation);

        } else {

            result = DataConversionHelper.convertStringToDouble(doubleAsString);
        }

        return result;
    }


    private Float convertStringToFloat(Cursor cursor, Field field, String columnName) throws DataConversionException {

        Float result = null;
        String floatAsString = cursor.getString(cursor.getColumnIndex(columnName));

        // Makes the same choice as convertStringToDouble, but produces a Float.
        if (field.getAnnotation(DBDecimal.class) != null) {

            DecimalFormat formatAnnotation = DBBuilderHelper.createDecimalFormatByAnnotation(field.getAnnotation(DBDecimal.class));
            result = DataConversionHelper.convertStringToFloat(floatAsString, formatAnnotation);

        } else {

            result = DataConversionHelper.convertStringToFloat(floatAsString);
        }

        return result;
    }


    private BigDecimal convertStringToDecimal(Cursor cursor, Field field, String columnName) throws DataConversionException {

        BigDecimal result = null;
        String string = cursor.getString(cursor.getColumnIndex(columnName));

        DecimalFormatSymbols bigDecimalSymbol = null;
        DecimalFormat bigDecimalFormat = null;

        if (field.getAnnotation(DBBigDecimalFormat.class) != null)
            bigDecimalSymbol = DBBuilderHelper.createBigDecimalFormatByAnnotation(field.getAnnotation(DBBigDecimalFormat.class));

        if (field.getAnnotation(DBDecimal.class) != null) {

            bigDecimalFormat = DBBuilderHelper.createDecimalFormatByAnnotation(field.getAnnotation(DBDecimal.class));
            // Makes DecimalFormat.parse return a BigDecimal instead of a Long or Double, so no
            // value passes through double precision.
            bigDecimalFormat.setParseBigDecimal(true);

            // Set after the format is built so that the annotation's separators override the
            // locale defaults; the builder also blanks the currency symbol.
            if (bigDecimalSymbol != null)
                bigDecimalFormat.setDecimalFormatSymbols(bigDecimalSymbol);
        }

        if (bigDecimalFormat == null && bigDecimalSymbol == null)
            result = DataConversionHelper.convertStringToBigDecimal(string);

        else if (bigDecimalFormat != null)
            result = DataConversionHelper.convertStringToBigDecimal(string, bigDecimalFormat);

        else
            result = DataConversionHelper.convertStringToBigDecimal(string, bigDecimalSymbol);

        return result;
    }
}
