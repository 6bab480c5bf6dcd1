/*
 * A plain bean of nullable boxed fields with a no-argument constructor, so every field, id
 * included, stays null until it is set.
 */
package com.brivinex.eke.activity.db.dao;

/**
 * The last privilege-change text shown to a sales person for a company (one row per salesId and
 * companyId).
 */
public class PrivilegeChange {

    private Long id;
    private Long salesId;
    private Long companyId;
    /**
     * Holds the message text exactly as given; nothing here limits its length or content.
     */
    private String text;
    /**
     * Boxed like the other fields, so a missing time is null rather than 0.
     */
    private Long updateTime;

    public PrivilegeChange() {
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

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
