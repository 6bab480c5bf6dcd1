package com.brivinex.eke.activity.common.util;

import android.content.Context;
import android.content.Intent;

import com.brivinex.eke.activity.common.push.PushIntentFactory;
import com.brivinex.eke.activity.common.push.PushNotificationHandler;
import com.brivinex.eke.activity.db.dao.NotifyDetail;

/**
 * The screen a stored notification opens: the page of its content type, as a tapped push opens it,
 * else the main tab. Never null.
 */
public class NotifyDetailIntents {

    /** The main tab for the notices 117-119 (type extra 1 or 2). */
    public static Intent build(Context context, int contentType) {
        return PushIntentFactory.buildMainTabIntent(context, contentType);
    }

    public static Intent createIntent(Context context, NotifyDetail notifyDetail) {
        int contentType = notifyDetail.getContentType() == null ? 0 : notifyDetail.getContentType();
        int category = PushNotificationHandler.mapToCategory(contentType);
        // as PushNotificationHandler.openContentPage: category 7 (design notices) opens no page
        Intent intent = null;
        if (category != 7) {
            try {
                intent = PushIntentFactory.createIntent(context, category, notifyDetail.getContent(), contentType);
            } catch (RuntimeException e) {
                // content that is not the JSON its type expects: the main tab opens instead
                intent = null;
            }
        }
        return intent != null ? intent : build(context, contentType);
    }
}
