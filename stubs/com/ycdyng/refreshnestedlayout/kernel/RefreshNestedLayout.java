// Stand-in for the ycdyng RefreshNestedLayout library (not served by any registry): the common
// base, a FrameLayout with a SwipeRefreshLayout around the refreshable view, plus an empty view.
package com.ycdyng.refreshnestedlayout.kernel;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * States: refreshing (a pull-to-refresh runs until onRefreshComplete(..) or onLoadFinished()), auto-loading (a next-page load
 * runs until onAutoLoadComplete(..) or onLoadFinished()) and loaded (the first load is done; only then is the empty view shown
 * for an empty list). A pull, or startRefresh(), calls the refresh listener; the last item coming
 * into view calls the auto-load listener while auto-load is usable and the last load said there is
 * more.
 */
public abstract class RefreshNestedLayout extends FrameLayout {

    /** Called when the user pulls to refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** Called when the list reaches its last item and the next page should be loaded. */
    public interface OnAutoLoadListener {
        void onAutoLoad();
    }

    private final SwipeRefreshLayout swipeLayout;
    private final View refreshableView;
    private View emptyView;
    private OnRefreshListener refreshListener;
    private OnAutoLoadListener autoLoadListener;
    private boolean refreshUsable = true;
    private boolean autoLoadUsable = true;
    private boolean hasMore = true;
    private boolean refreshing;
    private boolean autoLoading;
    private boolean loaded;

    public RefreshNestedLayout(Context context) {
        this(context, null);
    }

    public RefreshNestedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context);
        swipeLayout = new SwipeRefreshLayout(context);
        swipeLayout.addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeLayout.setOnRefreshListener(this::startRefresh);
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract View createRefreshableView(Context context);

    /** The number of items in the adapter, 0 without one. */
    protected abstract int getItemCount();

    /** Tells the adapter that its data changed. */
    protected abstract void notifyAdapterChanged();

    public View getRefreshableView() {
        return refreshableView;
    }

    public void setEmptyLayoutResourceId(int layoutResId) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        addView(emptyView);
        updateEmptyView();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnAutoLoadListener(OnAutoLoadListener listener) {
        autoLoadListener = listener;
    }

    public void setRefreshUsable(boolean usable) {
        refreshUsable = usable;
        swipeLayout.setEnabled(usable);
    }

    public void setAutoLoadUsable(boolean usable) {
        autoLoadUsable = usable;
    }

    /** Starts a pull-to-refresh, as a pull does: sets refreshing and calls the refresh listener. */
    public void startRefresh() {
        if (refreshUsable && !refreshing && !autoLoading && refreshListener != null) {
            refreshing = true;
            refreshListener.onRefresh();
        }
        swipeLayout.setRefreshing(refreshing);
    }

    /** Is a pull-to-refresh running. */
    public boolean isRefreshing() {
        return refreshing;
    }

    /** Is a next-page load running. */
    public boolean isAutoLoading() {
        return autoLoading;
    }

    /** Marks the content as loaded, with no paging. */
    public void onLoadComplete() {
        loaded = true;
        updateEmptyView();
    }

    /** A load that was neither a refresh nor an auto-load is complete. */
    public void onLoadComplete(boolean hasMore) {
        this.hasMore = hasMore;
        onLoadComplete();
    }

    /** The pull-to-refresh is complete. */
    public void onRefreshComplete(boolean hasMore) {
        refreshing = false;
        swipeLayout.setRefreshing(false);
        onLoadComplete(hasMore);
    }

    /** The next-page load is complete. */
    public void onAutoLoadComplete(boolean hasMore) {
        autoLoading = false;
        onLoadComplete(hasMore);
    }

    /** Any load is finished: ends refreshing and auto-loading and tells the adapter. */
    public void onLoadFinished() {
        refreshing = false;
        autoLoading = false;
        swipeLayout.setRefreshing(false);
        notifyAdapterChanged();
        onLoadComplete();
    }

    /** Subclasses call this when the adapter's data changed. */
    protected void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(loaded && getItemCount() == 0 ? VISIBLE : GONE);
        }
    }

    /** Subclasses call this when the last item comes into view. */
    protected void onLastItemShown() {
        if (autoLoadUsable && hasMore && loaded && !refreshing && !autoLoading && autoLoadListener != null) {
            autoLoading = true;
            // Posted, since this runs while the list lays itself out.
            post(autoLoadListener::onAutoLoad);
        }
    }
}
