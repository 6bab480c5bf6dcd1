// Stand-in for an obfuscated list-adapter library (com.a.a, not served by any registry): the view
// holder of d, which is CommonAdapter's ViewHolder under the obfuscated names.
package com.a.a;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.adapter.ViewHolder;

public class a_2 extends ViewHolder {

    public a_2(View itemView) {
        super(itemView);
    }

    /** The row's root view. */
    public View a() {
        return itemView;
    }

    /** The row's child view with the given id. */
    public View a(int viewId) {
        return getView(viewId);
    }

    /** Sets the text of the TextView with the given id. */
    public void a(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    /** Sets the image of the ImageView with the given id. */
    public void b(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }
}
