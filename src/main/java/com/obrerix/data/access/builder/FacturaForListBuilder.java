/*
 * Turns one row of an invoice listing query into a FacturaForList for display, reading each column
 * by the names held in the constants below. build(Cursor) creates a new object and delegates to
 * build(Cursor, FacturaForList), which only reads the cursor's current row, so the caller must
 * position the cursor first. Dates, amounts and flags pass through DataConversionHelper, and the
 * client name is chosen from a chain of fallback columns.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.FacturaEstadoComprobanteElectronico;
import com.obrerix.common.entity.view.FacturaForList;
import com.obrerix.common.util.DataConversionHelper;

public class FacturaForListBuilder implements IBuilder<FacturaForList>
{
	/**
	 * Column names the listing query must project. getColumnIndex returns -1 for a name the query
	 * lacks, so each alias in the SQL has to match these strings exactly.
	 */
	public static final String FACTURA_GUID = "facturaGUID";
	public static final String NUMERO_FACTURA = "numeroFactura";
	public static final String FECHA_EMISION = "fechaEmision";
	public static final String MONTO_TOT_MON_ORIGEN = "montoTotMonOrigen";
	public static final String ALREADY_SYNCHRONIZED = "synchronized";
	public static final String FECHA_ANULACION = "fechaAnulacion";
	public static final String MOTIVO_ANULACION = "motivoAnulacion";
	public static final String CLIENT_NAME = "nombreComercialCliente";
	public static final String MONEDA_SIMBOLO = "monedaSimbolo";
	public static final String CAE = "cae";
	public static final String CAEFECHAVENCIMIENTO = "caeFechaVencimiento";
	public static final String OBSAUTO = "observacionesAutorizacion";
	public static final String ESTADOCOMPROELEC = "estadoComprobanteElectronico";
	public static final String ESELECTRONICO = "esElectronico";
	/**
	 * Alternative client-name columns. build checks them in the order NC, RS, EM before it falls
	 * back to nombreComercialCliente.
	 */
	public static final String EventualNC = "eventualNC";
	public static final String EventualRS = "eventualRS";
	public static final String EventualEM = "eventualEM";
	
	@Override
	public String[] getFieldsNames()
	{
		return new String[]
				{
				};
	}
	
	@Override
	public ContentValues createValues(FacturaForList obj) throws Exception
	{
		return null;
	}
	
	@Override
	public FacturaForList build(Cursor c) throws Exception
	{
		return build(c, new FacturaForList());
	}
	
	/**
	 * Overwrites the fields of the given object instead of creating one and returns that same
	 * instance, so a caller can refill one object row after row.
	 */
	@Override
	public FacturaForList build(Cursor c, FacturaForList result) throws Exception
	{
        result.setFacturaGuid(c.getString(c.getColumnIndex(FACTURA_GUID)));
        result.setNumeroFactura(c.getString(c.getColumnIndex(NUMERO_FACTURA)));
		result.setFechaEmision(DataConversionHelper.convertStringToDateTimeDatabase(c.getString(c.getColumnIndex(FECHA_EMISION))));
		result.setMontoTotMonOrigen(DataConversionHelper.convertStringToBigDecimal(c.getString(c.getColumnIndex(MONTO_TOT_MON_ORIGEN))));
		// Flags are stored as integers, so they are read with getInt and then converted to
		// booleans by DataConversionHelper; esElectronico is read the same way.
		result.setAlreadySynchronized(DataConversionHelper.convertIntegerToBoolean(c.getInt(c.getColumnIndex(ALREADY_SYNCHRONIZED))));
		result.setFechaAnulacion(DataConversionHelper.convertStringToDateTimeDatabase(c.getString(c.getColumnIndex(FECHA_ANULACION))));
        result.setMotivoAnulacion(c.getString(c.getColumnIndex(MOTIVO_ANULACION)));
        result.setMonedaSimbolo(c.getString(c.getColumnIndex(MONEDA_SIMBOLO)));
        result.setCae(c.getString(c.getColumnIndex(CAE)));
        result.setCaeFechaVencimiento(c.getString(c.getColumnIndex(CAEFECHAVENCIMIENTO)));
        result.setObservacionesAutorizacion(c.getString(c.getColumnIndex(OBSAUTO)));
        result.setEstadoComprobanteElectronico(FacturaEstadoComprobanteElectronico.fromString(c.getString(c.getColumnIndex(ESTADOCOMPROELEC))));
        result.setEsElectronico(DataConversionHelper.convertIntegerToBoolean(c.getInt(c.getColumnIndex(ESELECTRONICO))));
        // The first of eventualNC, eventualRS and eventualEM that is non-null and non-empty wins.
        // If none qualifies, nombreComercialCliente is used as is, even when it is null or empty.
        // For example, eventualNC null, eventualRS empty and eventualEM "Z" give the client name
        // "Z".
        if (c.getString(c.getColumnIndex("eventualNC"))!=null && c.getString(c.getColumnIndex("eventualNC")).length()>0)
        {
            result.setClientName(c.getString(c.getColumnIndex("eventualNC")));
        }
        else
        {
            if (c.getString(c.getColumnIndex("eventualRS"))!=null && c.getString(c.getColumnIndex("eventualRS")).length()>0)
            {
                result.setClientName(c.getString(c.getColumnIndex("eventualRS")));
            }
            else
            {
                if (c.getString(c.getColumnIndex("eventualEM"))!=null && c.getString(c.getColumnIndex("eventualEM")).length()>0)
                    result.setClientName(c.getString(c.getColumnIndex("eventualEM")));
                else
                    result.setClientName(c.getString(c.getColumnIndex("nombreComercialCliente")));
            }

        }

		return result;
	}
	
}
