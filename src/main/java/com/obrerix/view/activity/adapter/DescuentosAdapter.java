/*
 * Abstract base for discount-row builders that holds the context, the target layout and a light
 * font; adapt() delegates to the subclass's adaptViews().
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;

public abstract class DescuentosAdapter {
    protected Context context;
    protected LinearLayout descuentosLayout;
    protected Typeface museoSlab300;

    public DescuentosAdapter(Context context, LinearLayout descuentosLayout) {
        this.context = context;
        this.descuentosLayout = descuentosLayout;
        museoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
    }

    /**
     * The single public entry point, so subclasses only implement how the rows are built.
     */
    public void adapt(){
        adaptViews();
    }

    public abstract void adaptViews();
}
