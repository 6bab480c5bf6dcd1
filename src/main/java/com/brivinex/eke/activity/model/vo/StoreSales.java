/*
 * Serializable link between a supplier, a sales clerk and a store, carrying the clerk's permission
 * as a plain string, with only getters and setters.
 */
package com.brivinex.eke.activity.model.vo;

import java.io.Serializable;

/**
 * A clerk's membership of a store, with the clerk's permission.
 */
public class StoreSales implements Serializable {

    private static final long serialVersionUID = 1L;

    private long supplierId;
    private long salesId;
    /**
     * Held as an int, while Store keeps its id as a long, so comparing the two widens this value.
     */
    private int storeId;
    /**
     * Stored as given; no format is parsed or checked here.
     */
    private String permission;

    public StoreSales() {
    }

    public long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
    }

    public long getSalesId() {
        return salesId;
    }

    public void setSalesId(long salesId) {
        this.salesId = salesId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
