// Stand-in for the JPush client SDK (not served by any registry): a BroadcastReceiver that turns
// the stand-in's broadcasts (the ACTION_* constants below) into the SDK's callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * A notification broadcast carries the NotificationMessage fields as extras keyed by the field
 * names ("msgId", "notificationTitle", "notificationExtras", "notificationId", ...); a missing
 * extra leaves the field null or 0. A result broadcast may carry a JPushMessage under
 * EXTRA_JPUSH_MESSAGE. The callbacks do nothing here; subclasses override them.
 */
public class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "cn.jpush.android.intent.NOTIFICATION_DISMISSED";
    public static final String ACTION_TAG_RESULT = "cn.jpush.android.intent.TAG_RESULT";
    public static final String ACTION_CHECK_TAG_RESULT = "cn.jpush.android.intent.CHECK_TAG_RESULT";
    public static final String ACTION_ALIAS_RESULT = "cn.jpush.android.intent.ALIAS_RESULT";
    public static final String ACTION_MOBILE_NUMBER_RESULT = "cn.jpush.android.intent.MOBILE_NUMBER_RESULT";

    public static final String EXTRA_JPUSH_MESSAGE = "cn.jpush.android.JPUSH_MESSAGE";

    /**
     * Only the seven ACTION_* broadcasts above are dispatched. The SDK's receiver also has
     * callbacks such as onMessage, onRegister and onConnected, which this stub neither declares
     * nor calls.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case ACTION_NOTIFICATION_RECEIVED:
                onNotifyMessageArrived(context, notificationFrom(context, intent));
                break;
            case ACTION_NOTIFICATION_OPENED:
                onNotifyMessageOpened(context, notificationFrom(context, intent));
                break;
            case ACTION_NOTIFICATION_DISMISSED:
                onNotifyMessageDismiss(context, notificationFrom(context, intent));
                break;
            case ACTION_TAG_RESULT:
                onTagOperatorResult(context, resultFrom(intent));
                break;
            case ACTION_CHECK_TAG_RESULT:
                onCheckTagOperatorResult(context, resultFrom(intent));
                break;
            case ACTION_ALIAS_RESULT:
                onAliasOperatorResult(context, resultFrom(intent));
                break;
            case ACTION_MOBILE_NUMBER_RESULT:
                onMobileNumberOperatorResult(context, resultFrom(intent));
                break;
            default:
                break;
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    private static NotificationMessage notificationFrom(Context context, Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.context = context;
        message.appId = intent.getStringExtra("appId");
        message.appkey = intent.getStringExtra("appkey");
        message.developerArg0 = intent.getStringExtra("developerArg0");
        message.msgId = intent.getStringExtra("msgId");
        message.notificationAlertType = intent.getIntExtra("notificationAlertType", 0);
        message.notificationBigPicPath = intent.getStringExtra("notificationBigPicPath");
        message.notificationBigText = intent.getStringExtra("notificationBigText");
        message.notificationBuilderId = intent.getIntExtra("notificationBuilderId", 0);
        message.notificationCategory = intent.getStringExtra("notificationCategory");
        message.notificationContent = intent.getStringExtra("notificationContent");
        message.notificationExtras = intent.getStringExtra("notificationExtras");
        message.notificationId = intent.getIntExtra("notificationId", 0);
        message.notificationInbox = intent.getStringExtra("notificationInbox");
        message.notificationLargeIcon = intent.getStringExtra("notificationLargeIcon");
        message.notificationPriority = intent.getIntExtra("notificationPriority", 0);
        message.notificationSmallIcon = intent.getStringExtra("notificationSmallIcon");
        message.notificationStyle = intent.getIntExtra("notificationStyle", 0);
        message.notificationTitle = intent.getStringExtra("notificationTitle");
        message.notificationType = intent.getIntExtra("notificationType", 0);
        message.platform = intent.getIntExtra("platform", 0);
        return message;
    }

    @SuppressWarnings("deprecation") // the typed overload needs API 33
    private static JPushMessage resultFrom(Intent intent) {
        JPushMessage message = (JPushMessage) intent.getSerializableExtra(EXTRA_JPUSH_MESSAGE);
        // The JPushMessage given to the result callbacks carries nothing here, even when the extra
        // is present. The SDK's JPushMessage reports the sequence, error code, alias and tags of
        // the operation.
        return message != null ? message : new JPushMessage();
    }
}
