// Stand-in for the ycdyng RefreshNestedLayout library (not served by any registry): the refresh
// layout around a RefreshRecyclerView.
package com.ycdyng.refreshnestedlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.ycdyng.refreshnestedlayout.kernel.RefreshNestedLayout;
import com.ycdyng.refreshnestedlayout.kernel.RefreshRecyclerView;

public class RefreshNestedRecyclerViewLayout extends RefreshNestedLayout {

    private RecyclerView.Adapter<?> adapter;

    private final RecyclerView.AdapterDataObserver emptyViewObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public RefreshNestedRecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RefreshNestedRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (adapter != null && recyclerView().getChildAdapterPosition(view) == adapter.getItemCount() - 1) {
                    onLastItemShown();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    @Override
    protected View createRefreshableView(Context context) {
        return new RefreshRecyclerView(context);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(emptyViewObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyViewObserver);
        }
        recyclerView().setAdapter(adapter);
        updateEmptyView();
    }

    @Override
    protected int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    protected void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private RefreshRecyclerView recyclerView() {
        return (RefreshRecyclerView) getRefreshableView();
    }
}
