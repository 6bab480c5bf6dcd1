/*
 * Collects order-related endpoint constants in one enum so callers can pass any of them where an
 * HttpAction is needed. Each constant stores a path, a Volley method code and a session flag.
 * getUrl concatenates BASE_URL with the path, and the other three methods return the stored
 * method, the stored flag and zero. Constants share no state except the static BASE_URL, and no
 * call order is required because every value is fixed at class initialisation.
 */
package com.welrefen.activity.http;

import com.android.volley.Request;
import com.qiakr.lib.manager.http.HttpAction;

/**
 * Order, payment, coupon and pickup endpoints. Every entry is non-session with zero retries, and
 * all but GET_LOGISTIC_LIST are POSTs.
 */
public enum OrderHttpAction implements HttpAction {
        ORDER_OF_SALES(
                "/getOrderListOfSales.json",
                Request.Method.POST, false),

        ORDER_OF_STORE(
                "/getOrderListOfStore.json",
                Request.Method.POST, false),

        /**
         * The literal 1 equals Volley's Request.Method.POST, so this entry sends a POST like its
         * neighbours even though it does not use the named constant.
         */
        ORDER_OF_CUSTOMER(
                "/getOrderListOfCustomer.json",
                1,
                false),

        CLOSE_ORDER("/closeOrder.json",
                Request.Method.POST, false),

        MODIFY_ORDER_PAYMENT("/modifyOrderPayment.json",
                Request.Method.POST, false),

        ADD_ORDER_MEMO(
                "/insertCustomerOrderRemarkFromSales.json",
                Request.Method.POST, false),

        QRCODE_BY_ID(
                "/getQrcodeByOrderId.json",
                Request.Method.POST, false),

        GET_ORDER_INFO("/getOrderInfo.json",
                Request.Method.POST, false),

        WECHAT_PAY_QRCODE("/wechatQrcodePay.json",
                Request.Method.POST, false),
        /**
         * WECHAT_PAY_QRCODE and ALIPAY_PAY_QRCODE differ only in path, as do the scan-pay and
         * payment-status pairs below, so choosing a payment channel means choosing the matching
         * constant.
         */
        ALIPAY_PAY_QRCODE("/alipayCreateQRcode.json",
                Request.Method.POST, false),


        WECHAT_SCAN_PAY("/wechatMicropay.json",
                Request.Method.POST, false),
        ALIPAY_SCAN_PAY("/alipayScanPay.json",
                Request.Method.POST, false),


        WECHAT_REFRESH_PAYMENT_STATUS("/wechatMicroquery.json",
                Request.Method.POST, false),
        ALIPAY_REFRESH_PAYMENT_STATUS("/alipayQueryTrade.json",
                Request.Method.POST, false),

        ADD_TRY_CLOTHING("/insertCustomerFittingRoomList.json",
                Request.Method.POST, false),

        TEMP_FITTING_ROOM("/getQrcodeByTempFittingRoomId.json",
                Request.Method.POST, false),

        CREATE_ORDER_SALES("/createOrderFromSales.json",
                Request.Method.POST, false),

        PREPARE_ORDER("/prepareOrderFromSales.json",
                Request.Method.POST, false),

        GET_GIFTS_INFO("/sales/getActivityProductInfoByShoppingCart.json",
                Request.Method.POST, false),

        GET_COUPON("/getAvailableCouponFromSales.json",
                Request.Method.POST, false),

        GET_COUPON_LIST("/getAvailableCouponOfSales.json",
                Request.Method.POST, false),

        GET_CUSTOMER_COUPON("/queryCustomerCouponByCustomerId.json",
                Request.Method.POST, false),

        HAS_SHOW_INVOICE("/sales/canShowInvoice.json",
                Request.Method.POST, false),

        /**
         * GET_SALES_QR uses "/sales/getQrcodeByCounter.json", while GET_QR_CODE_BY_COUNTER uses
         * "/getQrcodeByCounter.json". The two differ only by the "/sales" prefix and so reach
         * different URLs.
         */
        GET_SALES_QR("/sales/getQrcodeByCounter.json",
                Request.Method.POST, false),

        SHOW_INVOICE_DETAIL("/showInvoiceDetail.json",
                Request.Method.POST, false),

        PICK_UP_SCAN("/pickupScan.json",
                Request.Method.POST, false),
        PICK_UP_ORDER("/pickupOrderById.json",
                Request.Method.POST, false),

        /**
         * Uses Request.Method.GET, so getHttpMethod returns GET here and POST for every other
         * constant; the URL is BASE_URL + "/js/tool/expressage.json".
         */
        GET_LOGISTIC_LIST("/js/tool/expressage.json",
                Request.Method.GET, false),
        SHIP_GOODS("/expressOrder.json",
                Request.Method.POST, false),

        SALES_ORDER_COUNT_BY_STATUS("/getSalesOrderCountByStatus.json",
                Request.Method.POST, false),

        GET_COUPON_BY_BAR_CODE("/getCouponByBarCode.json",
                Request.Method.POST, false),

