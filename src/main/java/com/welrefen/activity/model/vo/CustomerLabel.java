/*
 * Plain Serializable bean for one customer tag: a boxed id, the tag name, a count, an int hasTag
 * marker and the client-only able flag.
 */
package com.welrefen.activity.model.vo;

import java.io.Serializable;

/**
 * A customer tag (an entry of "tagInfo"); able is client-side state and starts true.
 */
public class CustomerLabel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so unlike the int fields it can be null when no id was set.
     */
    private Long id;
    private String tagName;
    private int count;
    private int hasTag;
    /**
     * Not derived from hasTag or count; only setAble changes it after construction.
     */
    private boolean able = true;

    public CustomerLabel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getHasTag() {
        return hasTag;
    }

    public void setHasTag(int hasTag) {
        this.hasTag = hasTag;
    }

    public boolean isAble() {
        return able;
    }

    public void setAble(boolean able) {
        this.able = able;
    }
}
