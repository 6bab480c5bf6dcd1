/*
 * Drives the share-design screens against a local BackendServer and checks both what they show and
 * what they request. Each test starts the server, points the network layer at it and saves a login
 * that carries the server's token, so the screens' calls reach it signed in; tearDown undoes both.
 * The first test opens the design list and then a detail screen from a push intent. The second
 * deletes one of the two designs from the list and opens the one left, whose detail appears as a
 * fragment inside the list activity.
 */
package com.welrefen.activity.controller.business;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.common.push.PushIntentFactory;
import com.qiakr.lib.manager.network.VolleyManager;
import com.welrefen.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;

/** The share-design screens call the controller's methods and show the backend stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class ShareDesignControlActivityTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        // Set before any screen starts, so every request in the test goes to this server, and
        // backend.lastRequest can read back what was sent.
        System.setProperty(VolleyManager.BACKEND_URL_PROPERTY, backend.url());
        // Saves a login with the server's own token and sales id 1001; the screens' requests carry
        // this token.
        CommonUtils.saveLoginInfo(context, GuideAppLike.getInstance(), "{\"token\":\"" + backend.token()
                + "\",\"sales\":{\"id\":1001}}", "13800000000", "123456", 0);
    }

    @After
    public void tearDown() {
        // Cleared before the server stops, so a later test never inherits this server's URL.
        System.clearProperty(VolleyManager.BACKEND_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void designListAndDetailShowTheStandInsData() throws Exception {
        Activity list = AppHost.start(new Intent(context, ShareDesignControlActivity.class));
        ListView designs = (ListView) list.findViewById(R.id.design_list_view);
        // Loading is asynchronous, so this waits until the adapter exists and holds both seeded
        // designs.
        AppHost.waitFor(() -> designs.getAdapter() != null && designs.getAdapter().getCount() == 2);
        assertEquals(2, designs.getAdapter().getCount());
        // The list requests a page length of 6.
        assertEquals("6", backend.lastRequest("/getMyselfSharePhotoList.json").params.get("length"));

        // Opens the detail of design 7 the way a notification would, through the push intent
        // factory.
        Intent push = PushIntentFactory.createIntent(context, 7, "7", 0);
        Activity detail = AppHost.start(push);
        TextView content = (TextView) detail.findViewById(R.id.design_content_text_view);
        AppHost.waitFor(() -> content.getText().length() > 0);
        assertEquals("春季搭配：风衣配阔腿裤", content.getText().toString());
        assertEquals("7", backend.lastRequest("/getSharePhotoInfo.json").params.get("sharePhotoId"));
    }

    @Test
    public void deletingADesignRemovesItsRowAndTheOtherOpensItsOwnDetail() throws Exception {
        FragmentActivity list = (FragmentActivity) AppHost.start(new Intent(context, ShareDesignControlActivity.class));
        ListView designs = (ListView) list.findViewById(R.id.design_list_view);
        AppHost.waitFor(() -> designs.getAdapter() != null && designs.getAdapter().getCount() == 2);
        // Long-clicking row 0 opens a confirm dialog, and its positive button sends the delete;
        // the request's sharePhotoId of 7 shows that row 0 was design 7.
        designs.getOnItemLongClickListener().onItemLongClick(designs, null, 0, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppHost.waitFor(() -> designs.getAdapter().getCount() == 1);
        assertEquals(1, designs.getAdapter().getCount());
        assertEquals("7", backend.lastRequest("/deleteSharePhoto.json").params.get("sharePhotoId"));

        // Position 0 now holds the one design left, and tapping it adds DesignDetailFragment
        // inside the list activity instead of starting a new activity.
        designs.performItemClick(null, 0, 0);
        // Commits the pending fragment transaction at once; without this, findFragmentByTag could
        // return null and the getView call would fail.
        list.getSupportFragmentManager().executePendingTransactions();
        TextView content = (TextView) list.getSupportFragmentManager().findFragmentByTag("DesignDetailFragment")
                .getView().findViewById(R.id.design_content_text_view);
        AppHost.waitFor(() -> content.getText().length() > 0);
        assertEquals("夏季搭配：亚麻衬衫配短裤", content.getText().toString());
    }
}
