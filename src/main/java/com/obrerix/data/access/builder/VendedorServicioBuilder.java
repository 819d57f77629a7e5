/*
 * Maps VendedorServicio rows between a Cursor and VendedorServicio objects, and into
 * ContentValues, over idVendedorServicio, servicioCodigo and usuarioId. build fills an instance
 * from the cursor's current row by column name, createValues writes the same three keys, and
 * getFieldsNames lists them.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.VendedorServicio;

public class VendedorServicioBuilder implements IBuilder<VendedorServicio> {

    public final static String IDVENDEDORSERVICIO= "idVendedorServicio";
    public final static String SERVICIOCODIGO = "servicioCodigo";
    public final static String VENDEDORID = "usuarioId";

    @Override
    public VendedorServicio build(Cursor cursor) throws Exception {
        return build(cursor, new VendedorServicio());
    }

    @Override
    public VendedorServicio build(Cursor cur, VendedorServicio vendedorServicio) throws Exception {
        // Unlike idVendedorCliente in VendedorClienteBuilder, this id is read and written as a
        // String.
        vendedorServicio.setIdVendedorServicio(cur.getString(cur.getColumnIndex(IDVENDEDORSERVICIO)));
        vendedorServicio.setServicioCodigo(cur.getString(cur.getColumnIndex(SERVICIOCODIGO)));
        // usuarioId is the same column VendedorBuilder uses as its id.
        vendedorServicio.setUsuarioId(cur.getInt(cur.getColumnIndex(VENDEDORID)));
        return vendedorServicio;
    }

    @Override
    public ContentValues createValues(VendedorServicio vendedorServicio) throws Exception {
        ContentValues valuesToInsert = new ContentValues();
        valuesToInsert.put(IDVENDEDORSERVICIO, vendedorServicio.getIdVendedorServicio());
        valuesToInsert.put(SERVICIOCODIGO, vendedorServicio.getServicioCodigo());
        valuesToInsert.put(VENDEDORID, vendedorServicio.getUsuarioId());
        return valuesToInsert;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[] {
                IDVENDEDORSERVICIO,
                SERVICIOCODIGO,
                VENDEDORID
        };
    }
}
