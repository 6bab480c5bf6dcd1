/*
 * Posts chat and general notifications. Public entry points check isNotificationEnabled, build an
 * Intent for the screen to open, and pass title and text through notifyGroupMessage,
 * notifyCustomerMessage or notifyWithTitle to postNotification, which uses a channel and
 * Notification.Builder on Android O and later and NotificationCompat before. Static state is
 * shared across calls: lastNotifyTime limits sound, lights and vibration to posts after a
 * two-second gap, and the lazily created wake lock with lastWakeTime lights a dark screen at most
 * once per five seconds. reset() drops the cached PowerManager and wake lock.
 */
package com.brivinex.eke.activity.common.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.chat.ChatMessageFormatter;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.common.auth.EmojiUtils;
import com.brivinex.eke.activity.controller.BossMainTabActivity;
import com.brivinex.eke.activity.controller.ChatCustomerActivity;
import com.brivinex.eke.activity.controller.SaleMainTabActivity;
import com.brivinex.eke.activity.db.dao.ChatInfo;
import com.brivinex.eke.activity.db.dao.GroupMember;
import com.brivinex.eke.activity.model.vo.CustomerVo;
import com.welrefen.activity.R;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;

/**
 * 通知消息辅助类
 */
@SuppressWarnings("deprecation")
public class NotificationHelper {

    /**
     * Time of the last alert decision, 0 before the first post. Both applyAlertDefaults overloads
     * read and update it, so the two builder paths share one quiet window.
     */
    private static long lastNotifyTime = 0;
    /**
     * Start of the current five-second wake window; 0 means no wake yet.
     */
    private static volatile long lastWakeTime = 0;
    private static PowerManager.WakeLock wakeLock = null;
    /**
     * Created together with wakeLock on first use; a null powerManager is the signal to create
     * both.
     */
    private static PowerManager powerManager = null;

    /**
     * 拼写格式: xx:消息内容（例: 小卖部:XXXXXX）
     */
    public static void notifyGroupMessage(int id, Context context, Intent intent, String who, String content) {
        if (!isNotificationEnabled(context)) {
            return;
        }
        // With who "A" and content "hi" the text is "A : hi", under the system group name as
        // title.
        postNotification(id, context, intent, context.getString(R.string.system_group_name),
                who + " : " + content);
    }

    public static void notifyCustomerMessage(int id, Context context, Intent intent, CustomerVo customerVo,
                                             String content) {
        if (!isNotificationEnabled(context)) {
            return;
        }
        // Title used when no customer object is given.
        String name = "星购用户";
        if (null != customerVo) {
            name = CommonUtils.getCustomerName(customerVo);
        }
        postNotification(id, context, intent, name, content);
    }

    public static void notifyWithTitle(int id, Context context, Intent intent, String title, String content) {
        if (!isNotificationEnabled(context)) {
            return;
        }
        postNotification(id, context, intent, title, content);
    }

