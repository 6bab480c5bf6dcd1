package com.brivinex.eke.activity.model.vo;

/**
 * A row of the "my privileges" list; the no-arg instance is a group separator.
 */
public class MyPrivilegeNameVo {

    private String code;
    private String name;
    private boolean granted;
    private short groupNo;

    public MyPrivilegeNameVo() {
    }

    public MyPrivilegeNameVo(String code, String name, boolean granted, short groupNo) {
        this.code = code;
        this.name = name;
        this.granted = granted;
        this.groupNo = groupNo;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isGranted() {
        return granted;
    }

    public short getGroupNo() {
        return groupNo;
    }
}
