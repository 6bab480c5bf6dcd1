// Stand-in for the com.common.adapter list-adapter library (not served by any registry): the
// view holder of CommonAdapter, which finds a row's child views by id and keeps them.
package com.common.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /** The row's root view. */
    public View getConvertView() {
        return itemView;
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

    /** Sets the text of the TextView with the given id. */
    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    /** Sets the image of the ImageView with the given id. */
    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }
}