    private static void postNotification(int id, Context context, Intent intent, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        // Emoji codes in the text are converted by EmojiUtils into a SpannableString before it
        // becomes the content text.
        SpannableString contentText = EmojiUtils.parseEmoji(context, content);
        // The notification id doubles as the PendingIntent request code with FLAG_UPDATE_CURRENT,
        // so a later post with the same id updates the extras of the existing PendingIntent, and
        // manager.notify with that id replaces the shown notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel id and name are both the app_name string. Creating a channel whose id
            // already exists does not change its importance, so calling this on every post keeps
            // one channel.
            NotificationChannel mChannel = new NotificationChannel(context.getString(com.ycdyng.onemulti.R.string.app_name), context.getString(com.ycdyng.onemulti.R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(mChannel);

            Notification.Builder builder = new Notification.Builder(context, context.getString(com.ycdyng.onemulti.R.string.app_name));

            builder.setContentTitle(title)
                    .setAutoCancel(true)
                    .setContentText(contentText)
                    .setTicker("你有一条新消息！")
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(false)
                    .setSmallIcon(R.drawable.ic_launcher);
            // Defaults must be set before build(); the built Notification does not see later
            // builder changes.
            applyAlertDefaults(builder);
            acquireWakeLock(context);
            builder.setContentIntent(pendingIntent);
            manager.notify(id, builder.build());
        } else {
            // Before O no channel is needed; this path uses the ic_notification icon where the O
            // path uses ic_launcher.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            builder.setContentTitle(title)
                    .setAutoCancel(true)
                    .setContentText(contentText)
                    .setTicker("你有一条新消息！")
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(false)
                    .setSmallIcon(R.drawable.ic_notification);
            applyAlertDefaults(builder);
            acquireWakeLock(context);
            builder.setContentIntent(pendingIntent);
            manager.notify(id, builder.build());
        }
    }

    /**
     * Enables sound, lights and vibration unless the previous notification
     * was posted within the last two seconds
     */
    private static void applyAlertDefaults(NotificationCompat.Builder builder) {
        // The timestamp updates on silent posts too, so the gap is measured from the last post,
        // not the last alert: posts at 0, 1500, 3000 and 4500 ms alert only on the first, since
        // each gap is 1500 ms.
        if (lastNotifyTime == 0 || System.currentTimeMillis() - lastNotifyTime > 2000) {
            // Public visibility, which shows the full content on the lock screen, is set only on
            // alerting posts.
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS
                    | Notification.DEFAULT_VIBRATE);
        } else {
            builder.setDefaults(0);
        }
        lastNotifyTime = System.currentTimeMillis();
    }

