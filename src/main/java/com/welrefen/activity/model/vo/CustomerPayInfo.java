/*
 * Plain bean for a customer's order count, total money and last payment time. All three are
 * primitives, so an unset summary reads as zeros rather than null.
 */
package com.welrefen.activity.model.vo;

/**
 * The customer's purchase summary: order count, total spent and last payment time.
 */
public class CustomerPayInfo {

    private int orderCount;
    private double orderMoney;
    /**
     * A long with no unit shown here; the reader decides how to format it.
     */
    private long lastOrderPaytime;

    public CustomerPayInfo() {
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(double orderMoney) {
        this.orderMoney = orderMoney;
    }

    public long getLastOrderPaytime() {
        return lastOrderPaytime;
    }

    public void setLastOrderPaytime(long lastOrderPaytime) {
        this.lastOrderPaytime = lastOrderPaytime;
    }
}
