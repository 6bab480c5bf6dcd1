// Stand-in for the ycdyng RefreshNestedLayout library (not served by any registry): a list
// adapter over the caller's own list, one row layout, bound through convert(position, helper, item).
package com.ycdyng.refreshnestedlayout.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class QuickAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int layoutResId;
    private final List<T> items;

    public QuickAdapter(Context context, int layoutResId, List<T> items) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = items;
    }

    /** Binds item to the row at position. */
    protected abstract void convert(int position, BaseAdapterHelper helper, T item);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            view.setTag(new BaseAdapterHelper(view));
        }
        convert(position, (BaseAdapterHelper) view.getTag(), getItem(position));
        return view;
    }
}
