/*
 * Each test starts a local BackendServer, points VolleyManager at it and saves a login carrying
 * that server's token. It then opens the profile for customer 77, waiting until the profile's
 * scroll view is visible. Tests drive the profile as a user would: labels are removed by tapping
 * them, and the label, coupon and remark pickers are started from it. Each picker runs through
 * AppHost, and its result is handed back through the shadow activity before the requests the
 * server received are checked. Further cases open customers 78, 79 and 80, and one points the
 * backend at an unreachable port.
 */
package com.welrefen.activity.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.qiakr.lib.manager.network.VolleyManager;
import com.welrefen.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** The customer profile and its pickers, opened as the app opens them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailActivityTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    private Activity detail;

    @Before
    public void openProfile() throws Exception {
        backend = BackendServer.start();
        System.setProperty(VolleyManager.BACKEND_URL_PROPERTY, backend.url());
        // The login JSON uses the server's own token and also carries the sales, store-sales and
        // store ids that a signed-in session holds.
        CommonUtils.saveLoginInfo(context, GuideAppLike.getInstance(), "{\"token\":\"" + backend.token()
                + "\",\"baseProductId\":1,\"sales\":{\"id\":1001},\"storeSales\":{\"storeId\":31},\"store\":{\"id\":31}}", "13800000000", "123456", 0);
        detail = open(77L);
    }

    @After
    public void tearDown() {
        System.clearProperty(VolleyManager.BACKEND_URL_PROPERTY);
        backend.stop();
    }

    /** Starts the picker the profile started for a result, and hands its result back. */
    private Activity picker() {
        // Peeks at the started-for-result intent without removing it, so returnResult can still
        // take that same intent to pair the result with its request.
        return AppHost.start(shadowOf(detail).peekNextStartedActivityForResult().intent);
    }

    private void returnResult(Activity picker) {
        // Takes the intent the profile started for a result and feeds the picker's result code and
        // result intent back into the profile, as the system would when the picker finishes.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void profileShowsTheCustomerFromTheServer() {
        String screen = AppHost.screen(detail);
        assertTrue(screen, screen.contains("微信小李") && screen.contains("金卡"));
        assertEquals("77", backend.lastRequest("/sales/getCustomerInfoMore.json").params.get("customerIds"));
        // Child 0 of the label row is the add-label entry clicked in the adding test, so 4 labels
        // make 5 children.
        assertEquals(4, ((ViewGroup) detail.findViewById(R.id.label_flow_layout)).getChildCount() - 1);
    }

    @Test
    public void tappingACheckedLabelRemovesIt() throws Exception {
        ViewGroup row = (ViewGroup) detail.findViewById(R.id.label_flow_layout);
        // Child 1 is the first real label. Its removal is expected to send that tag's name and
        // shrink the row from 5 children to 4.
        row.getChildAt(1).findViewById(R.id.ctv_label).performClick();
        AppHost.waitFor(() -> row.getChildCount() == 4);
        assertEquals("爱逛街", backend.lastRequest("/removeTagOfCustomer.json").params.get("tagName"));
        assertFalse(AppHost.screen(detail).contains("爱逛街"));
    }

    @Test
    public void theCustomersCouponsAreListed() throws Exception {
        // Opened for customer 78 without the scroll-view wait. The coupon row gaining a click
        // listener marks that the coupon query has answered.
        Activity profile = AppHost.start(new Intent(context, CustomerDetailActivity.class).putExtra("customer_id", 78L));
        AppHost.waitFor(() -> profile.findViewById(R.id.coupon_linear_layout).hasOnClickListeners());
        assertEquals("78", backend.lastRequest("/queryCustomerCouponByCustomerId.json").params.get("customerId"));
        profile.findViewById(R.id.coupon_linear_layout).performClick();
        String coupons = AppHost.screen(AppHost.start(shadowOf(profile).getNextStartedActivity()));
        assertTrue(coupons, coupons.contains("满300减50"));
    }

    @Test
    public void addingALabelSendsItAndTheProfileShowsIt() throws Exception {
        ((ViewGroup) detail.findViewById(R.id.label_flow_layout)).getChildAt(0).performClick();
        // Clicking child 0, the add entry, started the label picker for a result.
        Activity labels = picker();
        ((EditText) labels.findViewById(R.id.label_name_edit_text)).setText("周末来");
        labels.findViewById(R.id.add_label_button).performClick();
        AppHost.waitFor(() -> backend.lastRequest("/addTagOfCustomer.json") != null);
        assertEquals("周末来", backend.lastRequest("/addTagOfCustomer.json").params.get("tagName"));

        // The picker's own row is expected to reach 5 children once the new label is in. Its right
        // text view then confirms and finishes the picker.
        AppHost.waitFor(() -> ((ViewGroup) labels.findViewById(R.id.label_flow_layout)).getChildCount() == 5);
        labels.findViewById(R.id.right_text_view).performClick();
        returnResult(labels);
        assertTrue(AppHost.screen(detail).contains("周末来"));
    }

    @Test
    public void aPickedCouponIsSentToTheCustomer() throws Exception {
        detail.findViewById(R.id.send_coupon_text_view).performClick();
        Activity coupons = picker();
        ListView list = (ListView) coupons.findViewById(R.id.coupon_list_view);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Position 1 of the two listed coupons. The grant request is expected to carry
        // salesCouponId 502 and the profile's customer id 77.
        shadowOf(list).performItemClick(1);
        returnResult(coupons);

        AppHost.waitFor(() -> backend.lastRequest("/grantCouponToCustomer.json") != null);
        assertEquals("502", backend.lastRequest("/grantCouponToCustomer.json").params.get("salesCouponId"));
        assertEquals("77", backend.lastRequest("/grantCouponToCustomer.json").params.get("customerId"));
    }

    @Test
    public void editedRemarkNameShows() {
        detail.findViewById(R.id.edit_comment_linear_layout).performClick();
        Activity remark = picker();
        ((EditText) remark.findViewById(R.id.content_edit_text)).setText("李姐");
        remark.findViewById(R.id.right_text_view).performClick();
        returnResult(remark);
        assertEquals("李姐", ((TextView) detail.findViewById(R.id.remark_name_text_view)).getText().toString());
    }

    private Activity open(long customerId) throws InterruptedException {
        Activity profile = AppHost.start(new Intent(context, CustomerDetailActivity.class).putExtra("customer_id", customerId));
        // A visible scroll view marks a loaded profile, so callers can read its views as soon as
        // this returns.
        AppHost.waitFor(() -> profile.findViewById(R.id.container_scroll_view).getVisibility() == View.VISIBLE);
        return profile;
    }

    @Test
    public void recordsLackingTheCardFlagTagVosOrCustomerStillShow() throws Exception {
        // 79: no card flag, no tag vos, 32 labels of which many tie on count and name length
        Activity noFlag = open(79L);
        ViewGroup labels = (ViewGroup) noFlag.findViewById(R.id.label_flow_layout);
        assertEquals(32, labels.getChildCount() - 1);
        assertEquals("B", ((TextView) labels.getChildAt(1).findViewById(R.id.ctv_label)).getText().toString());
        // Without a card flag the profile is expected to show the open-card prompt text instead of
        // a card level.
        assertTrue(AppHost.screen(noFlag).contains("尚未开卡，点击立即开卡"));

        // 80: a card holder whose customer object is missing
        Activity noCustomer = open(80L);
        assertTrue(AppHost.screen(noCustomer).contains("银卡"));
        // With no customer object there is no phone to dial, so the dial button is expected to be
        // gone.
        assertEquals(View.GONE, noCustomer.findViewById(R.id.dial_phone_button).getVisibility());
    }

    @Test
    public void aFailedExistenceCheckClosesTheLoadingDialog() throws Exception {
        // Nothing listens on port 1 of the loopback address, so the existence check fails at once.
        // tearDown clears this property like the others.
        System.setProperty(VolleyManager.BACKEND_URL_PROPERTY, "http://127.0.0.1:1");
        AppHost.start(new Intent(context, CustomerDetailActivity.class).putExtra("customer_id", 77L));
        String error = context.getString(R.string.tip_network_error);
        AppHost.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // The loading dialog is expected to be dismissed once the network error toast appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
