package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;

import java.util.List;

/**
 * Builds one drawer row per tenant code straight into a LinearLayout. Each row carries its code
 * under tenant_code_in_item, and its clicks go to the given listener.
 */
public class TenantAccountsAdapter {

    private Context context;
    private View.OnClickListener onClickListener;
    private LinearLayout container;
    private List<String> tenantCodes;

    protected Typeface typeFaceMuseoSlab300;

    public TenantAccountsAdapter(Context context, View.OnClickListener onClickListener, LinearLayout container, List<String> tenantCodes) {
        this.context = context;
        this.onClickListener = onClickListener;
        this.container = container;
        this.tenantCodes = tenantCodes;
        this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
    }

    /**
     * Appends without clearing, so the caller empties the container first.
     */
    public void adapt() {
        if (container == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (String tenantCode : tenantCodes) {
            TextView row = (TextView) inflater.inflate(R.layout.tenant_account_item, container, false);
            row.setTypeface(typeFaceMuseoSlab300);
            row.setText(tenantCode);
            row.setTag(R.id.tenant_code_in_item, tenantCode);
            row.setOnClickListener(onClickListener);
            container.addView(row);
        }
    }
}
