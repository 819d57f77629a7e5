package com.obrerix.common.entity.ws;

/**
 * User data slot of SyncInfo; nothing fills it.
 */
public class UsuarioWS {
}
