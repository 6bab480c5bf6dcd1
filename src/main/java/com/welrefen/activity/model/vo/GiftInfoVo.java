/*
 * Plain bean for one gift line: picture URL, product name and quantity sent. It is not
 * Serializable, unlike the coupon classes, so it cannot travel in a Serializable extra by itself.
 */
package com.welrefen.activity.model.vo;

/**
 * A gift that comes with an order (an entry of "voList").
 */
public class GiftInfoVo {

    private String picUrl;
    private String productName;
    /**
     * Defaults to 0 when never set.
     */
    private int sendCount;

    public GiftInfoVo() {
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }
}
