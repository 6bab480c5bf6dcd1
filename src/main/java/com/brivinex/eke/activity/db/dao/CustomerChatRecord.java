/*
 * Plain bean holding one CUSTOMER_CHAT_RECORD row, with a no-argument constructor and one getter
 * and setter per field. CustomerChatRecordDao fills it from a cursor and reads it back when
 * binding. Every field is a boxed type, so each can be null, matching a NULL column.
 */
package com.brivinex.eke.activity.db.dao;

/**
 * A row of the conversation list: the sales person ownId talking with contact other (8 = system),
 * with the last message and the unread count. type 0 is a customer, 1 the mate list, 4 a mass message.
 */
public class CustomerChatRecord {

    /**
     * Row key; it is null until the bean is inserted, when CustomerChatRecordDao sets it to the
     * new row id.
     */
    private Long id;
    private Long ownId;
    private Integer type;
    private Long other;
    private String otherAvatar;
    private String otherName;
    private String otherComment;
    private Long sendTime;
    /**
     * A boxed Integer, so an unset count reads back as null rather than 0.
     */
    private Integer unReadSum;
    private Integer contentType;
    private String content;

    /**
     * CustomerChatRecordDao.readEntity calls this constructor before setting the fields one by
     * one.
     */
    public CustomerChatRecord() {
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getOther() {
        return other;
    }

    public void setOther(Long other) {
        this.other = other;
    }

    public String getOtherAvatar() {
        return otherAvatar;
    }

    public void setOtherAvatar(String otherAvatar) {
        this.otherAvatar = otherAvatar;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getOtherComment() {
        return otherComment;
    }

    public void setOtherComment(String otherComment) {
        this.otherComment = otherComment;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public Integer getUnReadSum() {
        return unReadSum;
    }

    public void setUnReadSum(Integer unReadSum) {
        this.unReadSum = unReadSum;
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
}
