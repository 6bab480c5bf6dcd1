/*
 * Pairs the id of a coupon the clerk can send with its Coupon. The same Coupon type also appears
 * in CouponModel, keyed there by customer coupon id instead.
 */
package com.welrefen.activity.model.vo;

import java.io.Serializable;

/**
 * A coupon the clerk can send to a customer.
 */
public class SalesCouponVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long salesCouponId;
    private Coupon coupon;

    public SalesCouponVo() {
    }

    public long getSalesCouponId() {
        return salesCouponId;
    }

    public void setSalesCouponId(long salesCouponId) {
        this.salesCouponId = salesCouponId;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
}
