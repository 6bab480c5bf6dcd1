/*
 * Overrides only the height spec of the measure pass, while the width is measured as the parent
 * asks.
 */
package com.welrefen.activity.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开全部行的 ListView，可放在另一个列表的脚部里
 */
public class StretchListView extends ListView {

    public StretchListView(Context context) {
        super(context);
    }

    public StretchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A size that fits in MeasureSpec's size bits, given as AT_MOST, makes ListView measure
        // every row and take their summed height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
