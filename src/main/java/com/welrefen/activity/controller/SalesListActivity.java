/*
 * Loads one page of the store's sales and lets the user pick one person. showCustomerInfo sends
 * the request, and the response handler appends the parsed Sales to salesList and shows their
 * names through a plain ArrayAdapter. A row tap hands back the entry of salesList at the tapped
 * position, so the click handler depends on names and salesList keeping the same order.
 */
package com.welrefen.activity.controller;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.model.vo.Sales;
import com.qiakr.lib.manager.activity.BaseTitleHttpEventDispatchActivity;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.welrefen.activity.R;
import com.welrefen.activity.http.MateHttpAction;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the sales person of a counter order among the store's sales (GET_SALES_LIST_OF_STORE,
 * "salesList"). A tap returns RESULT_OK with the Sales under "data".
 */
public class SalesListActivity extends BaseTitleHttpEventDispatchActivity<GuideAppLike> {

    private ListView salesListView;
    /**
     * Shared by the response handler and the click listener; index i holds the Sales shown in row
     * i.
     */
    private final List<Sales> salesList = new ArrayList<Sales>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_pick_list;
    }

    @Override
    protected void bindViews() {
        salesListView = (ListView) findViewById(R.id.pick_list_view);
        salesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position indexes salesList directly. This is valid because the adapter's names
                // were built from salesList in order.
                data.putExtra("data", salesList.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void showCustomerInfo() {
        titleTextView.setText(R.string.title_select_sales);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", mApp.getToken());
        params.put("storeId", String.valueOf(mApp.getStoreId()));
        // Requests only the first page, index 0 with up to 20 entries. No further page is asked
        // for.
        params.put("length", "20");
        params.put("index", "0");
        sendHttpRequest(params, MateHttpAction.GET_SALES_LIST_OF_STORE);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    @Override
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage event) {
        if (!super.onReceiveHttpResponseEvent(event)
                && MateHttpAction.GET_SALES_LIST_OF_STORE.equals(event.actionEnum)) {
            if (event.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                JSONObject result = JSONObject.parseObject((String) event.obj);
                // A body that parses to null, or one without a "salesList" key, leaves the list as
                // it was. The adapter is still set, so the rows show whatever is held.
                if (result != null && result.containsKey("salesList")) {
                    salesList.addAll(result.getJSONArray("salesList").toJavaList(Sales.class));
                }
                List<String> names = new ArrayList<String>();
                // Names are collected in salesList order, which keeps row positions aligned with
                // list indices.
                for (Sales sales : salesList) {
                    names.add(sales.getName());
                }
                salesListView.setAdapter(new ArrayAdapter<String>(mContext,
                        android.R.layout.simple_list_item_1, names));
            } else {
                // Any status other than SUCCESS is reported through CommonUtils.showHttpError, and
                // no adapter is set.
                CommonUtils.showHttpError(mContext, event);
            }
        }
        return true;
    }
}
