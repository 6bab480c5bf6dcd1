package com.welrefen.activity.model.vo;

import java.io.Serializable;

/**
 * A customer tag given by the store (an entry of "tagVolist").
 */
public class LabelItemDetailListVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;

    public LabelItemDetailListVo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
