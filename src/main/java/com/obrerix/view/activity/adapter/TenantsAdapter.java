package com.obrerix.view.activity.adapter;

import android.content.Context;

import java.util.List;

/**
 * Spinner adapter for the stored tenant codes on the login screen.
 */
public class TenantsAdapter extends StringSpinnerAdapter {

    public TenantsAdapter(Context context, List<String> tenantCodes) {
        super(context, tenantCodes);
    }

    public int getIndexForString(String tenantCode) {
        return getIndexForValue(tenantCode);
    }
}
