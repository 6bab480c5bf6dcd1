/*
 * Stores an account and password in preferences, launches the app's login screen and follows its
 * forget-password link to the recovery screen. It waits for that screen's image code request
 * before using the form. It then checks the empty-form toast, requests an SMS code with the image
 * code, and submits the code and a new password. Finally it expects the screen to finish with
 * result code 1014, the server to receive the new password and the stored user info to hold it.
 */
package com.welrefen.activity.controller.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.brivinex.eke.activity.AppHost;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.network.VolleyManager;
import com.welrefen.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Password recovery, opened from the login screen's "forget password", against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryAccountControlActivityTest {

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

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void newPasswordReplacesTheStoredOneAndTheScreenReturns1014() throws Exception {
        // current_user_info holds the saved account as JSON; the last assertion parses it again to
        // read the password field.
        PreferenceUtils.putString(context, "current_user_info", "{\"account\":\"13800000000\",\"password\":\"123456\"}");
        Activity login = AppHost.launch();
        login.findViewById(R.id.forget_password_text_view).performClick();
        Activity recovery = AppHost.start(shadowOf(login).getNextStartedActivity());
        // The recovery screen requests an image code on start, so waiting for that request means
        // the screen is up before the form is used.
        AppHost.waitFor(() -> backend.lastRequest("/getImageAuthCode.json") != null);

        // Submitting with every field empty is refused with a toast, checked at once without
        // waiting.
        recovery.findViewById(R.id.submit_button).performClick();
        assertEquals(context.getString(R.string.find_password_empty_hint), ShadowToast.getTextOfLatestToast());

        type(recovery, R.id.phone_edit_text, "13800000000");
        type(recovery, R.id.image_code_edit_text, "k7m2");
        recovery.findViewById(R.id.sms_code_button).performClick();
        // The SMS request is awaited through its sent toast before its imageCode param is checked.
        AppHost.waitFor(() -> context.getString(R.string.find_password_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("k7m2", backend.lastRequest("/getModifyPasswordSmsVerifyCode.json").params.get("imageCode"));

        type(recovery, R.id.verify_code_edit_text, "246810");
        type(recovery, R.id.new_password_edit_text, "654321");
        recovery.findViewById(R.id.submit_button).performClick();
        // The method reference polls isFinishing, which turns true once the password change is
        // accepted.
        AppHost.waitFor(recovery::isFinishing);

        assertEquals(1014, shadowOf(recovery).getResultCode());
        assertEquals("654321", backend.lastRequest("/modifyPassword.json").params.get("password"));
        assertEquals("654321", JSON.parseObject(PreferenceUtils.getString(context, "current_user_info")).getString("password"));
    }
}
