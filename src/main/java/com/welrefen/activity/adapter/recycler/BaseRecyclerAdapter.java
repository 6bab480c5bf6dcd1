/*
 * Gives RecyclerView a list-backed adapter. onCreateViewHolder inflates the layout that a subclass
 * names for the view type, and onBindViewHolder hands the subclass the holder, the item at that
 * position and the position itself.
 */
package com.welrefen.activity.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器：子类给出行布局和每行的绑定；setData 传入的列表由调用方持有和修改
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.RecyclerViewHolder> {

    private List<T> data = new ArrayList<>();

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindView(RecyclerViewHolder holder, T item, int position);

    /**
     * Stores the reference only and does not notify the view; a null list counts as zero rows.
     */
    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindView(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * 一行的视图，按 id 找到的子视图缓存起来
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private final SparseArray<View> views = new SparseArray<>();

        public RecyclerViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up each id under itemView once and reuses the result. An id that is not found is
         * stored as null, which reads as a miss, so it is searched again on every call.
         */
        public View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
