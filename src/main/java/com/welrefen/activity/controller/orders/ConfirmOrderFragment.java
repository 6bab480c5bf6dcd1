/*
 * Runs the order confirmation screen for items handed over from the fitting room. It sums their
 * market prices, lets the user pick a customer, a salesperson, an offer, a pay type, a remark and
 * optional invoice details, and turns these choices into order requests. Each choice ends in
 * prepareOrder. The PREPARE_ORDER reply either refreshes the price preview and gift list (mode 0)
 * or goes on to create the order (mode 1). A successful create clears the stored fitting room
 * rows, posts the remark with ADD_ORDER_MEMO when there is one, then opens the payment screen and
 * closes this one. Server replies arrive in onReceiveHttpResponseEvent, and picker screens return
 * through onActivityResult under request codes 1020, 1031 and 12248.
 */
package com.welrefen.activity.controller.orders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.adapter.CommonAdapter;
import com.common.adapter.ViewHolder;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welrefen.activity.R;
import com.brivinex.eke.activity.adapter.FittingRoomAdapter;
import com.welrefen.activity.adapter.PaymentTypeAdapter;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.welrefen.activity.common.Enum.PaymentEnum;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.welrefen.activity.common.util.MaxLengthInputFilter;
import com.brivinex.eke.activity.common.auth.AuthHelper;
import com.brivinex.eke.activity.common.image.ImageDisplayOptionEnum;
import com.welrefen.activity.controller.ConfirmOrderSelectCustomerActivity;
import com.welrefen.activity.controller.CouponListOfOrderActivity;
import com.welrefen.activity.controller.FittingRoomActivity;
import com.welrefen.activity.controller.SalesListActivity;
import com.welrefen.activity.controller.WechatPaymentActivity;
import com.brivinex.eke.activity.db.dao.FittingRoomDetail;
import com.brivinex.eke.activity.db.dao.FittingRoomDetailDao;
import com.brivinex.eke.activity.http.OrderHttpAction;
import com.welrefen.activity.model.vo.Coupon;
import com.welrefen.activity.model.vo.CouponModel;
import com.welrefen.activity.model.vo.CouponPaymentTypeInfo;
import com.brivinex.eke.activity.model.vo.CustomerVo;
import com.welrefen.activity.model.vo.DiscountPromotionVo;
import com.welrefen.activity.model.vo.GiftInfoVo;
import com.brivinex.eke.activity.model.vo.Sales;
import com.brivinex.eke.activity.model.vo.SalesBean;
import com.welrefen.activity.model.vo.SalesCouponVo;
import com.brivinex.eke.activity.model.vo.StoreSales;
import com.brivinex.eke.activity.view.fragment.NpcBaseTitleHttpEventDispatchFragment;
import com.welrefen.activity.view.widget.StretchListView;
import com.welrefen.activity.view.widget.slidedate.WheelTimePicker;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.qiakr.lib.manager.common.utils.ScreenUtil;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.common.utils.ToastUtils;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The shared fields payment, customerId, payType and couponSource are read by every request
 * builder below. A change to one of them reaches the displayed price only after a new prepareOrder
 * preview is answered. initViewData and buildShoppingList both iterate fittingRoomDetails, which
 * is set only when the hosting intent carries the fitting_room_detail extra. The
 * cashier_store_sales permission splits most flows in two: with it, a salesperson must be chosen
 * before customers, coupons or submission; without it, the store binding's salesId is used
 * instead.
 */
public class ConfirmOrderFragment extends NpcBaseTitleHttpEventDispatchFragment<GuideAppLike> {
    private LinearLayout customerLayout;
    private TextView customerNameText;

    private LinearLayout orderRemarkLayout;
    private TextView orderRemarkText;
    private TextView orderRemarkPanelText;
    private EditText orderRemarkEdit;

    private LinearLayout paymentTypeLayout;
    private TextView paymentTypeText;

    private LinearLayout couponLayout;
    private TextView couponCountText;

    private LinearLayout salesLayout;
    private TextView saleNameText;

    private ListView goodsListView;
    private Button submitOrderButton;
    private View couponSummaryView;
    //优惠内容
    private TextView priceText;
    private TextView couponLabelText;
    private StretchListView giftListView;
    //发票模块布局
    private LinearLayout invoiceModuleLayout;
    //发票类型布局
    private LinearLayout invoiceTypeLayout;
    //发票类型
    private TextView invoiceTypeText;
    //发票抬头类型
    private TextView invoiceTitleTypeText;
    //公司名称布局
    private RelativeLayout companyNameLayout;
    //公司名称
    private EditText companyNameEdit;
    //公司纳税号布局
    private RelativeLayout taxNumberLayout;
    //公司纳税号
    private EditText taxNumberEdit;
    //公司电话布局
    private RelativeLayout telephoneLayout;
    //公司电话
    private EditText telephoneEdit;
    //开户银行布局
    private RelativeLayout bankNameLayout;
    //开户银行
    private EditText bankNameEdit;
    //银行账号布局
    private RelativeLayout bankAccountLayout;
    //银行账号
    private EditText bankAccountEdit;
    //个人名称布局
    private RelativeLayout personNameLayout;
    //个人名称
    private EditText personNameEdit;
    //地址
    private LinearLayout registeredAddressLayout;
    //地址
    private TextView registeredAddressText;
    //详细地址布局
    private RelativeLayout detailAddressLayout;
    //详细地址
    private EditText detailAddressEdit;

    /**
     * One progress dialog is shared by prepareOrder and both create calls. Each reply branch that
     * handles those requests dismisses it and sets it to null, so the next request builds a fresh
     * one. onStop does the same.
     */
    private MaterialDialog loadingDialog;
    private MaterialDialog paymentTypeDialog;
    private MaterialDialog customerTipDialog;
    private MaterialDialog remarkRetryDialog;
    private Dialog invoiceDialog;
    /**
     * 详情商品列表
     */
    private FittingRoomAdapter goodsAdapter;
    /**
     * Set by the customer picker result or by the fitting room broadcast. refreshCustomerInfo
     * reads it and copies its id into customerId.
     */
    private CustomerVo customer;
    /**
     * Trimmed remark text. It is refreshed from the edit box on submit and whenever the remark
     * panel is folded. prepareOrder sends it, and after a create, a non-empty value makes
     * addOrderMemo run before payment.
     */
    private String orderRemark;
    /**
     * True while the remark edit box is shown. It is flipped by clicks on either remark text and
     * reset to false whenever a customer is applied.
     */
    private boolean remarkExpanded;

    /**
     * Only the msgCouponCount case reads this list, to show the coupon row with a count or hide it
     * when the list is null or empty.
     */
    private List<CouponModel> coupons;
    /**
     * Items from the fitting_room_detail intent extra. They feed the goods adapter, the starting
     * total and every shoppingListJson sent to the server.
     */
    private List<FittingRoomDetail> fittingRoomDetails;


    /**
     * Customer coupon chosen when couponSource is 1. Its customer coupon id is the couponId used
     * for previews and for order creation in that case.
     */
    private CouponModel selectedCoupon;
    /**
     * Order id from a successful create reply. addOrderMemo posts it, and startWechatPayment
     * passes it to the payment screen.
     */
    private long orderId;
    /**
     * Salesperson chosen on request 12248 or taken from the stored SalesBean when a customer
     * broadcast arrives. Under cashier_store_sales it must be non-null before customer selection,
     * coupons and submission, and its id is the salesId of counter orders.
     */
    private Sales sales;
    //选择的直赠优惠券
    private SalesCouponVo salesCoupon;
    /**
     * Promotion chosen when couponSource is 0. Its id travels as discountPromotionId, never as
     * customerCouponId.
     */
    private DiscountPromotionVo discountPromotion;
    /**
     * Customer coupon id returned when salesCoupon is granted to the customer. It stays 0 until
     * the grant succeeds, and getCustomerCouponParam leaves it out while it is 0.
     */
    private long salesCouponId;
    /**
     * Store binding read in onCreate from the stored SalesBean. Without cashier_store_sales its
     * salesId is what the customer picker and the coupon list receive.
     */
    private StoreSales storeSales;
    //默认支付方式
    private int defaultPaymentMethod;
    private LocalBroadcastManager localBroadcastManager;

    private LinearLayout salesQrLayout;
    private ImageView salesQrImage;
    private TextView salesQrHintText;
    /**
     * Arrow icons for the remark panel. refreshCustomerInfo creates them and sets their bounds, so
     * they are null until a customer has been applied.
     */
    private Drawable unfoldDrawable;
    private Drawable foldDrawable;

    private PaymentTypeAdapter paymentTypeAdapter;
    private CommonAdapter<GiftInfoVo> giftAdapter;

    /**
     * Message codes for handler. Each value selects one case in handleMessage, so the values must
     * stay distinct.
     */
    private final int msgCouponTitle = 1;
    private final int msgNoCoupon = 5;
    private final int msgCouponCount = 2;
    private final int msgCouponHidden = 3;
    private final int msgSubmitText = 4;
    private final int msgShowInvoice = 6;
    private final int msgGifts = 7;
    private final int msgSubmitTextRefresh = 380;

