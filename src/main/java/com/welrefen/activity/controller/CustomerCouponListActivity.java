package com.welrefen.activity.controller;

import com.alibaba.fastjson.JSON;
import com.brivinex.eke.activity.controller.CouponListActivity;
import com.welrefen.activity.R;
import com.welrefen.activity.model.vo.SalesCouponVo;

/**
 * The coupons a customer holds (extras coupon_list: a CouponModel list, data_type 1), listed as
 * CouponListActivity lists the clerk's coupons.
 */
public class CustomerCouponListActivity extends CouponListActivity {

    @Override
    protected void showCustomerInfo() {
        titleTextView.setText(R.string.customer_coupon_detail_title);
        // a CouponModel carries the coupon as a SalesCouponVo does, which is all the list shows
        couponList.addAll(JSON.parseArray(JSON.toJSONString(getIntent().getSerializableExtra("coupon_list")), SalesCouponVo.class));
        showCoupons();
    }
}
