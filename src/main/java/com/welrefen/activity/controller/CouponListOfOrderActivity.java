/*
 * Gathers three kinds of order discount from three requests and shows them as one single-choice
 * list. readIntentExtras fills a shared params map, and showCustomerInfo adds the token and sends
 * each request with its own copy. showCustomerInfo then draws the list at once with only the
 * no-discount row. Each successful answer appends to its own list, and showRows rebuilds rows and
 * labels from scratch. The order is therefore always no discount, promotions, customer coupons,
 * sales coupons, whatever order the answers arrive in. rows and the adapter's labels share
 * indices, and the tap handler relies on that.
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
import com.brivinex.eke.activity.http.OrderHttpAction;
import com.qiakr.lib.manager.activity.BaseTitleHttpEventDispatchActivity;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.welrefen.activity.R;
import com.welrefen.activity.model.vo.CouponModel;
import com.welrefen.activity.model.vo.DiscountPromotionVo;
import com.welrefen.activity.model.vo.SalesCouponVo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the discount of a new order (extras shoppingListJson, payment, salesId, customerId, and the
 * current discountPromotionId or coupon_id, which is shown checked). Lists the promotions
 * (COUNT_DISCOUNT_PROMOTION_BY_SALE, "discountPromotionList"), the customer's coupons
 * (GET_AVAILABLE_COUPON_OF_CUSTOMER_BY_SKU, "couponList") and the coupons the sales person can
 * give (GET_AVAILABLE_COUPON_OF_SALES_BY_SKU, "couponList"). A tap returns RESULT_OK with
 * data_type 0 DiscountPromotionVo, 1 CouponModel or 2 SalesCouponVo under "data"; the first row,
 * no discount, returns RESULT_OK without data_type.
 */
public class CouponListOfOrderActivity extends BaseTitleHttpEventDispatchActivity<GuideAppLike> {

    private final Map<String, String> params = new HashMap<String, String>();
    private long discountPromotionId;
    private long couponId;
    private ListView discountListView;
    private final List<DiscountPromotionVo> promotions = new ArrayList<DiscountPromotionVo>();
    private final List<CouponModel> customerCoupons = new ArrayList<CouponModel>();
    private final List<SalesCouponVo> salesCoupons = new ArrayList<SalesCouponVo>();
    private final List<Object> rows = new ArrayList<Object>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_pick_list;
    }

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        // String extras that are absent are stored as null; the two ids default to 0.
        params.put("shoppingListJson", intent.getStringExtra("shoppingListJson"));
        params.put("payment", intent.getStringExtra("payment"));
        params.put("salesId", String.valueOf(intent.getLongExtra("salesId", 0L)));
        params.put("customerId", String.valueOf(intent.getLongExtra("customerId", 0L)));
        // These two ids only choose which row starts checked; they are not sent.
        discountPromotionId = intent.getLongExtra("discountPromotionId", 0L);
        couponId = intent.getLongExtra("coupon_id", 0L);
    }

    @Override
    protected void bindViews() {
        discountListView = (ListView) findViewById(R.id.pick_list_view);
        discountListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        discountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // rows.get(position) matches the tapped label because showRows fills rows and
                // labels together.
                Object row = rows.get(position);
                Intent data = new Intent();
                if (row instanceof DiscountPromotionVo) {
                    // data_type tells the caller how to read "data". Row 0 is null, so instanceof
                    // fails in all three branches.
                    data.putExtra("data_type", 0);
                    data.putExtra("data", (DiscountPromotionVo) row);
                } else if (row instanceof CouponModel) {
                    data.putExtra("data_type", 1);
                    data.putExtra("data", (CouponModel) row);
                } else if (row instanceof SalesCouponVo) {
                    data.putExtra("data_type", 2);
                    data.putExtra("data", (SalesCouponVo) row);
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void showCustomerInfo() {
        titleTextView.setText(R.string.title_select_discount);
        params.put("token", mApp.getToken());
        // Each request gets its own copy of params.
        sendHttpRequest(new HashMap<String, String>(params), OrderHttpAction.COUNT_DISCOUNT_PROMOTION_BY_SALE);
        sendHttpRequest(new HashMap<String, String>(params), OrderHttpAction.GET_AVAILABLE_COUPON_OF_CUSTOMER_BY_SKU);
        sendHttpRequest(new HashMap<String, String>(params), OrderHttpAction.GET_AVAILABLE_COUPON_OF_SALES_BY_SKU);
        // Draws the list before any answer arrives, with the no-discount row checked.
        showRows();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    @Override
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage event) {
        // Events the base class handles end here.
        if (super.onReceiveHttpResponseEvent(event)) {
            return true;
        }
        // Any other failed event, from any action, shows the HTTP error and leaves the lists
        // unchanged.
        if (event.eventType != EventStatusEnum.SUCCESS.ordinal()) {
            CommonUtils.showHttpError(mContext, event);
            return true;
        }
        JSONObject result = JSONObject.parseObject((String) event.obj);
        if (result == null) {
            return true;
        }
        // An answer is kept only when its action matches and the expected key is present;
        // otherwise the list is redrawn as it was.
        if (OrderHttpAction.COUNT_DISCOUNT_PROMOTION_BY_SALE.equals(event.actionEnum)
                && result.containsKey("discountPromotionList")) {
            // addAll appends, so each list grows with every successful answer for its action.
            promotions.addAll(result.getJSONArray("discountPromotionList").toJavaList(DiscountPromotionVo.class));
        } else if (OrderHttpAction.GET_AVAILABLE_COUPON_OF_CUSTOMER_BY_SKU.equals(event.actionEnum)
                && result.containsKey("couponList")) {
            customerCoupons.addAll(result.getJSONArray("couponList").toJavaList(CouponModel.class));
        } else if (OrderHttpAction.GET_AVAILABLE_COUPON_OF_SALES_BY_SKU.equals(event.actionEnum)
                && result.containsKey("couponList")) {
            salesCoupons.addAll(result.getJSONArray("couponList").toJavaList(SalesCouponVo.class));
        }
        showRows();
        return true;
    }

    private void showRows() {
        rows.clear();
        List<String> labels = new ArrayList<String>();
        // Stays 0, the no-discount row, unless a promotion or a customer coupon matches an id from
        // the intent.
        int checked = 0;
        rows.add(null);
        labels.add(getString(R.string.no_use_discount));
        for (DiscountPromotionVo promotion : promotions) {
            if (promotion.getId() == discountPromotionId) {
                // rows.size() before the add is the index this item will get: with the null row
                // and two promotions, the first customer coupon gets index 3.
                checked = rows.size();
            }
            rows.add(promotion);
            labels.add(promotion.getPromotionName());
        }
        // When both a promotion and a customer coupon match, the coupon's row is checked, because
        // the coupons are checked later.
        for (CouponModel coupon : customerCoupons) {
            if (coupon.getCustomerCouponId() == couponId) {
                checked = rows.size();
            }
            rows.add(coupon);
            labels.add(coupon.getCoupon().getCouponName());
        }
        // Sales coupons are never marked checked; their label wraps the coupon name in
        // grant_coupon_format.
        for (SalesCouponVo coupon : salesCoupons) {
            rows.add(coupon);
            labels.add(getString(R.string.grant_coupon_format, coupon.getCoupon().getCouponName()));
        }
        discountListView.setAdapter(new ArrayAdapter<String>(mContext,
                android.R.layout.simple_list_item_single_choice, labels));
        // Must follow setAdapter so that the check applies to the new rows.
        discountListView.setItemChecked(checked, true);
    }
}
