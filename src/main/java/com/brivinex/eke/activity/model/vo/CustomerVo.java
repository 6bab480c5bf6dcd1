/*
 * A customer record with id, avatar, three name fields, gender, phone and two linking ids, kept as
 * a Serializable bean. Its numbers and flag use wrapper types, so each can be null when a value is
 * absent, unlike the primitive fields of the other beans here.
 */
package com.brivinex.eke.activity.model.vo;

import java.io.Serializable;

/**
 * A customer (the "customer_info" extra); gender "1" male, "2" female.
 */
public class CustomerVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Long, not long: null means unset, and two ids must be compared with equals, since two Long
     * values of 200 can be different objects and fail ==.
     */
    private Long id;
    private String avatar;
    /**
     * Three separate name fields; none is derived from another here.
     */
    private String name;
    private String nameComment;
    private String realName;
    /**
     * A String code, so compare with equals, as in "1".equals(gender); a null gender matches
     * neither code.
     */
    private String gender;
    /**
     * Unboxing relateId or qiakrCustomerId into a primitive while it is null throws
     * NullPointerException.
     */
    private Integer relateId;
    private Long qiakrCustomerId;
    private String phone;
    /**
     * Three states: true, false and null when not given, so if (getRelBind()) throws on null.
     */
    private Boolean relBind;

    public CustomerVo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameComment() {
        return nameComment;
    }

    public void setNameComment(String nameComment) {
        this.nameComment = nameComment;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Integer getRelateId() {
        return relateId;
    }

    public void setRelateId(Integer relateId) {
        this.relateId = relateId;
    }

    public Long getQiakrCustomerId() {
        return qiakrCustomerId;
    }

    public void setQiakrCustomerId(Long qiakrCustomerId) {
        this.qiakrCustomerId = qiakrCustomerId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Boolean getRelBind() {
        return relBind;
    }

    public void setRelBind(Boolean relBind) {
        this.relBind = relBind;
    }
}
