/*
 * Gives callers an Android Context through a single getter.
 */
package com.brimeren.common.provider;

import android.content.Context;

public interface ContextProvider {

    Context getContext();
}
