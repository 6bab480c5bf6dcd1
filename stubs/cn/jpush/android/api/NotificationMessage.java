// Stand-in for the JPush client SDK (not served by any registry): a notification as handed to
// JPushMessageReceiver, a holder of public fields.
package cn.jpush.android.api;

import android.content.Context;

import java.io.Serializable;

public class NotificationMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public String appId;
    public String appkey;
    public transient Context context;
    public String developerArg0;
    public String msgId;
    public int notificationAlertType;
    public String notificationBigPicPath;
    public String notificationBigText;
    public int notificationBuilderId;
    public String notificationCategory;
    public String notificationContent;
    /** JSON text; the app reads its "content" key. */
    public String notificationExtras;
    public int notificationId;
    public String notificationInbox;
    public String notificationLargeIcon;
    public int notificationPriority;
    public String notificationSmallIcon;
    public int notificationStyle;
    public String notificationTitle;
    public int notificationType;
    public int platform;
}
