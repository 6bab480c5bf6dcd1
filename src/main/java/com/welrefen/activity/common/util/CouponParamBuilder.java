package com.welrefen.activity.common.util;

import com.welrefen.activity.model.vo.Coupon;
import com.welrefen.activity.model.vo.SalesCouponVo;

import java.util.HashMap;
import java.util.Map;

/**
 * The params of a coupon a sales person gives a customer: salesCouponId, and the coupon's
 * couponType, couponName, couponValue, orderLimitValue and productName.
 */
public class CouponParamBuilder {

    public static Map<String, Object> build(SalesCouponVo salesCoupon) {
        Map<String, Object> params = new HashMap<>();
        params.put("salesCouponId", salesCoupon.getSalesCouponId());
        Coupon coupon = salesCoupon.getCoupon();
        if (coupon != null) {
            params.put("couponType", coupon.getCouponType());
            params.put("couponName", coupon.getCouponName());
            params.put("couponValue", coupon.getCouponValue());
            params.put("orderLimitValue", coupon.getOrderLimitValue());
            params.put("productName", coupon.getProductName());
        }
        return params;
    }
}
