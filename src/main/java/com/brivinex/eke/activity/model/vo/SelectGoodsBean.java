/*
 * Goods chosen to send into a chat: name, picture, a price, a maximum price and the stock id, as a
 * plain bean with getters and setters.
 */
package com.brivinex.eke.activity.model.vo;

/**
 * Goods chosen on a web page to be sent into a chat.
 */
public class SelectGoodsBean {

    private String productName;
    private String productPicUrl;
    /**
     * price and maxPrice are both kept so a range can be shown; when equal, say 59.0 and 59.0,
     * there is one price.
     */
    private double price;
    private double maxPrice;
    /**
     * Primitive long; 0 means no stock id was set.
     */
    private long stockId;

    public SelectGoodsBean() {
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPicUrl() {
        return productPicUrl;
    }

    public void setProductPicUrl(String productPicUrl) {
        this.productPicUrl = productPicUrl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public long getStockId() {
        return stockId;
    }

    public void setStockId(long stockId) {
        this.stockId = stockId;
    }
}
