package com.welrefen.activity.model.vo;

/**
 * A payment type when confirming an order; payType 1 Alipay, 2 WeChat, 99 cash.
 */
public class CouponPaymentTypeInfo {

    public int iconResId;
    public int titleResId;
    public int hintResId;
    public int payType;

    public CouponPaymentTypeInfo(int iconResId, int titleResId, int hintResId, int payType) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.hintResId = hintResId;
        this.payType = payType;
    }
}
