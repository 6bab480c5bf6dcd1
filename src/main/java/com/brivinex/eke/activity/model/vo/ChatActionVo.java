/*
 * Holds one grabbable consultation: the customer's avatar and name, the chat text, a status code,
 * an id and two times, as a plain bean filled field by field through its setters.
 */
package com.brivinex.eke.activity.model.vo;

/**
 * A grabbable consultation (push type 62); expireTime in seconds, gmtCreate in ms.
 */
public class ChatActionVo {

    /**
     * Primitive, so an unset id is 0 and cannot be told apart from a missing one.
     */
    private long id;
    private int status;
    private String customerAvatar;
    private String customerName;
    private String chatContent;
    private long gmtCreate;
    /**
     * Its unit differs from gmtCreate's, so scale by 1000 before comparing the two: 600 here
     * matches 600000 there.
     */
    private long expireTime;

    public ChatActionVo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCustomerAvatar() {
        return customerAvatar;
    }

    public void setCustomerAvatar(String customerAvatar) {
        this.customerAvatar = customerAvatar;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getChatContent() {
        return chatContent;
    }

    public void setChatContent(String chatContent) {
        this.chatContent = chatContent;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
