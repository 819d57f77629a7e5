/*
 * Base for the client detail sections that draw a collection as stacked views inside a
 * LinearLayout rather than through a list adapter. The constructor loads two typefaces, clears the
 * container and calls adapt. adapt asks the subclass's buildView for one view per entity and
 * appends each in iteration order. Because this happens inside the super constructor, buildView
 * runs before any field set in a subclass constructor. Each checkIfCanDisplayAttribute overload
 * fills a value TextView when the value passes the matching canDisplayAttribute test, and
 * otherwise hides the whole row layout.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.common.util.DataConversionHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

public abstract class ClientDetailsAdaper<T> {

    /**
     * Pattern gives a two-digit day and month and a four-digit year. The instance is static and
     * shared, and SimpleDateFormat is not thread-safe, so calls to the Date overload must stay on
     * one thread.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

    protected Context context;

    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab700;

    private Collection<T> entities;
    private LinearLayout container;


    public ClientDetailsAdaper(Context context, LinearLayout container, Collection<T> entities) {
        this.context = context;
        this.container = container;
        this.entities = entities;
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
        this.container.removeAllViews();
        adapt();
    }

    private void adapt() {
        for (T entity : entities) {
            View view = buildView(entity);
            container.addView(view);
        }
    }

    public abstract View buildView(T entity);

    protected View inflateLayout(int layoutToInflate) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(layoutToInflate, null);
    }

    protected void checkIfCanDisplayAttribute(String attribute, LinearLayout layout, TextView textView) {
        if (canDisplayAttribute(attribute)) {
            textView.setText(attribute);
        } else {
            // GONE takes the row out of the layout, so no blank gap is left where a missing field
            // would be.
            layout.setVisibility(View.GONE);
        }
    }

    protected void checkIfCanDisplayAttribute(int attribute, LinearLayout layout, TextView textView) {
        if (canDisplayAttribute(attribute)) {
            textView.setText(String.valueOf(attribute));
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    protected void checkIfCanDisplayAttribute(BigDecimal attribute, LinearLayout layout, TextView textView) {
        if (canDisplayAttribute(attribute)) {
            // Shown as a percentage with two decimals through DataConversionHelper. Only null
            // hides the row, so a zero value is still displayed.
            textView.setText(DataConversionHelper.convertBigDecimalToStringPercentage(2, attribute));
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    public void checkIfCanDisplayAttribute(Date attribute, LinearLayout layout, TextView textView) {
        if (canDisplayAttribute(attribute)) {
            textView.setText(SIMPLE_DATE_FORMAT.format(attribute));
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    private boolean canDisplayAttribute(String attribute) {
        // Rejects null, empty text and the literal text "null"; whitespace-only text such as " "
        // passes and is shown.
        return attribute != null && attribute.length() > 0 && !attribute.equals("null");
    }

    private boolean canDisplayAttribute(int attribute) {
        // Only positive values are shown, so 0 and negative numbers hide the row.
        return attribute > 0;
    }

    private boolean canDisplayAttribute(BigDecimal attribute) {
        return attribute != null;
    }

    private boolean canDisplayAttribute(Date attribute) {
        return attribute != null;
    }

}
