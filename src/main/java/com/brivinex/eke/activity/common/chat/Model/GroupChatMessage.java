package com.brivinex.eke.activity.common.chat.Model;

/**
 * EventBus message that carries a parsed group chat message in obj.
 */
public class GroupChatMessage {

    public Object obj;

    public static GroupChatMessage obtain() {
        return new GroupChatMessage();
    }
}
