/*
 * Uses a local BackendServer for two store-joining flows. The first signs in through the login
 * screen with an account that has no store and lands on SalesStoreControlActivity. There it is
 * refused with an empty invite code, enters a code to see the store, binds and reaches
 * SaleMainTabActivity. The register and role-login requests, the stored store id and the supplier
 * preference are then checked. The second flow saves a login with store data directly and opens
 * the profile-completion page. It is refused while one name is missing, and with both names filled
 * it reaches the main tabs with the real name sent, saved in the sales bean, and the bound-store
 * flag set.
 */
package com.welrefen.activity.controller.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.controller.SaleMainTabActivity;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.network.VolleyManager;
import com.welrefen.activity.R;
import com.welrefen.activity.view.fragment.SalesStore.SalesPerfectInfoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** A signed-in sales person joins a store by its invite code, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SalesStoreControlActivityTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty(VolleyManager.BACKEND_URL_PROPERTY, backend.url());
    }

    @After
    public void tearDown() {
        System.clearProperty(VolleyManager.BACKEND_URL_PROPERTY);
        backend.stop();
    }

    /**
     * salesJson is spliced in after the token as extra fields, so it must start with a comma. An
     * empty string gives a token-only login.
     */
    private void signIn(String salesJson) {
        CommonUtils.saveLoginInfo(context, GuideAppLike.getInstance(), "{\"token\":\"" + backend.token() + "\"" + salesJson + "}",
                "13800000000", "123456", 0);
    }

    @Test
    public void clerkWithoutAStoreJoinsOneByInviteCodeAndReachesTheMainTabs() throws Exception {
        // Storage and camera permissions are granted before launch, so the flow runs without a
        // permission prompt.
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity login = AppHost.launch();
        ((EditText) login.findViewById(R.id.username_edit_text)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_edit_text)).setText("123456");
        login.findViewById(R.id.sign_in_button).performClick();
        AppHost.waitFor(login::isFinishing);
        // follow yields the activity the finished login screen started, which is expected to be
        // the store-binding screen.
        Activity bind = AppHost.follow(login);
        assertEquals(SalesStoreControlActivity.class, bind.getClass());
        bind.findViewById(R.id.next_button).performClick();
        // A next click with no invite code is refused with a toast and no wait.
        assertEquals(context.getString(R.string.store_invite_code_hint), ShadowToast.getTextOfLatestToast());

        ((EditText) bind.findViewById(R.id.invite_code_edit_text)).setText("QK2024");
        bind.findViewById(R.id.next_button).performClick();
        // The bind button exists only once the store for the entered code has been fetched and its
        // page inflated.
        AppHost.waitFor(() -> bind.findViewById(R.id.bind_button) != null);
        assertTrue(AppHost.screen(bind), AppHost.screen(bind).contains("示例旗舰店"));

        bind.findViewById(R.id.bind_button).performClick();
        AppHost.waitFor(bind::isFinishing);
        assertEquals(SaleMainTabActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertEquals("QK2024", backend.lastRequest("/registerToStore.json").params.get("inviteCode"));
        // loginRole is expected to be "2", and androidToken must equal JPush's registration id for
        // this context.
        assertEquals("2", backend.lastRequest("/roleLogin.json").params.get("loginRole"));
        assertEquals(JPushInterface.getRegistrationID(context), backend.lastRequest("/roleLogin.json").params.get("androidToken"));
        assertEquals(31, GuideAppLike.getInstance().getStoreId());
        // The key is named after sales id 1002. The expected value joins three ids with
        // underscores and ends in that same sales id.
        assertEquals("9_31_1002", PreferenceUtils.getString(context, "1002_sales_supplier_id"));
    }

    @Test
    public void profileWithoutNamesIsCompletedBeforeTheMainTabs() throws Exception {
        signIn(",\"sales\":{\"id\":1001},\"storeSales\":{\"storeId\":31,\"supplierId\":9}");
        Activity perfect = AppHost.start(new Intent(context, SalesStoreControlActivity.class)
                .putExtra(BaseOneActivity.MULTI_FRAGMENT_CLASS_NAME, SalesPerfectInfoFragment.class.getName()));
        ((EditText) perfect.findViewById(R.id.name_edit_text)).setText("小王");
        perfect.findViewById(R.id.submit_button).performClick();
        // Only the name is filled, so the missing real name brings the empty hint and no
        // navigation.
        assertEquals(context.getString(R.string.perfect_info_empty_hint), ShadowToast.getTextOfLatestToast());

        ((EditText) perfect.findViewById(R.id.real_name_edit_text)).setText("王芳");
        perfect.findViewById(R.id.submit_button).performClick();
        AppHost.waitFor(perfect::isFinishing);
        assertEquals(SaleMainTabActivity.class.getName(), shadowOf(perfect).getNextStartedActivity().getComponent().getClassName());
        assertEquals("王芳", backend.lastRequest("/updateSalesInfo.json").params.get("realName"));
        assertEquals("王芳", CommonUtils.getSalesBean(context).getSales().getRealName());
        // The default of false means the check passes only if true was actually written under
        // isBindStore.
        assertTrue(PreferenceUtils.getBoolean(context, "isBindStore", false));
    }
}
