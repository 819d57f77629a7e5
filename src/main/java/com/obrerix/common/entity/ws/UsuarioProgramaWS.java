package com.obrerix.common.entity.ws;

import java.util.List;

/**
 * Names of the programs (permissions) enabled for the user, e.g. "Servicios.Pedido.Index".
 */
public class UsuarioProgramaWS {

    private List<String> programas;

    public List<String> getProgramas() {
        return programas;
    }

    public void setProgramas(List<String> programas) {
        this.programas = programas;
    }
}
