/*
 * One notification row as nullable boxed fields, copied to and from NOTIFY_DETAIL by
 * NotifyDetailDao column by column.
 */
package com.brivinex.eke.activity.db.dao;

/**
 * A row of the notification centre: a service notice (contentType, its JSON content) received by
 * the sales person salesId at sendTime.
 */
public class NotifyDetail {

    /**
     * Null until inserted; the DAO then sets it to SQLite's row id.
     */
    private Long id;
    private Long salesId;
    /**
     * Stored in a column named TO, which the DAO double-quotes in all of its SQL.
     */
    private Long to;
    private Integer contentType;
    /**
     * Kept as unparsed text in a TEXT column; nothing here reads its JSON.
     */
    private String content;
    private Long sendTime;

    public NotifyDetail() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSalesId() {
        return salesId;
    }

    public void setSalesId(Long salesId) {
        this.salesId = salesId;
    }

    public Long getTo() {
        return to;
    }

    public void setTo(Long to) {
        this.to = to;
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
}
