// Stand-in for the ycdyng RefreshNestedLayout library (not served by any registry): a vertical
// RecyclerView that reports clicks on its item views.
package com.ycdyng.refreshnestedlayout.kernel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RefreshRecyclerView extends RecyclerView {

    /** Told the adapter position of a clicked item view. */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, int position, View view);
    }

    private OnItemClickListener itemClickListener;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        // An item view that has no click listener of its own gets one that reports to the
        // item click listener.
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (!view.hasOnClickListeners()) {
                    view.setOnClickListener(RefreshRecyclerView.this::onItemViewClick);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void onItemViewClick(View view) {
        int position = getChildAdapterPosition(view);
        if (itemClickListener != null && position != NO_POSITION) {
            itemClickListener.onItemClick(this, position, view);
        }
    }
}
