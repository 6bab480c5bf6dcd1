package com.welrefen.activity.view.widget.clientcondition;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welrefen.activity.R;

/**
 * The tags condition (tags): several tags are chosen among the options, which arrive a page
 * (PAGE_SIZE tags) at a time; a tap on "load more", or on the failure text, asks the listener for
 * the next page.
 */
public class RandomMoreChoiceClientConditionView extends ClientConditionView {

    public static final int PAGE_SIZE = 12;
    /** No page has arrived since the view was made or its load state reset. */
    public static final int STATUS_LOADING = 1;
    /** Pages remain. */
    public static final int STATUS_PART_LOADED = 2;
    /** Every tag has arrived. */
    public static final int STATUS_LOADED = 3;
    /** The last page failed. */
    public static final int STATUS_FAILED = 0;

    private int allTagsCount = -1;
    private boolean loadFailed;
    private final TextView stateTextView;

    public RandomMoreChoiceClientConditionView(Context context) {
        super(context);
        stateTextView = new TextView(context);
        stateTextView.setTextColor(getResources().getColor(R.color.grey_text));
        stateTextView.setPadding(0, dp(6), 0, 0);
        stateTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int status = getPageLoadStatus();
                if (null != listener && (STATUS_PART_LOADED == status || STATUS_FAILED == status)) {
                    loadFailed = false;
                    listener.onLoadRequested(itemVo.getOptions().size() / PAGE_SIZE);
                }
            }
        });
        addView(stateTextView);
    }

    public void setAllTagsCount(int allTagsCount) {
        this.allTagsCount = allTagsCount;
        loadFailed = false;
    }

    /** A load from the first page starts. */
    public void resetLoadState() {
        allTagsCount = -1;
        loadFailed = false;
    }

    public void showLoadFailed() {
        loadFailed = true;
        refresh();
    }

    public int getPageLoadStatus() {
        if (loadFailed) {
            return STATUS_FAILED;
        }
        if (allTagsCount < 0) {
            return STATUS_LOADING;
        }
        return itemVo.getOptions().size() < allTagsCount ? STATUS_PART_LOADED : STATUS_LOADED;
    }

    @Override
    public void refresh() {
        super.refresh();
        stateTextView.setVisibility(View.VISIBLE);
        switch (getPageLoadStatus()) {
            case STATUS_FAILED:
                stateTextView.setText(R.string.goods_list_load_failure_hint);
                break;
            case STATUS_LOADING:
                stateTextView.setText(R.string.app_loading);
                break;
            case STATUS_PART_LOADED:
                stateTextView.setText(R.string.client_condition_load_more);
                break;
            default:
                stateTextView.setVisibility(View.GONE);
        }
    }
}
