/*
 * Maps Vendedor rows between a Cursor and Vendedor objects, and into ContentValues, over seven
 * columns: usuarioId, depositoId, puntoVentaId and four flag-like values. build and createValues
 * use the same constants that getFieldsNames returns, reading and writing by column name.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.util.DataConversionHelper;

public class VendedorBuilder implements IBuilder<Vendedor> {

    /**
     * The id column is usuarioId; the same column name appears as VENDEDORID in
     * VendedorClienteBuilder and VendedorServicioBuilder.
     */
    public final static String VENDEDORID = "usuarioId";
    public final static String DEPOSITOID = "depositoId";
    public final static String PUNTOVENTAID = "puntoVentaId";
    public final static String MODIFICAPRECIOS = "modificaPrecios";
    public final static String AdministrarNuevosClientes = "administrarNuevosClientes";
    public final static String PUEDEANULARRECIBO = "puedeAnularRecibo";
    public final static String MODIFICADESCUENTO = "modificaDescuento";

    @Override
    public Vendedor build(Cursor cursor) throws Exception {
        return build(cursor, new Vendedor());
    }

    /**
     * Three of the four flags pass through DataConversionHelper to become booleans, while
     * administrarNuevosClientes stays the raw integer. The instance is filled in place from the
     * current row.
     */
    @Override
    public Vendedor build(Cursor cur, Vendedor vendedor) throws Exception {
        vendedor.setUsuarioId(cur.getInt(cur.getColumnIndex(VENDEDORID)));
        vendedor.setDepositoId(cur.getInt(cur.getColumnIndex(DEPOSITOID)));
        vendedor.setPuntoVentaId(cur.getInt(cur.getColumnIndex(PUNTOVENTAID)));
        vendedor.setModificaPrecios(DataConversionHelper.convertIntegerToBoolean(cur.getInt(cur.getColumnIndex(MODIFICAPRECIOS))));
        vendedor.setPuedeAnularRecibo(DataConversionHelper.convertIntegerToBoolean(cur.getInt(cur.getColumnIndex(PUEDEANULARRECIBO))));
        vendedor.setModificaDescuentos(DataConversionHelper.convertIntegerToBoolean(cur.getInt(cur.getColumnIndex(MODIFICADESCUENTO))));
        // Kept as an int both here and in createValues, so any stored integer survives the round
        // trip unchanged, not just 0 or 1.
        vendedor.setAdministrarNuevosClientes(cur.getInt(cur.getColumnIndex(AdministrarNuevosClientes)));
        return vendedor;
    }

    @Override
    public ContentValues createValues(Vendedor vendedor) throws Exception {
        ContentValues values = new ContentValues();
        values.put(VENDEDORID, vendedor.getUsuarioId());
        values.put(DEPOSITOID, vendedor.getDepositoId());
        values.put(PUNTOVENTAID, vendedor.getPuntoVentaId());
        // The singular column modificaDescuento backs the plural getModificaDescuentos property.
        values.put(MODIFICAPRECIOS, DataConversionHelper.convertBooleanToInteger(vendedor.getModificaPrecios()));
        values.put(PUEDEANULARRECIBO, DataConversionHelper.convertBooleanToInteger(vendedor.getPuedeAnularRecibo()));
        values.put(MODIFICADESCUENTO, DataConversionHelper.convertBooleanToInteger(vendedor.getModificaDescuentos()));
        values.put(AdministrarNuevosClientes, vendedor.getAdministrarNuevosClientes());
        return values;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[] {
                VENDEDORID,
                DEPOSITOID,
                PUNTOVENTAID,
                MODIFICAPRECIOS,
                PUEDEANULARRECIBO,
                MODIFICADESCUENTO,
                AdministrarNuevosClientes
        };
    }
}
