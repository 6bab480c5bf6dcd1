/*
 * Receives push-service callbacks and turns them into app actions. Tag, check-tag, alias and
 * mobile-number results go to the TagAliasHelper singleton before the base class handles them.
 * When a notification arrives, the receiver starts RemoteServerService, posts an unread update and
 * raises a stored "unread_num" counter that is mirrored on the launcher badge. Opening a
 * notification resets the counter and badge, copies the message into a JPushNotificationMessage,
 * and routes it by app state either to SplashActivity or to PushNotificationHandler.
 */
package com.brivinex.eke.activity.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.brivinex.eke.activity.common.push.PushNotificationHandler;
import com.brivinex.eke.activity.common.push.TagAliasHelper;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.controller.SplashActivity;
import com.brivinex.eke.activity.model.vo.JPushNotificationMessage;
import com.qiakr.lib.manager.app.AppStateManager;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.service.RemoteServerService;

import me.leolin.shortcutbadger.ShortcutBadger;

public class JPushReceiver extends JPushMessageReceiver {
	
    private static final String TAG = "JPushReceiver";
    private NotificationManager notificationManager;

    /**
     * Each of the four result callbacks here passes the result to the matching TagAliasHelper
     * handler first and calls super afterwards.
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    	TagAliasHelper.getInstance().handleTagResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    	TagAliasHelper.getInstance().handleCheckTagResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    	TagAliasHelper.getInstance().handleAliasResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    	TagAliasHelper.getInstance().handleMobileNumberResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * Counts arrivals by reading the stored counter, raising it by one and writing it back, then
     * shows the same value on the badge; a stored 2 becomes 3 and the badge shows 3.
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    	super.onNotifyMessageArrived(context, message);
    	// Runs on every arrival; startService on a service that is already running only delivers
    	// another start command to it.
    	context.startService(new Intent(context, RemoteServerService.class));
    	CommonUtils.sendUnreadUpdate(4, null);
    	int num = PreferenceUtils.getInt(context, "unread_num");
    	// The pre-increment makes the value written here and the badge value below the same new
    	// count.
    	PreferenceUtils.putInt(context, "unread_num", ++num);
    	ShortcutBadger.applyCount(context, num);
    }


	/**
	 * Clears the unread state before routing, so the next arriving notification counts again from
	 * 1.
	 */
	@Override
	public void onNotifyMessageOpened(Context context, NotificationMessage msg) {
		super.onNotifyMessageOpened(context, msg);
		ShortcutBadger.removeCount(context);
		PreferenceUtils.putInt(context, "unread_num", 0);
		JPushNotificationMessage jPushNotificationMessage = convertMessage(msg);
		// When the app is not running, the message travels to SplashActivity under "jpush_msg".
		// Otherwise PushNotificationHandler handles it directly.
		if (AppStateManager.getInstance().getAppState() == AppStateManager.STATE_NOT_RUNNING) {
			Intent intent = new Intent(context, SplashActivity.class);
			Bundle bundle = new Bundle();
			// putSerializable requires JPushNotificationMessage to stay Serializable so that
			// SplashActivity can read it back under this key.
			bundle.putSerializable("jpush_msg", jPushNotificationMessage);
			intent.putExtras(bundle);
			// The new-task flag is needed because the activity is started from a receiver context,
			// not from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			PushNotificationHandler.getInstance().handleNotification(context, jPushNotificationMessage);
		}
	}

    /**
     * Dismissing adds nothing to the base behaviour, so a swiped-away notification does not lower
     * the unread counter.
     */
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    	super.onNotifyMessageDismiss(context, message);
    }

	/**
	 * Copies the SDK message field by field into the app's own value type; notificationType and
	 * platform go through setters and the rest are public fields. A field not listed here is not
	 * carried over.
	 */
	private JPushNotificationMessage convertMessage(NotificationMessage message) {
		JPushNotificationMessage jPushNotificationMessage = new JPushNotificationMessage();
		jPushNotificationMessage.appId = message.appId;
		jPushNotificationMessage.appkey = message.appkey;
		jPushNotificationMessage.context = message.context;
		jPushNotificationMessage.developerArg0 = message.developerArg0;
		jPushNotificationMessage.msgId = message.msgId;
		jPushNotificationMessage.notificationAlertType = message.notificationAlertType;
		jPushNotificationMessage.notificationBigPicPath = message.notificationBigPicPath;
		jPushNotificationMessage.notificationBigText = message.notificationBigText;
		jPushNotificationMessage.notificationBuilderId = message.notificationBuilderId;
		jPushNotificationMessage.notificationCategory = message.notificationCategory;
		jPushNotificationMessage.notificationContent = message.notificationContent;
		jPushNotificationMessage.notificationExtras = message.notificationExtras;
		jPushNotificationMessage.notificationId = message.notificationId;
		jPushNotificationMessage.notificationInbox = message.notificationInbox;
		jPushNotificationMessage.notificationLargeIcon = message.notificationLargeIcon;
		jPushNotificationMessage.notificationPriority = message.notificationPriority;
		jPushNotificationMessage.notificationSmallIcon = message.notificationSmallIcon ;
		jPushNotificationMessage.notificationStyle = message.notificationStyle;
		jPushNotificationMessage.notificationTitle = message.notificationTitle;
		jPushNotificationMessage.setNotificationType(message.notificationType);
		jPushNotificationMessage.setPlatform(message.platform);
		return jPushNotificationMessage;
	}
}
