// Stand-in for the ycdyng RefreshNestedLayout library (not served by any registry): the view
// holder of adapter f, which finds a row's child views by id and keeps them.
package com.ycdyng.refreshnestedlayout.widget.a;

import android.util.SparseArray;
import android.view.View;

public class c {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public c(View itemView) {
        this.itemView = itemView;
    }

    /** The row's child view with the given id. */
    public View a(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
