/*
 * Builds one Vendedor from a single JSON object sent by the web service. DepositoId and
 * AdministrarNuevosClientes are read with optInt and fall back to 0 when absent, while every other
 * key is required and throws if it is missing.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.Vendedor;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import org.json.JSONObject;

public class VendedorDeserializer extends GenericResponseDeserializer<Vendedor,JSONObject> {

    @Override
    public Vendedor parseResponse(JSONObject object) throws Exception {
        Vendedor vendedor = new Vendedor();

        vendedor.setDepositoId(object.optInt("DepositoId"));
        vendedor.setModificaPrecios(object.getBoolean("ModificaPrecios"));
        vendedor.setModificaDescuentos(object.getBoolean("ModificaDescuentos"));
        vendedor.setPuedeAnularRecibo(object.getBoolean("PuedeAnularRecibo"));
        vendedor.setPuntoVentaId(object.getInt("PuntoVentaId"));
        vendedor.setUsuarioId(object.getInt("UsuarioId"));
        // The display name comes from the service's NombreYApellido key.
        vendedor.setUserNameForDisplay(object.getString("NombreYApellido"));
        vendedor.setAdministrarNuevosClientes(object.optInt("AdministrarNuevosClientes"));

        return vendedor;
    }
}
