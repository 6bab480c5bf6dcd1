/*
 * Drives the app's JPush broadcast handling under Robolectric: a received broadcast raises the
 * stored unread count and starts the IM connection service, and an opened broadcast clears the
 * count and routes to the chat. When no activity runs, that route goes through the splash and main
 * tabs; when the main tabs already run, it goes straight to the chat. Each test logs in as sales
 * 1001 against a BackendServer whose URL goes into the property VolleyManager reads, and tearDown
 * clears both. The last test posts a notification through NotificationHelper and reads it back
 * from the shadow NotificationManager.
 */
package com.brivinex.eke.activity.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.common.notification.NotificationHelper;
import com.brivinex.eke.activity.controller.ChatCustomerActivity;
import com.brivinex.eke.activity.controller.SaleMainTabActivity;
import com.brivinex.eke.activity.controller.SplashActivity;
import com.brivinex.eke.activity.model.vo.CustomerVo;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.network.VolleyManager;
import com.qiakr.lib.manager.service.RemoteServerService;

import cn.jpush.android.service.JPushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;

/** A JPush notification arriving and opened, and the notifications the app posts. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    /**
     * Extras in the shape the receiver reads: an outer JSON whose content field is itself a JSON
     * string, hence the double escaping, holding a message from 42 to 1001 with type 13.
     */
    private static final String CHAT = "{\"content\":\"{\\\"from\\\":42,\\\"to\\\":1001,\\\"type\\\":13,"
            + "\\\"contentType\\\":0,\\\"content\\\":\\\"在吗\\\"}\"}";

    private final Application context = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty(VolleyManager.BACKEND_URL_PROPERTY, backend.url());
        // Saves a login for sales 1001 in store 31 with the server's token, so the receiver has a
        // signed-in sales to count and route for.
        CommonUtils.saveLoginInfo(context, GuideAppLike.getInstance(), "{\"token\":\"" + backend.token()
                + "\",\"sales\":{\"id\":1001},\"storeSales\":{\"storeId\":31},\"store\":{\"id\":31}}", "13800000000", "123456", 0);
        shadowOf(context).clearStartedServices(); // the login's own start of the IM connection
    }

    @After
    public void tearDown() {
        // Clearing the property stops later tests from sending requests to a stopped server.
        System.clearProperty(VolleyManager.BACKEND_URL_PROPERTY);
        backend.stop();
    }

    private void broadcast(String action) {
        broadcast(action, 13);
    }

    /**
     * The type is swapped by a plain text replace on the escaped key inside CHAT, so this only
     * works while CHAT contains exactly that escaped type 13 text.
     */
    private void broadcast(String action, int type) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
                .putExtra("notificationExtras", CHAT.replace("\\\"type\\\":13", "\\\"type\\\":" + type))
                .putExtra("notificationTitle", "李女士"));
        // Robolectric queues the receiver's onReceive on the main looper, so it only runs when the
        // looper idles.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void arrivalCountsAndConnectsAndOpeningShowsTheChatThroughTheStart() throws Exception {
        broadcast(JPushMessageReceiver.ACTION_NOTIFICATION_RECEIVED);
        // Arrival raises unread_num from 0 to 1 and starts RemoteServerService; setUp already
        // cleared the login's own start, so this start comes from the receiver.
        assertEquals(1, PreferenceUtils.getInt(context, "unread_num"));
        assertEquals(RemoteServerService.class.getName(),
                shadowOf(context).getNextStartedService().getComponent().getClassName());

        broadcast(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED);
        assertEquals(0, PreferenceUtils.getInt(context, "unread_num"));
        // With no activity running, opening launches the splash with the push message attached as
        // jpush_msg, not the chat.
        Intent splash = shadowOf(context).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertNotNull(splash.getSerializableExtra("jpush_msg"));

        // The chat starts after the main tabs, possibly later, so waitFor keeps taking the next
        // started activity until one targets ChatCustomerActivity.
        Activity main = AppHost.follow(AppHost.start(splash));
        assertEquals(SaleMainTabActivity.class, main.getClass());
        Intent[] chat = new Intent[1];
        AppHost.waitFor(() -> (chat[0] = shadowOf(context).getNextStartedActivity()) != null
                && ChatCustomerActivity.class.getName().equals(chat[0].getComponent().getClassName()));
        assertEquals(ChatCustomerActivity.class.getName(), chat[0].getComponent().getClassName());
    }

    @Test
    public void openingWhileTheMainTabsShowOpensTheChatDirectly() throws Exception {
        // The main tabs are launched first, so opening the push goes straight to the chat for
        // customer 42 from the extras.
        assertEquals(SaleMainTabActivity.class, AppHost.launch().getClass());
        broadcast(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED);
        Intent[] chat = new Intent[1];
        AppHost.waitFor(() -> (chat[0] = shadowOf(context).getNextStartedActivity()) != null
                && ChatCustomerActivity.class.getName().equals(chat[0].getComponent().getClassName()));
        assertEquals(ChatCustomerActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals(Long.valueOf(42), ((CustomerVo) chat[0].getSerializableExtra("customer_info")).getId());

        // a chat from the customer last shown, and a push that brings the main tabs
        broadcast(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED, 11);
        // Unlike the first open, these starts are read without waiting, so each must already be
        // recorded by the time its broadcast's looper idle ends.
        assertEquals(ChatCustomerActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
        broadcast(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED, 18);
        assertEquals(SaleMainTabActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postedNotificationReachesTheNotificationManagerOnTheAppsChannel() {
        // The first argument becomes the notification id that getNotification(7) looks up below.
        NotificationHelper.notifyWithTitle(7, context, new Intent(context, SplashActivity.class), "新订单", "您有一个新订单");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("新订单", shadowOf(manager).getNotification(7).extras.getString("android.title"));
        // The channel id equals the app_name string, so the channel is keyed by that resource.
        assertEquals(context.getString(com.ycdyng.onemulti.R.string.app_name),
                shadowOf(manager).getNotification(7).getChannelId());
    }
}
