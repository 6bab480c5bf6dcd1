/*
 * Bean for one CUSTOMER_REMARK row, with boxed fields so any column may be NULL. CustomerRemarkDao
 * builds it with the no-argument constructor and then calls the setters.
 */
package com.brivinex.eke.activity.db.dao;

/**
 * The remark name a shop gave a customer (one row per shopId and customerId).
 */
public class CustomerRemark {

    /**
     * id is the row key. shopId and customerId are plain columns, and the table made by
     * CustomerRemarkDao puts no unique constraint on them.
     */
    private Long id;
    private Long shopId;
    private Long customerId;
    private String remark;
    private Long updateTime;

    public CustomerRemark() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