    //发票类型集合
    private String[] invoiceTypeNames = null;
    /**
     * 默认发票类型
     */
    private int invoiceType = 1;
    /**
     * Set from the HAS_SHOW_INVOICE reply. When true, both create calls require buildInvoiceJson
     * to return a non-empty string and attach it as invoiceJson.
     */
    private boolean showInvoice = false;
    /**
     * Names from the last city picker confirmation. A partial selection keeps the earlier values
     * for the missing levels. They are reused to reopen the picker on the same place and are sent
     * in the paper invoice JSON.
     */
    private String provinceName = "";
    private String cityName = "";
    private String districtName = "";
    /**
     * Pay types offered in the chooser, filled once in initViewData in the order online type 1,
     * online type 2, cash 99. The payType of the selected entry becomes the payType request field.
     */
    private List<CouponPaymentTypeInfo> paymentTypes = new ArrayList<>(4);
    /**
     * 赠品信息集合
     */
    private List<GiftInfoVo> gifts = new ArrayList<>();
    /**
     * Region wheel: initialised in onCreate, given a config in initInvoiceViews and reconfigured
     * before each display from the address row.
     */
    private CityPickerView cityPicker = new CityPickerView();
    /**
     * Amount payable. It starts as the summed market prices and is replaced by the payment value
     * of each PREPARE_ORDER reply. It is shown on the submit button, compared with 1000 for paper
     * invoices, and sent with create and gift requests.
     */
    private double payment = 0.0D;
    /**
     * Undiscounted sum computed in initViewData. It is only passed to the coupon list as its
     * payment value; previews never update it.
     */
    private double totalPrice = 0.0D;
    /**
     * 0 means no customer chosen. Only refreshCustomerInfo sets it.
     */
    private long customerId = 0L;
    /**
     * Starts at 99, the cash code in the request comments. initViewData then takes the adapter's
     * selected entry if its position is inside the list, and the pay type dialog updates it on
     * confirm.
     */
    private int payType = 99;
    /**
     * Permission keys loaded by AuthHelper. The code checks cashier_store_sales, net_pay and
     * cash_pay.
     */
    private Set<String> permissions = new HashSet<>();
    /**
     * 订单优惠来源, -1未选择, 0优惠促销, 1优惠券, 2直赠优惠券
     */
    private int couponSource = -1;

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * creates the fragment, and every case below touches views. onReceiveHttpResponseEvent
     * subscribes with ThreadMode.POSTING, so it runs on whatever thread posts the event. The
     * invoice flag and the gift list reach the views through messages sent to this handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgSubmitText:
                    {
                        // The button text comes from the submit_order format filled with the
                        // current payment, so it always shows the latest previewed amount.
                        String title = String.format(
                                getString(R.string.submit_order),
                                CommonUtils.formatPrice(payment));
                        submitOrderButton.setText(title);
                        // A preview can lower payment, so a paper VAT invoice (type 3) chosen
                        // earlier is dropped back to personal when payment falls under 1000. For
                        // example, a payment of 980 with invoiceType 3 shows the toast, sets type
                        // 1, relabels the title type as personal and shows only the person name
                        // field.
                        if (invoiceType == 3) {
                            if (payment < 1000) {
                                ToastUtils.show(context, "订单金额低于1000元时不支持开企业增值税发票（纸质）");
                                invoiceType = 1;
                                invoiceTypeText.setText(invoiceTypeNames[invoiceType - 1]);
                                invoiceTitleTypeText.setText(R.string.person);
                                showPersonalInvoiceFields();
                            }
                        }
                    }
                    break;
                case msgCouponCount:
                    // With at least one coupon, the row is shown with the count in
                    // available_coupon_count_format. With a null or empty list, the row is hidden
                    // and the text cleared.
                    if (coupons != null && coupons.size() > 0) {
                        couponLayout.setVisibility(View.VISIBLE);
                        couponCountText.setText(String.format(
                                getString(R.string.available_coupon_count_format),
                                String.valueOf(coupons.size())));
                    } else {
                        couponLayout.setVisibility(View.GONE);
                        couponCountText.setText("");
                    }
                    break;
                case msgCouponHidden:
                    // Hides the coupon row and clears its text no matter what is selected.
                    couponLayout.setVisibility(View.GONE);
                    couponCountText.setText("");
                    break;
                case msgCouponTitle:
                    // Needs selectedCoupon to be set. It labels the row with the coupon's order
                    // threshold and value, then asks for a preview with its customer coupon id.
                    Coupon coupon = selectedCoupon.getCoupon();
                    String content = String.format(
                            context.getString(R.string.coupon_title_format),
                            String.valueOf(coupon.getOrderLimitValue()),
                            String.valueOf(coupon.getCouponValue()));
                    couponCountText.setText(content);
                    prepareOrder(0, getCustomerId(), selectedCoupon.getCustomerCouponId(),
                            JSONObject.toJSONString(buildShoppingList()));
                    break;
                case msgNoCoupon:
                    // Labels the row as having no coupon and previews with couponId 0.
                    // couponSource still decides what prepareOrder sends as the promotion and
                    // coupon parameters.
                    couponCountText.setText(R.string.no_selected_coupon);
                    prepareOrder(0, getCustomerId(), 0, JSONObject.toJSONString(buildShoppingList()));
                    break;
                case msgShowInvoice:
                    // msg.obj is the Boolean boxed by the HAS_SHOW_INVOICE branch. The invoice
                    // views are set up only when it is true; a false value does not hide views
                    // that were already shown.
                    showInvoice = (Boolean) msg.obj;
                    if (showInvoice) {
                        initInvoiceViews();
                    }
                    break;
                case msgGifts:
                    // msg.obj is the list parsed from the GET_GIFTS_INFO response, possibly empty.
                    List<GiftInfoVo> giftList = (ArrayList<GiftInfoVo>) msg.obj;
                    // gifts is the same list the adapter was built on, so it is refilled in place
                    // rather than replaced. An empty reply empties the footer list.
                    gifts.clear();
                    gifts.addAll(giftList);
                    // The adapter is created on the first gift reply and bound to giftListView.
                    // Later replies only notify it of changes.
                    if (giftAdapter == null) {
                        giftAdapter = new CommonAdapter<GiftInfoVo>(context, R.layout.item_gifts_layout, gifts) {
                            @Override
                            protected void convert(int position, ViewHolder holder, GiftInfoVo
                                    giftInfoVo) {
                                ImageView icon = (ImageView) holder.getView(R.id.iv_gifts);
                                TextView gitf_name = (TextView) holder.getView(R.id.tv_gifts_name);
                                TextView gitf_num = (TextView) holder.getView(R.id.tv_gifts_num);
                                // Each row shows the gift picture with the goods thumbnail
                                // options, the product name and the send count after an x, for
                                // example x2 for two units.
                                ConfirmOrderFragment.this.imageLoader.displayImage(giftInfoVo.getPicUrl(), icon,
                                        ImageDisplayOptionEnum.GOODS_THUMBNAIL.getImageOption());
                                gitf_name.setText(giftInfoVo.getProductName());
                                gitf_num.setText("x" + String.valueOf(giftInfoVo.getSendCount()));
                            }
                        };
                        giftListView.setAdapter(giftAdapter);
                    }
                    giftAdapter.notifyDataSetChanged();
                    break;
                case msgSubmitTextRefresh:
                    // Same button text update as msgSubmitText, but without the paper invoice
                    // threshold check.
                    String title = String.format(
                            getString(R.string.submit_order),
                            CommonUtils.formatPrice(payment));
                    submitOrderButton.setText(title);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fitting_room_detail is read as a serialized list. Without that extra, fittingRoomDetails
        // stays null, and initViewData and buildShoppingList both iterate it.
        Intent intent = activity.getIntent();
        if (intent.hasExtra("fitting_room_detail")) {
            @SuppressWarnings("unchecked")
            List<FittingRoomDetail> details = (List<FittingRoomDetail>) intent.getSerializableExtra(
                    "fitting_room_detail");
            this.fittingRoomDetails = details;
        }
        // storeSales stays null when no SalesBean is stored. The flows without cashier_store_sales
        // read its salesId.
        SalesBean salesBean = CommonUtils.getSalesBean(context);
        if (salesBean != null) {
            this.storeSales = salesBean.getStoreSales();
        }
        // The invoice names are indexed by invoiceType - 1. Their order must match the 1 personal,
        // 2 company, 3 paper VAT mapping used by buildInvoiceJson, the invoice dialog and the
        // threshold check in the handler.
        invoiceTypeNames = getResources().getStringArray(R.array.invoice_type);
        cityPicker.init(context);
    }

    @Override
    protected void initViews(LayoutInflater inflater) {
        goodsListView = (ListView) findViewById(R.id.goods_list_view);

        // One header and two footers are added: a gift list footer, and couponSummaryView, which
        // stays hidden until showCouponSummary runs after a preview reply.
        View headerView = View.inflate(context, R.layout.confirm_order_head, null);
        goodsListView.addHeaderView(headerView);

        View giftFooterView = View.inflate(context, R.layout.confirm_order_gift_footer, null);
        goodsListView.addFooterView(giftFooterView);

        couponSummaryView = View.inflate(context, R.layout.confirm_order_foot, null);
        goodsListView.addFooterView(couponSummaryView);

        couponSummaryView.setVisibility(View.GONE);

        // priceText and couponLabelText are filled only by showCouponSummary.
        priceText = (TextView) findViewById(R.id.price_text_view);
        couponLabelText = (TextView) findViewById(R.id.label_text_view);

        salesQrLayout = (LinearLayout) findViewById(R.id.ll_sales_QR);
        salesQrImage = (ImageView) findViewById(R.id.ig_sales_qrcode);
        salesQrHintText = (TextView) findViewById(R.id.tv_sales_qr_hint);
        customerLayout = (LinearLayout) findViewById(
                R.id.customer_linear_layout);
        customerNameText = (TextView) findViewById(
                R.id.custom_name_text_view);
        orderRemarkLayout = (LinearLayout) findViewById(
                R.id.order_remark_linear_layout);
        orderRemarkText = (TextView) findViewById(R.id.order_remark_text_view);
        orderRemarkPanelText = (TextView) findViewById(
                R.id.order_remark_panel_text_view);
        orderRemarkEdit = (EditText) findViewById(R.id.order_remark_edit_text);
        paymentTypeLayout = (LinearLayout) findViewById(
                R.id.payment_type_linear_layout);
        paymentTypeText = (TextView) findViewById(
                R.id.payment_type_text_view);
        couponLayout = (LinearLayout) findViewById(R.id.coupon_linear_layout);
        couponCountText = (TextView) findViewById(R.id.coupon_count_text_view);
        submitOrderButton = (Button) findViewById(R.id.submit_order_button);

        salesLayout = (LinearLayout) findViewById(R.id.sales_linear_layout);
        saleNameText = (TextView) findViewById(R.id.sale_name_text_view);
        giftListView = (StretchListView) findViewById(R.id.lv_gift_layout);
        //发票模块
        invoiceModuleLayout = (LinearLayout) findViewById(
                R.id.invoice_module_layout);
        invoiceTypeLayout = (LinearLayout) findViewById(
                R.id.invoice_type_linear_layout);

        invoiceTypeText = (TextView) findViewById(
                R.id.invoice_type_text_view);
        invoiceTitleTypeText = (TextView) findViewById(
                R.id.invoice_title_type_text_view);

        //公司名称
        companyNameLayout = (RelativeLayout) findViewById(
                R.id.ll_company_name);
        companyNameEdit = (EditText) findViewById(R.id.ed_company_name);

        //公司纳税号
        taxNumberLayout = (RelativeLayout) findViewById(
                R.id.ll_tax_identification_number);
        taxNumberEdit = (EditText) findViewById(R.id.ed_tax_number);

        //公司电话
        telephoneLayout = (RelativeLayout) findViewById(
                R.id.ll_telephone);
        telephoneEdit = (EditText) findViewById(R.id.ed_telephone);

        //开户银行
        bankNameLayout = (RelativeLayout) findViewById(
                R.id.ll_bank_name);
        bankNameEdit = (EditText) findViewById(R.id.ed_bank_name);

        //银行账号
        bankAccountLayout = (RelativeLayout) findViewById(
                R.id.ll_bank_account);
        bankAccountEdit = (EditText) findViewById(R.id.ed_bank_account);

        //个人名称
        personNameLayout = (RelativeLayout) findViewById(
                R.id.ll_person_name);
        personNameEdit = (EditText) findViewById(R.id.ed_person_name);

        //地址
        registeredAddressLayout = (LinearLayout) findViewById(
                R.id.registered_address_layout);
        registeredAddressText = (TextView) findViewById(R.id.tv_registered_address);
        //详细地址
        detailAddressLayout = (RelativeLayout) findViewById(
                R.id.ll_detail_address);
        detailAddressEdit = (EditText) findViewById(R.id.ed_detail_address);
    }

    @Override
    protected void initViewData() {
        titleText.setText(getString(R.string.confirm_order));
        // The right title text works as a cancel action. The right_text_view case in onClick
        // closes the fitting room activity as well as this screen.
        rightText.setText(getString(R.string.cancel));
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);

        customerLayout.setOnClickListener(this);
        orderRemarkText.setOnClickListener(this);
        orderRemarkPanelText.setOnClickListener(this);
        paymentTypeLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        submitOrderButton.setOnClickListener(this);
        salesLayout.setOnClickListener(this);

        // The starting total is the sum of marketPrice × shoppingCount. For example, 199.0 × 2
        // plus 50.0 × 1 gives 448.0. Both payment and totalPrice start at this value until a
        // preview replies.
        double allPrice = 0.0D;
        goodsAdapter = new FittingRoomAdapter(context, fittingRoomDetails, imageLoader);
        goodsListView.setAdapter(goodsAdapter);

        for (FittingRoomDetail detail : this.fittingRoomDetails) {
            double price = detail.getMarketPrice();
            allPrice += (price * detail.getShoppingCount());
        }
        this.payment = allPrice;
        this.totalPrice = allPrice;
        String title = String.format(getString(R.string.submit_order),
                CommonUtils.formatPrice(payment));
        submitOrderButton.setText(title);

        // Permissions are reloaded into the same set each time. cashier_store_sales shows the
        // salesperson row and makes the customer, coupon and submit flows require a chosen
        // salesperson.
        permissions.clear();
        AuthHelper.loadPermissions(context, this.permissions);
        if (permissions.contains("cashier_store_sales")) {
            salesLayout.setVisibility(View.VISIBLE);
        } else {
            salesLayout.setVisibility(View.GONE);
        }
        // The list is built only while it is empty, so running this method again keeps the
        // existing entries and the adapter's selected position.
        if (paymentTypes.size() == 0) {
            // Initialize payment type data
            defaultPaymentMethod = PreferenceUtils.getInt(context,
                    "default_payment_method");
            CouponPaymentTypeInfo info;
            // The online types need net_pay and a stored PayStatus whose status is 0 for that
            // channel. Code 1 is added before code 2, then cash 99 is added when cash_pay is
            // granted. With none of these, the chooser is empty and payType stays 99.
            if (permissions.contains("net_pay")) {
                SalesBean salesBean = CommonUtils.getSalesBean(context);
                if (salesBean != null) {
                    if (salesBean.getPayStatus() != null) {
                        SalesBean.PayStatus payStatus = salesBean.getPayStatus();
                        // 支付宝支付状态, 0启用
                        int alipayStatus = payStatus.getAlipayStatus();
                        if (alipayStatus == 0) {
                            // 支付宝可用
                            info = new CouponPaymentTypeInfo(R.drawable.zhifubao_payment,
                                    R.string.zhifubao_payment, R.string.zhifubao_payment_hint, 1);
                            paymentTypes.add(info);
                        }
                        // 微信支付状态, 0启用
                        int wechatStatus = payStatus.getWechatStatus();
                        if (wechatStatus == 0) {
                            // 启用微信支付
                            info = new CouponPaymentTypeInfo(R.drawable.wechat_payment,
                                    R.string.wechat_payment, R.string.wechat_payment_hint, 2);
                            paymentTypes.add(info);
                        }
                    }
                }
            }
            if (permissions.contains("cash_pay")) {
                info = new CouponPaymentTypeInfo(R.drawable.casher_payment,
                        R.string.cash_payment, R.string.cash_payment_hint, 99);
                paymentTypes.add(info);
            }
        }

        // The adapter survives repeated runs of this method and keeps its selected position. If
        // that position falls inside the list, its title and payType become current.
        if (paymentTypeAdapter == null) {
            paymentTypeAdapter = new PaymentTypeAdapter(context, paymentTypes);
        }
        int selectedIndex = paymentTypeAdapter.getSelectedPosition();
        if (selectedIndex >= 0 && selectedIndex < paymentTypes.size()) {
            paymentTypeText.setText(paymentTypes.get(selectedIndex).titleResId);
            payType = paymentTypes.get(selectedIndex).payType;
        }
        // Registers the customer broadcast and sends the invoice flag and salesperson QR requests.
        // Their replies are handled in onReceiveHttpResponseEvent.
        registerFittingRoomReceiver();
        requestInvoiceStatus();
        requestSalesQr();
    }

    /**
     * Shows the invoice module and caps company name and detail address at 100 characters and
     * person name at 20. It labels the current invoiceType but always starts with the personal
     * title and fields. It also gives the city picker its first config and confirm handler; the
     * address row click rebuilds the config before each display.
     */
    public void initInvoiceViews() {
        invoiceTypeLayout.setOnClickListener(this);
        registeredAddressLayout.setOnClickListener(this);
        invoiceModuleLayout.setVisibility(View.VISIBLE);

        companyNameEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(100)});
        detailAddressEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(100)});
        personNameEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(20)});

        invoiceTypeText.setText(invoiceTypeNames[invoiceType - 1]);
        invoiceTitleTypeText.setText(R.string.person);
        showPersonalInvoiceFields();

        // Province, city and district wheels do not cycle, setShowGAT is false, and the picker
        // opens on a fixed default province until the address row rebuilds the config.
        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择省市区")
                .confirmText(getString(R.string.confirm))
                .confirTextColor("#f4841d")
                .cancelText(getString(R.string.cancel))
                .showBackground(true)
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .cancelTextColor("#f4841d")
                .setShowGAT(false)
                .province("北京市")
                .drawShadows(false)
                .build();
        cityPicker.setConfig(cityConfig);

        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                super.onSelected(province, city, district);
                if (province != null) {
                    provinceName = province.getName();
                }
                if (city != null) {
                    cityName = city.getName();
                }
                if (district != null) {
                    districtName = district.getName();
                }
                registeredAddressText.setText(provinceName + cityName + districtName);
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image_view:
                onBack();
                break;
            case R.id.right_text_view:
                // Cancel finishes the fitting room activity, looked up by its simple class name,
                // and then this screen.
                app.finishActivityByName(
                        FittingRoomActivity.class.getSimpleName());
                finish();
                break;
            case R.id.invoice_type_linear_layout://点击选择发票类型
                hideKeyboard();
                showInvoiceDialog();
                break;
            case R.id.submit_order_button:
                // The remark is read from the edit box before submitting, so a remark typed but
                // never folded still reaches prepareOrder and addOrderMemo.
                orderRemark = orderRemarkEdit.getText().toString().trim();
                submitOrder();
                break;
            case R.id.sales_linear_layout:
                Intent i = new Intent(context, SalesListActivity.class);
                // Request code 12248 returns the chosen Sales to onActivityResult.
                startActivityForResult(i, 12248);
                break;
            case R.id.payment_type_linear_layout:
                showPaymentTypeDialog();
                break;
            case R.id.coupon_linear_layout:
                checkCustomerThenSelectCoupon();
                break;
            case R.id.customer_linear_layout: {
                // With cashier_store_sales, a salesperson must be chosen first. The customer
                // picker then gets that salesperson's id and status 1. Without the permission, it
                // gets storeSales' salesId and status 0. Both paths return on request code 1031.
                if (permissions.contains("cashier_store_sales")) {

                    if (sales == null) {
                        new MaterialDialog.Builder(context)
                                .content(R.string.tip_add_sale_for_order)
                                .cancelable(true)
                                .positiveColorRes(R.color.dominant_color)
                                .positiveText(R.string.confirm)
                                .negativeColorRes(R.color.grey_text).negativeText(R.string.cancel)
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        Intent intent = new Intent(context,
                                                SalesListActivity.class);
                                        startActivityForResult(intent, 12248);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).build().show();
                    } else {
                        long salesId = sales.getId();
                        Intent intent = new Intent(activity,
                                ConfirmOrderSelectCustomerActivity.class);
                        intent.putExtra("salesId", salesId);
                        intent.putExtra("status", 1);
                        startActivityForResult(intent, 1031);
                    }

                } else {
                    Intent intent = new Intent(activity,
                            ConfirmOrderSelectCustomerActivity.class);
                    intent.putExtra("salesId", storeSales.getSalesId());
                    intent.putExtra("status", 0);
                    startActivityForResult(intent, 1031);
                }
            }
            break;
            case R.id.order_remark_text_view:
            case R.id.order_remark_panel_text_view: {
                // Folding hides the edit box and shows either the trimmed remark or the add-remark
                // prompt. Unfolding shows the edit box filled from orderRemark. The compound
                // drawables used here are sized in refreshCustomerInfo.
                if (remarkExpanded) {
                    remarkExpanded = false;
                    orderRemarkPanelText.setText(R.string.fold);
                    orderRemarkPanelText.setCompoundDrawables(
                            null, null, foldDrawable, null);
                    orderRemarkEdit.setVisibility(View.GONE);
                    orderRemark = orderRemarkEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(orderRemark)) {
                        orderRemarkText.setText(R.string.add_order_remark);
                    } else {
                        orderRemarkText.setText(orderRemark);
                    }
                    hideKeyboard();
                } else {
                    remarkExpanded = true;
                    orderRemarkPanelText.setText(R.string.unfold);
                    orderRemarkPanelText.setCompoundDrawables(
                            null, null, unfoldDrawable, null);
                    // While unfolded, a non-empty remark label is swapped for the prompt, since
                    // the text now sits in the edit box.
                    if (!TextUtils.isEmpty(orderRemark)) {
                        orderRemarkText.setText(R.string.add_order_remark);
                    }
                    orderRemarkEdit.setVisibility(View.VISIBLE);
                    orderRemarkEdit.setText(orderRemark);
                }
            }
            break;
            case R.id.registered_address_layout:
                hideKeyboard();
                // Rebuilds the config with the last confirmed province, city and district, so the
                // picker reopens on the previous selection.
                CityConfig cityConfig = new CityConfig.Builder()
                        .title("选择省市区")
                        .confirmText(getString(R.string.confirm))
                        .confirTextColor("#f4841d")
                        .cancelText(getString(R.string.cancel))
                        .showBackground(true)
                        .provinceCyclic(false)
                        .cityCyclic(false)
                        .districtCyclic(false)
                        .cancelTextColor("#f4841d")
                        .setShowGAT(false)
                        .province(provinceName)
                        .city(cityName)
                        .district(districtName)
                        .drawShadows(false)
                        .build();
                cityPicker.setConfig(cityConfig);
                cityPicker.showCityPicker();
                break;
            default:
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage msg) {
        if (!super.onReceiveHttpResponseEvent(msg)) {
            if (OrderHttpAction.CREATE_ORDER_SALES.equals(msg.actionEnum) ||
                    OrderHttpAction.CREATE_ORDER_FROM_COUNTER.equals(msg.actionEnum)) {
                // A failed create hides the loader, re-enables the button and shows a generic
                // failure toast. NOT_ZERO does the same but shows the server's errmsg when the
                // body has one.
                if (msg.eventType == EventStatusEnum.FAIL.ordinal()) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    submitOrderButton.setEnabled(true);
                    ToastUtils.show(context, R.string.create_order_fail);
                } else if (msg.eventType == EventStatusEnum.NOT_ZERO.ordinal()) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    submitOrderButton.setEnabled(true);
                    if (msg.obj != null) {
                        String body = (String) msg.obj;
                        JSONObject json = JSONObject.parseObject(body);
                        if (json != null && json.containsKey("errmsg")) {
                            String errorMsg = json.getString("errmsg");
                            ToastUtils.show(context, errorMsg);
                        } else {
                            ToastUtils.show(context, R.string.create_order_fail);
                        }
                    }
                } else if (msg.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                    // On success, the order id is kept, and the stored fitting room rows for the
                    // salesperson and store ids held by CommonUtils are deleted. is_resumed is set
                    // to true. An empty remark goes straight to payment; otherwise addOrderMemo
                    // runs and payment starts from its reply.
                    if (msg.obj != null) {
                        String body = (String) msg.obj;
                        JSONObject json = JSONObject.parseObject(body);
                        orderId = json.getLongValue("orderId");
                        daoSession.queryBuilder(FittingRoomDetail.class)
                                .where(FittingRoomDetailDao.Properties.SalesId.eq(
                                        CommonUtils.getSalesId(context)),
                                        FittingRoomDetailDao.Properties.StoreId.eq(CommonUtils.getStoreId(context)))
                                .buildDelete().executeDeleteWithoutDetachingEntities();
                        PreferenceUtils.putBoolean(context, "is_resumed", true);
                        if (TextUtils.isEmpty(orderRemark)) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            submitOrderButton.setEnabled(true);
                            startWechatPayment();
                        } else {
                            addOrderMemo();
                        }
                    }
                }
            } else if (OrderHttpAction.ADD_ORDER_MEMO.equals(msg.actionEnum)) {
                // Memo replies first reset the loader and the button. Any failure opens the retry
                // dialog, which also lets the user skip to payment.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                submitOrderButton.setEnabled(true);
                if (msg.eventType == EventStatusEnum.FAIL.ordinal()) {
                    showRemarkRetryDialog(getString(R.string.new_order_remark_fail));
                } else if (msg.eventType == EventStatusEnum.NOT_ZERO.ordinal()) {
                    JSONObject json = JSONObject.parseObject((String) msg.obj);
                    if (json != null && json.containsKey("errmsg")) {
                        String errorMsg = json.getString("errmsg");
                        showRemarkRetryDialog(errorMsg);
                    } else {
                        showRemarkRetryDialog(getString(R.string.new_order_remark_fail));
                    }
                } else if (msg.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                    startWechatPayment();
                }
            } else if (OrderHttpAction.PREPARE_ORDER.equals(msg.actionEnum)) {
                // The loader and button are reset for every preview reply before mode is checked,
                // including submit previews that go on to create the order.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                submitOrderButton.setEnabled(true);
                if (msg.eventType == EventStatusEnum.FAIL.ordinal()) {
                    ToastUtils.show(context, R.string.create_order_fail);
                } else if (msg.eventType == EventStatusEnum.NOT_ZERO.ordinal()) {
                    if (msg.obj != null) {
                        String body = (String) msg.obj;
                        JSONObject json = JSONObject.parseObject(body);
                        if (json != null && json.containsKey("errmsg")) {
                            String errorMsg = json.getString("errmsg");
                            ToastUtils.show(context, errorMsg);
                        } else {
                            ToastUtils.show(context, R.string.create_order_fail);
                        }
                    }
                } else if (msg.eventType == EventStatusEnum.SUCCESS.ordinal() && msg.obj != null) {
                    // The Bundle set in prepareOrder comes back through msg.getData(). Its data
                    // key is 0 for a preview and anything else for a submit. payment takes the
                    // reply's payment, and the reply's totalPrice feeds the saving shown by
                    // showCouponSummary.
                    String body = (String) msg.obj;
                    JSONObject json = JSONObject.parseObject(body);
                    Bundle data = msg.getData();
                    int mode = data.getInt("data");
                    double originalPrice = json.getDoubleValue("totalPrice");
                    payment = json.getDoubleValue("payment");
                    showCouponSummary(originalPrice);

                    // A preview refreshes the button text and asks for gifts for the same shopping
                    // list at the new payment.
                    if (mode == 0) {
                        //预览
                        handler.sendMessage(handler.obtainMessage(msgSubmitText, customerId));
                        //赠品
                        requestGifts(JSONObject.toJSONString(buildShoppingList()));
                    } else {//下单
                        // A submit rebuilds couponId from couponSource as submitOrder did; with
                        // couponSource -1 it stays 0. It then creates a counter order under
                        // cashier_store_sales and a sales order otherwise. Note the argument order
                        // differs between the two create methods.
                        handler.sendMessage(handler.obtainMessage(msgSubmitText, customerId));
                        long couponId = 0;
                        switch (couponSource) {
                            case 0:
                                // 优惠促销
                                couponId = discountPromotion.getId();
                                break;
                            case 1:
                                // 优惠券
                                couponId = selectedCoupon.getCustomerCouponId();
                                break;
                            case 2:
                                // 直赠
                                couponId = salesCouponId;
                                break;
                        }
                        if (permissions.contains("cashier_store_sales")) {
                            createCounterOrder(payment, couponId, getCustomerId());
                        } else {
                            createSalesOrder(payment, getCustomerId(), couponId);
                        }
                    }
                }
            } else if (OrderHttpAction.GRANT_COUPON_TO_CUSTOMER.equals(msg.actionEnum)) {
                // A granted direct coupon returns customerCouponId, which becomes salesCouponId.
                // The label follows the coupon type: 2 shows the name, 1 the cash value, 0 the
                // threshold and value. A preview with that id follows.
                if (msg.eventType == EventStatusEnum.SUCCESS.ordinal() && msg.obj != null) {
                    String body = (String) msg.obj;
                    JSONObject json = JSONObject.parseObject(body);
                    if (json != null && json.containsKey("customerCouponId")) {
                        int customerCouponId = json.getInteger("customerCouponId");
                        this.salesCouponId = customerCouponId;
                        Coupon coupon = salesCoupon.getCoupon();
                        if (coupon.getCouponType() == 2) {
                            couponCountText.setText(coupon.getCouponName());
                        } else if (coupon.getCouponType() == 1) {
                            String content = String.format(
                                    context.getString(R.string.coupon_cash_content),
                                    String.valueOf(coupon.getCouponValue()));
                            couponCountText.setText(content);
                        } else if (coupon.getCouponType() == 0) {
                            String content = String.format(
                                    context.getString(R.string.coupon_title_format),
                                    String.valueOf(coupon.getOrderLimitValue()),
                                    String.valueOf(coupon.getCouponValue()));
                            couponCountText.setText(content);
                        }
                        prepareOrder(0, getCustomerId(), this.salesCouponId,
                                JSONObject.toJSONString(buildShoppingList()));
                    }
                } else {
                    // A failed grant leaves the order without a coupon, as clearing the selection does.
                    this.couponSource = -1;
                    handler.sendEmptyMessage(msgNoCoupon);
                    CommonUtils.showHttpError(context, msg);
                }
            } else if (OrderHttpAction.HAS_SHOW_INVOICE.equals(msg.actionEnum)) {
                if (msg.eventType == EventStatusEnum.SUCCESS.ordinal() && msg.obj != null) {
                    String body = (String) msg.obj;
                    JSONObject json = JSONObject.parseObject(body);
                    // Only a reply that carries showInvoice changes anything. The flag is passed
                    // to the handler.
                    if (json != null && json.containsKey("showInvoice")) {
                        boolean showInvoice = json.getBooleanValue("showInvoice");
                        handler.sendMessage(handler.obtainMessage(msgShowInvoice, showInvoice));
                    }
                }
            } else if (OrderHttpAction.GET_GIFTS_INFO.equals(msg.actionEnum)) {
                if (msg.eventType == EventStatusEnum.SUCCESS.ordinal() && msg.obj != null) {
                    String body = (String) msg.obj;
                    JSONObject json = JSONObject.parseObject(body);
                    // A reply without voList leaves the current gift list as it is.
                    if (json != null && json.containsKey("voList")) {
                        List<GiftInfoVo> giftList = JSONArray.parseArray(json.getString("voList"), GiftInfoVo.class);
                        // An empty voList is posted too, so gifts shown by an earlier preview are
                        // cleared.
                        if (giftList != null) {
                            handler.sendMessage(handler.obtainMessage(msgGifts, giftList));
                        }
                    }
                }
            } else if (OrderHttpAction.GET_SALES_QR.equals(msg.actionEnum)) {
                if (msg.eventType == EventStatusEnum.SUCCESS.ordinal() && msg.obj != null) {
                    String json = (String) msg.obj;
                    JSONObject object = JSONObject.parseObject(json);
                    // The QR address is read from qrcode.qrcode_url. A missing object or key
                    // leaves the address empty, which showSalesQr treats as a failure.
                    if (object != null && object.containsKey("qrcode")) {
                        JSONObject qr = object.getJSONObject("qrcode");
                        String url = "";
                        if (qr != null) {
                            if (qr.containsKey("qrcode_url")) {
                                url = qr.getString("qrcode_url");
                            }
                        }
                        showSalesQr(url);
                    }
                }
            }
        }

        return true;
    }

    /**
     * A non-empty address loads the QR image with the hint text. Otherwise the image is hidden, a
     * failure hint is shown, and the whole QR row becomes a retry button that calls requestSalesQr
     * again. That listener is not removed after a later success.
     */
    public void showSalesQr(String url) {
        if (!TextUtils.isEmpty(url)) {
            salesQrImage.setVisibility(View.VISIBLE);
            salesQrHintText.setText("扫一扫绑定会员收银");
            imageLoader.displayImage(url, salesQrImage);
        } else {
            salesQrImage.setVisibility(View.GONE);
            salesQrHintText.setText("加载导购二维码失败，点击重试");
            salesQrLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestSalesQr();
                }
            });
        }
    }

    /**
     * Replaces any open retry dialog with a new one that cannot be cancelled. Retry posts the memo
     * again. The other button copies the remark to the clipboard and continues to payment without
     * it.
     */
    private void showRemarkRetryDialog(String errorMsg) {
        String tip = "";
        if (TextUtils.isEmpty(errorMsg)) {
            tip += "订单备注创建失败，是否重新创建订单备注？";
        } else {
            tip += "订单备注创建失败（" + errorMsg + "），是否重新创建订单备注？";
        }
        if (remarkRetryDialog != null) {
            remarkRetryDialog.dismiss();
            remarkRetryDialog = null;
        }
        remarkRetryDialog = new MaterialDialog.Builder(context)
                .content(tip).positiveColorRes(R.color.dominant_color)
                .positiveText("重试").negativeColorRes(R.color.grey_text)
                .negativeText("直接支付").cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        addOrderMemo();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        CommonUtils.copyToClipboard(context, orderRemark, R.string.order_remark_copy_tip);
                        startWechatPayment();
                    }
                }).build();
        remarkRetryDialog.show();
    }

    /**
     * Needs orderId from a successful create. The reply is handled in the ADD_ORDER_MEMO branch.
     */
    private void addOrderMemo() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("remarkContent", orderRemark);
        params.put("token", app.getToken());
        sendRequest(params, OrderHttpAction.ADD_ORDER_MEMO);
    }

    /**
     * Hands the order id, final payment, chosen payType and default payment method to the payment
     * screen with the CONFIRM_ORDER data type, then finishes this screen.
     */
    private void startWechatPayment() {
        Intent intent = new Intent(context,
                WechatPaymentActivity.class);
        intent.putExtra("data_type", PaymentEnum.CONFIRM_ORDER);
        intent.putExtra("order_id_key", orderId);
        intent.putExtra("order_payment", payment);
        intent.putExtra("order_payment_type", payType);
        intent.putExtra("order_default_payment_method", defaultPaymentMethod);
        startActivity(intent);
        finish();
    }

    /**
     * Show selecting payments dialog
     */
    private void showPaymentTypeDialog() {
        // The dialog is built once and reused until onStop clears it. Tapping a row only moves the
        // adapter's selection; confirm copies it into payType and the label. Because payType is a
        // preview parameter, a changed value triggers refreshPreview.
        if (paymentTypeDialog == null) {
            paymentTypeDialog = new MaterialDialog.Builder(context)
                    .title(R.string.payment_type_choice_hint)
                    .positiveColorRes(R.color.dominant_color)
                    .positiveText(R.string.confirm)
                    .negativeColorRes(R.color.grey_text)
                    .negativeText(R.string.cancel)
                    .adapter(paymentTypeAdapter, new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView,
                                      int position, CharSequence text) {
                            // Positions outside the list are ignored, so an empty chooser never
                            // moves the selection.
                            if (position >= 0 && position < paymentTypes.size()) {
                                //Update selected status according position
                                paymentTypeAdapter.setSelectedPosition(position);
                                paymentTypeAdapter.notifyDataSetChanged();
                            }
                        }
                    })
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            dialog.dismiss();
                            int selectedPosition = paymentTypeAdapter.getSelectedPosition();
                            // The bounds check repeats here because the adapter may have no valid
                            // selection, for example when no pay type was allowed.
                            if (selectedPosition >= 0 && selectedPosition < paymentTypes.size()) {
                                int originalPayType = payType;
                                payType = paymentTypes.get(selectedPosition).payType;
                                paymentTypeText.setText(
                                        paymentTypes.get(selectedPosition).titleResId);
                                if (originalPayType != payType) {
                                    // 支付方式发生改变, 更新预览
                                    refreshPreview();
                                }
                            }
                            // The base callback still runs after dismiss and the update.
                            super.onPositive(dialog);
                        }
                    }).build();
        }
        paymentTypeDialog.show();
    }

    /**
     * Each item becomes a map with shoppingCount, skuId, stockId and changePrice, the last set to
     * the market price. fastjson serialises the list into the shoppingListJson used by previews,
     * creates, gift lookups and the coupon list.
     */
    private List<Map<String, Object>> buildShoppingList() {
        List<Map<String, Object>> shoppingList = new ArrayList<>();
        for (FittingRoomDetail detail : fittingRoomDetails) {
            Map<String, Object> shopping = new HashMap<>();
            shopping.put("shoppingCount", detail.getShoppingCount());
            shopping.put("skuId", detail.getSkuId());
            shopping.put("stockId", detail.getStockId());
            shopping.put("changePrice", detail.getMarketPrice());
            shoppingList.add(shopping);
        }
        return shoppingList;
    }

    /**
     * Checks before opening the coupon list. Without cashier_store_sales, a customer is required.
     * With it, a salesperson and then a customer are required. Each missing piece opens a dialog
     * leading to its picker, and openCouponList runs only once everything is present.
     */
    private void checkCustomerThenSelectCoupon() {
        if (customerId == 0 && !permissions.contains("cashier_store_sales")) {
            customerTipDialog = new MaterialDialog.Builder(context)
                    .content(R.string.tip_add_customer_for_order)
                    .cancelable(true)
                    .positiveColorRes(R.color.dominant_color)
                    .positiveText(R.string.confirm)
                    .negativeColorRes(R.color.grey_text)
                    .negativeText(R.string.cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent(context,
                                    ConfirmOrderSelectCustomerActivity.class);
                            intent.putExtra("status", 0);
                            // Without cashier_store_sales, the picker always gets storeSales'
                            // salesId with status 0.
                            intent.putExtra("salesId", storeSales.getSalesId());
                            startActivityForResult(intent, 1031);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();
                        }
                    }).build();
            customerTipDialog.show();
        } else {
            if (permissions.contains("cashier_store_sales")) {
                if (sales == null) {
                    new MaterialDialog.Builder(context)
                            .content(R.string.tip_add_sale_for_order)
                            .cancelable(true)
                            .positiveColorRes(R.color.dominant_color)
                            .positiveText(R.string.confirm)
                            .negativeColorRes(R.color.grey_text)
                            .negativeText(R.string.cancel)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    Intent intent = new Intent(context,
                                            SalesListActivity.class);
                                    startActivityForResult(intent, 12248);
                                }

                            }).build().show();
                } else if (customerId == 0) {
                    customerTipDialog = new MaterialDialog.Builder(context)
                            .content(R.string.tip_add_customer_for_order)
                            .cancelable(true)
                            .positiveColorRes(R.color.dominant_color)
                            .positiveText(R.string.confirm)
                            .negativeColorRes(R.color.grey_text)
                            .negativeText(R.string.cancel)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(context,
                                            ConfirmOrderSelectCustomerActivity.class);
                                    // Under cashier_store_sales, the picker gets the chosen
                                    // salesperson's id with status 1.
                                    intent.putExtra("salesId", sales.getId());
                                    intent.putExtra("status", 1);
                                    startActivityForResult(intent, 1031);
                                }

                            }).build();
                    customerTipDialog.show();
                } else {
                    openCouponList();
                }
            } else {
                openCouponList();
            }
        }
    }

    /**
     * Passes the shopping list, the undiscounted totalPrice, a salesId (0 when a cashier has not
     * chosen a salesperson), the customer id, and the id of the current selection keyed by
     * couponSource. The result returns on request code 1020.
     */
    private void openCouponList() {
        long salesId = 0L;
        if (permissions.contains("cashier_store_sales")) {
            if (sales != null) {
                salesId = sales.getId();
            }
        } else {
            // Without cashier_store_sales, this relies on storeSales having been loaded in
            // onCreate.
            salesId = storeSales.getSalesId();
        }
        Intent intent = new Intent(context,
                CouponListOfOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("shoppingListJson",
                JSONObject.toJSONString(buildShoppingList()));
        bundle.putString("payment", String.valueOf(totalPrice));
        bundle.putLong("salesId", salesId);
        bundle.putLong("customerId", getCustomerId());
        if (couponSource == 0) {
            // 优惠促销
            bundle.putLong("discountPromotionId", discountPromotion.getId());
        } else if (couponSource == 1) {
            // 优惠券
            bundle.putLong("coupon_id", selectedCoupon.getCustomerCouponId());
        } else if (couponSource == 2) {
            // 直赠
            bundle.putLong("coupon_id", salesCouponId);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, 1020);
    }

    /**
     * Uses the same checks as checkCustomerThenSelectCoupon. Once they pass, the button is
     * disabled and a mode 1 prepareOrder is sent; its reply creates the order. couponId follows
     * couponSource: 0 gives the promotion id, 1 the customer coupon id, 2 the granted direct
     * coupon id, and -1 gives 0.
     */
    private void submitOrder() {
        if (customerId == 0 && !permissions.contains("cashier_store_sales")) {
            customerTipDialog = new MaterialDialog.Builder(context)
                    .content(R.string.tip_add_customer_for_order)
                    .cancelable(true)
                    .positiveColorRes(R.color.dominant_color)
                    .positiveText(R.string.confirm)
                    .negativeColorRes(R.color.grey_text)
                    .negativeText(R.string.cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent(context,
                                    ConfirmOrderSelectCustomerActivity.class);
                            intent.putExtra("status", 0);
                            intent.putExtra("salesId", storeSales.getSalesId());
                            startActivityForResult(intent, 1031);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();
                        }
                    }).build();
            customerTipDialog.show();
        } else {
            if (permissions.contains("cashier_store_sales")) {
                if (sales == null) {
                    new MaterialDialog.Builder(context)
                            .content(R.string.tip_add_sale_for_order)
                            .cancelable(true)
                            .positiveColorRes(R.color.dominant_color)
                            .positiveText(R.string.confirm)
                            .negativeColorRes(R.color.grey_text)
                            .negativeText(R.string.cancel)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    Intent intent = new Intent(context,
                                            SalesListActivity.class);
                                    startActivityForResult(intent, 12248);
                                }

                            }).build().show();
                } else if (customerId == 0) {
                    customerTipDialog = new MaterialDialog.Builder(context)
                            .content(R.string.tip_add_customer_for_order)
                            .cancelable(true)
                            .positiveColorRes(R.color.dominant_color)
                            .positiveText(R.string.confirm)
                            .negativeColorRes(R.color.grey_text)
                            .negativeText(R.string.cancel)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(context,
                                            ConfirmOrderSelectCustomerActivity.class);
                                    intent.putExtra("salesId", sales.getId());
                                    intent.putExtra("status", 1);
                                    startActivityForResult(intent, 1031);
                                }

                            }).build();
                    customerTipDialog.show();
                } else {
                    // The button stays disabled until the PREPARE_ORDER reply re-enables it, which
                    // blocks a second submit while the preview is pending.
                    submitOrderButton.setEnabled(false);
                    long couponId = 0;
                    switch (couponSource) {
                        case 0:
                            // 优惠促销
                            couponId = discountPromotion.getId();
                            break;
                        case 1:
                            // 优惠券
                            couponId = selectedCoupon.getCustomerCouponId();
                            break;
                        case 2:
                            // 直赠
                            couponId = salesCouponId;
                            break;
                    }
                    prepareOrder(1, customerId, couponId,
                            JSONObject.toJSONString(buildShoppingList()));
                }
            } else {
                submitOrderButton.setEnabled(false);
                long couponId = 0;
                switch (couponSource) {
                    case 0:
                        // 优惠促销
                        couponId = discountPromotion.getId();
                        break;
                    case 1:
                        // 优惠券
                        couponId = selectedCoupon.getCustomerCouponId();
                        break;
                    case 2:
                        // 直赠
                        couponId = salesCouponId;
                        break;
                }
                prepareOrder(1, customerId, couponId,
                        JSONObject.toJSONString(buildShoppingList()));
            }
        }
    }


    /**
     * Sends a new preview with the current selection, but only once a customer is chosen and,
     * under cashier_store_sales, a salesperson too. Otherwise it does nothing.
     */
    public void refreshPreview() {
        long couponId = 0;
        switch (couponSource) {
            case 0:
                // 优惠促销
                couponId = discountPromotion.getId();
                break;
            case 1:
                // 优惠券
                couponId = selectedCoupon.getCustomerCouponId();
                break;
            case 2:
                // 直赠
                couponId = salesCouponId;
                break;
        }
        if (permissions.contains("cashier_store_sales")) {
            if (sales != null && customerId > 0) {
                prepareOrder(0, customerId, couponId,
                        JSONObject.toJSONString(buildShoppingList()));
            }
        } else {
            if (customerId > 0) {
                prepareOrder(0, customerId, couponId,
                        JSONObject.toJSONString(buildShoppingList()));
            }
        }

    }

    /**
     * Used when cashier_store_sales is absent. Salesperson and store come from the stored
     * SalesBean, not from the sales field, and the method stops with a failure toast if either is
     * missing. deliveryType is always 2.
     */
    private void createSalesOrder(
            double payment, long customerId, long couponId) {
        SalesBean salesBean = CommonUtils.getSalesBean(context);
        if (salesBean == null) {
            ToastUtils.show(context, R.string.create_order_fail);
        } else {

            Sales sales = salesBean.getSales();
            StoreSales storeSales = salesBean.getStoreSales();
            if (sales == null || storeSales == null) {
                ToastUtils.show(context, R.string.create_order_fail);
            } else {
                String invoiceJson = "";
                if (showInvoice) {//如果显示发票抬头
                    invoiceJson = buildInvoiceJson();
                    // An empty result means validation failed and already showed its own toast. No
                    // request is sent and the loader never appears. The button was re-enabled by
                    // the preview reply, so the user can fix the fields and submit again.
                    if (TextUtils.isEmpty(invoiceJson)) {
                        return;
                    }
                }
                if (loadingDialog == null) {
                    loadingDialog = new MaterialDialog.Builder(context)
                            .content(R.string.app_loading)
                            .progress(true, 0).progressIndeterminateStyle(false).build();
                }
                loadingDialog.show();
                Map<String, String> params = new HashMap<>();
                params.put("token", app.getToken());
                params.put("payment", String.valueOf(payment));
                params.put("customerId", String.valueOf(customerId));
                params.put("salesId", String.valueOf(sales.getId()));
                params.put("storeId", String.valueOf(storeSales.getStoreId()));
                params.put("deliveryType", String.valueOf(2));
                // 1支付宝支付, 2微信支付, 99现金支付
                params.put("payType", String.valueOf(payType));
                params.put("payPassive", String.valueOf(defaultPaymentMethod));
                params.put("shoppingListJson",
                        JSONObject.toJSONString(buildShoppingList()));
                // 优惠促销id
                params.put("discountPromotionId", getDiscountPromotionIdParam());
                // 优惠券id, 直赠
                params.put("customerCouponId", getCustomerCouponParam(couponId));
                //发票信息
                if (showInvoice) {
                    params.put("invoiceJson", invoiceJson);
                }
                sendRequest(params, OrderHttpAction.CREATE_ORDER_SALES);
            }
        }
    }

    /**
     * Sends the promotion id only when couponSource is 0 and a promotion is set; otherwise empty.
     * For example, couponSource 1 sends an empty discountPromotionId.
     */
    private String getDiscountPromotionIdParam() {
        return couponSource == 0 && discountPromotion != null ?
                String.valueOf(discountPromotion.getId()) : "";
    }

    /**
     * Returns the coupon id for a customer coupon, or for a direct coupon once granted. Source 1
     * with id 37 gives 37. Source 2 before the grant, with id 0, gives empty. Source 0 gives empty
     * even when prepareOrder received the promotion id as couponId.
     */
    private String getCustomerCouponParam(long couponId) {
        return couponSource == 1 || (couponSource == 2 && couponId != 0) ?
                String.valueOf(couponId) : "";
    }

    /**
     * Returns the invoice JSON, or an empty string after a toast when a required field is blank.
     * UI types map to other server codes. Type 1, personal, sends invoiceType 3 with titleName and
     * no check. Type 2, company, sends 1 with titleName and taxIdentity. Type 3, paper VAT, sends
     * 2 with the company, bank and address fields. Fields are checked after trimming but sent
     * untrimmed.
     */
    private String buildInvoiceJson() {
        Map<String, String> map = new HashMap<>();
        String bean = "";
        switch (invoiceType) {
            case 1://个人
                String personName = personNameEdit.getText().toString();
                map.put("invoiceType", String.valueOf(3));
                //发票抬头
                map.put("titleName", personName);
                bean = JSONObject.toJSONString(map);
                break;
            case 2://企业
                String companyName = companyNameEdit.getText().toString();
                String taxNumber = taxNumberEdit.getText().toString();
                if (TextUtils.isEmpty(companyName.trim())) {
                    ToastUtils.show(context, "请输入公司名称");
                    bean = "";
                } else if (TextUtils.isEmpty(taxNumber.trim())) {
                    ToastUtils.show(context, "请输入公司纳税识别号");
                    bean = "";
                } else {
                    map.put("invoiceType", String.valueOf(1));
                    //发票抬头
                    map.put("titleName", companyName);
                    //公司纳税号
                    map.put("taxIdentity", taxNumber);
                    bean = JSONObject.toJSONString(map);
                }
                break;
            case 3://企业增值税发票（纸质）
                String companyName2 = companyNameEdit.getText().toString();
                String taxNumber2 = taxNumberEdit.getText().toString();
                String telephone = telephoneEdit.getText().toString();
                String bankName = bankNameEdit.getText().toString();
                String bankAccount = bankAccountEdit.getText().toString();
                // Only the region label is checked; province, city and district are sent from the
                // stored picker names.
                String provice = registeredAddressText.getText().toString();
                String detailAddress = detailAddressEdit.getText().toString();
                if (TextUtils.isEmpty(companyName2.trim())) {
                    ToastUtils.show(context, "请输入公司名称");
                    bean = "";
                } else if (TextUtils.isEmpty(taxNumber2.trim())) {
                    ToastUtils.show(context, "请输入公司纳税识别号");
                    bean = "";
                } else if (TextUtils.isEmpty(telephone.trim())) {
                    ToastUtils.show(context, "请输入联系电话");
                    bean = "";
                } else if (TextUtils.isEmpty(bankName.trim())) {
                    ToastUtils.show(context, "请输入开户银行");
                    bean = "";
                } else if (TextUtils.isEmpty(bankAccount.trim())) {
                    ToastUtils.show(context, "请输入银行账号");
                    bean = "";
                } else if (TextUtils.isEmpty(provice.trim())) {
                    ToastUtils.show(context, "请选择省市区");
                    bean = "";
                } else if (TextUtils.isEmpty(detailAddress.trim())) {
                    ToastUtils.show(context, "请输入详细地址");
                    bean = "";
                } else {
                    map.put("invoiceType", String.valueOf(2));
                    //发票抬头
                    map.put("titleName", companyName2);
                    //公司纳税号
                    map.put("taxIdentity", taxNumber2);
                    //电话
                    map.put("phone", telephone);
                    //开户银行
                    map.put("openBank", bankName);
                    //银行账号
                    map.put("bankAccount", bankAccount);
                    //省，市，区
                    map.put("province", provinceName);
                    map.put("city", cityName);
                    map.put("district", districtName);
                    //详细地址
                    map.put("detail", detailAddress);
                    bean = JSONObject.toJSONString(map);
                }
                break;
            default:
                bean = "";
                break;
        }
        return bean;
    }

    private void requestInvoiceStatus() {
        // The reply's showInvoice flag decides whether the invoice module appears.
        Map<String, String> params = new HashMap<>();
        params.put("token", app.getToken());
        sendRequest(params, OrderHttpAction.HAS_SHOW_INVOICE);
    }

    private void requestSalesQr() {
        Map<String, String> params = new HashMap<>();
        // Each QR request sends a new random tempId along with the app's sales id.
        long tempId = new Random().nextLong();
        params.put("token", app.getToken());
        params.put("tempId", String.valueOf(tempId));
        params.put("salesId", String.valueOf(app.getSalesId()));//导购ID
        sendRequest(params, OrderHttpAction.GET_SALES_QR);
    }

    /**
     * Used under cashier_store_sales. salesId comes from the chosen sales field and storeId from
     * the stored SalesBean. The loader is built before invoice validation but shown only after
     * validation passes. The other parameters match createSalesOrder.
     */
    private void createCounterOrder(
            double payment, long couponId,
            long customerId) {
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(context)
                    .content(R.string.app_loading)
                    .progress(true, 0)
                    .progressIndeterminateStyle(false).build();
        }
        SalesBean salesBean = CommonUtils.getSalesBean(context);
        StoreSales store = salesBean.getStoreSales();

        String invoiceJson = "";
        if (showInvoice) {//如果显示发票抬头
            invoiceJson = buildInvoiceJson();
            if (TextUtils.isEmpty(invoiceJson)) {
                return;
            }
        }
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("token", app.getToken());
        params.put("customerId", String.valueOf(customerId));
        params.put("storeId", String.valueOf(store.getStoreId()));
        params.put("payment", String.valueOf(payment));
        params.put("salesId", String.valueOf(sales.getId()));
        params.put("deliveryType", String.valueOf(2));
        // 1支付宝支付, 2微信支付, 99现金支付
        params.put("payType", String.valueOf(payType));
        params.put("payPassive", String.valueOf(defaultPaymentMethod));
        params.put("shoppingListJson",
                JSONObject.toJSONString(buildShoppingList()));
        // 优惠促销id
        params.put("discountPromotionId", getDiscountPromotionIdParam());
        // 优惠券id, 直赠
        params.put("customerCouponId", getCustomerCouponParam(couponId));
        //创建发票json
        if (showInvoice) {
            params.put("invoiceJson", invoiceJson);
        }
        sendRequest(params, OrderHttpAction.CREATE_ORDER_FROM_COUNTER);
    }

    /**
     * Asks the server to grant the chosen direct coupon to the current customer. The
     * GRANT_COUPON_TO_CUSTOMER branch stores the returned id and previews, or clears the selection
     * on failure.
     */
    private void grantCoupon(String salesCouponId) {
        Map<String, String> params = new HashMap<>();
        params.put("token", app.getToken());
        params.put("salesCouponId", salesCouponId);
        params.put("customerId", String.valueOf(getCustomerId()));
        sendRequest(params, OrderHttpAction.GRANT_COUPON_TO_CUSTOMER);
    }

    /**
     * Shows the loader and posts PREPARE_ORDER with the shared promotion, coupon, remark and
     * payType values. The mode and couponId go along in a Bundle, so the reply can tell a preview
     * (0) from a submit (1). couponId reaches the server only through getCustomerCouponParam.
     */
    private void prepareOrder(
            int mode, long customerId, long couponId,
            String shoppingList) {
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(context)
                    .content(R.string.app_loading)
                    .progress(true, 0).progressIndeterminateStyle(false).build();
        }
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("customerId", String.valueOf(customerId));
        params.put("token", app.getToken());
        params.put("shoppingListJson", shoppingList);
        params.put("deliveryType", String.valueOf(2));
        // 优惠促销id
        params.put("discountPromotionId", getDiscountPromotionIdParam());
        // 优惠券id, 直赠
        params.put("customerCouponId", getCustomerCouponParam(couponId));
        // A null or empty remark is sent as an empty string.
        params.put("order_remark", TextUtils.isEmpty(orderRemark)
                ? "" : orderRemark);
        // 1支付宝支付, 2微信支付, 99现金支付
        params.put("payType", String.valueOf(payType));
        Bundle data = new Bundle();
        data.putInt("data", mode);
        data.putLong("coupon_id", couponId);
        sendRequest(params, OrderHttpAction.PREPARE_ORDER, data);
    }

    /**
     * 获取赠品信息
     */
    public void requestGifts(String shoppingListJson) {
        Map<String, String> params = new HashMap<>();
        params.put("shoppingListJson", shoppingListJson);
        params.put("payment", String.valueOf(payment));
        params.put("storeId", String.valueOf(app.getStoreId()));
        params.put("token", app.getToken());
        sendRequest(params, OrderHttpAction.GET_GIFTS_INFO);
    }

    /**
     * A gift coupon (type 2) from source 1 or 2 shows its product name, or the coupon_present
     * string when the name is null, under a gift label. Everything else shows the saving
     * originalPrice - payment. For example, 448.0 - 398.0 gives 50, formatted by formatAmount,
     * with a leading minus and the currency character after it.
     */
    private void showCouponSummary(double originalPrice) {
        StringBuilder builder = new StringBuilder();
        if (couponSource == 1 && selectedCoupon.getCoupon().getCouponType() == 2) {
            //已选优惠券为赠品券
            //已选优惠券内容为赠品内容
            builder.append("-").append(selectedCoupon.getCoupon().getProductName() != null ?
                    selectedCoupon.getCoupon().getProductName() :
                    getResources().getString(R.string.coupon_present));
            couponLabelText.setText("赠品");
        } else if (couponSource == 2 && salesCoupon.getCoupon().getCouponType() == 2) {
            builder.append("-").append(salesCoupon.getCoupon().getProductName() != null ?
                    salesCoupon.getCoupon().getProductName() :
                    getResources().getString(R.string.coupon_present));
            couponLabelText.setText("赠品");
        } else {
            //计算节省的金额
            builder.append("-").append(CommonUtils.formatAmount(originalPrice - payment)).append("元");
            couponLabelText.setText(R.string.use_coupon);
        }
        SpannableStringBuilder discountString = new SpannableStringBuilder(builder.toString());
        Resources resources = context.getResources();
        int color = resources.getColor(R.color.dominant_color);
        // The span ends at length - 1, so every character except the last is coloured. With the
        // saving text, the trailing currency character stays plain.
        discountString.setSpan(new ForegroundColorSpan(color), 0, builder.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The summary footer first becomes visible here, after the first preview reply.
        couponSummaryView.setVisibility(View.VISIBLE);
        priceText.setText(discountString);
    }

    /**
     * Turns unset or negative ids into 0, the value sent when no customer is chosen.
     */
    private long getCustomerId() {
        if (customerId > 0) {
            return customerId;
        } else {
            return 0;
        }
    }

    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Results routed through the host's dispatch are handled the same way as direct results.
        onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1020 is the coupon list. data_type picks the source. A promotion (0) previews at once. A
        // customer coupon (1) is labelled by type and previews. A direct coupon (2) is granted
        // first, and the preview comes from the grant reply. A result without data_type clears the
        // selection and previews with no coupon.
        if (requestCode == 1020) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null &&
                        data.getExtras().containsKey("data_type")) {
                    this.couponSource = data.getExtras().getInt(
                            "data_type", -1);
                    if (couponSource == 0) {
                        this.discountPromotion = (DiscountPromotionVo)
                                data.getExtras().getSerializable("data");
                        couponCountText.setText(discountPromotion.getPromotionName());
                        // With couponSource 0, the promotion id goes out as discountPromotionId;
                        // getCustomerCouponParam drops the couponId argument.
                        prepareOrder(0, getCustomerId(), discountPromotion.getId(),
                                JSONObject.toJSONString(buildShoppingList()));
                    } else if (couponSource == 1) {
                        this.selectedCoupon = (CouponModel) data.getExtras()
                                .getSerializable("data");
                        Coupon coupon = selectedCoupon.getCoupon();
                        if (coupon.getCouponType() == 2) {
                            couponCountText.setText(coupon.getCouponName());
                        } else if (coupon.getCouponType() == 1) {
                            String content = String.format(
                                    context.getString(R.string.coupon_cash_content),
                                    String.valueOf(coupon.getCouponValue()));
                            couponCountText.setText(content);
                        } else if (coupon.getCouponType() == 0) {
                            String content = String.format(
                                    context.getString(R.string.coupon_title_format),
                                    String.valueOf(coupon.getOrderLimitValue()),
                                    String.valueOf(coupon.getCouponValue()));
                            couponCountText.setText(content);
                        }
                        // couponSource is already 1 here, so getCustomerCouponParam forwards this
                        // id.
                        prepareOrder(0, getCustomerId(), selectedCoupon.getCustomerCouponId(),
                                JSONObject.toJSONString(buildShoppingList()));
                    } else if (couponSource == 2) {
                        this.salesCoupon = (SalesCouponVo)
                                data.getExtras().getSerializable("data");
                        if (salesCoupon != null) {
                            // No preview here; it follows the grant reply once salesCouponId is
                            // known.
                            grantCoupon(String.valueOf(salesCoupon.getSalesCouponId()));
                        }
                    }
                } else {
                    this.couponSource = -1;
                    this.selectedCoupon = null;
                    // The handler relabels the row and previews with couponId 0.
                    handler.sendEmptyMessage(msgNoCoupon);
                }
            }
        } else if (requestCode == 1031) {
            // 1031 is the customer picker. A returned CustomerVo is applied by
            // refreshCustomerInfo.
            if (resultCode == Activity.RESULT_OK &&
                    data != null && data.getExtras() != null &&
                    data.getExtras().containsKey("data")) {
                this.customer = (CustomerVo) data.getExtras()
                        .getSerializable("data");
                refreshCustomerInfo();
            }
        } else if (requestCode == 12248) {
            // 12248 is the salesperson list. It only updates sales and its label and sends no
            // preview.
            if (resultCode == Activity.RESULT_OK &&
                    data != null && data.getExtras() != null &&
                    data.getExtras().containsKey("data")) {
                sales = (Sales) data.getExtras().getSerializable("data");
                saleNameText.setText(sales.getName());
            }
        }
    }

    /**
     * Acts only when customer has an id. It sets customerId, shows the remark row folded with
     * sized arrow icons, clears couponSource and selectedCoupon, relabels the coupon row, and
     * sends a preview with couponId 0. A new customer therefore always drops any earlier offer.
     */
    public void refreshCustomerInfo() {
        if (customer != null && customer.getId() != null) {
            String nickName = CommonUtils.getCustomerName(customer);
            customerNameText.setText(nickName);
            customerId = customer.getId();
            unfoldDrawable = context.getResources().getDrawable(
                    R.drawable.ic_customer_comment_unfold);
            unfoldDrawable.setBounds(0, 0, unfoldDrawable.getMinimumWidth(),
                    unfoldDrawable.getMinimumHeight());
            foldDrawable = context.getResources().getDrawable(
                    R.drawable.ic_customer_comment_fold);
            foldDrawable.setBounds(0, 0, foldDrawable.getMinimumWidth(),
                    foldDrawable.getMinimumHeight());
            orderRemarkPanelText.setCompoundDrawables(null, null,
                    foldDrawable, null);
            orderRemarkLayout.setVisibility(View.VISIBLE);
            orderRemarkEdit.setVisibility(View.GONE);
            remarkExpanded = false;
            couponSource = -1;
            selectedCoupon = null;
            couponCountText.setText("选择优惠方式");
            prepareOrder(0, customerId, 0,
                    JSONObject.toJSONString(buildShoppingList()));
        }
    }

    @Override
    public void onStop() {
        // Dismisses open dialogs. loadingDialog and paymentTypeDialog are rebuilt when next
        // needed. customerTipDialog is cleared only while it is showing.
        super.onStop();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (paymentTypeDialog != null) {
            paymentTypeDialog.dismiss();
            paymentTypeDialog = null;
        }
        if (customerTipDialog != null) {
            if (customerTipDialog.isShowing()) {
                customerTipDialog.dismiss();
                customerTipDialog = null;
            }
        }
    }

    /**
     * 显示选择发票类型弹出框
     */
    private void showInvoiceDialog() {
        // Builds a new bottom dialog on each call, with a wheel over the invoice names starting at
        // the current type. Confirm sets invoiceType to wheel index + 1 and shows the matching
        // fields. Index 2, paper VAT, is refused while payment is below 1000; for example, a
        // payment of 999.9 shows the toast and keeps the old type.
        invoiceDialog = new Dialog(context, R.style.pop_window_dialog);
        View contentView = View.inflate(context, R.layout.custom_and_titlr_layout, null);
        View timePickerView = contentView.findViewById(R.id.timer_picker);
        final WheelTimePicker picker = new WheelTimePicker(timePickerView, true);
        picker.screenHeight = ScreenUtil.getScreenHeight(context);
        picker.setItems(invoiceTypeNames, invoiceType - 1);
        TextView right_tv = (TextView) contentView.findViewById(R.id.right_tv);
        TextView left_tv = (TextView) contentView.findViewById(R.id.left_tv);
        left_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//取消按钮
                invoiceDialog.dismiss();
            }
        });
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//确定按钮
                if (picker.getWheelView().getCurrentItem() == 2 && payment < 1000) {//企业增值税发票且订单金额小于1000
                    ToastUtils.show(context, "订单金额低于1000元时不支持开企业增值税发票（纸质）");
                    invoiceDialog.dismiss();
                } else {
                    invoiceType = picker.getWheelView().getCurrentItem() + 1;
                    invoiceTypeText.setText(invoiceTypeNames[invoiceType - 1]);
                    invoiceDialog.dismiss();
                    switch (invoiceType) {
                        case 1://个人
                            invoiceTitleTypeText.setText(R.string.person);
                            showPersonalInvoiceFields();
                            break;
                        case 2://企业
                            invoiceTitleTypeText.setText(R.string.company);
                            showCompanyInvoiceFields();
                            break;
                        case 3://企业增值税发票（纸质）
                            invoiceTitleTypeText.setText(R.string.company);
                            showFullInvoiceFields();
                            break;
                    }
                }
            }
        });
        right_tv.setText(R.string.confirm);
        invoiceDialog.setContentView(contentView);
        Window dialogWindow = invoiceDialog.getWindow();
        // Full screen width and bottom gravity place the dialog along the bottom edge, with the
        // window animation style applied.
        dialogWindow.setWindowAnimations(R.style.window_animation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context);
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        invoiceDialog.show();
    }

    /**
     * 显示个人invoice相关布局
     */
    private void showPersonalInvoiceFields() {
        // Personal invoices need only the person name row.
        companyNameLayout.setVisibility(View.GONE);
        taxNumberLayout.setVisibility(View.GONE);
        telephoneLayout.setVisibility(View.GONE);
        bankNameLayout.setVisibility(View.GONE);
        bankAccountLayout.setVisibility(View.GONE);
        personNameLayout.setVisibility(View.VISIBLE);
        registeredAddressLayout.setVisibility(View.GONE);
        detailAddressLayout.setVisibility(View.GONE);
    }

    /**
     * 显示企业invoice相关布局
     */
    private void showCompanyInvoiceFields() {
        // Company invoices show the company name and tax number rows.
        companyNameLayout.setVisibility(View.VISIBLE);
        taxNumberLayout.setVisibility(View.VISIBLE);
        telephoneLayout.setVisibility(View.GONE);
        bankNameLayout.setVisibility(View.GONE);
        bankAccountLayout.setVisibility(View.GONE);
        personNameLayout.setVisibility(View.GONE);
        registeredAddressLayout.setVisibility(View.GONE);
        detailAddressLayout.setVisibility(View.GONE);
    }

    /**
     * 显示企业纸质invoice相关布局
     */
    private void showFullInvoiceFields() {
        // Paper VAT invoices show every company, bank and address row and hide the person name
        // row.
        companyNameLayout.setVisibility(View.VISIBLE);
        taxNumberLayout.setVisibility(View.VISIBLE);
        telephoneLayout.setVisibility(View.VISIBLE);
        bankNameLayout.setVisibility(View.VISIBLE);
        bankAccountLayout.setVisibility(View.VISIBLE);
        personNameLayout.setVisibility(View.GONE);
        registeredAddressLayout.setVisibility(View.VISIBLE);
        detailAddressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 注册广播
     */
    private void registerFittingRoomReceiver() {
        // Listens on the local broadcast manager for the fitting room action. It is registered
        // from initViewData and removed in onDestroy.
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(context);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qiakr.guide.service_fittingroom");
        localBroadcastManager.registerReceiver(fittingRoomReceiver, filter);
    }

    /**
     * 解注册广播
     */
    private void unregisterFittingRoomReceiver() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(fittingRoomReceiver);
        }
    }

    private BroadcastReceiver fittingRoomReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The payload is a JSON string under broad_intent_key. A customerVo inside replaces
            // customer. Under cashier_store_sales, sales is reset from the stored SalesBean and
            // its name shown before refreshCustomerInfo sends a preview.
            if (action.endsWith("com.qiakr.guide.service_fittingroom")) {
                if (intent.hasExtra("broad_intent_key")) {
                    Bundle bundle = intent.getExtras();
                    String dataStr = (String) bundle.getSerializable("broad_intent_key");
                    JSONObject jsonObject = JSONObject.parseObject(dataStr);
                    if (jsonObject.containsKey("customerVo")) {
                        customer = JSONObject.parseObject(jsonObject.getString("customerVo"),
                                CustomerVo.class);
                        if (permissions.contains("cashier_store_sales")) {
                            SalesBean salesBean = CommonUtils.getSalesBean(ConfirmOrderFragment.this.context);
                            if (salesBean != null) {
                                ConfirmOrderFragment.this.sales = salesBean.getSales();
                            }
                            saleNameText.setText(sales.getName());
                        }
                        refreshCustomerInfo();
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in initViewData.
        unregisterFittingRoomReceiver();
    }

    @Override
    public void onBack() {
        // Hides the keyboard, then finishes. The back image case in onClick also routes here.
        hideKeyboard();
        finish();
    }
}
