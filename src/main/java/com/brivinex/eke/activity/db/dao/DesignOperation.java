package com.brivinex.eke.activity.db.dao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.deserializer.ExtraProcessable;

/**
 * A show-design operation pushed to the sales person ownId (service notice of contentType 14),
 * kept in table DESIGN_OPERATION with its state (0 = new). The payload's keys are not known one
 * by one, so every key other than id, ownId and state is collected while parsing and kept as JSON
 * text (extras).
 */
public class DesignOperation implements ExtraProcessable {

    private Long id;
    private Long ownId;
    private Integer state;
    private String extras;

    public DesignOperation() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOwnId() {
        return ownId;
    }

    public void setOwnId(Long ownId) {
        this.ownId = ownId;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    @JSONField(serialize = false, deserialize = false)
    public String getExtras() {
        return extras;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setExtras(String extras) {
        this.extras = extras;
    }

    /**
     * Called by fastjson for each payload key that has no property here.
     */
    @Override
    public void processExtra(String key, Object value) {
        JSONObject object = extras != null ? JSON.parseObject(extras) : new JSONObject();
        object.put(key, value);
        extras = object.toJSONString();
    }
}
