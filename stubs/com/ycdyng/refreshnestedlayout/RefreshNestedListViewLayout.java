// Stand-in for the ycdyng RefreshNestedLayout library (not served by any registry): the refresh
// layout around a RefreshListView.
package com.ycdyng.refreshnestedlayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.ycdyng.refreshnestedlayout.kernel.RefreshListView;
import com.ycdyng.refreshnestedlayout.kernel.RefreshNestedLayout;

public class RefreshNestedListViewLayout extends RefreshNestedLayout {

    private ListAdapter adapter;

    private final DataSetObserver emptyViewObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }
    };

    public RefreshNestedListViewLayout(Context context) {
        this(context, null);
    }

    public RefreshNestedListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    onLastItemShown();
                }
            }
        });
    }

    @Override
    protected View createRefreshableView(Context context) {
        return new RefreshListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(emptyViewObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(emptyViewObserver);
        }
        listView().setAdapter(adapter);
        updateEmptyView();
    }

    @Override
    protected int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void notifyAdapterChanged() {
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    private RefreshListView listView() {
        return (RefreshListView) getRefreshableView();
    }
}
