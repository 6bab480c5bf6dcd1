package com.brivinex.eke.activity.common.chat.Model;

import com.brivinex.eke.activity.db.dao.ChatInfo;

import java.io.Serializable;

/**
 * A group chat message ready to show: the message and the text it shows (see ChatMessageFormatter).
 */
public class ChatParsed implements Serializable {

    private static final long serialVersionUID = 1L;

    private ChatInfo chatInfo;
    private String text;

    public ChatParsed() {
    }

    public ChatParsed(ChatInfo chatInfo, String text) {
        this.chatInfo = chatInfo;
        this.text = text;
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
