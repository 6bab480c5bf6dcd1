package com.brivinex.eke.activity.http;

import com.qiakr.lib.manager.http.HttpAction;

/**
 * Order, payment and coupon endpoints. GET_LOGISTIC_LIST is the only constant here with method
 * code 0; all others use 1. COUNT_countDiscountPromotionBySale and
 * COUNT_DISCOUNT_PROMOTION_BY_SALE send to the same path, so editing one leaves the other
 * unchanged. GET_SALES_QR and GET_QR_CODE_BY_COUNTER differ only by the "/sales" prefix.
 */
public enum OrderHttpAction
    implements
        HttpAction {

    //导购首页导购的销售
    ORDER_OF_SALES("/getOrderListOfSales.json", 1, false),
    //导购首页门店的销售
    ORDER_OF_STORE("/getOrderListOfStore.json", 1, false),
    //导购首页客户购买的
    ORDER_OF_CUSTOMER("/getOrderListOfCustomer.json", 1, false),
    //取消订单
    CLOSE_ORDER("/closeOrder.json",1,false),
    //修改订单的支付方式
    MODIFY_ORDER_PAYMENT("/modifyOrderPayment.json",1,false),
    //添加订单的备注信息
    ADD_ORDER_MEMO("/insertCustomerOrderRemarkFromSales.json",1,false),
    // 通过订单id去生成支付二维码
    QRCODE_BY_ID("/getQrcodeByOrderId.json", 1, false),
    // 通过订单获得订单的信息
    GET_ORDER_INFO("/getOrderInfo.json", 1, false),
    // 微信支付  二维码
    WECHAT_PAY_QRCODE("/wechatQrcodePay.json", 1, false),
    // 微信充值  二维码
    RECHARGE_BALANCE_WECHAT_PAY_QRCODE("/rechargeBalanceWechatQrcodePay.json", 1, false),
    // 支付宝支付  二维码
    ALIPAY_PAY_QRCODE("/alipayCreateQRcode.json", 1, false),
    // 支付宝充值  二维码
    RECHARGE_BALANCE_ALIPAY_PAY_QRCODE("/rechargeBalanceAlipayCreateQRcode.json", 1, false),
    // 微信支付  扫码
    WECHAT_SCAN_PAY("/wechatMicropay.json", 1, false),
    // 微信充值  扫码
    RECHARGE_BALANCE_WECHAT_SCAN_PAY("/rechargeBalanceWechatMicropay.json", 1, false),
    // 支付宝支付  扫码
    ALIPAY_SCAN_PAY("/alipayScanPay.json", 1, false),
    // 支付宝充值  扫码
    RECHARGE_BALANCE_ALIPAY_SCAN_PAY("/rechargeBalanceAlipayScanPay.json", 1, false),
    // 储值卡支付  扫码
    BALANCE_SCAN_PAY("/valueCardScanPay.json", 1, false),
    // 微信支付 刷新支付状态
    WECHAT_REFRESH_PAYMENT_STATUS("/wechatMicroquery.json", 1, false),
    //微信支付 刷新充值状态
    RECHARGE_BALANCE_WECHAT_REFRESH_PAYMENT_STATUS("/rechargeBalanceWechatMicroquery.json", 1, false),
    // 支付宝支付  刷新支付状态
    ALIPAY_REFRESH_PAYMENT_STATUS("/alipayQueryTrade.json", 1, false),
    // 支付宝充值  刷新充值状态
    RECHARGE_BALANCE_ALIPAY_REFRESH_PAYMENT_STATUS("/rechargeBalanceAlipayQueryTrade.json", 1, false),
    // 现金支付
    PAY_ORDER_BY_CASH("/payOrderByCash.json", 1, false),
    // 现金充值
    RECHARGE_BALANCE_PAY_ORDER_BY_CASH("/rechargeBalanceByCash.json", 1, false),
    // 对客户添加试衣记录
    ADD_TRY_CLOTHING("/insertCustomerFittingRoomList.json", 1, false),
    // 直接对 临时试衣间 生成二维码
    TEMP_FITTING_ROOM("/getQrcodeByTempFittingRoomId.json", 1, false),
    // 开单页面创建订单
    CREATE_ORDER_SALES("/createOrderFromSales.json", 1, false),
    // 准备创建订单
    PREPARE_ORDER("/prepareOrderFromSales.json", 1, false),

    // 获取满赠商品信息
    GET_GIFTS_INFO("/sales/getActivityProductInfoByShoppingCart.json", 1, false),

    // 获取sku对应的优惠券列表
    GET_COUPON("/getAvailableCouponFromSales.json", 1, false),
    // 获取sku对应的优惠券列表
    GET_COUPON_LIST("/getAvailableCouponOfSales.json", 1, false),
    //会员页面获取会员的优惠券列表
    GET_CUSTOMER_COUPON("/queryCustomerCouponByCustomerId.json", 1, false),
    // 查询是否可以开票
    HAS_SHOW_INVOICE("/sales/canShowInvoice.json", 1, false),
    // 获取门店销售员二维码
    GET_SALES_QR("/sales/getQrcodeByCounter.json", 1, false),
    // 查看发票详情
    SHOW_INVOICE_DETAIL("/showInvoiceDetail.json", 1, false),

    // 通过扫码获取提货订单信息及提货
    PICK_UP_SCAN("/pickupScan.json", 1, false),
    // 直接提货
    PICK_UP_ORDER("/pickupOrderById.json", 1, false),

    // 物流公司信息列表
    GET_LOGISTIC_LIST("/js/tool/expressage.json", 0, false),
    // 发货
    SHIP_GOODS("/expressOrder.json", 1, false),
    //获取销售端的不同状态的数量
    SALES_ORDER_COUNT_BY_STATUS("/getSalesOrderCountByStatus.json",1,false),

    //检验优惠券
    GET_COUPON_BY_BAR_CODE("/getCouponByBarCode.json",1,false),

    //检验要核销的优惠券列表
    PREPARE_WRITE_OFF_ORDER_FROM_SALES("/prepareWriteOffOrderFromSales.json",1,false),

    //核销优惠券
    CREATE_WRITE_OFF_ORDER_FROM_SALES("/createWriteOffOrderFromSales.json",1,false),

    //获取优惠列表 导购端
    COUNT_countDiscountPromotionBySale("/countDiscountPromotionBySale.json", 1, false),

    // 获取可用优惠券列表 导购端
    GET_AVAILABLE_COUPON_OF_SALES_BY_SKU("/getAvailableCouponOfSalesBySku.json", 1, false),

    //获取可用优惠券列表 客户
    GET_AVAILABLE_COUPON_OF_CUSTOMER_BY_SKU("/getAvailableCouponOfCustomerBySku.json", 1, false),

    //计算优惠价格
    COUNT_DISCOUNT_PROMOTION_BY_SALE("/countDiscountPromotionBySale.json", 1, false),
    //创建订单


    CREATE_ORDER_FROM_COUNTER("/createOrderFromCounter.json", 1, false),

    //快速开单-发放优惠券
    GRANT_COUPON_TO_CUSTOMER("/grantCouponToCustomer.json",1,false),

    //二维码支付给导购发送的二维码
    GET_QR_CODE_BY_COUNTER("/getQrcodeByCounter.json",1,false),

    //获取抢单列表
    GET_ORDER_CONFIRM_LIST("/sales/getOrderConfirmList.json",1,false),

    //抢单
    GRAB_CONFIRM_ORDER("/sales/confirmOrder.json",1,false),

    //获取分配订单列表
    GET_ASIGN_ORDER_LIST("/sales/assignList.json",1,false),

    //分配订单
    ASIGN_ORDER("/sales/orderAssign.json",1,false),

    //分配聊天
    ASIGN_CHAT("/sales/chatAssign.json",1,false),

    //查看物流
    QUERY_EXPRESS_INFO("/sales/getOrderExpressInfoByOrderId.json",1,false),

    //通过手机号查找客户
    QUERY_CUSTOMER_INFO_AND_COUPON_PHONE("/queryCustomerInfoAndCouponByPhone.json",1,false),

    //查看订单
    GET_ORDER_LIST_OF_CUSTOMER_BY_PHONE("/getOrderListOfCustomerByPhone.json",1,false),

    //权限开关接口
    IS_SHOW_EXT_ORDER("/sales/isShowExtOrder.json",1,false),

    //获取淘宝外部订单列表
    GET_EXT_ORDER_LIST("/sales/getExtOrderList.json",1,false),

    //获取销售个人业绩
    GET_SALES_PERFORMANCE("/sales/getSalesPerformance.json",1,false),

    //获取客户个人业绩
    GET_CUSTOMER_PERFORMANCE("/sales/getCustomerPerformance.json",1,false),

    //获取销售排行榜
    GET_SALES_PERFORMANCE_RANK("/sales/getSalesPerformanceRank.json",1,false),

    //获取增粉排行榜
    GET_INCREASED_CUSTOMER_RANK("/sales/getIncreasedCustomerRank.json",1,false),

    //获取导购提成订单列表
    GET_COMMISSION_ORDER_OF_SALES("/getCommissionOrderOfSales.json",1,false),

    //获取店长提成订单列表
    GET_COMMISSION_ORDER_OF_STORE("/getCommissionOrderOfStore.json",1,false),

    //获取收款订单列表
    GET_HANDLE_ORDER_OF_STORE("/getHandleOrderOfStore.json",1,false),

    //获取淘宝订单详情
    GET_EXT_ORDER_INFO("/sales/getExtOrderInfo.json",1,false),

    //获取会员收款相关信息  /sales/getValueCardPromotionConfig.json
    GET_DEPOSIT_INFO("/sales/getValueCardPromotionConfig.json",1,false),

    //创建收款订单
    POST_DEPOSIT_INFO("/sales/createBalanceLog.json",1,false),

    //获取会员充值相关信息
    GET_CUSTOMER_BALANCE_SUM_INFO("/sales/getCustomerBalanceSumInfo.json",1,false),

    //会员余额提现
    APPLY_CUSTOMER_BALANCE_REFUND("/sales/applyCustomerBalanceRefund.json",1,false),

    /**
     * This semicolon closes the constant list and must stay before the constructor; add new
     * constants above it.
     */
    ;
    /**
     * Arguments are path, method code and session flag, in that order. Every constant here passes
     * false for the flag.
     */
    OrderHttpAction(String value, int httpMethod, boolean isSessionRequest){
        this.mValue = value;
        this.mIsSessionRequest = isSessionRequest;
        this.mHttpMethod = httpMethod;
    }

    /**
     * Set once in the constructor. Each constant is a single shared instance, so every caller sees
     * the same values.
     */
    private String mValue;
    private int mHttpMethod;
    private boolean mIsSessionRequest;

    @Override
    public int getHttpMethod(){
        return mHttpMethod;
    }

    @Override
    public boolean isSessionRequest() {
        return mIsSessionRequest;
    }

    /**
     * Every constant reports zero retries; no constant overrides this.
     */
    @Override
    public int getRetryCount() {
        return 0;
    }

    /**
     * Has no trailing slash; each path supplies the leading "/".
     */
    private static final String BASE_URL = "https://server.example";

    @Override
    public String getUrl(){
        return BASE_URL + mValue;
    }
}
