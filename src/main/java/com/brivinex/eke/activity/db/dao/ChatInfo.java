package com.brivinex.eke.activity.db.dao;

import java.io.Serializable;

/**
 * A chat message, as the IM channel delivers it (JSON keys from, to, type, fromRole, groupId,
 * contentType, content, sendTime, msgId) and as it is kept in table CHAT_INFO. owner is the sales id
 * the row belongs to; type is the push type (13 customer, 12 group, 11 the sales person's own).
 */
public class ChatInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long owner;
    private Long from;
    private Long to;
    private Integer type;
    private Integer fromRole;
    private Long groupId;
    private Integer contentType;
    private String content;
    private Long sendTime;
    private Long msgId;

    public ChatInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOwner() {
        return owner;
    }

    public void setOwner(Long owner) {
        this.owner = owner;
    }

    public Long getFrom() {
        return from;
    }

    public void setFrom(Long from) {
        this.from = from;
    }

    public Long getTo() {
        return to;
    }

    public void setTo(Long to) {
        this.to = to;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getFromRole() {
        return fromRole;
    }

    public void setFromRole(Integer fromRole) {
        this.fromRole = fromRole;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }
}
