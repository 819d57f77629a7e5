/*
 * Autocomplete field that starts filtering as soon as it gains focus, without waiting for a
 * minimum number of typed characters.
 */
package com.obrerix.view.activity.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class InstantAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    public InstantAutoCompleteTextView(Context context) {
        super(context);
    }

    public InstantAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstantAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // On gaining focus, filtering runs with the text already in the field. Losing focus adds
        // nothing beyond the superclass behavior.
        if (focused) {
            filter(true);
        }
    }

    public void filter(boolean allItems) {
        // True filters by the current text, and false filters by an empty string. The 0 passed
        // next is the key code argument.
        CharSequence filterText = allItems ? getText() : "";
        performFiltering(filterText, 0);
    }

    @Override
    public boolean enoughToFilter() {
        // Always true, so even an empty field is filtered instead of waiting for the
        // typed-character threshold.
        return true;
    }
}
