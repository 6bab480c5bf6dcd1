/*
 * A clerk's id, login name, real name and an admin id, as a Serializable bean with getters and
 * setters.
 */
package com.brivinex.eke.activity.model.vo;

import java.io.Serializable;

/**
 * A sales clerk (guide); admin holds the supplier id when the clerk is the store's admin.
 */
public class Sales implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String realName;
    /**
     * A long holding an id, not a boolean; a new object holds 0.
     */
    private long admin;

    public Sales() {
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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public long getAdmin() {
        return admin;
    }

    public void setAdmin(long admin) {
        this.admin = admin;
    }
}
