/*
 * Exercises the label-groups page of the customers tab against a local BackendServer. setUp opens
 * the main tabs with the server's token and switches the pager to its second page. It then takes
 * the ListView out of the RefreshNestedListViewLayout and waits until the server's three groups
 * are loaded, so each test starts from a three-row list. Long presses are fired through the list's
 * listener directly, and the dialogs they open are confirmed through their positive button.
 * tearDown clears the backend URL property and stops the server.
 */
package com.brivinex.eke.activity.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.controller.CustomerLabelGroupActivity;
import com.qiakr.lib.manager.network.VolleyManager;
import com.welrefen.activity.R;
import com.ycdyng.refreshnestedlayout.RefreshNestedListViewLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** The label groups page of the customers tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberLabelFragmentTest {

    private BackendServer backend;
    private FragmentActivity main;
    /**
     * Shared by longPress and the tests; it holds rows only after setUp's wait for three of them.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty(VolleyManager.BACKEND_URL_PROPERTY, backend.url());
        main = MainTabs.open(backend.token(), 1);
        MemberFragment members = MainTabs.page(main, MemberFragment.class);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) members.getView().findViewById(R.id.tab_page_indicator)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        MemberLabelFragment labels = MainTabs.page(main, MemberLabelFragment.class);
        list = (ListView) ((RefreshNestedListViewLayout) labels.getView().findViewById(R.id.refresh_nested_layout))
                .getRefreshableView();
        // Waits for the counts request to be answered; the tests rely on rows 0 and 1 existing and
        // count down from three.
        AppHost.waitFor(() -> list.getAdapter().getCount() == 3);
    }

    @After
    public void tearDown() {
        System.clearProperty(VolleyManager.BACKEND_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Calls the long-click listener with a null view and the position doubling as id, since the
     * page only needs the row's position.
     */
    private void longPress(int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    @Test
    public void groupsLoadFromTheServerAndARemovalSendsItsRequest() throws Exception {
        String screen = AppHost.screen(main);
        // Rows show a name followed by its count in full-width brackets, and the counts request
        // must carry the server's token.
        assertTrue(screen, screen.contains("未分组（3）") && screen.contains("高意向（2）"));
        assertEquals(backend.token(), backend.lastRequest("/getCustomerTagCount.json").params.get("token"));

        // Long-pressing row 1 opens a confirmation dialog; its positive button sends a removal
        // request carrying the group's name, and once that is answered the list drops to two rows.
        longPress(1);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppHost.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("高意向", backend.lastRequest("/removeCustomerTagByAllCustomer.json").params.get("name"));
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(AppHost.screen(main).contains("已成交（1）"));
    }

    @Test
    public void firstGroupCannotBeDeletedAndAGroupsResultReloadsTheCounts() throws Exception {
        // Row 0 is the ungrouped row, whose long press shows a toast refusing deletion.
        longPress(0);
        assertEquals("不可删除未分组", ShadowToast.getTextOfLatestToast());

        // A click on row 1 starts CustomerLabelGroupActivity for a result, passing the group's
        // name as label_name and the row position as select_item.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CustomerLabelGroupActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("高意向", opened.getStringExtra("label_name"));
        assertEquals(1, opened.getIntExtra("select_item", -1));

        // Counts requests made so far, so the next request's index is the reload's.
        int loads = backend.requests().size();
        Object shown = list.getAdapter().getItem(1);
        // The dialog is opened before the result arrives, to show that a pending removal still
        // applies to its row after the reload replaces the row objects.
        longPress(1);
        // A result with request code 1021 makes the page fetch the counts again; waiting until row
        // 1 is a different object shows that the adapter's data was replaced.
        shadowOf(main).receiveResult(opened, 1021, null);
        AppHost.waitFor(() -> list.getAdapter().getItem(1) != shown);
        assertEquals("/getCustomerTagCount.json", backend.requests().get(loads).path);

        // the row long-pressed before the reload goes when its removal is answered
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppHost.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
    }
}
