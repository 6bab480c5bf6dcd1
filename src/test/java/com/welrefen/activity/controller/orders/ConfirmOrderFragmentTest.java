/*
 * Drives ConfirmOrderFragment inside OneMultiControlActivity with two fitting-room goods, and
 * checks the totals and parameters it sends to a local BackendServer. setUp starts the server,
 * saves a store-sales login for store 31 with the cash_pay privilege, and opens the screen. pick
 * hands a picker's result back to the host as the framework would, which lets the tests choose a
 * customer or a coupon. One test takes a full order through to the payment screen; the other
 * covers the two checks that stop a submit.
 */
package com.welrefen.activity.controller.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.db.dao.FittingRoomDetail;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.qiakr.lib.manager.network.VolleyManager;
import com.welrefen.activity.R;
import com.welrefen.activity.controller.WechatPaymentActivity;
import com.welrefen.activity.controller.business.OneMultiControlActivity;
import com.welrefen.activity.view.widget.slidedate.WheelView;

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

import standin.BackendServer;

/** Confirming an order from the fitting room's goods, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderFragmentTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty(VolleyManager.BACKEND_URL_PROPERTY, backend.url());
        // Role 2, with storeSales storeId 31; the storeId sent with the order comes from here.
        CommonUtils.saveLoginInfo(context, GuideAppLike.getInstance(), "{\"token\":\"" + backend.token()
                + "\",\"loginRole\":2,\"sales\":{\"id\":1001,\"name\":\"小王\"},"
                + "\"storeSales\":{\"storeId\":31,\"salesId\":1001},\"privileges\":[{\"code\":\"cash_pay\"}]}",
                "13800000000", "123456", 0);
        // The goods total is 99.5 × 2 + 30.0 × 1 = 229.0, the amount shown on the submit button
        // before any discount.
        ArrayList<FittingRoomDetail> goods = new ArrayList<>();
        goods.add(goods(11L, "羊毛大衣", 99.5, 2));
        goods.add(goods(12L, "围巾", 30.0, 1));
        Intent intent = new Intent(context, OneMultiControlActivity.class);
        intent.putExtra(BaseOneActivity.MULTI_FRAGMENT_CLASS_NAME, ConfirmOrderFragment.class.getName());
        // The fragment reads its cart lines from this extra.
        intent.putExtra("fitting_room_detail", goods);
        host = AppHost.start(intent);
    }

    @After
    public void tearDown() {
        System.clearProperty(VolleyManager.BACKEND_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Builds one cart line; the stock id is derived as skuId + 100, so sku 11 gets stock 111.
     */
    private static FittingRoomDetail goods(long skuId, String name, double price, int count) {
        FittingRoomDetail detail = new FittingRoomDetail();
        detail.setSkuId(skuId);
        detail.setStockId(skuId + 100);
        detail.setProductName(name);
        detail.setMarketPrice(price);
        detail.setShoppingCount(count);
        return detail;
    }

    /** Opens the picker the screen started, waits for its rows, taps one and hands its result back. */
    private void pick(int rows, int position) throws InterruptedException {
        // Must follow a click that started a picker for result; the recorded intent is then
        // started as a real activity.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        Activity picker = AppHost.start(request.intent);
        ListView list = picker.findViewById(R.id.pick_list_view);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        // Passes the row view from the adapter, so the list's item-click listener gets a real
        // view; the picker's result is then read below.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        // Delivers the picker's result code and intent to the host as a return from the picker
        // would, so the fragment's result handling runs.
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void orderWithCustomerAndCouponSendsTheComputedTotals() throws Exception {
        // The screen dump is the failure message, so a mismatch shows what was on screen.
        assertTrue(AppHost.screen(host), AppHost.screen(host).contains("提交订单（¥229.00）"));

        host.findViewById(R.id.customer_linear_layout).performClick();
        // Customer row 0 is 李娜, who is sent later as customerId 42.
        pick(2, 0);
        assertEquals("李娜", text(R.id.custom_name_text_view));
        // Choosing a customer triggers a promotion lookup for the cart; the test waits for it
        // before opening the coupons.
        AppHost.waitFor(() -> backend.lastRequest("/sales/getActivityProductInfoByShoppingCart.json") != null);

        host.findViewById(R.id.coupon_linear_layout).performClick();
        // Coupon row 2 of 4 is 满200.0减30.0 with id 501; the coupon request carried the
        // undiscounted 229.0.
        pick(4, 2);
        BackendServer.Request coupons = backend.lastRequest("/getAvailableCouponOfCustomerBySku.json");
        assertEquals("229.0", coupons.params.get("payment"));
        assertEquals("42", coupons.params.get("customerId"));
        assertEquals("满200.0减30.0", text(R.id.coupon_count_text_view));
        // 229.00 − 30 = 199.00; the total updates asynchronously, hence the wait.
        AppHost.waitFor(() -> text(R.id.submit_order_button).contains("199.00"));
        assertEquals("-30元", text(R.id.price_text_view));

        host.findViewById(R.id.submit_order_button).performClick();
        // The screen finishes once the order has been created.
        AppHost.waitFor(() -> host.isFinishing());
        BackendServer.Request order = backend.lastRequest("/createOrderFromSales.json");
        assertEquals("199.0", order.params.get("payment"));
        assertEquals("42", order.params.get("customerId"));
        assertEquals("501", order.params.get("customerCouponId"));
        // No promotion is chosen, so this id goes as an empty string rather than being left out.
        assertEquals("", order.params.get("discountPromotionId"));
        assertEquals("99", order.params.get("payType"));
        assertEquals("31", order.params.get("storeId"));
        // Compared as parsed objects, so the key order in the sent JSON does not matter.
        assertEquals(JSON.parseObject("{\"invoiceType\":\"3\",\"titleName\":\"\"}"),
                JSON.parseObject(order.params.get("invoiceJson")));
        // changePrice carries the unit price 99.5, not the line total of 199.0.
        assertEquals(99.5, JSON.parseArray(order.params.get("shoppingListJson")).getJSONObject(0)
                .getDoubleValue("changePrice"), 0);
        // The created order, id 9001 from the server, goes on to the payment screen with the
        // discounted amount.
        Intent payment = shadowOf(host).getNextStartedActivity();
        assertEquals(WechatPaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(9001L, payment.getLongExtra("order_id_key", 0));
        assertEquals(199.0, payment.getDoubleExtra("order_payment", 0), 0);
    }

    @Test
    public void missingCustomerOrCompanyNameShowsItsHint() throws Exception {
        // With no customer chosen, submit shows a dialog; the absent prepare request shows it
        // stopped before contacting the server.
        host.findViewById(R.id.submit_order_button).performClick();
        MaterialDialog tip = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.tip_add_customer_for_order), tip.getContentView().getText().toString());
        assertNull(backend.lastRequest("/prepareOrderFromSales.json"));
        tip.dismiss();

        host.findViewById(R.id.customer_linear_layout).performClick();
        pick(2, 0);
        // The invoice section appears only once a customer is set.
        AppHost.waitFor(() -> host.findViewById(R.id.invoice_module_layout).isShown());
        host.findViewById(R.id.invoice_type_linear_layout).performClick();
        View picker = ShadowDialog.getLatestDialog().findViewById(R.id.timer_picker);
        ((WheelView) ((ViewGroup) picker).getChildAt(0)).setCurrentItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.right_tv).performClick();
        assertEquals(context.getString(R.string.company), text(R.id.invoice_title_type_text_view));

        host.findViewById(R.id.submit_order_button).performClick();
        // A company title with no name is refused with a toast, and no order request is sent.
        AppHost.waitFor(() -> "请输入公司名称".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/createOrderFromSales.json"));
    }
}
