/*
 * Pairs the id of a coupon the customer holds with its Coupon details. Serializing it also
 * serializes the nested Coupon, which is Serializable too.
 */
package com.welrefen.activity.model.vo;

import java.io.Serializable;

/**
 * A coupon held by the customer (an entry of "couponList").
 */
public class CouponModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private long customerCouponId;
    private Coupon coupon;

    public CouponModel() {
    }

    public long getCustomerCouponId() {
        return customerCouponId;
    }

    public void setCustomerCouponId(long customerCouponId) {
        this.customerCouponId = customerCouponId;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
}
