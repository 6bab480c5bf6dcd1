/*
 * Drives the customers tab of the main tabs under Robolectric against a local BackendServer, whose
 * URL reaches VolleyManager through a system property. setUp starts the server and sets the
 * property before any test opens the tabs. tearDown clears the property and stops the server. One
 * test seeds a customer in the DAO session and checks the list, the second page and what the right
 * icon does on each page. The other checks that customers appear only after the
 * CustomerUpdateService that the tabs request is run by hand.
 */
package com.brivinex.eke.activity.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.controller.CustomerLabelGroupCreateActivity;
import com.brivinex.eke.activity.db.dao.CustomerBean;
import com.brivinex.eke.activity.model.vo.CustomerVo;
import com.brivinex.eke.activity.service.CustomerUpdateService;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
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

/** The customers tab of the main tabs, with its customer list and label group pages. */
@RunWith(RobolectricTestRunner.class)
public class MemberFragmentTest {

    /**
     * Started fresh for each test; its token is what MainTabs.open logs in with.
     */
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

    @Test
    public void customersTabShowsItsPagesAndEachPagesAction() {
        // Sets the new_member_index flag for sales id 1001, so the test can later check that
        // opening the tab has cleared it.
        PreferenceUtils.putUserBoolean(RuntimeEnvironment.getApplication(), "new_member_index", 1001L, true);
        CustomerVo vo = new CustomerVo();
        vo.setId(501L);
        vo.setName("李女士");
        // The customer is owned by sales id 1001, the same id as the flag, and is stored before
        // the tabs open so the list page can show it.
        CustomerBean customer = new CustomerBean();
        customer.setId(501L);
        customer.setOwnId(1001L);
        customer.setCustomerVo(vo);
        GuideAppLike.getInstance().getDaoSession().insertOrReplace(customer);

        FragmentActivity main = MainTabs.open(backend.token(), 1);
        MemberFragment members = MainTabs.page(main, MemberFragment.class);
        String screen = AppHost.screen(main);
        // Both the label-group page title and the seeded customer's name must be on screen, and
        // the flag must now read false.
        assertTrue(screen, screen.contains("标签分组") && screen.contains("李女士"));
        assertFalse(PreferenceUtils.getBooleanForSales(main, "new_member_index", 1001L));

        // The same right icon acts by page: on the first page it shows a MaterialDialog, and after
        // switching to the second page it starts CustomerLabelGroupCreateActivity.
        View rightIcon = members.getView().findViewById(R.id.right_image_view);
        rightIcon.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The indicator's first child holds one view per tab, so clicking child 1 selects the
        // second page; idling the main looper lets the pager apply the change before its current
        // item is read.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) members.getView().findViewById(R.id.tab_page_indicator)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) members.getView().findViewById(R.id.member_view_pager)).getCurrentItem());
        rightIcon.performClick();
        assertEquals(CustomerLabelGroupCreateActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customersSavedByTheUpdateServiceShowOnTheListPage() throws Exception {
        // The database holds no customers here, so the list first shows its empty text.
        FragmentActivity main = MainTabs.open(backend.token(), 1);
        assertTrue(AppHost.screen(main).contains("暂无顾客"));
        shadowOf(main).getNextStartedService(); // the IM connection that the login starts
        // The second started service must be CustomerUpdateService; the first is skipped because
        // the login starts the IM connection first, and a change in that order would fail this
        // assertion.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(CustomerUpdateService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records started services, so the intent is run by hand; waitFor then
        // polls until the saved customer's name is on screen and the empty text is gone.
        AppHost.startService(service);
        AppHost.waitFor(() -> AppHost.screen(main).contains("陈先生"));
        assertFalse(AppHost.screen(main), AppHost.screen(main).contains("暂无顾客"));
    }
}
