/*
 * ListView that measures itself tall enough to show every row, so its parent sizes it as one block
 * instead of the list scrolling on its own.
 */
package com.obrerix.view.activity.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class NonScrollingListView extends ListView {
    public NonScrollingListView(Context context) {
        super(context);
    }

    public NonScrollingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measure with the largest possible height so every item is laid out without scrolling
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MeasureSpec keeps the mode in the top two bits, so a size must fit in the remaining 30
        // bits; MAX_VALUE >> 2 is the largest value that does.
        super.onMeasure(widthMeasureSpec, expandSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Fixing the layout height to the measured value makes the parent allot the full content
        // height.
        params.height = getMeasuredHeight();
    }
}
