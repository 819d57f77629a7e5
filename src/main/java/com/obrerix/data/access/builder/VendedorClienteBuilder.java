/*
 * Maps VendedorCliente rows between a Cursor and VendedorCliente objects, and into ContentValues,
 * using three integer columns: the row's own idVendedorCliente, clienteId and usuarioId. build
 * reads the current row by name, createValues writes the same keys, and getFieldsNames lists them
 * for projections.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.VendedorCliente;

public class VendedorClienteBuilder implements IBuilder<VendedorCliente> {

    public final static String IDVENDEDORCLIENTE= "idVendedorCliente";
    public final static String CLIENTEID = "clienteId";
    /**
     * The vendedor side is stored in the usuarioId column, the same id column VendedorBuilder
     * uses.
     */
    public final static String VENDEDORID = "usuarioId";

    @Override
    public VendedorCliente build(Cursor cursor) throws Exception {
        return build(cursor, new VendedorCliente());
    }

    /**
     * Fills the given instance in place; the one-argument overload supplies a new one.
     */
    @Override
    public VendedorCliente build(Cursor cur, VendedorCliente vendedorCliente) throws Exception {
        vendedorCliente.setIdVendedorCliente(cur.getInt(cur.getColumnIndex(IDVENDEDORCLIENTE)));
        vendedorCliente.setClienteId(cur.getInt(cur.getColumnIndex(CLIENTEID)));
        vendedorCliente.setUsuarioId(cur.getInt(cur.getColumnIndex(VENDEDORID)));
        return vendedorCliente;
    }

    @Override
    public ContentValues createValues(VendedorCliente vendedorCliente) throws Exception {
        ContentValues valuesToInsert = new ContentValues();
        valuesToInsert.put(IDVENDEDORCLIENTE, vendedorCliente.getIdVendedorCliente());
        valuesToInsert.put(CLIENTEID, vendedorCliente.getClienteId());
        valuesToInsert.put(VENDEDORID, vendedorCliente.getUsuarioId());
        return valuesToInsert;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[] {
                IDVENDEDORCLIENTE,
                CLIENTEID,
                VENDEDORID
        };
    }
}
