// Stand-in for an obfuscated list-adapter library (com.a.a, not served by any registry):
// CommonAdapter under the obfuscated names, binding through a(position, holder, item).
package com.a.a;

import android.content.Context;
import android.view.View;

import com.common.adapter.CommonAdapter;
import com.common.adapter.ViewHolder;

import java.util.List;

public abstract class d<T> extends CommonAdapter<T> {

    public d(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
    }

    /** Binds item to the row at position. */
    protected abstract void a(int position, a_2 holder, T item);

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new a_2(itemView);
    }

    @Override
    protected final void convert(int position, ViewHolder holder, T item) {
        a(position, (a_2) holder, item);
    }
}
