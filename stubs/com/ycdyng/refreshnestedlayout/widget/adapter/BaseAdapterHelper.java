// Stand-in for the ycdyng RefreshNestedLayout library (not served by any registry): the view
// holder of QuickAdapter, which finds a row's child views by id and keeps them.
package com.ycdyng.refreshnestedlayout.widget.adapter;

import android.util.SparseArray;
import android.view.View;

public class BaseAdapterHelper {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public BaseAdapterHelper(View itemView) {
        this.itemView = itemView;
    }

    /** The row's child view with the given id. */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
