package com.brivinex.eke.activity.event;

import com.brivinex.eke.activity.common.chat.Model.ChatParsed;

/**
 * EventBus event: a group chat message arrived and was stored.
 */
public class GroupChatEventMessage {

    private final ChatParsed parsed;

    public GroupChatEventMessage(ChatParsed parsed) {
        this.parsed = parsed;
    }

    public ChatParsed getParsed() {
        return parsed;
    }
}
