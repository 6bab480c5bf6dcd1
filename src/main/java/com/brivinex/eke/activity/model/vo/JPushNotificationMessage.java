/*
 * Mirrors a push notification's fields as public fields of a Serializable object, so a received
 * notification can be passed on as one value. Only notificationType and platform go through
 * getters and setters; the rest are read and written directly.
 */
package com.brivinex.eke.activity.model.vo;

import android.content.Context;

import java.io.Serializable;

/**
 * Serializable copy of a JPush NotificationMessage (the "jpush_msg" extra).
 */
public class JPushNotificationMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public String appId;
    public String appkey;
    /**
     * transient because a Context cannot be serialized; after deserializing, this field is null
     * and must be set again before use.
     */
    public transient Context context;
    public String developerArg0;
    public String msgId;
    /**
     * Int fields are primitive, so a value never copied in stays 0.
     */
    public int notificationAlertType;
    public String notificationBigPicPath;
    public String notificationBigText;
    public int notificationBuilderId;
    public String notificationCategory;
    public String notificationContent;
    /** JSON text; its "content" key holds a ChatInfo JSON. */
    public String notificationExtras;
    public int notificationId;
    public String notificationInbox;
    public String notificationLargeIcon;
    public int notificationPriority;
    public String notificationSmallIcon;
    public int notificationStyle;
    public String notificationTitle;
    private int notificationType;
    private int platform;

    public JPushNotificationMessage() {
    }

    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
