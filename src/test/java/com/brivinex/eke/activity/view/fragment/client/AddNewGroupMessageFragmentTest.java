/*
 * Opens SaleClientsActivity with AddNewGroupMessageFragment named in its name extra and checks
 * that each of the three entry rows opens its page. setUp gives GuideAppLike the server's token
 * directly instead of logging in, and points VolleyManager at a local BackendServer that tearDown
 * stops. The open helper clicks an entry and idles the main looper so the fragment transaction
 * commits. It then finds the page by its simple class name used as tag, returning null when no
 * such fragment was added.
 */
package com.brivinex.eke.activity.view.fragment.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.controller.SaleClientsActivity;
import com.qiakr.lib.manager.network.VolleyManager;
import com.welrefen.activity.R;
import com.welrefen.activity.view.fragment.client.ClientSiftFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;

/** A new group message: its three ways of choosing customers, opened from the customers host by name. */
@RunWith(RobolectricTestRunner.class)
public class AddNewGroupMessageFragmentTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty(VolleyManager.BACKEND_URL_PROPERTY, backend.url());
        GuideAppLike.getInstance().setToken(backend.token());
    }

    @After
    public void tearDown() {
        System.clearProperty(VolleyManager.BACKEND_URL_PROPERTY);
        backend.stop();
    }

    private static Fragment open(AppCompatActivity host, int entry, Class<?> page) {
        host.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentByTag(page.getSimpleName());
    }

    @Test
    public void theThreeChoicesOpenTheirPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleClientsActivity.class)
                .putExtra("name", AddNewGroupMessageFragment.class.getSimpleName());
        AppCompatActivity host = (AppCompatActivity) AppHost.start(intent);
        assertTrue(AppHost.screen(host).contains(host.getString(R.string.add_group)));

        // Back is pressed between choices, so each entry is clicked on the group-message screen
        // rather than on the page opened before it.
        assertTrue(open(host, R.id.manual_container_ll, ManualSelectClientFragment.class) instanceof ManualSelectClientFragment);
        host.onBackPressed();
        assertTrue(open(host, R.id.label_container_ll, GroupLabelSelectFragment.class) instanceof GroupLabelSelectFragment);
        host.onBackPressed();
        // ClientSiftFragment lives in another package but is found the same way, by its simple
        // name.
        assertTrue(open(host, R.id.filter_container_ll, ClientSiftFragment.class) instanceof ClientSiftFragment);
    }
}