    /**
     * Enables sound, lights and vibration unless the previous notification
     * was posted within the last two seconds
     */
    private static void applyAlertDefaults(Notification.Builder builder) {
        if (lastNotifyTime == 0 || System.currentTimeMillis() - lastNotifyTime > 2000) {
            // setVisibility needs API 21; this overload is called only from the O branch, where
            // the check always holds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            }
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS
                    | Notification.DEFAULT_VIBRATE);
        } else {
            builder.setDefaults(0);
        }
        lastNotifyTime = System.currentTimeMillis();
    }

    /**
     * The lock combines SCREEN_BRIGHT_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP so acquiring it turns
     * the screen on, and acquire(5000) releases it automatically after 5000 ms.
     */
    private static void acquireWakeLock(Context context) {
        if (powerManager == null) {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "brightmallWakeLock");
        }
        long currentTimeStamp = System.currentTimeMillis();
        // The window restarts even when the screen is already on: awake at 0 s and dark at 3 s, a
        // call at 3 s does nothing, and the screen is lit only by a call more than 5 s after 0.
        if (lastWakeTime == 0 || currentTimeStamp - lastWakeTime > 5 * 1000) { // 间隔5s更新亮屏时间间
            lastWakeTime = currentTimeStamp;
            if (powerManager.isScreenOn() == false) {
                wakeLock.acquire(5000);
            }
        }
    }

    /**
     * The next acquireWakeLock asks its Context for a new PowerManager and wake lock.
     */
    public static void reset() {
        powerManager = null;
        wakeLock = null;
    }

    /**
     * Removes every notification this app has posted, whatever its id.
     */
    public static void cancelAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }


    /**
     * 显示群已读通知
     */
    public static void notifyGroupChat(Context context, ChatInfo chatInfo, GroupMember m) {
        if (!isNotificationEnabled(context)) {
            return;
        }

        // Bundle "data" carries the group id and "index" is 2 for non-boss users and 1 for bosses;
        // a stored current_login_role_issales_manager of 5 also adds loginRole 5. The wake lock
        // taken here is requested again in postNotification, where the second call falls inside
        // the five-second window and does nothing.
        acquireWakeLock(context);
        Bundle bundle = new Bundle();
        bundle.putLong("data", chatInfo.getGroupId());
        Intent intent;
        if (!CommonUtils.isBoss(context)) {
            // 销售
            intent = new Intent(context, SaleMainTabActivity.class);
            bundle.putInt("index", 2);
        } else {
            intent = new Intent(context, BossMainTabActivity.class);
            int issalesManager = PreferenceUtils.getInt(context, "current_login_role_issales_manager");
            if (issalesManager == 5) {
                intent.putExtra("loginRole", 5);

            }
            // 老板
            bundle.putInt("index", 1);
        }
        // Face codes are replaced through the global face map before formatting; the notification
        // id comes from the group id, so messages from one group replace each other's
        // notification.
        ChatInfo info = CommonUtils.replaceFaces(GuideAppLike.sFaceMap, chatInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        notifyGroupMessage(CommonUtils.toNotificationId(
                info.getGroupId().longValue()), context, intent, m.getName(), ChatMessageFormatter.formatMessage(
                context, info));
    }

    /**
     * 显示卖家已读消息(推送)的消息提示
     */
    public static void notifyCustomerChat(Context context, ChatInfo info, CustomerVo customerInfo) {
        // Unlike the group and chat-customer paths, no face replacement is done and no extras
        // besides loginRole are set; the wake lock is taken only inside postNotification.
        if (!isNotificationEnabled(context)) {
            return;
        }
        Intent intent;
        if (!CommonUtils.isBoss(context)) {
            // 销售
            intent = new Intent(context, SaleMainTabActivity.class);
        } else {
            intent = new Intent(context, BossMainTabActivity.class);
            int issalesManager = PreferenceUtils.getInt(context, "current_login_role_issales_manager");
            if (issalesManager == 5) {
                intent.putExtra("loginRole", 5);

            }
            // 老板;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The sender id from info.getFrom() becomes the notification id, so a newer message from
        // the same sender replaces the older notification.
        NotificationHelper.notifyCustomerMessage(Integer.parseInt(String.valueOf(info.getFrom())), context,
                intent, customerInfo, ChatMessageFormatter.formatMessage(context, info));

    }

    /**
     * 弹出所选人已读消息(推送)的消息提示
     */
    public static void notifyChatCustomer(Context context, ChatInfo info, CustomerVo customerInfo) {
        if (!isNotificationEnabled(context)) {
            return;
        }
        acquireWakeLock(context);
        ChatInfo realInfo = CommonUtils.replaceFaces(
                GuideAppLike.sFaceMap, info);

        // 跟卖家的聊天信息，如果是不是当前话题卖家的消息就提示；如果是该话题卖家的消息，当前聊天界面退到后台就提示；
        long nowTalkingCustomerId = PreferenceUtils.getLong(context, "now_talking_customer");
        // Posts only when ChatCustomerActivity is not on top or the sender is not the stored
        // now_talking_customer, and only while IsDisplayNotify is false, its default. Chatting
        // with customer 42 in front, a message from 42 is suppressed and one from 43 is shown.
        if (!CommonUtils.isActivityOnTop(context, ChatCustomerActivity.class)
                || realInfo.getFrom().longValue() != nowTalkingCustomerId) {
            if (!PreferenceUtils.getBoolean(context, "IsDisplayNotify", false)) {
                Intent intent = new Intent(context, ChatCustomerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putSerializable("customer_info", customerInfo);
                // "type" is 8 when the sender id is 8 and 0 for any other sender.
                bundle.putInt("type", realInfo.getFrom().longValue() == 8L ? 8 : 0);
                intent.putExtras(bundle);
                NotificationHelper.notifyCustomerMessage(Integer.parseInt(String.valueOf(realInfo.getFrom())),
                        context, intent, customerInfo, ChatMessageFormatter.formatMessage(context, realInfo));
            }
        }
    }

    /**
     * 推送简单通知
     */
    private static void postSimpleNotification(Context context, int id,
                                               String title, String content, Intent intent) {

        // Shares the alert throttle with postNotification but takes no wake lock, parses no emoji
        // and creates no channel.
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentTitle(title).setAutoCancel(true)
                .setContentText(content).setTicker("你有新通知！")
                .setWhen(System.currentTimeMillis()).setOngoing(false)
                .setSmallIcon(R.drawable.ic_notification);
        applyAlertDefaults(builder);
        builder.setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
    }

    private static boolean isNotificationEnabled(Context context) {

        // 角色：老板或店长
        if (CommonUtils.isBoss(context)) {
            // Bosses always get notifications; others follow is_notification_prompt, which
            // defaults to true when never stored.
            return true;
        } else {// 角色：销售
            return PreferenceUtils
                    .getBoolean(context, "is_notification_prompt", true);
        }
    }


}
