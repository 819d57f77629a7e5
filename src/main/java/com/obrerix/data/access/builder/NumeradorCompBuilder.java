/*
 * Maps NumeradorComp rows between a Cursor and the entity. build(Cursor) allocates one and
 * delegates to build(Cursor, NumeradorComp), which reads the seven columns by name from the
 * current row and converts the two integer flags to booleans. createValues builds ContentValues
 * under the same names, and getFieldsNames returns the same list.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.NumeradorComp;
import com.obrerix.common.util.DataConversionHelper;

public class NumeradorCompBuilder implements IBuilder<NumeradorComp> {

    public static final String NUMERADORID = "numeradorId";

    public static final String HABILITADO = "habilitado";

    public static final String PUNTOVENTAID = "puntoVentaId";

    public static final String TIPOCOMPID = "tipoCompId";

    public static final String ULTIMONUMERO = "ultimoNumero";

    public static final String MODIFICADO = "modificado";

    public static final String CANTIDAD_IMPRESIONES = "cantidadImpresiones";

    @Override
    public NumeradorComp build(Cursor c) throws Exception {
        return build(c, new NumeradorComp());
    }

    @Override
    public NumeradorComp build(Cursor c, NumeradorComp entity) throws Exception {
        entity.setNumeradorId(c.getInt(c.getColumnIndex(NUMERADORID)));
        // habilitado and modificado are stored as integers and come back as booleans through
        // convertIntegerToBoolean.
        entity.setHabilitado(DataConversionHelper.convertIntegerToBoolean(c.getInt(c.getColumnIndex(HABILITADO))));
        entity.setPuntoVentaId(c.getInt(c.getColumnIndex(PUNTOVENTAID)));
        entity.setTipoCompId(c.getInt(c.getColumnIndex(TIPOCOMPID)));
        entity.setUltimoNumero(c.getInt(c.getColumnIndex(ULTIMONUMERO)));
        entity.setModificado(DataConversionHelper.convertIntegerToBoolean(c.getInt(c.getColumnIndex(MODIFICADO))));
        entity.setCantidadImpresiones(c.getInt(c.getColumnIndex(CANTIDAD_IMPRESIONES)));
        return entity;
    }

    @Override
    public ContentValues createValues(NumeradorComp entity) throws Exception {
        ContentValues valores = new ContentValues();
        valores.put(NUMERADORID, entity.getNumeradorId());
        valores.put(HABILITADO, entity.getHabilitado());
        valores.put(PUNTOVENTAID, entity.getPuntoVentaId());
        valores.put(TIPOCOMPID, entity.getTipoCompId());
        valores.put(ULTIMONUMERO, entity.getUltimoNumero());
        // modificado is converted to an integer before it is stored, matching how build reads it
        // back with convertIntegerToBoolean.
        valores.put(MODIFICADO, DataConversionHelper.convertBooleanToInteger(entity.isModificado()));
        valores.put(CANTIDAD_IMPRESIONES, entity.getCantidadImpresiones());
        return valores;
    }

    @Override
    public String[] getFieldsNames() {
        // Seven names, one for each column that build reads and createValues writes, so adding a
        // column means adding it in all three places.
        return new String[]{NUMERADORID
                , HABILITADO
                , PUNTOVENTAID
                , TIPOCOMPID
                , ULTIMONUMERO
                , MODIFICADO
                , CANTIDAD_IMPRESIONES
        };
    }
}
