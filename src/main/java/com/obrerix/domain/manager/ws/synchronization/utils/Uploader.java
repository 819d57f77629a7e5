/*
 * One upload step taking sync info and a quantity, allowed to throw any exception.
 */
package com.obrerix.domain.manager.ws.synchronization.utils;

import com.obrerix.common.entity.ws.SyncInfo;

/**
 * Contract for upload
 */
public interface Uploader {

    void upload(final SyncInfo syncInfo, final Integer syncQuantity) throws Exception;
}
