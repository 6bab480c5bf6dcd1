package com.brivinex.eke.activity.model.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of customer filter conditions (an entry of "groups" in the filter-param JSON).
 */
public class ClientSiftConditionVo {

    private String group;
    private List<ClientSiftConditionItemVo> list = new ArrayList<>();

    public ClientSiftConditionVo() {
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public List<ClientSiftConditionItemVo> getList() {
        return list;
    }

    public void setList(List<ClientSiftConditionItemVo> list) {
        this.list = list;
    }
}
