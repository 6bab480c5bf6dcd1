// Stand-in for the ycdyng RefreshNestedLayout library (not served by any registry): the wrapper
// adapter the layout is given; it draws no footer, so its positions are the inner adapter's.
package com.ycdyng.refreshnestedlayout.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/** Delegates to the inner adapter and passes the inner adapter's change notifications on. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class WrapRecyclerAdapter<A extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final A inner;
    /** Kept as a flag only: whether the caller wants the footer row; none is drawn. */
    private boolean footerShown;

    public WrapRecyclerAdapter(A inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /** The whole list changed. */
    public void onNotifyDataSetChanged() {
        notifyDataSetChanged();
    }

    /** itemCount items were added from positionStart on. */
    public void onNotifyItemRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart, itemCount);
    }

    /** Turns the footer row on or off (see footerShown). */
    public void setFooterShown(boolean shown) {
        footerShown = shown;
    }

    /** The item at position was removed. */
    public void onNotifyItemRemoved(int position) {
        notifyItemRemoved(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        inner.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return inner.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return inner.getItemId(position);
    }
}
