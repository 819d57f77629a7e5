/*
 * Maps an order header between a database row and a Pedido entity. build copies the cursor's
 * current row into the entity, createValues converts it back for an insert or update, and
 * getFieldsNames supplies the query projection. Checked one by one, all three cover the same 32
 * column constants, though in different orders; because build finds each column by name, the order
 * does not matter. Dates are stored as text through the date-time converters, amounts and rates as
 * text through the BigDecimal converters, and the three flags as integers, each read with the
 * inverse of the converter used to write it.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Pedido;
import com.obrerix.common.util.DataConversionHelper;

public class PedidoBuilder implements IBuilder<Pedido> {

    public final static String PEDIDO_GUID = "pedidoGUID";
    public final static String NUMEROPEDIDO = "numeroPedido";
    public final static String NUMERO = "numero";
    public final static String CLIENTEID = "clienteId";
    public final static String CLIENTEGUID = "clienteGUID";
    public final static String PUNTOVENTAID = "puntoVentaId";
    public final static String TIPOPEDIDOID = "tipoPedidoId";
    /**
     * The constant name differs from its string, which is the column name the schema uses; this
     * column holds the entity's usuarioId.
     */
    public final static String VENDEDORID = "usuarioId";
    public final static String DOMICILIOID = "domicilioId";
    /**
     * Unlike the other constants, this name is in mixed case. Despite the Id suffix, build reads
     * the column with getString, not getInt.
     */
    public final static String ClienteEventualNoRegistradoId = "clienteEventualNoRegistradoId";
    /**
     * The string uses "Guid" while the client column uses "GUID", so the schema must match each
     * string exactly as written.
     */
    public final static String DOMICILIO_GUID = "domicilioGuid";
    public final static String MONEDAID = "monedaId";
    public final static String APLICADESCUENTOS = "aplicaDescuentos";
    public final static String FECHAEMISION = "fechaEmision";
    public final static String FECHAENTREGA = "fechaEntrega";
    public final static String COTIZACION = "cotizacion";
    public final static String MONTOTOTARTMONLOCAL = "montoTotArtMonLocal";
    public final static String MONTOTOTARTMONORIGEN = "montoTotArtMonOrigen";
    public final static String MONTOTOTDESCMONLOCAL = "montoTotDescMonLocal";
    public final static String MONTOTOTDESCMONORIGEN = "montoTotDescMonOrigen";
    public final static String MONTOTOTMONLOCAL = "montoTotMonLocal";
    public final static String MONTOTOTMONORIGEN = "montoTotMonOrigen";
    public final static String MONTOTOTIMPMONLOCAL = "montoTotImpMonLocal";
    public final static String MONTOTOTIMPMONORIGEN = "montoTotImpMonOrigen";
    public final static String OBSERVACIONES = "observaciones";
    /**
     * This column stores the entity's alreadySynchronized flag as an integer, not a field named
     * synchronized.
     */
    public final static String SYNCHRONIZED = "synchronized";
    public final static String LISTA_PRECIO_ID = "listaPrecioId";
    public final static String COTIZACIONLISTAPRECIO = "cotizacionListaPrecio";
    public final static String FECHA_ANULACION = "fechaAnulacion";
    public final static String MOTIVO_ANULACION = "motivoAnulacion";
    public final static String BORRADOR = "borrador";
    public final static String ANULACION_USUARIO_ID = "anulacionUsuarioId";

    @Override
    public Pedido build(Cursor cursor) throws Exception {
        // Starts from a new Pedido, so every field it sets comes from the cursor's current row.
        return build(cursor, new Pedido());
    }

    /**
     * Overwrites the 32 mapped fields of the given entity from the cursor's current row, so the
     * caller must have moved the cursor onto a row. getColumnIndex returns -1 for a name missing
     * from the projection, so the query must select every column listed in getFieldsNames.
     */
    @Override
    public Pedido build(Cursor cursor, Pedido entity) throws Exception {

        // Read first here but listed last in getFieldsNames; this is harmless because the lookup
        // is by name.
        entity.setClienteEventualNoRegistradoId(cursor.getString(cursor.getColumnIndex(ClienteEventualNoRegistradoId)));
        entity.setPedidoGuid(cursor.getString(cursor.getColumnIndex(PEDIDO_GUID)));
        entity.setNumeroPedido(cursor.getString(cursor.getColumnIndex(NUMEROPEDIDO)));
        entity.setNumero(cursor.getInt(cursor.getColumnIndex(NUMERO)));
        entity.setClienteId(cursor.getInt(cursor.getColumnIndex(CLIENTEID)));
        entity.setClienteGUID(cursor.getString(cursor.getColumnIndex(CLIENTEGUID)));
        entity.setPuntoVentaId(cursor.getInt(cursor.getColumnIndex(PUNTOVENTAID)));
        entity.setTipoPedidoId(cursor.getInt(cursor.getColumnIndex(TIPOPEDIDOID)));
        // The VENDEDORID column feeds setUsuarioId, so both names refer to the same stored value.
        entity.setUsuarioId(cursor.getInt(cursor.getColumnIndex(VENDEDORID)));
        entity.setMonedaId(cursor.getInt(cursor.getColumnIndex(MONEDAID)));
        entity.setDomicilioId(cursor.getInt(cursor.getColumnIndex(DOMICILIOID)));
        entity.setAplicaDescuentos(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(APLICADESCUENTOS))));
        // The date text is parsed by the database date converter, the inverse of
        // convertDateTimeDbToString in createValues.
        entity.setFechaEmision(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHAEMISION))));
        entity.setFechaEntrega(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHAENTREGA))));
        // The exchange rate is stored as text and rebuilt as a BigDecimal.
        entity.setCotizacion(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(COTIZACION))));
        entity.setCotizacionListaPrecio(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(COTIZACIONLISTAPRECIO))));
        entity.setMontoTotArtMonLocal(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOTOTARTMONLOCAL))));
        entity.setMontoTotArtMonOrigen(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOTOTARTMONORIGEN))));
        entity.setMontoTotDescMonLocal(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOTOTDESCMONLOCAL))));
        entity.setMontoTotDescMonOrigen(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOTOTDESCMONORIGEN))));
        entity.setMontoTotMonLocal(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOTOTMONLOCAL))));
        entity.setMontoTotMonOrigen(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOTOTMONORIGEN))));
        entity.setMontoTotImpMonLocal(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOTOTIMPMONLOCAL))));
        entity.setMontoTotImpMonOrigen(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOTOTIMPMONORIGEN))));
        entity.setObservaciones(cursor.getString(cursor.getColumnIndex(OBSERVACIONES)));
        // The stored integer becomes the alreadySynchronized flag, which createValues writes back
        // from isAlreadySynchronized.
        entity.setAlreadySynchronized(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(SYNCHRONIZED))));
        entity.setListaPrecioId(cursor.getInt(cursor.getColumnIndex(LISTA_PRECIO_ID)));
        // The cancellation date uses the same date converter pair as the issue and delivery dates.
        entity.setFechaAnulacion(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHA_ANULACION))));
        entity.setMotivoAnulacion(cursor.getString(cursor.getColumnIndex(MOTIVO_ANULACION)));
        entity.setBorrador(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(BORRADOR))));
        entity.setDomicilioGuid(cursor.getString(cursor.getColumnIndex(DOMICILIO_GUID)));
        entity.setAnulacionUsuarioId(cursor.getInt(cursor.getColumnIndex(ANULACION_USUARIO_ID)));
        return entity;
    }

    @Override
    public ContentValues createValues(Pedido entity) throws Exception {
        // Uses the same keys build reads. For example, fechaEmision passes through
        // convertDateTimeDbToString here and back through convertStringToDateTimeDatabase in
        // build.
        ContentValues values = new ContentValues();
        values.put(ClienteEventualNoRegistradoId, entity.getClienteEventualNoRegistradoId());
        values.put(PEDIDO_GUID, entity.getPedidoGuid());
        values.put(NUMEROPEDIDO, entity.getNumeroPedido());
        values.put(NUMERO, entity.getNumero());
        values.put(CLIENTEID, entity.getClienteId());
        values.put(CLIENTEGUID, entity.getClienteGUID());
        values.put(PUNTOVENTAID, entity.getPuntoVentaId());
        values.put(TIPOPEDIDOID, entity.getTipoPedidoId());
        values.put(VENDEDORID, entity.getUsuarioId());
        values.put(MONEDAID, entity.getMonedaId());
        values.put(DOMICILIOID, entity.getDomicilioId());
        // The discount flag is stored as an integer, which build turns back into a boolean with
        // convertIntegerToBoolean.
        values.put(APLICADESCUENTOS, DataConversionHelper.convertBooleanToInteger(entity.getAplicaDescuentos()));
        values.put(FECHAEMISION, DataConversionHelper.convertDateTimeDbToString(entity.getFechaEmision()));
        values.put(FECHAENTREGA, DataConversionHelper.convertDateTimeDbToString(entity.getFechaEntrega()));
        values.put(COTIZACION, DataConversionHelper.convertBigDecimalToString(entity.getCotizacion()));
        values.put(COTIZACIONLISTAPRECIO, DataConversionHelper.convertBigDecimalToString(entity.getCotizacionListaPrecio()));
        values.put(MONTOTOTARTMONLOCAL, DataConversionHelper.convertBigDecimalToString(entity.getMontoTotArtMonLocal()));
        values.put(MONTOTOTARTMONORIGEN, DataConversionHelper.convertBigDecimalToString(entity.getMontoTotArtMonOrigen()));
        values.put(MONTOTOTDESCMONLOCAL, DataConversionHelper.convertBigDecimalToString(entity.getMontoTotDescMonLocal()));
        values.put(MONTOTOTDESCMONORIGEN, DataConversionHelper.convertBigDecimalToString(entity.getMontoTotDescMonOrigen()));
        values.put(MONTOTOTMONLOCAL, DataConversionHelper.convertBigDecimalToString(entity.getMontoTotMonLocal()));
        values.put(MONTOTOTMONORIGEN, DataConversionHelper.convertBigDecimalToString(entity.getMontoTotMonOrigen()));
        values.put(MONTOTOTIMPMONLOCAL, DataConversionHelper.convertBigDecimalToString(entity.getMontoTotImpMonLocal()));
        values.put(MONTOTOTIMPMONORIGEN, DataConversionHelper.convertBigDecimalToString(entity.getMontoTotImpMonOrigen()));
        values.put(OBSERVACIONES, entity.getObservaciones());
        // Writes the alreadySynchronized flag under the SYNCHRONIZED key as an integer.
        values.put(SYNCHRONIZED, DataConversionHelper.convertBooleanToInteger(entity.isAlreadySynchronized()));
        values.put(LISTA_PRECIO_ID, entity.getListaPrecioId());
        values.put(FECHA_ANULACION, DataConversionHelper.convertDateTimeDbToString(entity.getFechaAnulacion()));
        values.put(MOTIVO_ANULACION, entity.getMotivoAnulacion());
        // The draft flag is stored as an integer and read back by build with
        // convertIntegerToBoolean.
        values.put(BORRADOR, DataConversionHelper.convertBooleanToInteger(entity.isBorrador()));
        values.put(DOMICILIO_GUID, entity.getDomicilioGuid());
        values.put(ANULACION_USUARIO_ID, entity.getAnulacionUsuarioId());
        return values;
    }

    @Override
    public String[] getFieldsNames() {
        // This is the projection for queries whose rows go to build. A column added to build must
        // also appear here, or its getColumnIndex lookup will not find it.
        return new String[]{
                PEDIDO_GUID,
                NUMEROPEDIDO,
                NUMERO,
                CLIENTEID,
                CLIENTEGUID,
                PUNTOVENTAID,
                TIPOPEDIDOID,
                VENDEDORID,
                MONEDAID,
                DOMICILIOID,
                APLICADESCUENTOS,
                FECHAEMISION,
                FECHAENTREGA,
                COTIZACION,
                COTIZACIONLISTAPRECIO,
                MONTOTOTARTMONLOCAL,
                MONTOTOTARTMONORIGEN,
                MONTOTOTDESCMONLOCAL,
                MONTOTOTDESCMONORIGEN,
                MONTOTOTMONLOCAL,
                MONTOTOTMONORIGEN,
                MONTOTOTIMPMONLOCAL,
                MONTOTOTIMPMONORIGEN,
                OBSERVACIONES,
                SYNCHRONIZED,
                LISTA_PRECIO_ID,
                FECHA_ANULACION,
                MOTIVO_ANULACION,
                BORRADOR,
                DOMICILIO_GUID,
                ANULACION_USUARIO_ID,
                ClienteEventualNoRegistradoId
        };
    }
}
