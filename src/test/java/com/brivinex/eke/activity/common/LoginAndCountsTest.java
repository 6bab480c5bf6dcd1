package com.brivinex.eke.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.AuthHelper;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.model.vo.PrivilegeMenuItem;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.service.RemoteServerService;
import com.tencent.tinker.loader.shareutil.ShareConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.ImServer;

/** The rules the login, the unread badges and the privilege notice rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndCountsTest {

    static final String LOGIN_RESULT = "{\"token\":\"t-1\",\"dimission\":0,\"loginRole\":2,"
            + "\"sales\":{\"id\":1001,\"name\":\"小王\",\"realName\":\"王芳\"},"
            + "\"storeSales\":{\"storeId\":31,\"supplierId\":9,\"salesId\":1001,\"permission\":\"p\"},"
            + "\"store\":{\"id\":31,\"name\":\"旗舰店\"}}";

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void savedLoginIsRestoredByTheNextAppStartWhichConnectsToImAndResetForgetsIt() throws Exception {
        ImServer im = ImServer.start();
        System.setProperty(RemoteServerService.IM_SERVER_PROPERTY, im.address());
        GuideAppLike app = GuideAppLike.getInstance();
        CommonUtils.saveLoginInfo(context, app, LOGIN_RESULT, "13800000000", "123456", 0);
        assertEquals("t-1", app.getToken());
        assertEquals(1001L, app.getSalesId());

        shadowOf(context).clearStartedServices(); // the login's own start of the IM connection
        GuideAppLike restarted = new GuideAppLike(context, ShareConstants.TINKER_ENABLE_ALL, false, 0L, 0L, new Intent());
        restarted.onCreate();
        List<Service> started = AppHost.startRequestedServices();
        AppHost.waitFor(() -> im.clientCount() > 0);
        assertEquals(1, im.clientCount());
        started.get(0).onDestroy();
        System.clearProperty(RemoteServerService.IM_SERVER_PROPERTY);
        im.stop();
        assertEquals("t-1", restarted.getToken());
        assertEquals(1001L, restarted.getSalesId());
        assertEquals(31, restarted.getStoreId());
        assertEquals(2, restarted.getLoginRole());
        assertEquals("13800000000", restarted.getLoginBean().getAccount());

        CommonUtils.resetLoginState(context, restarted);
        assertNull(restarted.getToken());
        GuideAppLike afterReset = new GuideAppLike(context, ShareConstants.TINKER_ENABLE_ALL, false, 0L, 0L, new Intent());
        afterReset.onCreate();
        assertNull(afterReset.getLoginBean());
        assertNull(shadowOf(context).getNextStartedService());
    }

    @Test
    public void unreadCountsArePerSalesAndNeverBelowZero() {
        CommonUtils.incrementCount(context, "new_group_chat_count", 1001L, 3);
        CommonUtils.incrementCount(context, "new_group_chat_count", 2002L, 1);
        CommonUtils.subtractUnreadCount(context, "new_group_chat_count", 1001L, 5);
        assertEquals(0, CommonUtils.getUnreadCount(context, 1001L, "new_group_chat_count"));
        assertEquals(1, CommonUtils.getUnreadCount(context, 2002L, "new_group_chat_count"));

        PreferenceUtils.putUserBoolean(context, "new_member_index", 1001L, true);
        assertTrue(PreferenceUtils.getBooleanForSales(context, "new_member_index", 1001L));
        assertFalse(PreferenceUtils.getBooleanForSales(context, "new_member_index", 2002L));
        PreferenceUtils.putBoolean(context, "new_member_index", 1001L, false);
        assertFalse(PreferenceUtils.getBooleanForSales(context, "new_member_index", 1001L));
    }

    @Test
    public void privilegeChangeTextNamesWhatWasAddedAndRemoved() {
        List<PrivilegeMenuItem> before = JSON.parseArray("[{\"code\":\"net_pay\"},{\"code\":\"cash_pay\"}]",
                PrivilegeMenuItem.class);
        List<PrivilegeMenuItem> after = JSON.parseArray("[{\"code\":\"net_pay\"},{\"code\":\"modify_order_price\"}]",
                PrivilegeMenuItem.class);
        assertEquals("", AuthHelper.buildPrivilegeChangeText(context, before));
        assertEquals("", AuthHelper.buildPrivilegeChangeText(context, before));

        String text = AuthHelper.buildPrivilegeChangeText(context, after);
        String added = AuthHelper.getPrivilegeNames().get("modify_order_price");
        String removed = AuthHelper.getPrivilegeNames().get("cash_pay");
        assertEquals("新增权限：" + added + "\n取消权限：" + removed, text);
    }
}
