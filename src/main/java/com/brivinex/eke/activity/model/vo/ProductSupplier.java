/*
 * Holds four int codes for a goods item's supply terms, as a Serializable bean with getters and
 * setters and no checks.
 */
package com.brivinex.eke.activity.model.vo;

import java.io.Serializable;

/**
 * Supply terms of a goods item (delivery and purchase limits, coupon ban, supply type).
 */
public class ProductSupplier implements Serializable {

    private static final long serialVersionUID = 1L;

    private int limitDelivery;
    /**
     * 0 is also what a new object holds, so it cannot show whether a limit was given.
     */
    private int limitCount;
    /**
     * An int flag rather than a boolean, so any value is accepted; nothing here gives it meaning.
     */
    private int couponDisable;
    private int supplyType;

    public ProductSupplier() {
    }

    public int getLimitDelivery() {
        return limitDelivery;
    }

    public void setLimitDelivery(int limitDelivery) {
        this.limitDelivery = limitDelivery;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public int getCouponDisable() {
        return couponDisable;
    }

    public void setCouponDisable(int couponDisable) {
        this.couponDisable = couponDisable;
    }

    public int getSupplyType() {
        return supplyType;
    }

    public void setSupplyType(int supplyType) {
        this.supplyType = supplyType;
    }
}
