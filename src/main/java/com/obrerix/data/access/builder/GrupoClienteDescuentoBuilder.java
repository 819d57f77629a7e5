/*
 * Maps a GrupoClienteDescuento entity between an Android Cursor row and ContentValues, and lists
 * its column names. The same fifteen string constants serve as cursor column names when reading
 * and as ContentValues keys when writing, so a row written by createValues can be read back by
 * build under the same names. Decimal fields pass through the BigDecimal/String helpers, dates
 * through the database date-time helpers and habilitado through the integer/boolean helpers of
 * DataConversionHelper. The class keeps no state, so each call works only on its arguments.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.GrupoClienteDescuento;

import static com.obrerix.common.util.DataConversionHelper.*;

public class GrupoClienteDescuentoBuilder implements IBuilder<GrupoClienteDescuento> {

    /**
     * Allocates a new entity and delegates to the two-argument build, so both overloads fill
     * exactly the same fields.
     */
    @Override
    public GrupoClienteDescuento build(Cursor cursor) throws Exception {
        return build(cursor, new GrupoClienteDescuento());
    }

    /**
     * Overwrites the listed fields of the passed object from the cursor's current row and returns
     * that same instance, so the cursor must already be positioned on a row. Each column is found
     * by name with getColumnIndex, which returns -1 for a name the cursor lacks, so the query must
     * select every name from getFieldsNames.
     */
    @Override
    public GrupoClienteDescuento build(Cursor cursor, GrupoClienteDescuento obj) throws Exception {
        obj.setGrupoClienteDescuentoId(cursor.getInt(cursor.getColumnIndex(GRUPO_CLIENTE_DESCUENTO_ID)));
        obj.setGrupoClienteId(cursor.getInt(cursor.getColumnIndex(GRUPO_CLIENTE_ID)));
        obj.setNombre(cursor.getString(cursor.getColumnIndex(NOMBRE)));
        obj.setDescuento1Descripcion(cursor.getString(cursor.getColumnIndex(DESCUENTO_1_DESCRIPCION)));
        // The three discount slots repeat one pattern: a plain description, then a percentage and
        // a maximum percentage stored as text and rebuilt as BigDecimal.
        obj.setDescuento1Porcentaje(convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(DESCUENTO_1_PORCENTAJE))));
        obj.setDescuento1PorcentajeMaximo(convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(DESCUENTO_1_PORCENTAJE_MAXIMO))));
        obj.setDescuento2Descripcion(cursor.getString(cursor.getColumnIndex(DESCUENTO_2_DESCRIPCION)));
        obj.setDescuento2Porcentaje(convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(DESCUENTO_2_PORCENTAJE))));
        obj.setDescuento2PorcentajeMaximo(convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(DESCUENTO_2_PORCENTAJE_MAXIMO))));
        obj.setDescuento3Descripcion(cursor.getString(cursor.getColumnIndex(DESCUENTO_3_DESCRIPCION)));
        obj.setDescuento3Porcentaje(convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(DESCUENTO_3_PORCENTAJE))));
        obj.setDescuento3PorcentajeMaximo(convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(DESCUENTO_3_PORCENTAJE_MAXIMO))));
        // Both validity dates are stored as text and parsed with the database date-time helper,
        // the counterpart of convertDateTimeDbToString in createValues.
        obj.setFechaVigenciaDesde(convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHA_VIGENCIA_DESDE))));
        obj.setFechaVigenciaHasta(convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHA_VIGENCIA_HASTA))));
        obj.setHabilitado(convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));

        return obj;
    }

    /**
     * Applies build's conversions in reverse under the same keys, so the two stay symmetric; a new
     * column has to be added to build, createValues and getFieldsNames together.
     */
    @Override
    public ContentValues createValues(GrupoClienteDescuento obj) throws Exception {
        ContentValues values = new ContentValues();
        // The id is put like any other field, so the values carry the entity's own key.
        values.put(GRUPO_CLIENTE_DESCUENTO_ID,obj.getGrupoClienteDescuentoId());
        values.put(GRUPO_CLIENTE_ID,obj.getGrupoClienteId());
        values.put(NOMBRE,obj.getNombre());
        values.put(DESCUENTO_1_DESCRIPCION,obj.getDescuento1Descripcion());
        values.put(DESCUENTO_1_PORCENTAJE,convertBigDecimalToString(obj.getDescuento1Porcentaje()));
        values.put(DESCUENTO_1_PORCENTAJE_MAXIMO,convertBigDecimalToString(obj.getDescuento1PorcentajeMaximo()));
        values.put(DESCUENTO_2_DESCRIPCION,obj.getDescuento2Descripcion());
        values.put(DESCUENTO_2_PORCENTAJE,convertBigDecimalToString(obj.getDescuento2Porcentaje()));
        values.put(DESCUENTO_2_PORCENTAJE_MAXIMO,convertBigDecimalToString(obj.getDescuento2PorcentajeMaximo()));
        values.put(DESCUENTO_3_DESCRIPCION,obj.getDescuento3Descripcion());
        values.put(DESCUENTO_3_PORCENTAJE,convertBigDecimalToString(obj.getDescuento3Porcentaje()));
        values.put(DESCUENTO_3_PORCENTAJE_MAXIMO,convertBigDecimalToString(obj.getDescuento3PorcentajeMaximo()));
        values.put(FECHA_VIGENCIA_DESDE,convertDateTimeDbToString(obj.getFechaVigenciaDesde()));
        values.put(FECHA_VIGENCIA_HASTA,convertDateTimeDbToString(obj.getFechaVigenciaHasta()));
        values.put(HABILITADO,convertBooleanToInteger(obj.getHabilitado()));

        return values;
    }

    /**
     * Returns a new array on each call, in the order build reads the fields: 3 discount slots × 3
     * columns = 9, plus id, group id, name, two dates and the flag, giving 15 names.
     */
    @Override
    public String[] getFieldsNames()
    {
        return new String[]{
                GRUPO_CLIENTE_DESCUENTO_ID,
                GRUPO_CLIENTE_ID,
                NOMBRE,
                DESCUENTO_1_DESCRIPCION,
                DESCUENTO_1_PORCENTAJE,
                DESCUENTO_1_PORCENTAJE_MAXIMO,
                DESCUENTO_2_DESCRIPCION,
                DESCUENTO_2_PORCENTAJE,
                DESCUENTO_2_PORCENTAJE_MAXIMO,
                DESCUENTO_3_DESCRIPCION,
                DESCUENTO_3_PORCENTAJE,
                DESCUENTO_3_PORCENTAJE_MAXIMO,
                FECHA_VIGENCIA_DESDE,
                FECHA_VIGENCIA_HASTA,
                HABILITADO
        };
    }

    /**
     * Each value is the actual column name, so changing one changes which column is read and
     * written.
     */
    public static final String GRUPO_CLIENTE_DESCUENTO_ID = "grupoClienteDescuentoId";
    public static final String GRUPO_CLIENTE_ID = "grupoClienteId";
    public static final String NOMBRE = "nombre";
    public static final String DESCUENTO_1_DESCRIPCION = "descuento1Descripcion";
    public static final String DESCUENTO_1_PORCENTAJE = "descuento1Porcentaje";
    public static final String DESCUENTO_1_PORCENTAJE_MAXIMO = "descuento1PorcentajeMaximo";
    public static final String DESCUENTO_2_DESCRIPCION = "descuento2Descripcion";
    public static final String DESCUENTO_2_PORCENTAJE = "descuento2Porcentaje";
    public static final String DESCUENTO_2_PORCENTAJE_MAXIMO = "descuento2PorcentajeMaximo";
    public static final String DESCUENTO_3_DESCRIPCION = "descuento3Descripcion";
    public static final String DESCUENTO_3_PORCENTAJE = "descuento3Porcentaje";
    public static final String DESCUENTO_3_PORCENTAJE_MAXIMO = "descuento3PorcentajeMaximo";
    public static final String FECHA_VIGENCIA_DESDE = "fechaVigenciaDesde";
    public static final String FECHA_VIGENCIA_HASTA = "fechaVigenciaHasta";
    public static final String HABILITADO = "habilitado";
}
