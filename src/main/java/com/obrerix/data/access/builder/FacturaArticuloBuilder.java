/*
 * Maps invoice line rows between a Cursor, a FacturaArticulo entity and ContentValues through
 * twenty-four column-name constants. Every price column and the quantity are kept as text in the
 * row: build reads them with getString and turns them into BigDecimal with
 * convertStringToBigDecimal, and createValues reverses this with convertBigDecimalToString. The
 * id, unit, order and GUID columns pass through unchanged as ints or strings. getFieldsNames
 * returns the same twenty-four names in a different order, which is harmless because build looks
 * up each column by name.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.util.DataConversionHelper;

/**
 * FacturaArticulo Builder class
 * 
 */
public class FacturaArticuloBuilder implements IBuilder<FacturaArticulo> {
	/**
	 * This row's own GUID; facturaGUID below is the only invoice reference stored on the line, as
	 * a string rather than an integer id.
	 */
	public static final String FACTURA_ARTICULO_GUID = "facturaArticuloGUID";
	public static final String ARTICULOID = "articuloId";
	public static final String UNIDADMEDIDAID = "unidadMedidaId";
	/**
	 * Names ending in ML or Local and their counterparts without ML or ending in Origen are
	 * separate columns, each mapped on its own; none is derived from another in this class.
	 */
	public static final String PRECIOTOTALSDSIML = "precioTotalSdSiML";
	public static final String FACTURA_GUID = "facturaGUID";
	public static final String PRECIOTOTALSDSI = "precioTotalSdSI";
	public static final String PRECIOTOTALCDRENGLONSIML = "precioTotalCdRenglonSiML";
	public static final String PRECIOTOTALCDRENGLONSI = "precioTotalCdRenglonSi";
	public static final String PRECIOTOTSIMPMONORIGEN = "precioTotSImpMonOrigen";
	public static final String PRECIOTOTSIMPMONLOCAL = "precioTotSImpMonLocal";
	public static final String PRECIOUNIMONORIGEN = "precioUniMonOrigen";
	public static final String PRECIOUNIMONLOCAL = "precioUniMonLocal";
	public static final String PRECIOUNIORIGINALMONLOCAL = "precioUniOriginalMonLocal";
	public static final String PRECIOUNIORIGINALMONORIGEN = "precioUniOriginalMonOrigen";
	public static final String PRECIOUNICONIMPNODISCRIMINABLESLOCAL = "precioUniConImpNoDiscriminablesLocal";
	public static final String PRECIOUNICONIMPNODISCRIMINABLESORIGEN = "precioUniConImpNoDiscriminablesOrigen";
	

    /**
     * These six columns extend the price set and appear in build, createValues and getFieldsNames
     * like the rest, so any new column needs an entry in all three.
     */
    public static final String PRECIOTOTALCDRENGLONCONIMPNODISCRIMINADOS = "precioTotalCdRenglonConImpNoDiscriminados";
    public static final String PRECIOTOTALCDRENGLONCONIMPNODISCRIMINADOSML = "precioTotalCdRenglonConImpNoDiscriminadosML";

    public static final String PRECIOTOTSIMPCONIMPNODISCRIMINADOMONORIGEN = "precioTotSImpConImpNoDiscriminadoMonOrigen";
    public static final String PRECIOTOTSIMPCONIMPNODISCRIMINADOMONLOCAL = "precioTotSImpConImpNoDiscriminadoMonLocal";


    public static final String PRECIOTOTALSDSICONIMPNODISCRIMINADOML = "precioTotalSdSIConImpNoDiscriminadoML";
    public static final String PRECIOTOTALSDSICONIMPNODISCRIMINADO = "precioTotalSdSIConImpNoDiscriminado";
    
	/**
	 * cantidad is a decimal kept as text like the prices, while ordenDeIngreso is a plain int.
	 */
	public static final String CANTIDAD = "cantidad";
	public static final String ORDEN_DE_INGRESO = "ordenDeIngreso";

	/**
	 * Builds an entity from a cursor
	 * 
	 * @param cur
	 *            the cursor to work on
	 */
	public FacturaArticulo build(Cursor cur) throws Exception {
		// Fills a new entity; the cursor must already sit on the row to read.
		return build(cur, new FacturaArticulo());
	}

