package com.welrefen.activity.view.widget.clientcondition;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivinex.eke.activity.model.vo.Sales;
import com.welrefen.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The sales condition (salesId): one of the store's sales is chosen; the cache item holds its id
 * ("全部" for the all-sales entry, id -1) and its name. Shows the loading state of the sales list;
 * after a failure a tap asks the listener to load it again.
 */
public class SingleSpinnerClientConditionView extends ClientConditionView {

    private List<Sales> salesList = new ArrayList<>();
    private boolean loadFailed;
    private final TextView stateTextView;

    public SingleSpinnerClientConditionView(Context context) {
        super(context);
        stateTextView = new TextView(context);
        stateTextView.setTextColor(getResources().getColor(R.color.grey_text));
        stateTextView.setPadding(0, dp(6), 0, 0);
        stateTextView.setText(R.string.app_loading);
        stateTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener && loadFailed) {
                    loadFailed = false;
                    stateTextView.setText(R.string.app_loading);
                    listener.onLoadRequested(0);
                }
            }
        });
        addView(stateTextView);
    }

    public void setSalesList(List<Sales> salesList) {
        this.salesList = salesList;
    }

    @Override
    public void refresh() {
        setNameText(itemVo.getName());
        removeOptionViews();
        for (final Sales sales : salesList) {
            addOptionView(sales.getName(), optionOf(sales).equals(itemCacheVo.getOption()), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemCacheVo.setOption(optionOf(sales));
                    itemCacheVo.setOptionKey(sales.getName());
                    refresh();
                    if (null != listener) {
                        listener.onSalesSelected(sales);
                    }
                }
            });
        }
    }

    /** The list has arrived: the loading state goes. */
    public void resetLoadState() {
        loadFailed = false;
        stateTextView.setVisibility(View.GONE);
    }

    public void showLoadFailed() {
        loadFailed = true;
        stateTextView.setText(R.string.goods_list_load_failure_hint);
        stateTextView.setVisibility(View.VISIBLE);
    }

    private static String optionOf(Sales sales) {
        return -1 == sales.getId() ? "全部" : String.valueOf(sales.getId());
    }
}
