/*
 * A clerk's sign-in record: avatar, clerk and store names, an address and two times, as a plain
 * bean with getters and setters.
 */
package com.brivinex.eke.activity.model.vo;

/**
 * A clerk's sign-in record; signDate <= 0 means not signed in, gmtCreate is the sign time.
 */
public class SalesSignVo {

    /**
     * signDate and gmtCreate are separate values; neither is derived from the other here, and a
     * new object holds 0 in both.
     */
    private long signDate;
    private String avatar;
    private String salesName;
    private String storeName;
    private long gmtCreate;
    private String address;

    public SalesSignVo() {
    }

    public long getSignDate() {
        return signDate;
    }

    public void setSignDate(long signDate) {
        this.signDate = signDate;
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

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
