/*
 * Loads the clerk's coupons over HTTP and lists their names, showing an empty-text view when none
 * came back. bindViews checks type, so readIntentExtras must set it first. showCustomerInfo sends
 * the request. The EventBus subscriber then refills couponList and redraws it through showCoupons.
 */
package com.brivinex.eke.activity.controller;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.http.OrderHttpAction;
import com.qiakr.lib.manager.activity.BaseTitleHttpEventDispatchActivity;
import com.qiakr.lib.manager.common.utils.ToastUtils;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.welrefen.activity.R;
import com.welrefen.activity.model.vo.SalesCouponVo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The coupons the clerk can give (GET_COUPON_LIST; token, index 0, length 100; the result holds
 * "couponList", SalesCouponVo entries). With extra type 2 it is a picker: a tap returns RESULT_OK
 * with the chosen SalesCouponVo under "data".
 */
public class CouponListActivity extends BaseTitleHttpEventDispatchActivity<GuideAppLike> {

    private int type;
    private ListView couponListView;
    private TextView emptyText;
    /**
     * Kept in the same order as the rows that showCoupons builds, so a tapped list position
     * indexes it directly.
     */
    protected final List<SalesCouponVo> couponList = new ArrayList<SalesCouponVo>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_list;
    }

    @Override
    protected void readIntentExtras() {
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void bindViews() {
        couponListView = (ListView) findViewById(R.id.coupon_list_view);
        emptyText = (TextView) findViewById(R.id.empty_text_view);
        findViewById(R.id.back_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (type == 2) {
            couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    // The whole SalesCouponVo goes back to the caller, not just the name shown in
                    // the row.
                    intent.putExtra("data", couponList.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void showCustomerInfo() {
        titleTextView.setText(R.string.customer_coupon_list_title);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", mApp.getToken());
        // A single request of up to 100 entries from index 0. No further page is ever asked for.
        params.put("index", String.valueOf(0));
        params.put("length", String.valueOf(100));
        sendHttpRequest(params, OrderHttpAction.GET_COUPON_LIST);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    @Override
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage eventMessage) {
        // Only responses that the base class leaves unhandled and that belong to GET_COUPON_LIST
        // are processed here, and the method returns true either way.
        if (!super.onReceiveHttpResponseEvent(eventMessage)
                && OrderHttpAction.GET_COUPON_LIST.equals(eventMessage.actionEnum)) {
            // Cleared before the status is checked, so a failed reload shows an empty list rather
            // than the old coupons.
            couponList.clear();
            if (eventMessage.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                // The list comes as "couponList" of the result, like the customer's own coupons
                // (GET_CUSTOMER_COUPON); a bare array is read as the list too.
                Object result = JSON.parse((String) eventMessage.obj);
                // An object result gives its couponList array, or null when that key is missing. A
                // top-level array is used as it is. Any other value leaves the list empty.
                JSONArray coupons = result instanceof JSONObject ? ((JSONObject) result).getJSONArray("couponList")
                        : result instanceof JSONArray ? (JSONArray) result : null;
                if (coupons != null)
                    couponList.addAll(coupons.toJavaList(SalesCouponVo.class));
            } else if (eventMessage.eventType == EventStatusEnum.FAIL.ordinal()) {
                ToastUtils.showToast(mContext, R.string.tip_network_error);
            }
            // Runs for every status, so the empty text appears whenever the list ended up empty.
            showCoupons();
        }
        return true;
    }

    protected void showCoupons() {
        List<String> names = new ArrayList<String>();
        for (SalesCouponVo salesCoupon : couponList) {
            // A coupon without its inner coupon shows as an empty row, which keeps the rows
            // aligned with the couponList positions.
            names.add(salesCoupon.getCoupon() == null ? "" : salesCoupon.getCoupon().getCouponName());
        }
        couponListView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, names));
        // Exactly one of the empty text and the list is visible.
        emptyText.setVisibility(couponList.isEmpty() ? View.VISIBLE : View.GONE);
        couponListView.setVisibility(couponList.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
