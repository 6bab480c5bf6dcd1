/*
 * Opens SalesListFragment in OneMultiControlActivity, signed in as sales 1001 against a local
 * BackendServer, and checks the staff rows and the dismissal flow. The single test reads the two
 * loaded rows and checks that only the own row carries the self flag. It then tries dismissal on
 * both rows: for oneself it is refused with a toast, while for the other it goes through a confirm
 * dialog and two requests, and that row leaves the list.
 */
package com.welrefen.activity.view.fragment.salesManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.qiakr.lib.manager.network.VolleyManager;
import com.welrefen.activity.R;
import com.welrefen.activity.controller.business.OneMultiControlActivity;
import com.ycdyng.refreshnestedlayout.RefreshNestedRecyclerViewLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** The staff list in the generic host, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SalesListFragmentTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty(VolleyManager.BACKEND_URL_PROPERTY, backend.url());
        CommonUtils.saveLoginInfo(context, GuideAppLike.getInstance(), "{\"token\":\"" + backend.token()
                + "\",\"sales\":{\"id\":1001}}", "13800000000", "123456", 0);
    }

    @After
    public void tearDown() {
        System.clearProperty(VolleyManager.BACKEND_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void listShowsWorkStatusAndDismissesAnotherSalesButNotOneself() throws Exception {
        Activity host = AppHost.start(new Intent(context, OneMultiControlActivity.class)
                .putExtra(BaseOneActivity.MULTI_FRAGMENT_CLASS_NAME, SalesListFragment.class.getName()));
        // The list inside the refresh layout is its refreshable RecyclerView.
        RecyclerView list = (RecyclerView) ((RefreshNestedRecyclerViewLayout) host.findViewById(R.id.refresh_list_view))
                .getRefreshableView();
        // Waits until both rows exist as child views, which the per-row findViewById calls below
        // need.
        AppHost.waitFor(() -> list.getChildCount() == 2);
        // Strips each run of two spaces, a bracketed word and a space from the dump, so each name
        // and its status read as consecutive lines.
        String shown = AppHost.screen(host).replaceAll("  \\[\\w+\\] ", "");
        assertTrue(shown, shown.contains("王芳\n在线\n") && shown.contains("李强\n离线\n"));
        // Row 0 is the signed-in sales and carries the self flag; row 1 does not.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_self_flag).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_self_flag).getVisibility());

        // tv_sales_level_office is the dismissal action on each row.
        list.getChildAt(0).findViewById(R.id.tv_sales_level_office).performClick();
        assertEquals("不能给自己办理离职", ShadowToast.getTextOfLatestToast());

        list.getChildAt(1).findViewById(R.id.tv_sales_level_office).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppHost.waitFor(() -> "离职成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("离职成功", ShadowToast.getTextOfLatestToast());
        // Before dismissing, the bound-customer count is requested for 1002, the sales in row 1.
        assertEquals("1002", backend.lastRequest("/sales/countBindCustomer.json").params.get("salesId"));
        assertEquals("1002", backend.lastRequest("/sales/dimissionSales.json").params.get("salesId"));
        // The dismissed sales leaves the adapter, so 2 rows become 1.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
