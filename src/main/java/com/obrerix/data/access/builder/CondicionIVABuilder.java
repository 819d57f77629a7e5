/*
 * Converts VAT-condition rows between Cursor records and CondicionIVA entities, and back into
 * ContentValues. The fourteen constants name the columns. getFieldsNames lists them in an order
 * that differs from the read and write order, which does no harm because every access goes through
 * the column name. Flags are stored as integers and turned into booleans on read. Money amounts
 * are stored as text and converted to and from BigDecimal through DataConversionHelper. The
 * minimum-amount column is the only field that is read conditionally.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.util.DataConversionHelper;

import java.math.BigDecimal;

public class CondicionIVABuilder implements IBuilder<CondicionIVA>
{
    public static final String CONDICIONID = "condicionId";
    public static final String DESCRIPCION = "descripcion";
    public static final String INCLUYEIMPUESTOSNODISCRIMINABLESENPRECIO = "incluyeImpuestosNoDiscriminablesEnPrecio";
    public static final String TIPODOCUMENTOID = "tipoDocumentoId";
    public static final String TIPOCOMPFACTURAID = "tipoCompFacturaId";
    public static final String TIPOCOMPFACTURAPROFORMAID = "tipoCompFacturaProformaId";
    public static final String TIPOCOMPNOTACREDITOID = "tipoCompNotaCreditoId";
    public static final String TIPOCOMPNOTACREDITOPROFORMAID = "tipoCompNotaCreditoProformaId";
    public static final String LIMITETOPEFACTURACION = "limiteTopeFacturacion";
    /**
     * The mixed-case constants hold column names just like the upper-case ones. It is the string
     * value, not the constant's spelling, that has to match the schema.
     */
    public static final String ImporteMinimoParaCtrlDeDocConsFinal = "ImporteMinimoParaCtrlDeDocConsFinal";
    public static final String EsConsumidorFinal = "EsConsumidorFinal";
    public static final String ClienteModeloId = "clienteModeloId";
    public static final String PermitirClientesEventuales = "permitirClientesEventuales";
    public static final String HABILITADO = "habilitado";

    @Override
    public String[] getFieldsNames()
    {
        // When a query uses this list as its projection, it has to contain every column that build
        // reads, or getColumnIndex returns -1 for the missing one.
        String[] fields = {
                CONDICIONID,
                DESCRIPCION,
                ImporteMinimoParaCtrlDeDocConsFinal,
                HABILITADO,
                INCLUYEIMPUESTOSNODISCRIMINABLESENPRECIO,
                TIPODOCUMENTOID,
                TIPOCOMPFACTURAID,
                TIPOCOMPFACTURAPROFORMAID,
                TIPOCOMPNOTACREDITOID,
                TIPOCOMPNOTACREDITOPROFORMAID,
                LIMITETOPEFACTURACION,
                EsConsumidorFinal,
                ClienteModeloId,
                PermitirClientesEventuales
        };

        return fields;
    }

    @Override
    public CondicionIVA build(Cursor cursor) throws Exception
    {
        CondicionIVA entity = new CondicionIVA();
        return build(cursor, entity);
    }

    @Override
    public CondicionIVA build(Cursor cursor, CondicionIVA entity) throws Exception
    {
        entity.setCondicionId(cursor.getInt(cursor.getColumnIndex(CONDICIONID)));
        entity.setDescripcion(cursor.getString(cursor.getColumnIndex(DESCRIPCION)));
        // Each flag column holds an integer, and the same helper turns every one of them into a
        // boolean.
        entity.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));
        entity.setIncluyeImpuestosNoDiscriminablesEnPrecio(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(INCLUYEIMPUESTOSNODISCRIMINABLESENPRECIO))));
        entity.setTipoCompFacturaId(cursor.getInt(cursor.getColumnIndex(TIPOCOMPFACTURAID)));
        entity.setTipoCompFacturaProformaId(cursor.getInt(cursor.getColumnIndex(TIPOCOMPFACTURAPROFORMAID)));
        entity.setTipoCompNotaCreditoId(cursor.getInt(cursor.getColumnIndex(TIPOCOMPNOTACREDITOID)));
        entity.setTipoCompNotaCreditoProformaId(cursor.getInt(cursor.getColumnIndex(TIPOCOMPNOTACREDITOPROFORMAID)));

        // The billing limit is parsed from text to BigDecimal with no null check, unlike the
        // minimum amount below.
        BigDecimal limiteTopeFacturacion = DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(LIMITETOPEFACTURACION)));
        entity.setLimiteTopeFacturacion(limiteTopeFacturacion);

        String importeMin = cursor.getString(cursor.getColumnIndex(ImporteMinimoParaCtrlDeDocConsFinal));
        // If the column is null, the entity's minimum amount stays as it was: its default for a
        // fresh entity, or its prior value when a caller passes one in. The helper is only called
        // with an actual string.
        if (importeMin != null)
        {
            BigDecimal importeMinimoParaCtrlDeDocConsFinal = DataConversionHelper.convertStringToBigDecimal(importeMin);
            entity.setImporteMinimoParaCtrlDeDocConsFinal(importeMinimoParaCtrlDeDocConsFinal);
        }

        entity.setEsConsumidorFinal(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(EsConsumidorFinal))));
        entity.setClienteModeloId(cursor.getInt(cursor.getColumnIndex(ClienteModeloId)));

        entity.setPermitirClientesEventuales(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(PermitirClientesEventuales))));
        // The document-type id is read last, but because columns are found by name its position
        // here makes no difference.
        entity.setTipoDocumentoId(cursor.getInt(cursor.getColumnIndex(TIPODOCUMENTOID)));

        return entity;
    }

    @Override
    public ContentValues createValues(CondicionIVA entity) throws Exception
    {
        // Every field that build reads has a matching key here, written under the same constants.
        ContentValues values = new ContentValues();
        values.put(CONDICIONID, entity.getCondicionId());
        values.put(DESCRIPCION, entity.getDescripcion());
        values.put(HABILITADO, entity.getHabilitado());
        values.put(INCLUYEIMPUESTOSNODISCRIMINABLESENPRECIO, entity.getIncluyeImpuestosNoDiscriminablesEnPrecio());
        values.put(TIPOCOMPFACTURAID, entity.getTipoCompFacturaId());
        values.put(TIPOCOMPFACTURAPROFORMAID, entity.getTipoCompFacturaProformaId());
        values.put(TIPOCOMPNOTACREDITOID, entity.getTipoCompNotaCreditoId());
        values.put(TIPOCOMPNOTACREDITOPROFORMAID, entity.getTipoCompNotaCreditoProformaId());

        // Amounts go through the BigDecimal-to-text helper, the reverse of the parsing in build.
        // The minimum amount is passed to the helper whether or not it is set, while build reads
        // it back only when the column holds a value.
        String importeMinimoConsFinal = DataConversionHelper.convertBigDecimalToString(entity.getImporteMinimoParaCtrlDeDocConsFinal());
        values.put(ImporteMinimoParaCtrlDeDocConsFinal, importeMinimoConsFinal);

        String limiteTopeFacturacion = DataConversionHelper.convertBigDecimalToString(entity.getLimiteTopeFacturacion());
        values.put(LIMITETOPEFACTURACION, limiteTopeFacturacion);

        values.put(EsConsumidorFinal, entity.getEsConsumidorFinal());

        values.put(ClienteModeloId, entity.getClienteModeloId());

        values.put(PermitirClientesEventuales, entity.getPermitirClientesEventuales());

        values.put(TIPODOCUMENTOID, entity.getTipoDocumentoId());
        return values;
    }
}
