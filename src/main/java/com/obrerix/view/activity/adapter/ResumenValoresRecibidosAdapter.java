package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.ReciboValor;

import java.util.List;

/**
 * Received values of a saved receipt, shown on its summary with the same rows as the receipt's
 * values screen.
 */
public class ResumenValoresRecibidosAdapter extends ValoresRecibidosAdapter {

    public ResumenValoresRecibidosAdapter(Context context, LinearLayout container, List<ReciboValor> valores, Moneda moneda,
                                          View.OnLongClickListener onLongClickListener) {
        super(context, container, valores, moneda, onLongClickListener);
    }
}
