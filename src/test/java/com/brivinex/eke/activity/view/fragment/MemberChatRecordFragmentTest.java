/*
 * Checks the chat records tab of the sales main tabs, opened through MainTabs while a
 * BackendServer answers the app's requests. Rows are written straight into the CustomerChatRecord
 * table, either before the tabs open or before an EventBus GroupChatEventMessage makes the tab
 * reload. Assertions read the screen dump, row views built from the list adapter, started intents
 * and the database. Other tests cover the toolbar's invite and scan actions, clearing and deleting
 * a row, and when the new-seller guide shows.
 */
package com.brivinex.eke.activity.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.controller.ChatCustomerActivity;
import com.brivinex.eke.activity.controller.SettingFragmentActivity;
import com.brivinex.eke.activity.controller.ZxingCaptureActivity;
import com.brivinex.eke.activity.db.dao.CustomerChatRecord;
import com.brivinex.eke.activity.db.dao.DaoSession;
import com.brivinex.eke.activity.event.GroupChatEventMessage;
import com.brivinex.eke.activity.model.vo.CustomerVo;
import com.brivinex.eke.activity.service.WebviewService;
import com.brivinex.eke.activity.view.widget.popup.SalesPopWindow;
import com.qiakr.lib.manager.network.VolleyManager;
import com.welrefen.activity.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;

/** The chat records tab of the main tabs, its rows from the db and its toolbar actions. */
@RunWith(RobolectricTestRunner.class)
public class MemberChatRecordFragmentTest {

