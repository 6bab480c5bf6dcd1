// Stand-in for the com.common.adapter list-adapter library (not served by any registry): the
// view holder of CommonAdapter, which finds a row's child views by id and keeps them.
package com.common.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    /** The row's root view. */
    protected final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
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
