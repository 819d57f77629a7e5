/*
 * Converts the web service's JSON array of due items into Vencimiento entities, in array order.
 * Dates go through Converter.jsonDateStringToDate, which accepts the /Date(ms)/ text and turns
 * empty or "null" text into null. Monetary amounts arrive as strings and go through
 * DataConversionHelper.convertStringToBigDecimal. Every key except DivisionId is read with a
 * strict getter, so one bad element fails the whole call.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.Vencimiento;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.service.deserializer.GenericResponseDeserializer;
import com.obrerix.service.deserializer.util.Converter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Es quien deserializa el JSON obtenido del servicio web
 * en una lista de {@link Vencimiento}
 */

public class VencimientoDeserializer extends GenericResponseDeserializer<List<Vencimiento>, JSONArray> {

    @Override
    public List<Vencimiento> parseResponse(JSONArray response) throws Exception {
        
        List<Vencimiento> list = new ArrayList<Vencimiento>();

        for (int i = 0; i < response.length(); i++) {
            JSONObject object = response.getJSONObject(i);
            if (object != null) {
                Vencimiento v = new Vencimiento();

                v.setVencimientoId(object.getInt("VencimientoId"));
                v.setClienteId(object.getInt("ClienteId"));
                v.setMonedaId(object.getInt("MonedaId"));
                v.setPuntoVentaId(object.getInt("PuntoVentaId"));
                v.setEsProforma(object.getBoolean("EsProforma"));
                // A date that is not in the /Date(ms)/ form throws and aborts the parse, while
                // "/Date(1500000000000)/" becomes the Date at that epoch millisecond.
                v.setFechaEmision(Converter.jsonDateStringToDate(object.getString("FechaEmision")));
                v.setFechaVencimiento(Converter.jsonDateStringToDate(object.getString("FechaVencimiento")));
                v.setClaseVencimiento(object.getString("ClaseVencimiento"));
                v.setNumeroComprobante(object.getInt("NumeroComprobante"));
                v.setNumeroCuota(object.getInt("NumeroCuota"));
                v.setCotizacion(DataConversionHelper.convertStringToBigDecimal(object.getString("Cotizacion")));
                v.setSaldoMonLocal(DataConversionHelper.convertStringToBigDecimal(object.getString("SaldoMonLocal")));
                v.setSaldoMonOrigen(DataConversionHelper.convertStringToBigDecimal(object.getString("SaldoMonOrigen")));
                // The service's Total and Total_ML keys feed the origin-currency total and the
                // local-currency total respectively.
                v.setMontoTotMonOrigen(DataConversionHelper.convertStringToBigDecimal(object.getString("Total")));
                v.setMontoTotMonLocal(DataConversionHelper.convertStringToBigDecimal(object.getString("Total_ML")));
                v.setSigno(object.getString("Signo"));
                v.setReferenciaERP(object.getString("ReferenciaERP"));
                v.setEsHistorico(object.getBoolean("EsHistorico"));
                // optInt makes DivisionId optional: an absent or non-numeric value becomes 0
                // instead of throwing.
                v.setDivisionId(object.optInt("DivisionId"));

                list.add(v);
            }
        }
        
        return list;
    }
}
