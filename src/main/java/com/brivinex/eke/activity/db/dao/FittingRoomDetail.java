/*
 * Holds one fitting-room goods line as nullable boxed fields, which FittingRoomDetailDao maps
 * column by column to its table and which Java serialization can copy as a whole object.
 */
package com.brivinex.eke.activity.db.dao;

import java.io.Serializable;

/**
 * A goods line in the fitting room of a sales person in a store (salesId, storeId); sent as the
 * "fitting_room_detail" extra to the order confirmation. productPicUrl is a comma-separated list.
 */
public class FittingRoomDetail implements Serializable {

    /**
     * A fixed version number lets serialized copies still be read after compatible class changes;
     * changing it makes earlier serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Row key; null until the DAO inserts the entity and copies SQLite's row id into it.
     */
    private Long id;
    private Long salesId;
    /**
     * An Integer, unlike the Long ids around it; the DAO stores it in an INTEGER column and reads
     * it back with getInt.
     */
    private Integer storeId;
    private String productPicUrl;
    private String productName;
    private Integer shoppingCount;
    /**
     * Stored in a REAL column, and a missing price stays null rather than turning into 0.
     */
    private Double marketPrice;
    private String size;
    /**
     * Like every field here, a null value is written by the DAO as SQL NULL and read back as null.
     */
    private String norms1Name;
    private String norms2Name;
    private String color;
    private Long skuId;
    private Long stockId;

    public FittingRoomDetail() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSalesId() {
        return salesId;
    }

    public void setSalesId(Long salesId) {
        this.salesId = salesId;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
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

    public Integer getShoppingCount() {
        return shoppingCount;
    }

    public void setShoppingCount(Integer shoppingCount) {
        this.shoppingCount = shoppingCount;
    }

    public Double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(Double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getNorms1Name() {
        return norms1Name;
    }

    public void setNorms1Name(String norms1Name) {
        this.norms1Name = norms1Name;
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

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public Long getStockId() {
        return stockId;
    }

    public void setStockId(Long stockId) {
        this.stockId = stockId;
    }
}