    private BackendServer backend;
    private DaoSession db;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        // Each test gets a fresh server, and its URL must be in the property before the tabs open
        // and send their requests.
        System.setProperty(VolleyManager.BACKEND_URL_PROPERTY, backend.url());
        db = GuideAppLike.getInstance().getDaoSession();
    }

    @After
    public void tearDown() {
        System.clearProperty(VolleyManager.BACKEND_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Inserts or replaces a row owned by sales 1001 with type 0, the sales the tabs open as; a
     * fixed id lets a test load the same row again later.
     */
    private CustomerChatRecord record(long id, long other, String name, long sendTime, int unread, int contentType,
                                      String content) {
        CustomerChatRecord record = new CustomerChatRecord();
        record.setId(id);
        record.setOwnId(1001L);
        record.setType(0);
        record.setOther(other);
        record.setOtherName(name);
        record.setSendTime(sendTime);
        record.setUnReadSum(unread);
        record.setContentType(contentType);
        record.setContent(content);
        db.insertOrReplace(record);
        return record;
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a list child, so it works
     * whatever the list has laid out.
     */
    private View rowOf(FragmentActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.talk_list_view);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void chatRecordsShowTheRowsSavedInTheDbWithTheirUnreadBadge() {
        // Content type 1 with no content shows as the picture label, and content type 11 with
        // content 2 shows as the coupon text with the count 2.
        record(1L, 501L, "李女士", 2000L, 3, 1, null);
        record(2L, 502L, "张先生", 1000L, 0, 11, "2");
        FragmentActivity main = MainTabs.open(backend.token(), 0);

        String screen = AppHost.screen(main);
        assertTrue(screen, screen.contains("示例旗舰店") && screen.contains("李女士") && screen.contains("张先生"));
        assertTrue(screen, screen.contains(main.getString(R.string.picture)) && screen.contains("顾客有2张可用的优惠券"));
        // An unread count of 3 shows the badge with the text 3, and a count of 0 hides it.
        View unread = rowOf(main, 0).findViewById(R.id.unread_sum);
        assertEquals("3", ((TextView) unread).getText().toString());
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals(View.GONE, rowOf(main, 1).findViewById(R.id.unread_sum).getVisibility());

        // A row added after the tab loaded appears only after the EventBus event and a looper
        // idle, when the tab reloads from the database.
        record(3L, 503L, "王女士", 3000L, 1, 2, null);
        EventBus.getDefault().post(new GroupChatEventMessage(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.screen(main).contains("王女士"));
    }

    @Test
    public void toolbarActionsOpenTheirScreens() {
        FragmentActivity main = MainTabs.open(backend.token(), 0);

        main.findViewById(R.id.invite_image_view).performClick();
        Intent invite = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingFragmentActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("InviteCustomerQrCodeFragment", invite.getStringExtra("name"));
        // The invite URL carries sales id 1001 as sale, tempId and myId, followed by the login
        // token.
        assertEquals("https://shop.example/sales/qrCodeOfSales.htm?sale=1001&tempId=1001&myId=1001&token="
                + backend.token(), invite.getStringExtra("data"));
        // Android binds the page to WebviewService; the host hands over that service's binder.
        shadowOf(main.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(main, WebviewService.class),
                Robolectric.buildService(WebviewService.class).create().get().onBind(new Intent()));
        WebView page = (WebView) AppHost.start(invite).findViewById(R.id.web_view);
        // startsWith leaves room for whatever the page appends after the invite URL.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(invite.getStringExtra("data")));

        main.findViewById(R.id.more_image_view).performClick();
        // The more menu is a dialog; choosing scan starts the capture screen with type 7 and
        // dismisses the menu.
        SalesPopWindow menu = (SalesPopWindow) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menu.findViewById(R.id.pop_scan_tv).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ZxingCaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("7", scan.getStringExtra("type"));
        assertFalse(menu.isShowing());
    }

    @Test
    public void tappingARowClearsItsUnreadCountAndDeletingTheLastRowShowsTheEmptyImage() {
        // Preloads 5 unread into the sales' total; tapping the row with 3 unread leaves 5 - 3 = 2
        // and sets the row's own count to 0.
        CommonUtils.incrementCount(GuideAppLike.getInstance().getApplication(), "new_group_chat_count", 1001L, 5);
        record(1L, 504L, "赵女士", 2000L, 3, 0, "你好");
        FragmentActivity main = MainTabs.open(backend.token(), 0);
        ListView list = (ListView) main.findViewById(R.id.talk_list_view);

        // A null view still reaches the item click listener for position 0.
        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatCustomerActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("赵女士", ((CustomerVo) chat.getSerializableExtra("customer_info")).getName());
        assertEquals(2, CommonUtils.getUnreadCount(main, 1001L, "new_group_chat_count"));
        assertEquals(0, (int) db.getCustomerChatRecordDao().load(1L).getUnReadSum());

        // Long press opens a list dialog whose first item deletes the row; after the looper idle
        // the row is gone, and with no rows left the empty image shows.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView items = (ListView) dialog.getListView();
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(db.getCustomerChatRecordDao().load(1L));
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_image_view).getVisibility());
    }

    @Test
    public void theStoresAdminSeesTheNewSellerGuideUntilClosingIt() {
        // With admin 9 and supplierId 9 in the login, the guide is visible as soon as the tab
        // opens.
        FragmentActivity main = MainTabs.openAs("{\"token\":\"" + backend.token() + "\",\"loginRole\":2,\"sales\":{\"id\":1001,"
                + "\"admin\":9},\"storeSales\":{\"storeId\":31,\"supplierId\":9},\"store\":{\"id\":31,\"name\":\"示例旗舰店\"}}");
        View guide = main.findViewById(R.id.seller_guide_relative_layout);
        assertEquals(View.VISIBLE, guide.getVisibility());

        // Closing the guide takes two clicks: the close icon opens a dialog, and its close text
        // both hides the guide and dismisses the dialog.
        main.findViewById(R.id.seller_close_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close_seller_introduce_tv).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLoginWithoutItsSalesShowsTheEmptyRecordsWithoutTheGuide() {
        // A login with no sales, storeSales or store still opens the tab, showing the empty image
        // and keeping the guide hidden.
        FragmentActivity main = MainTabs.openAs("{\"token\":\"" + backend.token() + "\",\"loginRole\":2}");
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_image_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.seller_guide_relative_layout).getVisibility());
    }
}
