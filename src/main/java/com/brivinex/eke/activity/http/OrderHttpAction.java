/*
 * Lists the order, payment, coupon, delivery, performance and commission endpoints as constants
 * that each carry a path, an HTTP method and a session flag. Callers read them through the four
 * HttpAction methods. These only return stored or constant values, so call order does not matter.
 * Payment constants come in pairs: an order variant and a RECHARGE_BALANCE_ variant whose path
 * starts with rechargeBalance, covering the QR code, scan and status-query steps of each channel.
 * Most paths sit at the root or under /sales/, and one is a static file under /js/tool/.
 */
package com.brivinex.eke.activity.http;

import com.android.volley.Request;
import com.qiakr.lib.manager.http.HttpAction;

/**
 * Order, payment and coupon endpoints. GET_LOGISTIC_LIST is the only GET constant here; all
 * others are POST. COUNT_countDiscountPromotionBySale and
 * COUNT_DISCOUNT_PROMOTION_BY_SALE send to the same path, so editing one leaves the other
 * unchanged. GET_SALES_QR and GET_QR_CODE_BY_COUNTER differ only by the "/sales" prefix.
 */
public enum OrderHttpAction
    implements
        HttpAction {

    //导购首页导购的销售
    ORDER_OF_SALES("/getOrderListOfSales.json", Request.Method.POST, false),
    //导购首页门店的销售
    ORDER_OF_STORE("/getOrderListOfStore.json", Request.Method.POST, false),
    //导购首页客户购买的
    ORDER_OF_CUSTOMER("/getOrderListOfCustomer.json", Request.Method.POST, false),
    //取消订单
    CLOSE_ORDER("/closeOrder.json",Request.Method.POST,false),
    //修改订单的支付方式
    MODIFY_ORDER_PAYMENT("/modifyOrderPayment.json",Request.Method.POST,false),
    //添加订单的备注信息
    ADD_ORDER_MEMO("/insertCustomerOrderRemarkFromSales.json",Request.Method.POST,false),
    // 通过订单id去生成支付二维码
    QRCODE_BY_ID("/getQrcodeByOrderId.json", Request.Method.POST, false),
    // 通过订单获得订单的信息
    GET_ORDER_INFO("/getOrderInfo.json", Request.Method.POST, false),
    // 微信支付  二维码
    WECHAT_PAY_QRCODE("/wechatQrcodePay.json", Request.Method.POST, false),
    // 微信充值  二维码
    RECHARGE_BALANCE_WECHAT_PAY_QRCODE("/rechargeBalanceWechatQrcodePay.json", Request.Method.POST, false),
    // 支付宝支付  二维码
    ALIPAY_PAY_QRCODE("/alipayCreateQRcode.json", Request.Method.POST, false),
    // 支付宝充值  二维码
    RECHARGE_BALANCE_ALIPAY_PAY_QRCODE("/rechargeBalanceAlipayCreateQRcode.json", Request.Method.POST, false),
    // 微信支付  扫码
    WECHAT_SCAN_PAY("/wechatMicropay.json", Request.Method.POST, false),
    // 微信充值  扫码
    RECHARGE_BALANCE_WECHAT_SCAN_PAY("/rechargeBalanceWechatMicropay.json", Request.Method.POST, false),
    // 支付宝支付  扫码
    ALIPAY_SCAN_PAY("/alipayScanPay.json", Request.Method.POST, false),
    // 支付宝充值  扫码
    RECHARGE_BALANCE_ALIPAY_SCAN_PAY("/rechargeBalanceAlipayScanPay.json", Request.Method.POST, false),
    // 储值卡支付  扫码
    BALANCE_SCAN_PAY("/valueCardScanPay.json", Request.Method.POST, false),
    // 微信支付 刷新支付状态
    WECHAT_REFRESH_PAYMENT_STATUS("/wechatMicroquery.json", Request.Method.POST, false),
    //微信支付 刷新充值状态
    RECHARGE_BALANCE_WECHAT_REFRESH_PAYMENT_STATUS("/rechargeBalanceWechatMicroquery.json", Request.Method.POST, false),
    // 支付宝支付  刷新支付状态
    ALIPAY_REFRESH_PAYMENT_STATUS("/alipayQueryTrade.json", Request.Method.POST, false),
    // 支付宝充值  刷新充值状态
    RECHARGE_BALANCE_ALIPAY_REFRESH_PAYMENT_STATUS("/rechargeBalanceAlipayQueryTrade.json", Request.Method.POST, false),
    // 现金支付
    PAY_ORDER_BY_CASH("/payOrderByCash.json", Request.Method.POST, false),
    // 现金充值
    RECHARGE_BALANCE_PAY_ORDER_BY_CASH("/rechargeBalanceByCash.json", Request.Method.POST, false),
    // 对客户添加试衣记录
    ADD_TRY_CLOTHING("/insertCustomerFittingRoomList.json", Request.Method.POST, false),
    // 直接对 临时试衣间 生成二维码
    TEMP_FITTING_ROOM("/getQrcodeByTempFittingRoomId.json", Request.Method.POST, false),
    // 开单页面创建订单
    CREATE_ORDER_SALES("/createOrderFromSales.json", Request.Method.POST, false),
    // 准备创建订单
    PREPARE_ORDER("/prepareOrderFromSales.json", Request.Method.POST, false),

    // 获取满赠商品信息
    GET_GIFTS_INFO("/sales/getActivityProductInfoByShoppingCart.json", Request.Method.POST, false),

    // 获取sku对应的优惠券列表
    GET_COUPON("/getAvailableCouponFromSales.json", Request.Method.POST, false),
    // 获取sku对应的优惠券列表
    GET_COUPON_LIST("/getAvailableCouponOfSales.json", Request.Method.POST, false),
    //会员页面获取会员的优惠券列表
    GET_CUSTOMER_COUPON("/queryCustomerCouponByCustomerId.json", Request.Method.POST, false),
    // 查询是否可以开票
    HAS_SHOW_INVOICE("/sales/canShowInvoice.json", Request.Method.POST, false),
    // 获取门店销售员二维码
    GET_SALES_QR("/sales/getQrcodeByCounter.json", Request.Method.POST, false),
    // 查看发票详情
    SHOW_INVOICE_DETAIL("/showInvoiceDetail.json", Request.Method.POST, false),

    // 通过扫码获取提货订单信息及提货
    PICK_UP_SCAN("/pickupScan.json", Request.Method.POST, false),
    // 直接提货
    PICK_UP_ORDER("/pickupOrderById.json", Request.Method.POST, false),

    // 物流公司信息列表
    GET_LOGISTIC_LIST("/js/tool/expressage.json", Request.Method.GET, false),
    // 发货
    SHIP_GOODS("/expressOrder.json", Request.Method.POST, false),
    //获取销售端的不同状态的数量
    SALES_ORDER_COUNT_BY_STATUS("/getSalesOrderCountByStatus.json",Request.Method.POST,false),

    //检验优惠券
    GET_COUPON_BY_BAR_CODE("/getCouponByBarCode.json",Request.Method.POST,false),

    //检验要核销的优惠券列表
    PREPARE_WRITE_OFF_ORDER_FROM_SALES("/prepareWriteOffOrderFromSales.json",Request.Method.POST,false),

    //核销优惠券
    CREATE_WRITE_OFF_ORDER_FROM_SALES("/createWriteOffOrderFromSales.json",Request.Method.POST,false),

    //获取优惠列表 导购端
    COUNT_countDiscountPromotionBySale("/countDiscountPromotionBySale.json", Request.Method.POST, false),

    // 获取可用优惠券列表 导购端
    GET_AVAILABLE_COUPON_OF_SALES_BY_SKU("/getAvailableCouponOfSalesBySku.json", Request.Method.POST, false),

    //获取可用优惠券列表 客户
    GET_AVAILABLE_COUPON_OF_CUSTOMER_BY_SKU("/getAvailableCouponOfCustomerBySku.json", Request.Method.POST, false),

    //计算优惠价格
    COUNT_DISCOUNT_PROMOTION_BY_SALE("/countDiscountPromotionBySale.json", Request.Method.POST, false),
    //创建订单


    CREATE_ORDER_FROM_COUNTER("/createOrderFromCounter.json", Request.Method.POST, false),

    //快速开单-发放优惠券
    GRANT_COUPON_TO_CUSTOMER("/grantCouponToCustomer.json",Request.Method.POST,false),

    //二维码支付给导购发送的二维码
    GET_QR_CODE_BY_COUNTER("/getQrcodeByCounter.json",Request.Method.POST,false),

    //获取抢单列表
    GET_ORDER_CONFIRM_LIST("/sales/getOrderConfirmList.json",Request.Method.POST,false),

    //抢单
    GRAB_CONFIRM_ORDER("/sales/confirmOrder.json",Request.Method.POST,false),

    //获取分配订单列表
    GET_ASIGN_ORDER_LIST("/sales/assignList.json",Request.Method.POST,false),

    //分配订单
    ASIGN_ORDER("/sales/orderAssign.json",Request.Method.POST,false),

    //分配聊天
    ASIGN_CHAT("/sales/chatAssign.json",Request.Method.POST,false),

    //查看物流
    QUERY_EXPRESS_INFO("/sales/getOrderExpressInfoByOrderId.json",Request.Method.POST,false),

    //通过手机号查找客户
    QUERY_CUSTOMER_INFO_AND_COUPON_PHONE("/queryCustomerInfoAndCouponByPhone.json",Request.Method.POST,false),

    //查看订单
    GET_ORDER_LIST_OF_CUSTOMER_BY_PHONE("/getOrderListOfCustomerByPhone.json",Request.Method.POST,false),

    //权限开关接口
    IS_SHOW_EXT_ORDER("/sales/isShowExtOrder.json",Request.Method.POST,false),

    //获取淘宝外部订单列表
    GET_EXT_ORDER_LIST("/sales/getExtOrderList.json",Request.Method.POST,false),

    //获取销售个人业绩
    GET_SALES_PERFORMANCE("/sales/getSalesPerformance.json",Request.Method.POST,false),

    //获取客户个人业绩
    GET_CUSTOMER_PERFORMANCE("/sales/getCustomerPerformance.json",Request.Method.POST,false),

    //获取销售排行榜
    GET_SALES_PERFORMANCE_RANK("/sales/getSalesPerformanceRank.json",Request.Method.POST,false),

    //获取增粉排行榜
    GET_INCREASED_CUSTOMER_RANK("/sales/getIncreasedCustomerRank.json",Request.Method.POST,false),

    //获取导购提成订单列表
    GET_COMMISSION_ORDER_OF_SALES("/getCommissionOrderOfSales.json",Request.Method.POST,false),

    //获取店长提成订单列表
    GET_COMMISSION_ORDER_OF_STORE("/getCommissionOrderOfStore.json",Request.Method.POST,false),

    //获取收款订单列表
    GET_HANDLE_ORDER_OF_STORE("/getHandleOrderOfStore.json",Request.Method.POST,false),

    //获取淘宝订单详情
    GET_EXT_ORDER_INFO("/sales/getExtOrderInfo.json",Request.Method.POST,false),

    //获取会员收款相关信息  /sales/getValueCardPromotionConfig.json
    GET_DEPOSIT_INFO("/sales/getValueCardPromotionConfig.json",Request.Method.POST,false),

    //创建收款订单
    POST_DEPOSIT_INFO("/sales/createBalanceLog.json",Request.Method.POST,false),

    //获取会员充值相关信息
    GET_CUSTOMER_BALANCE_SUM_INFO("/sales/getCustomerBalanceSumInfo.json",Request.Method.POST,false),

    //会员余额提现
    APPLY_CUSTOMER_BALANCE_REFUND("/sales/applyCustomerBalanceRefund.json",Request.Method.POST,false),

    /**
     * Constants are declared above this semicolon. ordinal() follows declaration order, so
     * inserting an entry above an existing one shifts the ordinals of every entry below it, while
     * appending just before the semicolon keeps them.
     */
    ;
    /**
     * Arguments are path, HTTP method and session flag, in that order. Every constant here passes
     * false for the flag.
     */
    OrderHttpAction(String value, int httpMethod, boolean isSessionRequest){
        // The three assignments are independent, so their order, which differs from the parameter
        // order, has no effect. The fields are written only here.
        this.mValue = value;
        this.mIsSessionRequest = isSessionRequest;
        this.mHttpMethod = httpMethod;
    }

    /**
     * Path relative to BASE_URL, starting with a slash, for example /getOrderInfo.json for
     * GET_ORDER_INFO.
     */
    private String mValue;
    /**
     * Holds the Volley Request.Method int code exactly as the constant passed it.
     */
    private int mHttpMethod;
    /**
     * Session flag as supplied by the constant. Nothing in this enum reads it except
     * isSessionRequest.
     */
    private boolean mIsSessionRequest;

    /**
     * Returns the stored Volley method code unchanged, so GET_LOGISTIC_LIST reports
     * Request.Method.GET and SHIP_GOODS reports Request.Method.POST.
     */
    @Override
    public int getHttpMethod(){
        return mHttpMethod;
    }

    /**
     * Returns the stored flag. Because every constant passes false, this returns false for each
     * entry until a constant is declared with true.
     */
    @Override
    public boolean isSessionRequest() {
        return mIsSessionRequest;
    }

    /**
     * Ignores the constant and returns zero for each entry, since no retry value is stored.
     */
    @Override
    public int getRetryCount() {
        return 0;
    }

    /**
     * Host shared by every constant of this enum. getUrl prepends it, so changing it moves all
     * order endpoints at once.
     */
    private static final String BASE_URL = "https://server.example";

    /**
     * Builds the full address on each call rather than storing it.
     */
    @Override
    public String getUrl(){
        // Plain concatenation relies on each path starting with a slash: GET_GIFTS_INFO gives the
        // host plus /sales/getActivityProductInfoByShoppingCart.json, and GET_LOGISTIC_LIST gives
        // the host plus /js/tool/expressage.json. Two constants with the same path, like the pair
        // named in the type comment, produce equal strings but remain distinct enum values, so ==
        // or a switch tells them apart.
        return BASE_URL + mValue;
    }
}
