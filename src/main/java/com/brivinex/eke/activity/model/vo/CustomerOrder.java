/*
 * An order header with id, code, a numeric status and the name of the clerk who picked it up, kept
 * Serializable so it can be written as part of OrderListVo.
 */
package com.brivinex.eke.activity.model.vo;

import java.io.Serializable;

/**
 * An order header as shown for pick-up; status 14 and 2 = not picked up yet.
 */
public class CustomerOrder implements Serializable {

    /**
     * Fixed at 1, so objects written before fields were added or removed still load, with defaults
     * for fields they lack.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String code;
    private int status;
    private String pickUpSalesName;

    public CustomerOrder() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPickUpSalesName() {
        return pickUpSalesName;
    }

    public void setPickUpSalesName(String pickUpSalesName) {
        this.pickUpSalesName = pickUpSalesName;
    }
}
