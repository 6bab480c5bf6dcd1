/*
 * Plain bean for one clerk: int id, avatar, name and online flag. No field starts with a value
 * other than the Java default.
 */
package com.welrefen.activity.model.vo;

/**
 * A clerk of the store with whether the clerk is online (an entry of "salesWorkList").
 */
public class SalesWorkStatus {

    /**
     * An int, unlike the long ids used in the coupon and promotion classes.
     */
    private int salesId;
    private String avatar;
    private String salesName;
    private boolean onLine;

    public SalesWorkStatus() {
    }

    public int getSalesId() {
        return salesId;
    }

    public void setSalesId(int salesId) {
        this.salesId = salesId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSalesName() {
        return salesName;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    /**
     * The boolean accessor uses a get prefix rather than is, so code that looks it up by name must
     * use getOnLine.
     */
    public boolean getOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }
}
