/*
 * Serializable holder for one stock goods item, read and written only through its getters and
 * setters, with no logic of its own.
 */
package com.brivinex.eke.activity.model.vo;

import java.io.Serializable;

/**
 * A goods item in stock; productPicUrl is a comma-separated list.
 */
public class Stock implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String productName;
    private String productPicUrl;
    /**
     * Boxed Long, unlike the primitive id, so a missing creation time stays null; unboxing
     * getGmtCreate into a long without a check throws.
     */
    private Long gmtCreate;
    private int sourceType;

    public Stock() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public Long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