        PAY_ORDER_BY_CASH("/payOrderByCash.json",
                Request.Method.POST, false),

        PREPARE_WRITE_OFF_ORDER_FROM_SALES(
                "/prepareWriteOffOrderFromSales.json",
                Request.Method.POST, false),
        CREATE_WRITE_OFF_ORDER_FROM_SALES(
                "/createWriteOffOrderFromSales.json",
                Request.Method.POST, false),

        /**
         * COUNT_countDiscountPromotionBySale and COUNT_DISCOUNT_PROMOTION_BY_SALE carry the same
         * path, method and flag, so every getter returns equal values for both. Editing one path
         * does not update the other.
         */
        COUNT_countDiscountPromotionBySale("/countDiscountPromotionBySale.json",
                Request.Method.POST, false),
        GET_AVAILABLE_COUPON_OF_SALES_BY_SKU(
                "/getAvailableCouponOfSalesBySku.json",
                Request.Method.POST, false),
        GET_AVAILABLE_COUPON_OF_CUSTOMER_BY_SKU(
                "/getAvailableCouponOfCustomerBySku.json",
                Request.Method.POST, false),

        COUNT_DISCOUNT_PROMOTION_BY_SALE(
                "/countDiscountPromotionBySale.json",
                Request.Method.POST, false),

        CREATE_ORDER_FROM_COUNTER(
                "/createOrderFromCounter.json",
                Request.Method.POST, false),

        GRANT_COUPON_TO_CUSTOMER(
                "/grantCouponToCustomer.json",
                Request.Method.POST, false),

        GET_QR_CODE_BY_COUNTER(
                "/getQrcodeByCounter.json",
                Request.Method.POST, false),

        GET_ORDER_CONFIRM_LIST(
                "/sales/getOrderConfirmList.json",
                Request.Method.POST, false),

        GRAB_CONFIRM_ORDER(
                "/sales/confirmOrder.json",
                Request.Method.POST, false),

        GET_ASIGN_ORDER_LIST(
                "/sales/assignList.json",
                Request.Method.POST, false),

        ASIGN_ORDER(
                "/sales/orderAssign.json",
                Request.Method.POST, false),

        ASIGN_CHAT(
                "/sales/chatAssign.json",
                Request.Method.POST, false),

        QUERY_EXPRESS_INFO(
                "/sales/getOrderExpressInfoByOrderId.json",
                Request.Method.POST, false),

        QUERY_CUSTOMER_INFO_AND_COUPON_PHONE(
                "/queryCustomerInfoAndCouponByPhone.json",
                Request.Method.POST, false),

        GET_ORDER_LIST_OF_CUSTOMER_BY_PHONE(
                "/getOrderListOfCustomerByPhone.json",
                Request.Method.POST, false),

        IS_SHOW_EXT_ORDER("/sales/isShowExtOrder.json",
                Request.Method.POST, false),


        GET_EXT_ORDER_LIST("/sales/getExtOrderList.json",
                Request.Method.POST, false),

        GET_COMMISSION_ORDER_OF_SALES("/getCommissionOrderOfSales.json",
                Request.Method.POST, false),
        GET_COMMISSION_ORDER_OF_STORE("/getCommissionOrderOfStore.json",
                Request.Method.POST, false),

        GET_HANDLE_ORDER_OF_STORE("/getHandleOrderOfStore.json",
                Request.Method.POST, false),

        /**
         * This is the last constant; the semicolon on its own line below ends the constant list,
         * and the members after it are shared by all constants.
         */
        GET_EXT_ORDER_INFO("/sales/getExtOrderInfo.json", Request.Method.POST, false)

        ;

        /**
         * Static and shared by every constant; each URL depends on this value and on nothing else
         * outside the constant.
         */
        private static final String BASE_URL = "https://mall.example";
        /**
         * Path appended to BASE_URL. Every path here starts with "/", which getUrl relies on
         * because it inserts no separator.
         */
        private String mValue;
        private boolean mIsSessionRequest;
        /**
         * Volley Request.Method code; GET_LOGISTIC_LIST stores GET and ORDER_OF_CUSTOMER stores
         * the literal 1.
         */
        private int mHttpMethod;

        /**
         * Called once per constant during enum class initialisation. It is the only place the
         * three private fields are written, so their values cannot change later.
         */
        OrderHttpAction(String value, int method, boolean isSessionRequest) {
            this.mValue = value;
            mIsSessionRequest = isSessionRequest;
            mHttpMethod = method;
        }

        @Override
        public int getHttpMethod() {
            return mHttpMethod;
        }

        @Override
        public boolean isSessionRequest() {
            return mIsSessionRequest;
        }

        @Override
        public int getRetryCount() {
            // Returns zero whatever the constant, since it reads no stored field.
            return 0;
        }

        @Override
        public String getUrl() {
            // For CLOSE_ORDER this returns BASE_URL + "/closeOrder.json"; for GET_EXT_ORDER_INFO
            // it returns BASE_URL + "/sales/getExtOrderInfo.json".
            return BASE_URL + mValue;
        }

}
