package com.obrerix.domain.manager.util;

import com.obrerix.common.entity.Vendedor;

/**
 * Interface para leer los estados de la sincronizacion para ser reportados en pantalla
 */
public interface SynchronizationListener {

    /**
     * Se encarga de almacenar la informacion del vendedor
     *
     * @param vendedor la entidad vendedor a almacenar
     */
    void storeVendedorInformation (Vendedor vendedor);

    /**
     * Se encarga de mostrar el estado actual del proceso de sincronizacion
     *
     * @param mensaje              Mensaje a mostrar en pantalla
     * @param addProgress          Si es true da un paso hacia adelante en la barra de progreso
     * @param error                Si es true el resultado de la ejecucion es un error
     */
    void showInfoMessageFromSynchronization (String mensaje, boolean addProgress, boolean error);

}
