/*
 * Loads the customers of a sales person and lists them by name for picking. The extras read in
 * readIntentExtras feed the request sent from showCustomerInfo. The response handler fills
 * customers and the list's names in the same order, so a tapped row's position indexes straight
 * into customers.
 */
package com.welrefen.activity.controller;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.model.vo.CustomerVo;
import com.qiakr.lib.manager.activity.BaseTitleHttpEventDispatchActivity;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.welrefen.activity.R;
import com.welrefen.activity.http.CustomerHttpAction;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the customer of a new order: the customers of the sales person (extras salesId, status 0
 * own customers / 1 counter mode for a chosen sales person), from GET_CUSTOMER_LIST_BY_SALES
 * ("customerInfoList" entries with "customerVo"). A tap returns RESULT_OK with the CustomerVo
 * under "data".
 */
public class ConfirmOrderSelectCustomerActivity extends BaseTitleHttpEventDispatchActivity<GuideAppLike> {

    private long salesId;
    private int status;
    private ListView customerListView;
    private final List<CustomerVo> customers = new ArrayList<CustomerVo>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_pick_list;
    }

    @Override
    protected void readIntentExtras() {
        // Both default to 0 when the extra is absent.
        salesId = getIntent().getLongExtra("salesId", 0L);
        status = getIntent().getIntExtra("status", 0);
    }

    @Override
    protected void bindViews() {
        customerListView = (ListView) findViewById(R.id.pick_list_view);
        customerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The position is valid in customers because rows and customers are added together
                // and skip the same entries.
                data.putExtra("data", customers.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Sets the title and sends one request with token, salesId and status; the list stays empty
     * until the answer arrives.
     */
    @Override
    protected void showCustomerInfo() {
        titleTextView.setText(R.string.title_select_customer);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", mApp.getToken());
        params.put("salesId", String.valueOf(salesId));
        params.put("status", String.valueOf(status));
        sendHttpRequest(params, CustomerHttpAction.GET_CUSTOMER_LIST_BY_SALES);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    @Override
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage event) {
        // Handles only answers that the base class did not take and that belong to
        // GET_CUSTOMER_LIST_BY_SALES; all other answers pass through untouched here.
        if (!super.onReceiveHttpResponseEvent(event)
                && CustomerHttpAction.GET_CUSTOMER_LIST_BY_SALES.equals(event.actionEnum)) {
            if (event.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                // The body is a JSON string; a null parse or a missing customerInfoList gives an
                // empty list rather than an error.
                JSONObject result = JSONObject.parseObject((String) event.obj);
                JSONArray infoList = result == null ? null : result.getJSONArray("customerInfoList");
                List<String> names = new ArrayList<String>();
                // The null test sits in the loop condition, so a missing array ends the loop at
                // once.
                for (int i = 0; infoList != null && i < infoList.size(); i++) {
                    CustomerVo customer = infoList.getJSONObject(i).getObject("customerVo", CustomerVo.class);
                    if (customer != null) {
                        customers.add(customer);
                        names.add(CommonUtils.getCustomerName(customer));
                    }
                }
                // A new adapter is set on each answer, and it shows the names that
                // CommonUtils.getCustomerName gives.
                customerListView.setAdapter(new ArrayAdapter<String>(mContext,
                        android.R.layout.simple_list_item_1, names));
            } else {
                // A failed answer for this action shows the HTTP error and leaves the list as it
                // was.
                CommonUtils.showHttpError(mContext, event);
            }
        }
        // Returns true for every event, including those not handled above.
        return true;
    }
}
