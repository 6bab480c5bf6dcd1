/*
 * Bundles a goods item's stock and supplier terms with a commission text, the count of stocked
 * SKUs and the lowest and highest SKU price. It serializes as a whole only if Stock is
 * Serializable too, since Java serialization writes every non-transient field.
 */
package com.brivinex.eke.activity.model.vo;

import java.io.Serializable;

/**
 * A goods item with its stock, supplier terms, commission text and SKU price range.
 */
public class ProductSkuListPack implements Serializable {

    private static final long serialVersionUID = 1L;

    private Stock stock;
    private ProductSupplier productSupplier;
    private String deductString;
    /**
     * Primitive int, 0 when unset.
     */
    private int stockTotalSkuCount;
    /**
     * Stored apart from maxSkuPrice, not derived; when both are equal, say 99.0 and 99.0, there is
     * one price rather than a range.
     */
    private double minSkuPrice;
    private double maxSkuPrice;

    public ProductSkuListPack() {
    }

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public ProductSupplier getProductSupplier() {
        return productSupplier;
    }

    public void setProductSupplier(ProductSupplier productSupplier) {
        this.productSupplier = productSupplier;
    }

    public String getDeductString() {
        return deductString;
    }

    public void setDeductString(String deductString) {
        this.deductString = deductString;
    }

    public int getStockTotalSkuCount() {
        return stockTotalSkuCount;
    }

    public void setStockTotalSkuCount(int stockTotalSkuCount) {
        this.stockTotalSkuCount = stockTotalSkuCount;
    }

    public double getMinSkuPrice() {
        return minSkuPrice;
    }

    public void setMinSkuPrice(double minSkuPrice) {
        this.minSkuPrice = minSkuPrice;
    }

    public double getMaxSkuPrice() {
        return maxSkuPrice;
    }

    public void setMaxSkuPrice(double maxSkuPrice) {
        this.maxSkuPrice = maxSkuPrice;
    }
}
