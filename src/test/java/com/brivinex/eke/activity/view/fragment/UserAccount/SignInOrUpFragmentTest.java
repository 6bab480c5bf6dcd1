/*
 * Runs the login screen from the app's launch against a local BackendServer and ImServer, whose
 * addresses reach the app through system properties set before AppHost.launch. Storage and camera
 * permissions are granted in setUp so that sign-in goes straight to its request, except in the
 * test that denies them. Services that a test starts by hand are collected in started and
 * destroyed in tearDown before the properties are cleared and both servers stop. signIn fills both
 * fields and clicks the button; the login request is answered asynchronously, so tests wait for
 * its effects rather than assert at once.
 */
package com.brivinex.eke.activity.view.fragment.UserAccount;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.controller.SaleMainTabActivity;
import com.qiakr.lib.manager.network.VolleyManager;
import com.qiakr.lib.manager.service.RemoteServerService;
import com.welrefen.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;
import standin.ImServer;

/** The login screen, from the app's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInOrUpFragmentTest {

    private BackendServer backend;
    private ImServer im;
    /**
     * Services this test started through AppHost, in start order; each one gets onDestroy in
     * tearDown.
     */
    private final List<Service> started = new ArrayList<>();
    private Activity login;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty(VolleyManager.BACKEND_URL_PROPERTY, backend.url());
        im = ImServer.start();
        System.setProperty(RemoteServerService.IM_SERVER_PROPERTY, im.address());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        login = AppHost.launch();
    }

    @After
    public void tearDown() throws Exception {
        for (Service service : started) {
            service.onDestroy();
        }
        System.clearProperty(VolleyManager.BACKEND_URL_PROPERTY);
        System.clearProperty(RemoteServerService.IM_SERVER_PROPERTY);
        im.stop();
        backend.stop();
    }

    private void signIn(String username, String password) {
        ((EditText) login.findViewById(R.id.username_edit_text)).setText(username);
        ((EditText) login.findViewById(R.id.password_edit_text)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
    }

    @Test
    public void loginReachesTheMainTabsWhoseMessagesTabShowsAChatFromTheImServer() throws Exception {
        signIn("13800000000", "123456");
        // A successful login finishes the login screen and starts SaleMainTabActivity, keeping the
        // response's token, sales id and base product id in GuideAppLike.
        AppHost.waitFor(() -> login.isFinishing());

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SaleMainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(backend.token(), GuideAppLike.getInstance().getToken());
        assertEquals(1001L, GuideAppLike.getInstance().getSalesId());
        assertEquals(1, GuideAppLike.getInstance().getBaseProductId());
        Activity main = AppHost.start(next);
        String screen = AppHost.screen(main);
        // Every title in sale_main_tab_title must appear on the main screen.
        for (String tab : main.getResources().getStringArray(R.array.sale_main_tab_title)) {
            assertEquals(screen, true, screen.contains(tab));
        }
        assertEquals("123456", backend.lastRequest("/salesLogin.json").params.get("password"));

        // The main tabs only request their services, so they are started by hand; waiting for an
        // IM client ensures a connection exists before the message is pushed.
        started.addAll(AppHost.startRequestedServices());
        AppHost.waitFor(() -> im.clientCount() > 0);
        // The message is addressed to 1001, the logged-in sales id.
        im.push(13, "{\"from\":42,\"to\":1001,\"type\":13,\"fromRole\":1,\"contentType\":0,"
                + "\"content\":\"这件有M码吗\",\"sendTime\":1765846800000,\"msgId\":5001}");
        // Receiving the message requests a further service, so each poll starts any newly
        // requested ones until the message text is on screen next to a customer name.
        AppHost.waitFor(() -> { // the message service that the IM connection starts with the message
            started.addAll(AppHost.startRequestedServices());
            return AppHost.screen(main).contains("这件有M码吗");
        });
        screen = AppHost.screen(main);
        assertTrue(screen, screen.contains("李女士") && screen.contains("这件有M码吗"));
    }

    @Test
    public void emptyFieldShowsItsHintAndWrongPasswordShowsTheServersMessage() throws Exception {
        // An empty password is refused at once with the empty-field hint, with no wait for the
        // server.
        signIn("13800000000", "");
        assertEquals(login.getString(R.string.login_input_empty_hint), ShadowToast.getTextOfLatestToast());

        // A wrong password does reach the server; its error message is shown as a toast and the
        // login screen stays open.
        signIn("13800000000", "654321");
        AppHost.waitFor(() -> backend.lastRequest("/salesLogin.json") != null
                && "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(false, login.isFinishing());
    }

    @Test
    public void permissionAnswersReachTheLoginScreen() throws Exception {
        // With both permissions denied, signing in first asks for them, and the answer is
        // delivered by hand through onRequestPermissionsResult.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        signIn("13800000000", "123456");
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        // Two denials show a dialog that points to the settings; answering the same request with
        // two grants lets the login go on and finish the screen.
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals("需要存储、相机权限，请在设置中开启",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        AppHost.waitFor(() -> login.isFinishing());
        assertEquals("13800000000", backend.lastRequest("/salesLogin.json").params.get("username"));
    }
}
