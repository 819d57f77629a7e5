/*
 * Holds the permission names the app checks, plus one lookup that tests whether the stored user
 * permissions include one of them. Callers pass one of these constants to hasPermission, which
 * fetches the current permission set from PermissionConfiguration on every call.
 */
package com.obrerix.configuration;

import android.content.Context;

import com.obrerix.common.preferences.PermissionConfiguration;

public class UserPermissions {

    /**
     * The dotted names here and the upper-case names further down are checked the same way:
     * hasPermission compares the exact string, so case and spelling must match what was stored.
     */
    public static final String CLIENTES_CLIENTES_CREATE = "Clientes.Clientes.Create";
    public static final String CLIENTES_HOME_INDEX = "Clientes.Home.Index";


    public static final String CONSULTAS_AUDITORIA_INDEX = "Consultas.Auditoria.Index";
    public static final String CONSULTAS_HISTORIALVENTA_INDEX = "Consultas.HistorialVenta.Index";
    public static final String CONSULTAS_HOME_INDEX = "Consultas.Home.Index";
    public static final String CONSULTAS_REGISTROACTIVIDAD_INDEX = "Consultas.RegistroActividad.Index";
    public static final String CONSULTAS_USUARIOCONEXION_INDEX = "Consultas.UsuarioConexion.Index";


    public static final String SERVICIOS_FACTURA_INDEX = "Servicios.Factura.Index";
    public static final String SERVICIOS_HOME_INDEX = "Servicios.Home.Index";
    public static final String SERVICIOS_PEDIDO_CAMBIARDESCUENTODELPEDIDO = "Servicios.Pedido.CambiarDescuentoDelPedido";
    public static final String SERVICIOS_PEDIDO_INDEX = "Servicios.Pedido.Index";
    public static final String SERVICIOS_RECIBO_INDEX = "Servicios.Recibo.Index";

    public static final String HOME_INDEX = "Home.Index";

    public static final String VER_DESCUENTOS_ARTICULO = "VER_DESCUENTOS_ARTICULO";
    public static final String VER_PRECIO_ARTICULO_CON_DESCUENTOS = "VER_PRECIO_ARTICULO_CON_DESCUENTOS";
    public static final String VER_PRECIO_ARTICULO_FINAL = "VER_PRECIO_ARTICULO_FINAL";
    public static final String VER_PRECIO_ARTICULO = "VER_PRECIO_ARTICULO";
    public static final String VER_IMPUESTOS_ARTICULO = "VER_IMPUESTOS_ARTICULO";


    /**
     * Returns whatever contains says on the set from userPermissions(). For example, HOME_INDEX
     * yields false when only "Clientes.Home.Index" is stored, since no partial or prefix match is
     * done.
     */
    public static boolean hasPermission(Context context, String permission) {
        PermissionConfiguration conf = PermissionConfiguration.getInstance(context);
        return conf.userPermissions().contains(permission);
    }

}
