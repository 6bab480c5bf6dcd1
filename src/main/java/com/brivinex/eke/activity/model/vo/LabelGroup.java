package com.brivinex.eke.activity.model.vo;

import java.io.Serializable;

/**
 * A customer tag with the number of customers carrying it (an entry of "tagCount").
 */
public class LabelGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private int count;

    public LabelGroup() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
