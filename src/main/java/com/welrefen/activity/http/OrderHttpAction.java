package com.welrefen.activity.http;

import com.qiakr.lib.manager.http.HttpAction;

/**
 * Order, payment, coupon and pickup endpoints. Every entry is non-session with zero retries, and
 * all but GET_LOGISTIC_LIST use method code 1.
 */
public enum OrderHttpAction implements HttpAction {
        ORDER_OF_SALES(
                "/getOrderListOfSales.json",
                1, false),

        ORDER_OF_STORE(
                "/getOrderListOfStore.json",
                1, false),

        ORDER_OF_CUSTOMER(
                "/getOrderListOfCustomer.json",
                1,
                false),

        CLOSE_ORDER("/closeOrder.json",
                1, false),

        MODIFY_ORDER_PAYMENT("/modifyOrderPayment.json",
                1, false),

        ADD_ORDER_MEMO(
                "/insertCustomerOrderRemarkFromSales.json",
                1, false),

        QRCODE_BY_ID(
                "/getQrcodeByOrderId.json",
                1, false),

        GET_ORDER_INFO("/getOrderInfo.json",
                1, false),

        /**
         * WeChat and Alipay entries come in pairs for QR pay, scan pay and status refresh. Each
         * pair covers one step for the two channels.
         */
        WECHAT_PAY_QRCODE("/wechatQrcodePay.json",
                1, false),
        ALIPAY_PAY_QRCODE("/alipayCreateQRcode.json",
                1, false),


        WECHAT_SCAN_PAY("/wechatMicropay.json",
                1, false),
        ALIPAY_SCAN_PAY("/alipayScanPay.json",
                1, false),


        WECHAT_REFRESH_PAYMENT_STATUS("/wechatMicroquery.json",
                1, false),
        ALIPAY_REFRESH_PAYMENT_STATUS("/alipayQueryTrade.json",
                1, false),

        ADD_TRY_CLOTHING("/insertCustomerFittingRoomList.json",
                1, false),

        TEMP_FITTING_ROOM("/getQrcodeByTempFittingRoomId.json",
                1, false),

        CREATE_ORDER_SALES("/createOrderFromSales.json",
                1, false),

        PREPARE_ORDER("/prepareOrderFromSales.json",
                1, false),

        GET_GIFTS_INFO("/sales/getActivityProductInfoByShoppingCart.json",
                1, false),

        GET_COUPON("/getAvailableCouponFromSales.json",
                1, false),

        GET_COUPON_LIST("/getAvailableCouponOfSales.json",
                1, false),

        GET_CUSTOMER_COUPON("/queryCustomerCouponByCustomerId.json",
                1, false),

        HAS_SHOW_INVOICE("/sales/canShowInvoice.json",
                1, false),

        /**
         * Uses "/sales/getQrcodeByCounter.json", while GET_QR_CODE_BY_COUNTER uses the root-level
         * "/getQrcodeByCounter.json", so the two resolve to different URLs.
         */
        GET_SALES_QR("/sales/getQrcodeByCounter.json",
                1, false),

        SHOW_INVOICE_DETAIL("/showInvoiceDetail.json",
                1, false),

        PICK_UP_SCAN("/pickupScan.json",
                1, false),
        PICK_UP_ORDER("/pickupOrderById.json",
                1, false),

        GET_LOGISTIC_LIST("/js/tool/expressage.json",
                0, false),
        SHIP_GOODS("/expressOrder.json",
                1, false),

        SALES_ORDER_COUNT_BY_STATUS("/getSalesOrderCountByStatus.json",
                1, false),

        GET_COUPON_BY_BAR_CODE("/getCouponByBarCode.json",
                1, false),

        PAY_ORDER_BY_CASH("/payOrderByCash.json",
                1, false),

        /**
         * Prepare and create for write-off orders are separate endpoints, like PREPARE_ORDER and
         * CREATE_ORDER_SALES.
         */
        PREPARE_WRITE_OFF_ORDER_FROM_SALES(
                "/prepareWriteOffOrderFromSales.json",
                1, false),
        CREATE_WRITE_OFF_ORDER_FROM_SALES(
                "/createWriteOffOrderFromSales.json",
                1, false),

        /**
         * Same path as COUNT_DISCOUNT_PROMOTION_BY_SALE below. Both constants build the same URL
         * with the same method and flags.
         */
        COUNT_countDiscountPromotionBySale("/countDiscountPromotionBySale.json",
                1, false),
        GET_AVAILABLE_COUPON_OF_SALES_BY_SKU(
                "/getAvailableCouponOfSalesBySku.json",
                1, false),
        GET_AVAILABLE_COUPON_OF_CUSTOMER_BY_SKU(
                "/getAvailableCouponOfCustomerBySku.json",
                1, false),

        /**
         * Repeats the path of COUNT_countDiscountPromotionBySale. Editing one path leaves the
         * other unchanged.
         */
        COUNT_DISCOUNT_PROMOTION_BY_SALE(
                "/countDiscountPromotionBySale.json",
                1, false),

        CREATE_ORDER_FROM_COUNTER(
                "/createOrderFromCounter.json",
                1, false),

        GRANT_COUPON_TO_CUSTOMER(
                "/grantCouponToCustomer.json",
                1, false),

        GET_QR_CODE_BY_COUNTER(
                "/getQrcodeByCounter.json",
                1, false),

        GET_ORDER_CONFIRM_LIST(
                "/sales/getOrderConfirmList.json",
                1, false),

        GRAB_CONFIRM_ORDER(
                "/sales/confirmOrder.json",
                1, false),

        GET_ASIGN_ORDER_LIST(
                "/sales/assignList.json",
                1, false),

        ASIGN_ORDER(
                "/sales/orderAssign.json",
                1, false),

        ASIGN_CHAT(
                "/sales/chatAssign.json",
                1, false),

        QUERY_EXPRESS_INFO(
                "/sales/getOrderExpressInfoByOrderId.json",
                1, false),

        QUERY_CUSTOMER_INFO_AND_COUPON_PHONE(
                "/queryCustomerInfoAndCouponByPhone.json",
                1, false),

        GET_ORDER_LIST_OF_CUSTOMER_BY_PHONE(
                "/getOrderListOfCustomerByPhone.json",
                1, false),

        IS_SHOW_EXT_ORDER("/sales/isShowExtOrder.json",
                1, false),


        GET_EXT_ORDER_LIST("/sales/getExtOrderList.json",
                1, false),

        GET_COMMISSION_ORDER_OF_SALES("/getCommissionOrderOfSales.json",
                1, false),
        GET_COMMISSION_ORDER_OF_STORE("/getCommissionOrderOfStore.json",
                1, false),

        GET_HANDLE_ORDER_OF_STORE("/getHandleOrderOfStore.json",
                1, false),

        GET_EXT_ORDER_INFO("/sales/getExtOrderInfo.json", 1, false)

        ;

        private static final String BASE_URL = "https://mall.example";
        private String mValue;
        private boolean mIsSessionRequest;
        private int mHttpMethod;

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
            return 0;
        }

        @Override
        public String getUrl() {
            return BASE_URL + mValue;
        }

}
