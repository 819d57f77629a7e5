/*
 * Maps CategoriaImpuesto rows between an Android Cursor and the entity, and back into
 * ContentValues, with the public constants serving as column names for reading, writing and
 * projection alike. The build overloads read the current cursor row and turn stored text into
 * dates, BigDecimal amounts and single characters through DataConversionHelper. createValues
 * applies the matching reverse conversions so a built entity can be written back under the same
 * keys. getFieldsNames returns the same twelve names, so it can serve as the query projection that
 * build then reads from.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.CategoriaImpuesto;
import com.obrerix.common.util.DataConversionHelper;

public class CategoriaImpuestoBuilder implements IBuilder<CategoriaImpuesto> {

    /**
     * Each constant is both the cursor column build looks up and the ContentValues key
     * createValues writes, so renaming one changes both the read and the write side.
     */
    public final static String CATEGORIAIMPUESTOID = "categoriaImpuestoId";
    public final static String IMPUESTOID = "impuestoId";
    public final static String FECHAVIGENCIAFIN = "fechaVigenciaFin";
    public final static String FECHAVIGENCIAINICIO = "fechaVigenciaInicio";
    public final static String FACTORMONTOIMPONIBLE = "factorMontoImponible";
    public final static String IMPORTEMINCALCULO = "importeMinCalculo";
    public final static String IMPORTEMINIMPUESTO = "importeMinImpuesto";
    public final static String TASA = "tasa";
    public final static String CLASE = "clase";
    public final static String NOMBRE = "nombre";
    public final static String UTILIZABLE = "utilizable";
    public final static String COMPORTAMIENTOTAZACERO = "comportamientoTazaCero";

    /**
     * Fills a fresh entity from the row the cursor is currently on; the caller must have moved the
     * cursor onto a row first.
     */
    @Override
    public CategoriaImpuesto build(Cursor cursor) throws Exception {
        return build(cursor, new CategoriaImpuesto());
    }

    /**
     * Populates the entity passed in and returns that same instance, so a caller can refill one
     * object per row. getColumnIndex gives -1 for a column the cursor lacks, and the typed getter
     * then throws, so every column named here must be selected.
     */
    @Override
    public CategoriaImpuesto build(Cursor cursor, CategoriaImpuesto categoriaImpuesto) throws Exception {

        categoriaImpuesto.setCategoriaImpuestoId(cursor.getInt(cursor.getColumnIndex(CATEGORIAIMPUESTOID)));
        categoriaImpuesto.setImpuestoId(cursor.getInt(cursor.getColumnIndex(IMPUESTOID)));
        // Dates and decimal amounts are stored as text, so they are read with getString and parsed
        // by the helper rather than read with numeric getters.
        categoriaImpuesto.setFechaVigenciaFin(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHAVIGENCIAFIN))));
        categoriaImpuesto.setFechaVigenciaInicio(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHAVIGENCIAINICIO))));
        categoriaImpuesto.setFactorMontoImponible(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(FACTORMONTOIMPONIBLE))));
        categoriaImpuesto.setImporteMinCalculo(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(IMPORTEMINCALCULO))));
        categoriaImpuesto.setImporteMinImpuesto(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(IMPORTEMINIMPUESTO))));
        categoriaImpuesto.setTasa(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(TASA))));
        categoriaImpuesto.setClase(DataConversionHelper.convertStringToCharDatabase(cursor.getString(cursor.getColumnIndex(CLASE))));
        categoriaImpuesto.setNombre(cursor.getString(cursor.getColumnIndex(NOMBRE)));
        // The usable flag is held as an integer column and converted to a Boolean on read.
        categoriaImpuesto.setUtilizable(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(UTILIZABLE))));
        categoriaImpuesto.setComportamientoTazaCero(DataConversionHelper.convertStringToCharDatabase(cursor.getString(cursor.getColumnIndex(COMPORTAMIENTOTAZACERO))));
        return categoriaImpuesto;

    }

    /**
     * Builds the values for an insert or update keyed by the same constants build reads, running
     * each text-stored field through the converter that pairs with its read-side parser.
     */
    @Override
    public ContentValues createValues(CategoriaImpuesto categoriaImpuesto) throws Exception {
        ContentValues cv =  new ContentValues();

        cv.put(CATEGORIAIMPUESTOID,  categoriaImpuesto.getCategoriaImpuestoId());
        cv.put(IMPUESTOID,  categoriaImpuesto.getImpuestoId());
        cv.put(FECHAVIGENCIAFIN, DataConversionHelper.convertDateTimeDbToString(categoriaImpuesto.getFechaVigenciaFin()));
        cv.put(FECHAVIGENCIAINICIO, DataConversionHelper.convertDateTimeDbToString(categoriaImpuesto.getFechaVigenciaInicio()));
        cv.put(FACTORMONTOIMPONIBLE,  DataConversionHelper.convertBigDecimalToString(categoriaImpuesto.getFactorMontoImponible()));
        cv.put(IMPORTEMINCALCULO,  DataConversionHelper.convertBigDecimalToString(categoriaImpuesto.getImporteMinCalculo()));
        cv.put(IMPORTEMINIMPUESTO,  DataConversionHelper.convertBigDecimalToString(categoriaImpuesto.getImporteMinImpuesto()));
        cv.put(TASA,  DataConversionHelper.convertBigDecimalToString(categoriaImpuesto.getTasa()));
        cv.put(CLASE,  DataConversionHelper.convertCharDbToString(categoriaImpuesto.getClase()));
        cv.put(NOMBRE,  categoriaImpuesto.getNombre());
        cv.put(UTILIZABLE,  categoriaImpuesto.getUtilizable());
        cv.put(COMPORTAMIENTOTAZACERO,  DataConversionHelper.convertCharDbToString(categoriaImpuesto.getComportamientoTazaCero()));

        return cv;

    }

    /**
     * Lists all twelve columns in declaration order; build looks columns up by name, so this order
     * does not affect reading.
     */
    @Override
    public String[] getFieldsNames() {
        return new String[] {
                CATEGORIAIMPUESTOID,
                IMPUESTOID,
                FECHAVIGENCIAFIN,
                FECHAVIGENCIAINICIO,
                FACTORMONTOIMPONIBLE,
                IMPORTEMINCALCULO,
                IMPORTEMINIMPUESTO,
                TASA,
                CLASE,
                NOMBRE,
                UTILIZABLE,
                COMPORTAMIENTOTAZACERO,

        };
    }

}
