package com.brivinex.eke.activity.db.dao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.brivinex.eke.activity.model.vo.CustomerVo;

/**
 * A customer of a sales person (ownId), as the server sends it ("customerInfoVo",
 * "customerInfoList", CustomerMore's "customerBean") and as it is cached in table CUSTOMER_BEAN,
 * keyed by the customer id. The nested customerVo is stored as JSON text (column
 * CUSTOMER_VO_JSON) and rebuilt from it when read back, so edits to the object survive a save.
 */
public class CustomerBean {

    private Long id;
    private Long ownId;
    private Long updateTime;
    private String customerVoJson;
    private CustomerVo customerVo;
    private Long lastActiveTime;
    private Byte subscribe;
    private Boolean hasCard;
    private Integer experience;
    private String levelName;
    private Integer point;
    private String unit;
    private Integer vipLevel;

    public CustomerBean() {
    }

    /**
     * The customer id; when the JSON carried none, the id of the nested customerVo.
     */
    public Long getId() {
        if (id == null && customerVo != null) {
            return customerVo.getId();
        }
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

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public CustomerVo getCustomerVo() {
        if (customerVo == null && customerVoJson != null) {
            customerVo = JSON.parseObject(customerVoJson, CustomerVo.class);
        }
        return customerVo;
    }

    public void setCustomerVo(CustomerVo customerVo) {
        this.customerVo = customerVo;
        this.customerVoJson = null;
    }

    /**
     * The column value: the current customerVo as JSON text. Not part of the bean's JSON.
     */
    @JSONField(serialize = false, deserialize = false)
    public String getCustomerVoJson() {
        if (customerVo != null) {
            return JSON.toJSONString(customerVo);
        }
        return customerVoJson;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setCustomerVoJson(String customerVoJson) {
        this.customerVoJson = customerVoJson;
        this.customerVo = null;
    }

    public Long getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(Long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public Byte getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(Byte subscribe) {
        this.subscribe = subscribe;
    }

    public Boolean getHasCard() {
        return hasCard;
    }

    public void setHasCard(Boolean hasCard) {
        this.hasCard = hasCard;
    }

    public Integer getExperience() {
        return experience;
    }

    public void setExperience(Integer experience) {
        this.experience = experience;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }
}
