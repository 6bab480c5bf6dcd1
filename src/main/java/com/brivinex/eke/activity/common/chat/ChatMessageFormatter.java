/*
 * Builds the one-line preview of a stored chat record. A switch on the numeric content type picks
 * a localized label for media, card and notice types, the emoji-converted content for plain text,
 * and a generic label for anything else. format pairs that text with the record in a ChatParsed.
 */
package com.brivinex.eke.activity.common.chat;

import android.content.Context;

import com.brivinex.eke.activity.common.auth.EmojiUtils;
import com.brivinex.eke.activity.common.chat.Model.ChatParsed;
import com.brivinex.eke.activity.db.dao.ChatInfo;
import com.brivinex.eke.activity.db.dao.DaoSession;
import com.welrefen.activity.R;

/**
 * The one-line text of a chat message, by its content type, as the chat record list shows it.
 */
public class ChatMessageFormatter {

    public static String formatMessage(Context context, ChatInfo info) {
        Integer contentType = info.getContentType();
        // A null content type maps to -1, which no case matches, so it falls through to the
        // generic label instead of failing on unboxing.
        switch (contentType == null ? -1 : contentType) {
            case 0:
                return EmojiUtils.replaceCodes(null, info.getContent());
            case 1:
                return context.getString(R.string.picture);
            case 2:
                return context.getString(R.string.voice);
            case 7:
                return context.getString(R.string.img_text_share);
            case 8:
                return context.getString(R.string.send_goods);
            case 9:
                return context.getString(R.string.show_design);
            case 10:
                return context.getString(R.string.send_coupon);
            case 11:
                // Type 11 carries the coupon count itself as its content, so content "3" puts 3
                // into the sentence.
                return "顾客有" + info.getContent() + "张可用的优惠券";
            case 26:
            case 27:
                return context.getString(R.string.rob_consult_success);
            case 28:
                return context.getString(R.string.rob_order_success);
            case 100:
            case 101:
                return context.getString(R.string.img_text);
            default:
                return context.getString(R.string.other);
        }
    }

    /** The message with its text; the session is not needed for that. */
    public static ChatParsed format(Context context, ChatInfo info, DaoSession daoSession) {
        return new ChatParsed(info, formatMessage(context, info));
    }
}
