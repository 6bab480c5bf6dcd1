/*
 * One goods line of an order: product name and picture, size and colour plus two norms names, a
 * total price, a quantity and a refund status code, kept Serializable so it can be written inside
 * OrderListVo.
 */
package com.brivinex.eke.activity.model.vo;

import java.io.Serializable;

/**
 * One goods line of an order; refundStatus 0/99 pickable, <88 after-sale, 88 after-sale done.
 */
public class OrderItemVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * Plain int code; nothing here checks its range.
     */
    private int refundStatus;
    private String productPicUrl;
    private String productName;
    /**
     * size and color sit beside norms1Name and norms2Name; the bean does not link either pair to
     * the other, so each is set and read on its own.
     */
    private String size;
    private String norms2Name;
    private String color;
    private String norms1Name;
    /**
     * A double, so sums such as 0.1 + 0.2 give 0.30000000000000004; round before showing money.
     */
    private double allPrice;
    /**
     * allPrice is stored as given and is not computed from this quantity here.
     */
    private int shoppingCount;

    public OrderItemVo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getProductPicUrl() {
        return productPicUrl;
    }

    public void setProductPicUrl(String productPicUrl) {
        this.productPicUrl = productPicUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getNorms2Name() {
        return norms2Name;
    }

    public void setNorms2Name(String norms2Name) {
        this.norms2Name = norms2Name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getNorms1Name() {
        return norms1Name;
    }

    public void setNorms1Name(String norms1Name) {
        this.norms1Name = norms1Name;
    }

    public double getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(double allPrice) {
        this.allPrice = allPrice;
    }

    public int getShoppingCount() {
        return shoppingCount;
    }

    public void setShoppingCount(int shoppingCount) {
        this.shoppingCount = shoppingCount;
    }
}
