package com.brivinex.eke.activity.common.auth;

import android.content.Context;
import android.text.SpannableString;

import com.alibaba.fastjson.JSON;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.db.dao.ChatInfo;
import com.brivinex.eke.activity.db.dao.CustomerChatRecord;

import java.util.Map;

/**
 * Chat texts carry faces as codes in square brackets, such as "[微笑]"; GuideAppLike.sFaceMap maps
 * each code to the emoji shown for it. The converters return a copy and leave the stored record as
 * it is.
 */
public class EmojiUtils {

    /** The faces known to the app: code and emoji. */
    private static final String[][] FACES = {
            {"[微笑]", "\uD83D\uDE0A"}, {"[大笑]", "\uD83D\uDE04"}, {"[流泪]", "\uD83D\uDE22"},
            {"[害羞]", "\uD83D\uDE33"}, {"[爱心]", "\u2764"}, {"[玫瑰]", "\uD83C\uDF39"},
            {"[强]", "\uD83D\uDC4D"}, {"[OK]", "\uD83D\uDC4C"},
    };

    static {
        Map<String, String> faceMap = GuideAppLike.sFaceMap;
        if (faceMap != null) {
            for (String[] face : FACES) {
                if (!faceMap.containsKey(face[0])) {
                    faceMap.put(face[0], face[1]);
                }
            }
        }
    }

    /**
     * @return the text with every known face code replaced by its emoji; "" for null
     */
    public static String replaceCodes(Map<String, String> faceMap, String text) {
        if (text == null) {
            return "";
        }
        Map<String, String> faces = faceMap != null ? faceMap : GuideAppLike.sFaceMap;
        if (faces == null || text.indexOf('[') < 0) {
            return text;
        }
        for (Map.Entry<String, String> face : faces.entrySet()) {
            text = text.replace(face.getKey(), face.getValue());
        }
        return text;
    }

    public static CharSequence toEmojiText(Context context, String text) {
        return parseEmoji(context, text);
    }

    public static SpannableString parseEmoji(Context context, String text) {
        return new SpannableString(replaceCodes(GuideAppLike.sFaceMap, text));
    }

    /**
     * @return a copy of the record whose content shows emoji; the record itself when it has no content
     */
    public static CustomerChatRecord convertFaceCodes(Map<String, String> faceMap, CustomerChatRecord record) {
        if (record == null || record.getContent() == null) {
            return record;
        }
        CustomerChatRecord copy = JSON.parseObject(JSON.toJSONString(record), CustomerChatRecord.class);
        copy.setContent(replaceCodes(faceMap, record.getContent()));
        return copy;
    }

    /**
     * @return a copy of the message whose content shows emoji; the message itself when it has no content
     */
    public static ChatInfo replaceFaces(Map<String, String> faceMap, ChatInfo info) {
        if (info == null || info.getContent() == null) {
            return info;
        }
        ChatInfo copy = JSON.parseObject(JSON.toJSONString(info), ChatInfo.class);
        copy.setContent(replaceCodes(faceMap, info.getContent()));
        return copy;
    }
}
