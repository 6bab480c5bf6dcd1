package com.brivinex.eke.activity.model.vo;

/**
 * An order that can be grabbed (push "vo" of content type 61); only its id is read.
 */
public class CustomerOrderActionVo {

    private long id;

    public CustomerOrderActionVo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
