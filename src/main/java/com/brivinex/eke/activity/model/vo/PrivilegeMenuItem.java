package com.brivinex.eke.activity.model.vo;

/**
 * A privilege menu entry of the clerk; noReadno -1 shows an unread dot.
 */
public class PrivilegeMenuItem {

    public String code;
    public short type;
    public int noReadno;

    public PrivilegeMenuItem() {
    }
}
