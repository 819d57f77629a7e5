/*
 * Builds a ClientForList display item from one joined cursor row: a Cliente with its identifying
 * fields, an activity flag, a formatted main address, phone, email and a balance-error flag. Rows
 * whose principal column is zero produce null, which presumably leaves one item per client where
 * the query returns several rows for the same client. The address is assembled from street, number
 * and locality text, with absent parts dropped. Only the reading direction is implemented:
 * getFieldsNames supplies no projection, so the query feeding this builder must select every
 * column named here plus principal.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.common.util.DataConversionHelper;

public class ClientListItemBuilder implements IBuilder<ClientForList> {

    public static final String CLIENTE_ID = "clienteId";
    public static final String CLIENTE_GUIID = "clienteGuid";
    public static final String CODIGO_CLIENTE = "codigoCliente";
    public static final String NOMBRE_COMERCIAL = "nombreComercial";
    public static final String RAZON_SOCIAL = "razonSocial";
    public static final String CONDICION_IVA_ID = "condicionIVAId";
    public static final String ESTADO = "estado";
    public static final String FECHA_BAJA = "fechaBaja";
    public static final String GRUPO_CLIENTE = "grupoId";
    public static final String LISTA_PRECIO_DEFECTO = "listaPreciosDefectoId";

    /**
     * Read as an integer count; any value above zero marks the client as having activity.
     */
    public static final String HAS_ACTIVITY = "actividadesDia";

    public final static String CALLE = "calle";
    public final static String NUMERO_DOMICILIO = "numeroDomicilio";
    public final static String DEPARTAMENTO = "departamento";
    public final static String PISO = "piso";
    public final static String LOCALIDAD = "localidad";
    public final static String NUMERO_TELEFONO = "numeroTelefono";
    public final static String EMAIL = "email";

    public final static String ERRORSALDOS = "errorSaldos";

    @Override
    public ClientForList build(Cursor cursor) throws Exception {
        return build(cursor, new ClientForList());
    }

    /**
     * Returns null, without touching the passed item, when the row is not the principal one, so
     * callers must skip null results instead of adding them to a list.
     */
    @Override
    public ClientForList build(Cursor cursor, ClientForList clientForList) throws Exception {

        Boolean principal = DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex("principal")));
        if (!principal) return null;

        Cliente client = new Cliente();

        client.setClienteId(cursor.getInt(cursor.getColumnIndex(CLIENTE_ID)));
        client.setClienteGUID(cursor.getString(cursor.getColumnIndex(CLIENTE_GUIID)));
        client.setCodigoCliente(cursor.getString(cursor.getColumnIndex(CODIGO_CLIENTE)));
        client.setNombreComercial(cursor.getString(cursor.getColumnIndex(NOMBRE_COMERCIAL)));
        client.setRazonSocial(cursor.getString(cursor.getColumnIndex(RAZON_SOCIAL)));
        client.setCondicionIVAId(cursor.getInt(cursor.getColumnIndex(CONDICION_IVA_ID)));
        client.setEstado(cursor.getString(cursor.getColumnIndex(ESTADO)));
        client.setFechaBaja(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHA_BAJA))));
        client.setGrupoId(cursor.getInt(cursor.getColumnIndex(GRUPO_CLIENTE)));
        client.setListaPreciosDefectoId(cursor.getInt(cursor.getColumnIndex(LISTA_PRECIO_DEFECTO)));

        // The Cliente is always a new object, even when a ClientForList is reused, so a reused
        // item never keeps a previous row's client.
        clientForList.setCliente(client);

        Integer hasActivity = cursor.getInt(cursor.getColumnIndex(HAS_ACTIVITY));
        // For example, 3 gives true and 0 gives false.
        clientForList.setHasActivity(hasActivity > 0);


        String street = cursor.getString(cursor.getColumnIndex(CALLE));
        String streetNumber = cursor.getString(cursor.getColumnIndex(NUMERO_DOMICILIO));
        cursor.getString(cursor.getColumnIndex(DEPARTAMENTO));
        cursor.getString(cursor.getColumnIndex(PISO));
        String place = cursor.getString(cursor.getColumnIndex(LOCALIDAD));

        // The literal text "null" is treated like a missing value. For example, street "san
        // martin", number "120" and locality "rosario" give "SAN MARTIN 120, ROSARIO"; number "0"
        // or a blank locality are left out; a missing street yields the placeholder and ignores
        // number and locality.
        StringBuilder address = new StringBuilder();
        if (street!= null && !street.equals("null")) {
            address.append(street.toUpperCase());
            if (streetNumber!= null && !streetNumber.equals("null") && !streetNumber.equals("0")) {
                address.append(" " + streetNumber);
            }
            if (place!= null && !place.equals("null") && place.trim().length() > 0) {
                address.append(", " + place.toUpperCase());
            }
        } else {
            address.append("--SIN DOMICILIO--");
        }
        clientForList.setMainAddress(address.toString());


        // Phone and email are copied as stored, so either may be null.
        String phone = cursor.getString(cursor.getColumnIndex(NUMERO_TELEFONO));
        clientForList.setMainPhone(phone);

        String email = cursor.getString(cursor.getColumnIndex(EMAIL));
        clientForList.setMainEmail(email);

        Boolean errorSaldos = DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ERRORSALDOS)));
        clientForList.setErrorSaldos(errorSaldos);

        return clientForList;
    }

    @Override
    public ContentValues createValues(ClientForList entity) throws Exception {
        return null;
    }

    /**
     * An empty array means no projection comes from this builder.
     */
    @Override
    public String[] getFieldsNames() {
        return new String[0];
    }
}
