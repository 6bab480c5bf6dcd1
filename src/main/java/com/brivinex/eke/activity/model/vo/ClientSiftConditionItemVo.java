/*
 * One filter condition: a display name, the field it applies to, its option strings and an int
 * multi flag, as a plain bean with getters and setters.
 */
package com.brivinex.eke.activity.model.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * One customer filter condition (multi == 1: several options can be chosen).
 */
public class ClientSiftConditionItemVo {

    private String name;
    private String field;
    /**
     * Starts as an empty list so a new object never returns null from getOptions; setOptions can
     * still replace it with null.
     */
    private List<String> options = new ArrayList<>();
    /**
     * An int flag rather than a boolean; a new object holds 0.
     */
    private int multi;

    public ClientSiftConditionItemVo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public int getMulti() {
        return multi;
    }

    public void setMulti(int multi) {
        this.multi = multi;
    }
}
