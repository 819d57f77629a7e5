/*
 * Maps customer records keyed by a text identifier between an Android cursor or ContentValues and
 * ClienteEventualNoRegistrado. build reads the current row by column name. createValues writes the
 * matching map and trims and lowercases email and document number on the way. getFieldsNames gives
 * the projection of the eighteen columns both methods use. The register flag is stored as the text
 * "S" or "N" while the historic flag is an integer, so each has its own conversion on read and
 * write.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.common.util.DataConversionHelper;

public class ClienteEventualNoRegistradoBuilder implements IBuilder<ClienteEventualNoRegistrado> {

     /**
      * This key is text, read with getString, unlike the integer ids in the other builders.
      */
     public static final String IDENTIFICADORUNICOID = "identificadorUnicoId";
     public static final String NOMBRECOMERCIAL = "nombreComercial";
     public static final String RAZONSOCIAL = "razonSocial";
     public static final String TIPODOCUMENTOID = "tipoDocumentoId";
     public static final String CONDICIONID = "condicionId";
     public static final String CALLE = "calle";
     public static final String NUMERO = "numero";
     public static final String PISO = "piso";
     public static final String DEPARTAMENTO = "departamento";
     public static final String LOCALIDAD = "localidad";
     public static final String CODIGOPOSTAL = "codigoPostal";
     public static final String PAISID = "paisId";
     public static final String PROVINCIAID = "provinciaId";
     public static final String TELEFONO = "telefono";
     public static final String ALREADYSYNCHRONIZED = "alreadySynchronized";
     public static final String ESHISTORICO = "esHistorico";
     public static final String EMAIL = "email";
     public static final String REGISTRARCLIENTE = "registrarCliente";
     public static final String NUMERODOCUMENTO = "numeroDocumento";

    /**
     * Creates a new entity and delegates to the two-argument build.
     */
    @Override
    public ClienteEventualNoRegistrado build(Cursor cursor) throws Exception {
        return build(cursor, new ClienteEventualNoRegistrado());
    }

    /**
     * Overwrites every field of the given instance from the cursor's current row and returns that
     * instance. The cursor must already be positioned and must include each column read here.
     */
    @Override
    public ClienteEventualNoRegistrado build(Cursor cursor, ClienteEventualNoRegistrado clienteEventualNoRegistrado) throws Exception {
        clienteEventualNoRegistrado.setIdentificadorUnicoId(cursor.getString(cursor.getColumnIndex(IDENTIFICADORUNICOID)));
        clienteEventualNoRegistrado.setNombreComercial(cursor.getString(cursor.getColumnIndex(NOMBRECOMERCIAL)));
        clienteEventualNoRegistrado.setRazonSocial(cursor.getString(cursor.getColumnIndex(RAZONSOCIAL)));
        clienteEventualNoRegistrado.setEmail(cursor.getString(cursor.getColumnIndex(EMAIL)));
        clienteEventualNoRegistrado.setTipoDocumentoId(cursor.getInt(cursor.getColumnIndex(TIPODOCUMENTOID)));
        clienteEventualNoRegistrado.setNumeroDocumento(cursor.getString(cursor.getColumnIndex(NUMERODOCUMENTO)));
        clienteEventualNoRegistrado.setCondicionId(cursor.getInt(cursor.getColumnIndex(CONDICIONID)));
        clienteEventualNoRegistrado.setCalle(cursor.getString(cursor.getColumnIndex(CALLE)));
        clienteEventualNoRegistrado.setNumero(cursor.getInt(cursor.getColumnIndex(NUMERO)));
        clienteEventualNoRegistrado.setPiso(cursor.getString(cursor.getColumnIndex(PISO)));
        clienteEventualNoRegistrado.setDepartamento(cursor.getString(cursor.getColumnIndex(DEPARTAMENTO)));
        clienteEventualNoRegistrado.setLocalidad(cursor.getString(cursor.getColumnIndex(LOCALIDAD)));
        clienteEventualNoRegistrado.setCodigoPostal(cursor.getString(cursor.getColumnIndex(CODIGOPOSTAL)));
        clienteEventualNoRegistrado.setPaisId(cursor.getInt(cursor.getColumnIndex(PAISID)));
        clienteEventualNoRegistrado.setProvinciaId(cursor.getInt(cursor.getColumnIndex(PROVINCIAID)));
        clienteEventualNoRegistrado.setTelefono(cursor.getString(cursor.getColumnIndex(TELEFONO)));
        clienteEventualNoRegistrado.setEsHistorico(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ESHISTORICO))));
        // Only the exact text "S" gives true. "N", a lowercase "s" or any other text gives false,
        // which matches createValues writing only "S" or "N".
        clienteEventualNoRegistrado.setRegistrarCliente(cursor.getString(cursor.getColumnIndex(REGISTRARCLIENTE)).equals("S") ? true : false);
        return clienteEventualNoRegistrado;

    }

    /**
     * The put order differs from build and getFieldsNames, which does not matter because values
     * are keyed by column name.
     */
    @Override
    public ContentValues createValues(ClienteEventualNoRegistrado clienteEventualNoRegistrado) throws Exception {
        ContentValues values = new ContentValues();
        values.put(REGISTRARCLIENTE, clienteEventualNoRegistrado.getRegistrarCliente() ? "S" : "N");
        values.put(IDENTIFICADORUNICOID, clienteEventualNoRegistrado.getIdentificadorUnicoId());
        values.put(NOMBRECOMERCIAL, clienteEventualNoRegistrado.getNombreComercial());
        values.put(RAZONSOCIAL, clienteEventualNoRegistrado.getRazonSocial());
        String email = clienteEventualNoRegistrado.getEmail();
        // Email is trimmed and lowercased before storage, so spellings that differ only in case or
        // surrounding spaces are stored identically. Null passes through unchanged. build does not
        // undo this, so a reread entity holds the normalized text.
        values.put(EMAIL, email != null ? email.trim().toLowerCase() : email);
        values.put(TIPODOCUMENTOID, clienteEventualNoRegistrado.getTipoDocumentoId());
        String docto = clienteEventualNoRegistrado.getNumeroDocumento();
        // The document number gets the same normalization: " AB-123 " is stored as "ab-123", and
        // null stays null.
        values.put(NUMERODOCUMENTO, docto != null ? docto.trim().toLowerCase() : docto);
        values.put(CONDICIONID, clienteEventualNoRegistrado.getCondicionId());
        values.put(CALLE, clienteEventualNoRegistrado.getCalle());
        values.put(NUMERO, clienteEventualNoRegistrado.getNumero());
        values.put(PISO, clienteEventualNoRegistrado.getPiso());
        values.put(DEPARTAMENTO, clienteEventualNoRegistrado.getDepartamento());
        values.put(LOCALIDAD, clienteEventualNoRegistrado.getLocalidad());
        values.put(CODIGOPOSTAL, clienteEventualNoRegistrado.getCodigoPostal());
        values.put(PAISID, clienteEventualNoRegistrado.getPaisId());
        values.put(PROVINCIAID, clienteEventualNoRegistrado.getProvinciaId());
        values.put(TELEFONO, clienteEventualNoRegistrado.getTelefono());
        // The historic flag goes through the integer helper, unlike REGISTRARCLIENTE's "S"/"N"
        // text.
        values.put(ESHISTORICO, DataConversionHelper.convertBooleanToInteger(clienteEventualNoRegistrado.isEsHistorico()));

        return values;
    }

    /**
     * These eighteen names are exactly those read by build and written by createValues. The order
     * differs from both methods but does not matter, because columns are looked up by name.
     */
    @Override
    public String[] getFieldsNames() {
        return new String[]{IDENTIFICADORUNICOID, REGISTRARCLIENTE, NOMBRECOMERCIAL, RAZONSOCIAL, TIPODOCUMENTOID,
                NUMERODOCUMENTO, CONDICIONID, CALLE, NUMERO, PISO, DEPARTAMENTO, LOCALIDAD, CODIGOPOSTAL, PAISID,
                PROVINCIAID, TELEFONO, EMAIL, ESHISTORICO
        };
    }

}
