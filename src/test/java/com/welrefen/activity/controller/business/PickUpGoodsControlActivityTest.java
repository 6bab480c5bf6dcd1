/*
 * Each test starts a local BackendServer, saves a login with its token and the sales and store
 * ids, and opens PickUpGoodsControlActivity on its code entry page. verify types a code and
 * presses the verify button. A known code leads to the order detail page, and confirming there
 * posts the order id and shows the hand-over page with order number, picker name and phone. An
 * unknown code, or an order without its customer order, ends in an error toast with no further
 * page and no pickup request. The last test starts the hand-over page directly with no order or a
 * null one, and expects the code entry page back.
 */
package com.welrefen.activity.controller.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.view.fragment.PickUpGoods.HandoverGoodsFragment;
import com.qiakr.lib.manager.network.VolleyManager;
import com.welrefen.activity.R;
import com.welrefen.activity.view.widget.onemulti.model.BaseIntent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

import standin.BackendServer;

/** Picking up goods by code: the code, the order detail, the hand-over, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PickUpGoodsControlActivityTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty(VolleyManager.BACKEND_URL_PROPERTY, backend.url());
        CommonUtils.saveLoginInfo(context, GuideAppLike.getInstance(), "{\"token\":\"" + backend.token()
                + "\",\"sales\":{\"id\":1001},\"storeSales\":{\"storeId\":31}}", "13800000000", "123456", 0);
        host = AppHost.start(new Intent(context, PickUpGoodsControlActivity.class));
    }

    @After
    public void tearDown() {
        System.clearProperty(VolleyManager.BACKEND_URL_PROPERTY);
        backend.stop();
    }

    private void verify(String code) {
        ((EditText) host.findViewById(R.id.pick_up_code_edit_text)).setText(code);
        host.findViewById(R.id.verify_button).performClick();
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void knownCodeLeadsToTheOrderDetailAndTheHandover() throws Exception {
        verify("80001234");
        // findViewById returns null until the detail page is inflated, so the confirm button
        // appearing marks the scan answer as handled.
        AppHost.waitFor(() -> host.findViewById(R.id.confirm_button) != null);
        String detail = AppHost.screen(host);
        assertTrue(detail, detail.contains("羊毛大衣") && detail.contains("尺码：M") && detail.contains("¥899.00"));
        // isShown requires the view and all its parents to be visible, so the accessible-goods
        // block must really be on screen for this order.
        assertTrue(host.findViewById(R.id.accessible_goods_linear_layout).isShown());

        host.findViewById(R.id.confirm_button).performClick();
        AppHost.waitFor(() -> host.findViewById(R.id.order_id_text_view) != null);
        // Code 80001234 is expected to resolve to order 7001, whose id is posted on confirmation.
        assertEquals("7001", backend.lastRequest("/pickupOrderById.json").params.get("orderId"));
        assertEquals("DD20261216001", text(R.id.order_id_text_view));
        assertEquals("李女士", text(R.id.picker_name));
        assertEquals("13900000042", text(R.id.picker_mobile));
        assertTrue(AppHost.screen(host).contains("提货完成"));
    }

    @Test
    public void unknownCodeShowsItsError() throws Exception {
        verify("00000000");
        String error = context.getString(R.string.tip_pick_up_scan_code_error);
        AppHost.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertEquals("00000000", backend.lastRequest("/pickupScan.json").params.get("code"));
        // No detail page was shown, so its confirm button never exists in the hierarchy.
        assertEquals(null, host.findViewById(R.id.confirm_button));
    }

    @Test
    public void confirmingAnOrderWithoutItsCustomerOrderShowsThePickUpError() throws Exception {
        verify("80005678");
        AppHost.waitFor(() -> host.findViewById(R.id.confirm_button) != null);
        assertTrue(AppHost.screen(host).contains("真丝围巾"));
        host.findViewById(R.id.confirm_button).performClick();
        // Checked at once with no wait, and the server never sees a pickup request, so the refusal
        // happens on the device before any call.
        assertEquals(context.getString(R.string.tip_pick_up_goods_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.lastRequest("/pickupOrderById.json"));
    }

    @Test
    public void theHandoverWithoutItsOrderGoesBack() {
        PickUpGoodsControlActivity pickUp = (PickUpGoodsControlActivity) host;
        pickUp.startFragment(new BaseIntent(pickUp, HandoverGoodsFragment.class));
        // The main looper is idled so the posted page change runs. The verify button showing again
        // means the hand-over page went back to code entry.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.findViewById(R.id.verify_button).isShown());

        // The cast selects the Serializable putExtra overload so a null "data" extra is stored.
        // This covers the present-but-null case apart from the absent one above.
        pickUp.startFragment(new BaseIntent(pickUp, HandoverGoodsFragment.class).putExtra("data", (Serializable) null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.findViewById(R.id.verify_button).isShown());
    }
}
