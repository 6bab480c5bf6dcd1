/*
 * Holds one coupon's type, name, two money amounts and gift product name as plain fields with
 * accessors. It is Serializable so that CouponModel and SalesCouponVo, which each hold a Coupon,
 * can be serialized with it.
 */
package com.welrefen.activity.model.vo;

import java.io.Serializable;

/**
 * A coupon; couponType 0 = spend-and-save, 1 = cash, 2 = gift (productName).
 */
public class Coupon implements Serializable {

    /**
     * Fixed at 1. Changing it makes previously serialized coupons fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A primitive int, so a coupon whose type was never set reads as 0.
     */
    private int couponType;
    private String couponName;
    private double couponValue;
    private double orderLimitValue;
    private String productName;

    public Coupon() {
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public double getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(double couponValue) {
        this.couponValue = couponValue;
    }

    public double getOrderLimitValue() {
        return orderLimitValue;
    }

    public void setOrderLimitValue(double orderLimitValue) {
        this.orderLimitValue = orderLimitValue;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
