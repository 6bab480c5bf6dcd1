package com.qiakr.lib.manager.im.protocol;

/**
 * A frame sent to the IM server: its type (18 reports foreground 1 or background 0 as contentType).
 */
public class MessageTemplate {

    private short type;
    private short contentType;

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public short getContentType() {
        return contentType;
    }

    public void setContentType(short contentType) {
        this.contentType = contentType;
    }
}