	/**
	 * Fill the given entity with cursor's current row data
	 * 
	 * @param cur
	 *            the cursor to work on
	 * @param entity
	 *            the entity to fill
	 */
	public FacturaArticulo build(Cursor cur, final FacturaArticulo entity) throws Exception {
		// Setter order does not matter, since each reads its own named column; a name absent from
		// the cursor gives index -1 and the read fails with an exception.
		entity.setFacturaArticuloGuid(cur.getString(cur.getColumnIndex(FACTURA_ARTICULO_GUID)));
        entity.setArticuloId(cur.getInt(cur.getColumnIndex(ARTICULOID)));
		entity.setFacturaGuid(cur.getString(cur.getColumnIndex(FACTURA_GUID)));
		entity.setUnidadMedidaId(cur.getInt(cur.getColumnIndex(UNIDADMEDIDAID)));
		// Decimal columns are read as strings and parsed into BigDecimal, matching the text that
		// createValues writes; what a null cell becomes is decided inside the helper.
		entity.setPrecioTotalSdSiML(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(PRECIOTOTALSDSIML))));
		entity.setPrecioTotalSdSI(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(PRECIOTOTALSDSI))));
		entity.setPrecioTotalCdRenglonSiML(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(PRECIOTOTALCDRENGLONSIML))));
		entity.setPrecioTotalCdRenglonSi(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(PRECIOTOTALCDRENGLONSI))));
		entity.setPrecioTotSImpMonOrigen(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(PRECIOTOTSIMPMONORIGEN))));
		entity.setPrecioTotSImpMonLocal(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(PRECIOTOTSIMPMONLOCAL))));
		entity.setPrecioUniMonOrigen(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(PRECIOUNIMONORIGEN))));
		entity.setPrecioUniMonLocal(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(PRECIOUNIMONLOCAL))));
		entity.setPrecioUniOriginalMonLocal(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(PRECIOUNIORIGINALMONLOCAL))));
		entity.setPrecioUniOriginalMonOrigen(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(PRECIOUNIORIGINALMONORIGEN))));
		entity.setPrecioUniConImpNoDiscriminablesLocal(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(PRECIOUNICONIMPNODISCRIMINABLESLOCAL))));
		entity.setPrecioUniConImpNoDiscriminablesOrigen(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(PRECIOUNICONIMPNODISCRIMINABLESORIGEN))));

        entity.setPrecioTotalCdRenglonConImpNoDiscriminados(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(PRECIOTOTALCDRENGLONCONIMPNODISCRIMINADOS))));
        entity.setPrecioTotalCdRenglonConImpNoDiscriminadosML(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(PRECIOTOTALCDRENGLONCONIMPNODISCRIMINADOSML))));

        entity.setPrecioTotSImpConImpNoDiscriminadoMonOrigen(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(PRECIOTOTSIMPCONIMPNODISCRIMINADOMONORIGEN))));
        entity.setPrecioTotSImpConImpNoDiscriminadoMonLocal(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(PRECIOTOTSIMPCONIMPNODISCRIMINADOMONLOCAL))));

        entity.setPrecioTotalSdSIConImpNoDiscriminado(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(PRECIOTOTALSDSICONIMPNODISCRIMINADO))));
        entity.setPrecioTotalSdSIConImpNoDiscriminadoML(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(PRECIOTOTALSDSICONIMPNODISCRIMINADOML))));
        
		// Quantity takes the same string-to-BigDecimal path as the prices, so a fractional
		// quantity is not forced into an int.
		entity.setCantidad(DataConversionHelper.convertStringToBigDecimal(cur.getString(cur.getColumnIndex(CANTIDAD))));
		// ordenDeIngreso is read as an int, unlike cantidad.
		entity.setOrdenDeIngreso(cur.getInt(cur.getColumnIndex(ORDEN_DE_INGRESO)));

		// Returns the caller's instance with all twenty-four mapped fields replaced.
		return entity;
	}

	/**
	 * Create a ContentValues object from an entity
	 * 
	 * @param entity
	 *            the entity to use
	 */
	public ContentValues createValues(FacturaArticulo entity) throws Exception {
		final ContentValues values = new ContentValues();

		// Keys follow build's order; each BigDecimal goes through convertBigDecimalToString so it
		// lands as text in the same column build parses.
		values.put(FACTURA_ARTICULO_GUID, entity.getFacturaArticuloGuid());
		values.put(ARTICULOID, entity.getArticuloId());
		values.put(FACTURA_GUID, entity.getFacturaGuid());
		values.put(UNIDADMEDIDAID, entity.getUnidadMedidaId());
		values.put(PRECIOTOTALSDSIML, DataConversionHelper.convertBigDecimalToString(entity.getPrecioTotalSdSiML()));
		values.put(PRECIOTOTALSDSI, DataConversionHelper.convertBigDecimalToString(entity.getPrecioTotalSdSI()));
		values.put(PRECIOTOTALCDRENGLONSIML, DataConversionHelper.convertBigDecimalToString(entity.getPrecioTotalCdRenglonSiML()));
		values.put(PRECIOTOTALCDRENGLONSI, DataConversionHelper.convertBigDecimalToString(entity.getPrecioTotalCdRenglonSi()));
		values.put(PRECIOTOTSIMPMONORIGEN, DataConversionHelper.convertBigDecimalToString(entity.getPrecioTotSImpMonOrigen()));
		values.put(PRECIOTOTSIMPMONLOCAL, DataConversionHelper.convertBigDecimalToString(entity.getPrecioTotSImpMonLocal()));
		values.put(PRECIOUNIMONORIGEN, DataConversionHelper.convertBigDecimalToString(entity.getPrecioUniMonOrigen()));
		values.put(PRECIOUNIMONLOCAL, DataConversionHelper.convertBigDecimalToString(entity.getPrecioUniMonLocal()));
		values.put(PRECIOUNIORIGINALMONLOCAL, DataConversionHelper.convertBigDecimalToString(entity.getPrecioUniOriginalMonLocal()));
		values.put(PRECIOUNIORIGINALMONORIGEN, DataConversionHelper.convertBigDecimalToString(entity.getPrecioUniOriginalMonOrigen()));
		values.put(PRECIOUNICONIMPNODISCRIMINABLESLOCAL, DataConversionHelper.convertBigDecimalToString(entity.getPrecioUniConImpNoDiscriminablesLocal()));
		values.put(PRECIOUNICONIMPNODISCRIMINABLESORIGEN, DataConversionHelper.convertBigDecimalToString(entity.getPrecioUniConImpNoDiscriminablesOrigen()));

        // Each of these six must use the same constant on both sides; swapping the ML and plain
        // keys here would silently exchange the two values on the next read.
        values.put(PRECIOTOTALCDRENGLONCONIMPNODISCRIMINADOS, DataConversionHelper.convertBigDecimalToString(entity.getPrecioTotalCdRenglonConImpNoDiscriminados()));
        values.put(PRECIOTOTALCDRENGLONCONIMPNODISCRIMINADOSML, DataConversionHelper.convertBigDecimalToString(entity.getPrecioTotalCdRenglonConImpNoDiscriminadosML()));

        values.put(PRECIOTOTSIMPCONIMPNODISCRIMINADOMONORIGEN, DataConversionHelper.convertBigDecimalToString(entity.getPrecioTotSImpConImpNoDiscriminadoMonOrigen()));
        values.put(PRECIOTOTSIMPCONIMPNODISCRIMINADOMONLOCAL, DataConversionHelper.convertBigDecimalToString(entity.getPrecioTotSImpConImpNoDiscriminadoMonLocal()));

        values.put(PRECIOTOTALSDSICONIMPNODISCRIMINADO, DataConversionHelper.convertBigDecimalToString(entity.getPrecioTotalSdSIConImpNoDiscriminado()));
        values.put(PRECIOTOTALSDSICONIMPNODISCRIMINADOML, DataConversionHelper.convertBigDecimalToString(entity.getPrecioTotalSdSIConImpNoDiscriminadoML()));

        // Quantity is stored as text like the prices, ordenDeIngreso as an int.
        values.put(CANTIDAD, DataConversionHelper.convertBigDecimalToString(entity.getCantidad()));
		values.put(ORDEN_DE_INGRESO, entity.getOrdenDeIngreso());


		// Returns a fresh ContentValues holding twenty-four entries, one per constant.
		return values;
	}

	/**
	 * Returns a Array containing all fields
	 * 
	 */
	public String[] getFieldsNames() {
		// Order differs from build and createValues, but all twenty-four names appear, which is
		// enough since the cursor is read by column name.
		return new String[] { FACTURA_ARTICULO_GUID, ARTICULOID, FACTURA_GUID,
				UNIDADMEDIDAID, PRECIOUNICONIMPNODISCRIMINABLESLOCAL, PRECIOUNICONIMPNODISCRIMINABLESORIGEN,
                PRECIOTOTALSDSICONIMPNODISCRIMINADOML, PRECIOTOTALSDSICONIMPNODISCRIMINADO, PRECIOTOTSIMPCONIMPNODISCRIMINADOMONLOCAL,
                PRECIOTOTSIMPCONIMPNODISCRIMINADOMONORIGEN, PRECIOTOTALCDRENGLONCONIMPNODISCRIMINADOSML, PRECIOTOTALCDRENGLONCONIMPNODISCRIMINADOS,
                PRECIOTOTALSDSIML, PRECIOTOTALSDSI, PRECIOTOTALCDRENGLONSIML, PRECIOTOTALCDRENGLONSI, PRECIOTOTSIMPMONORIGEN, PRECIOTOTSIMPMONLOCAL,
				PRECIOUNIMONORIGEN, PRECIOUNIMONLOCAL, PRECIOUNIORIGINALMONLOCAL, PRECIOUNIORIGINALMONORIGEN,
				CANTIDAD, ORDEN_DE_INGRESO };
	}
}
