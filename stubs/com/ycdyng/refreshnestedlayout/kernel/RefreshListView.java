// Stand-in for the ycdyng RefreshNestedLayout library (not served by any registry): a plain
// ListView without header views, so positions index the adapter directly.
package com.ycdyng.refreshnestedlayout.kernel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class RefreshListView extends ListView {

    public RefreshListView(Context context) {
        super(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
