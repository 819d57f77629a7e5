/*
 * Maps an ImpuestoArticulo entity between a Cursor row and ContentValues over six columns. build
 * reads the integer ids directly, turns the incluyePrecioNoDiscriminado integer into a boolean
 * with convertIntegerToBoolean, and parses both validity dates with the database date-time helper.
 * createValues writes the dates back through convertDateTimeDbToString under the same keys.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ImpuestoArticulo;

import static com.obrerix.common.util.DataConversionHelper.*;

public class ImpuestoArticuloBuilder implements IBuilder<ImpuestoArticulo> {

    @Override
    public ImpuestoArticulo build(Cursor cursor) throws Exception {
        return build(cursor, new ImpuestoArticulo());
    }

    /**
     * Overwrites the given object's fields from the current row and returns it; getColumnIndex
     * yields -1 for a name the cursor lacks, so the projection must contain every name from
     * getFieldsNames.
     */
    @Override
    public ImpuestoArticulo build(Cursor cursor, ImpuestoArticulo obj) throws Exception {
        obj.setIdImpuestoArticulo(cursor.getInt(cursor.getColumnIndex(IDIMPUESTOARTICULO)));
        obj.setCategoriaImpuestoId(cursor.getInt(cursor.getColumnIndex(CATEGORIAIMPUESTOID)));
        obj.setIncluyePrecioNoDiscriminado(convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(INCLUYEPRECIONODISCRIMINADO))));
        obj.setArticuloId(cursor.getInt(cursor.getColumnIndex(ARTICULOID)));
        // The end date is read before the start date; the order has no effect because each setter
        // takes its own column.
        obj.setFechaVigenciaFin(convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHAVIGENCIAFIN))));
        obj.setFechaVigenciaInicio(convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHAVIGENCIAINICIO))));

        return obj;
    }

    @Override
    public ContentValues createValues(ImpuestoArticulo obj) throws Exception {
        ContentValues values = new ContentValues();
        values.put(IDIMPUESTOARTICULO,obj.getIdImpuestoArticulo());
        values.put(CATEGORIAIMPUESTOID,obj.getCategoriaImpuestoId());
        values.put(INCLUYEPRECIONODISCRIMINADO,obj.getIncluyePrecioNoDiscriminado());
        values.put(ARTICULOID,obj.getArticuloId());
        values.put(FECHAVIGENCIAFIN,convertDateTimeDbToString(obj.getFechaVigenciaFin()));
        values.put(FECHAVIGENCIAINICIO,convertDateTimeDbToString(obj.getFechaVigenciaInicio()));

        return values;
    }

    @Override
    public String[] getFieldsNames()
    {
        // Six names in the order build reads them; a new field belongs here and in both other
        // methods.
        return new String[]{
                IDIMPUESTOARTICULO,
                CATEGORIAIMPUESTOID,
                INCLUYEPRECIONODISCRIMINADO,
                ARTICULOID,
                FECHAVIGENCIAFIN,
                FECHAVIGENCIAINICIO
        };
    }

    public static final String IDIMPUESTOARTICULO = "idImpuestoArticulo";
    public static final String CATEGORIAIMPUESTOID = "categoriaImpuestoId";
    public static final String INCLUYEPRECIONODISCRIMINADO = "incluyePrecioNoDiscriminado";
    public static final String ARTICULOID = "articuloId";
    public static final String FECHAVIGENCIAFIN = "fechaVigenciaFin";
    public static final String FECHAVIGENCIAINICIO = "fechaVigenciaInicio";
}
