/*
 * Shows one customer's profile. It first asks the server to confirm the customer id, then loads
 * the full record and fills in the avatar, names, status flags, card section, labels, purchase
 * summary and coupons. Every HTTP reply comes back through onReceiveHttpResponseEvent, which picks
 * the handler by action; customerMore holds the loaded record, and many click and result handlers
 * read it. Labels live in two lists, customerLabels and newCustomerLabels, which are sent to other
 * screens, replaced from their results and redrawn by refreshLabelViews. Preference flags set by
 * other screens trigger a reload on resume, and back returns the current labels and remark name to
 * the caller.
 */
package com.welrefen.activity.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welrefen.activity.R;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.controller.ChatCustomerActivity;
import com.brivinex.eke.activity.controller.CouponListActivity;
import com.brivinex.eke.activity.controller.WebViewUIActivity;
import com.welrefen.activity.common.db.CustomerDbHelper;
import com.welrefen.activity.common.util.CouponParamBuilder;
import com.welrefen.activity.common.util.CouponSender;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.welrefen.activity.common.util.ViewHelper;
import com.brivinex.eke.activity.common.image.ImageDisplayOptionEnum;
import com.welrefen.activity.db.CustomerRemarkDb;
import com.brivinex.eke.activity.db.dao.CustomerBean;
import com.welrefen.activity.http.CustomerHttpAction;
import com.welrefen.activity.http.LabelHttpAction;
import com.brivinex.eke.activity.http.OrderHttpAction;
import com.welrefen.activity.model.vo.CouponModel;
import com.welrefen.activity.model.vo.CustomerLabel;
import com.welrefen.activity.model.vo.CustomerMore;
import com.welrefen.activity.model.vo.CustomerPayInfo;
import com.brivinex.eke.activity.model.vo.CustomerVo;
import com.welrefen.activity.model.vo.LabelItemDetailListVo;
import com.welrefen.activity.model.vo.SalesCouponVo;
import com.welrefen.activity.model.vo.SerializableMap;
import com.brivinex.eke.activity.view.fragment.NormalWebViewFragment;
import com.welrefen.activity.view.widget.FlowLayout.FlowLayout;
import com.qiakr.lib.manager.activity.BaseTitleHttpEventDispatchActivity;
import com.qiakr.lib.manager.common.utils.LabelIdUtils;
import com.qiakr.lib.manager.common.utils.ScreenUtil;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.common.utils.DateUtil;
import com.qiakr.lib.manager.common.utils.ToastUtils;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Unchecked warnings are suppressed because the label lists travel through intents and bundles as
 * Serializable and are cast back to generic lists.
 */
@SuppressWarnings("unchecked")
public class CustomerDetailActivity extends BaseTitleHttpEventDispatchActivity<GuideAppLike> implements View.OnClickListener {

    /**
     * Starts as the intent's customer_id, is replaced by the id from the existence check, and is
     * replaced again by the loaded bean's id; most requests and launched screens are keyed by it.
     */
    private long customerId;
    private ImageView headImage;
    private ImageView vipImage;
    private TextView remarkName;
    private TextView wechatName;
    private ImageView sexMaleImage;
    private ImageView sexFemaleImage;
    private ImageView activeFlag;
    private ImageView followFlag;
    private ImageView bindFlag;
    private TextView orderInfoText;
    private LinearLayout orderInfoLayout;
    private TextView latestOrderText;
    private TextView cardInfoText;
    private TextView cardExperienceText;
    private TextView cardLvText;
    private TextView cardFlowerText;
    private TextView cardCompanyText;
    private LinearLayout cardLayout;
    private LinearLayout cardInfoLayout;
    /**
     * Filled only when the coupon query returns a count above zero; the coupon row opens the list
     * only when this is non-null and non-empty.
     */
    private List<CouponModel> couponList;

    private ScrollView containerScroll;

    private Button sendMessageButton;
    private Button dialPhoneButton;
    private LinearLayout editCommentLayout;
    private LinearLayout couponLayout;
    private TextView couponCountText;
    private TextView sendCouponText;

    private TextView moreLabelText;
    private LinearLayout extraLayout;

    /**
     * Both loading requests share this dialog; it is built lazily, and every dismiss also sets it
     * to null so the next request builds a fresh one.
     */
    private MaterialDialog loadingDialog;

    /**
     * Stays null until GET_CUSTOMER_INFO_MORE succeeds with a non-empty list; showCustomerInfo
     * renders nothing but the title while it is null.
     */
    private CustomerMore customerMore;
    /**
     * Labels identified by tag name; their ids are recomputed from the name in refreshLabelViews
     * and in the add-label reply handler.
     */
    private List<CustomerLabel> customerLabels;
    /**
     * Labels identified by a numeric id and removed through removeCustomerTag; the rendered tags
     * built from this list always start checked.
     */
    private List<LabelItemDetailListVo> newCustomerLabels;
    private FlowLayout labelFlowLayout;

    /**
     * Cleared in showCustomerInfo once a CustomerVo is present; onResume uses it to decide between
     * discarding the change flags and acting on them.
     */
    private boolean infoPending = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_detail;
    }

    /**
     * A missing customer_id finishes the screen, and an extra present without a long value yields
     * 0. The label lists may stay null here; the first successful load replaces both of them.
     */
    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("customer_id")) {
            customerId = intent.getLongExtra("customer_id", 0);
        } else
            finish();

        if (intent != null && intent.hasExtra("customer_label"))
            customerLabels = (List<CustomerLabel>) intent.getSerializableExtra("customer_label");

        if (intent != null && intent.hasExtra("new_customer_label"))
            newCustomerLabels = (List<LabelItemDetailListVo>) intent.getSerializableExtra("new_customer_label");
    }

    /**
     * Looks up each view once so the render and click code can reuse these references; ids come
     * from activity_customer_detail.
     */
    @Override
    protected void bindViews() {
        containerScroll = (ScrollView) findViewById(R.id.container_scroll_view);
        headImage = (ImageView) findViewById(R.id.head_image_view);
        vipImage = (ImageView) findViewById(R.id.vip_image_view);
        remarkName = (TextView) findViewById(R.id.remark_name_text_view);
        wechatName = (TextView) findViewById(R.id.wechat_name_text_view);
        sexMaleImage = (ImageView) findViewById(R.id.sex_male_image_view);
        sexFemaleImage = (ImageView) findViewById(R.id.sex_female_image_view);
        activeFlag = (ImageView) findViewById(R.id.active_flag_image_view);
        followFlag = (ImageView) findViewById(R.id.follow_flag_image_view);
        bindFlag = (ImageView) findViewById(R.id.bind_flag_image_view);
        editCommentLayout = (LinearLayout) findViewById(R.id.edit_comment_linear_layout);

        cardLayout = (LinearLayout) findViewById(R.id.card_linear_layout);
        cardInfoLayout = (LinearLayout) findViewById(R.id.card_info_linear_layout);
        cardInfoText = (TextView) findViewById(R.id.card_info_text_view);
        cardExperienceText = (TextView) findViewById(R.id.card_info_experience_text);
        cardLvText = (TextView) findViewById(R.id.card_info_lv_text);
        cardFlowerText = (TextView) findViewById(R.id.card_info_flower_text);
        cardCompanyText = (TextView) findViewById(R.id.card_info_company_text);

        orderInfoLayout = (LinearLayout) findViewById(R.id.order_info_linear_layout);
        orderInfoText = (TextView) findViewById(R.id.order_info_text_view);
        latestOrderText = (TextView) findViewById(R.id.latest_order_text_view);
        labelFlowLayout = (FlowLayout) findViewById(R.id.label_flow_layout);

        moreLabelText = (TextView) findViewById(R.id.more_label_text_view);

        couponLayout = (LinearLayout) findViewById(R.id.coupon_linear_layout);
        couponCountText = (TextView) findViewById(R.id.coupon_count_text_view);
        sendCouponText = (TextView) findViewById(R.id.send_coupon_text_view);
        extraLayout = (LinearLayout) findViewById(R.id.extra_linear_layout);
        sendMessageButton = (Button) findViewById(R.id.send_message_button);
        dialPhoneButton = (Button) findViewById(R.id.dial_phone_button);
    }

    /**
     * Renders the loaded record into the views. Many steps set listeners and visibility only
     * inside their branch, so rendering twice can leave listeners from an earlier pass in place.
     * Labels are sorted and redrawn, and the pay info and coupon info are read without null
     * checks, so the server record is expected to include them.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void showCustomerInfo() {
        titleTextView.setText("会员信息");
        if (this.customerMore != null) {
            CustomerBean customerBean = customerMore.getCustomerBean();
            CustomerVo customerVo = customerMore.getCustomerBean().getCustomerVo();
            if (customerVo != null) {
                // This is the only place infoPending is cleared, so a record without a CustomerVo
                // leaves onResume discarding the change flags.
                infoPending = false;
                String imageUrl = CommonUtils.buildImageUrl(customerVo.getAvatar(), CommonUtils.getDimenSize(mContext, R.dimen.avatar_xxl_width), false);
                mImageLoader.displayImage(imageUrl, headImage, ImageDisplayOptionEnum.AVATAR_XXL.getImageOption());

                // The literal text "null" counts as missing. With a remark name, the remark goes
                // on the main line and the WeChat nickname goes below it; without one, the
                // nickname is the main line and the second line is hidden.
                if (TextUtils.isEmpty(customerVo.getNameComment()) || customerVo.getNameComment().equals("null")) {
                    this.remarkName.setText(customerVo.getName());
                    this.wechatName.setVisibility(View.GONE);
                } else {
                    this.remarkName.setText(customerVo.getNameComment());
                    this.wechatName.setText("微信昵称：" + customerVo.getName());
                }

                editCommentLayout.setOnClickListener(this);


                // Sets the button text from the phone; the check further down decides the button's
                // final text, visibility and listener.
                if (TextUtils.isEmpty(customerVo.getPhone()) || customerVo.getPhone().equals("null")) {
                    this.dialPhoneButton.setVisibility(View.GONE);
                } else {
                    String text = getString(R.string.dial_phone) + " " + customerVo.getPhone();
                    this.dialPhoneButton.setText(text);
                }

                // Gender "1" shows the male icon and "2" shows the female icon. Any other value
                // leaves both icons as the layout set them.
                if (!TextUtils.isEmpty(customerVo.getGender()) && !customerVo.getGender().equals("null")) {
                    if (customerVo.getGender().equals("1"))
                        sexMaleImage.setVisibility(View.VISIBLE);
                    else if (customerVo.getGender().equals("2"))
                        sexFemaleImage.setVisibility(View.VISIBLE);
                }

                // The difference is in milliseconds, so 172800000 ms is 48 hours. A last active
                // time 47 hours ago shows the flag, and one 49 hours ago or null hides it.
                if (customerBean.getLastActiveTime() != null && System.currentTimeMillis() - customerBean.getLastActiveTime() < 172800000L) {
                    activeFlag.setVisibility(View.VISIBLE);
                } else {
                    activeFlag.setVisibility(View.GONE);
                }

                // Only a subscribe value of exactly 1 shows the follow flag; null or any other
                // byte hides it.
                if (customerBean.getSubscribe() != null && customerBean.getSubscribe().byteValue() == 1) {
                    followFlag.setVisibility(View.VISIBLE);
                } else {
                    followFlag.setVisibility(View.GONE);
                }

                // A null relBind is treated as not bound.
                if (customerVo.getRelBind() != null && customerVo.getRelBind()) {
                    bindFlag.setVisibility(View.VISIBLE);
                } else {
                    bindFlag.setVisibility(View.GONE);
                }
            }

            // The card and extra sections appear only when the app's base product id is 1. In
            // every other case both card rows and the extra row are hidden and get no listeners.
            if (mApp.getBaseProductId() == 1) {
                // A null hasCard counts as no card. With a card, the detail row replaces the
                // open-card prompt.
                if (customerBean.getHasCard() != null && customerBean.getHasCard()) {
                    cardLayout.setVisibility(View.GONE);
                    cardInfoLayout.setVisibility(View.VISIBLE);
                    if (customerBean.getExperience() != null)
                        cardExperienceText.setText(customerBean.getExperience().toString());
                    cardLvText.setText(customerBean.getLevelName());
                    cardFlowerText.setText(customerBean.getPoint().toString());
                    cardCompanyText.setText(customerBean.getUnit());

                    // Levels 1 to 4 each pick their own badge. Any other level leaves the badge
                    // image unchanged, and getVipLevel is unboxed here.
                    switch (customerBean.getVipLevel()) {
                        case 1:
                            vipImage.setImageResource(R.drawable.ic_vip_level_1);
                            break;
                        case 2:
                            vipImage.setImageResource(R.drawable.ic_vip_level_2);
                            break;
                        case 3:
                            vipImage.setImageResource(R.drawable.ic_vip_level_3);
                            break;
                        case 4:
                            vipImage.setImageResource(R.drawable.ic_vip_level_4);
                            break;
                    }
                } else {
                    cardInfoLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.VISIBLE);
                    // The open-card prompt is drawn in the dominant colour to mark it as an
                    // action.
                    cardInfoText.setText("尚未开卡，点击立即开卡");
                    cardInfoText.setTextColor(getResources().getColor(R.color.dominant_color));
                }
                // Both card rows get listeners whichever one is visible; onClick sends each to a
                // different web page.
                cardLayout.setOnClickListener(this);
                cardInfoLayout.setOnClickListener(this);
                extraLayout.setOnClickListener(this);
            } else {
                cardInfoLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.GONE);
                extraLayout.setVisibility(View.GONE);
            }

            // This visibility is provisional: the refreshLabelViews call below recounts the
            // children and sets the final state.
            if (labelFlowLayout.getChildCount() == 1) {
                moreLabelText.setVisibility(View.VISIBLE);
            } else {
                moreLabelText.setVisibility(View.GONE);
            }

            // refreshLabelViews replaces this listener with an identical one, so either one opens
            // the label detail screen with the current lists.
            moreLabelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, CustomerLabelDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", (Serializable) customerLabels);
                    bundle.putSerializable("data_another", (Serializable) newCustomerLabels);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            // Clears old tag views and puts the add-label entry first. It opens
            // CustomerLabelActivity under request code 1037, and its result is handled in
            // onActivityResult.
            labelFlowLayout.removeAllViews();
            final View chatLabelView = LayoutInflater.from(mContext).inflate(R.layout.chat_label_view_new, null);
            chatLabelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CustomerLabelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("customer_id", customerId);
                    bundle.putSerializable("data", (Serializable) customerLabels);
                    bundle.putSerializable("data_another", (Serializable) newCustomerLabels);
                    bundle.putBoolean("show_soft_input", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1037);
                }
            });
            labelFlowLayout.addView(chatLabelView, 0);
            // The server lists replace whatever came from the intent. A null second list becomes
            // empty so refreshLabelViews can iterate it.
            customerLabels = customerMore.getTagInfo();
            newCustomerLabels = customerMore.getTagVolist();
            if (newCustomerLabels == null) {
                newCustomerLabels = new ArrayList<LabelItemDetailListVo>();
            }
            if (customerLabels != null && customerLabels.size() > 0) {
                // Sort by count descending, then by name length ascending. For example, counts 5
                // and 3 put the 5 first; two labels with count 2 named "ab" and "abc" put "ab"
                // first; equal count and length keep their order, since Collections.sort is
                // stable.
                Collections.sort(customerLabels, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareLabels((CustomerLabel) o1, (CustomerLabel) o2);
                    }

                    public int compareLabels(CustomerLabel first, CustomerLabel second) {
                        if (first.getCount() > second.getCount()) {
                            return -1;
                        } else if (first.getCount() < second.getCount()) {
                            return 1;
                        } else if (first.getTagName().length() > second.getTagName().length()) {
                            return 1;
                        } else if (first.getTagName().length() < second.getTagName().length()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                refreshLabelViews();
            } else {
                // An absent or empty list becomes an empty list so later code can add, remove and
                // iterate without null checks.
                customerLabels = new ArrayList<CustomerLabel>();
                refreshLabelViews();
            }

            CustomerPayInfo payInfo = this.customerMore.getPayInfo();
            int orderCount = payInfo.getOrderCount();
            double orderMoney = payInfo.getOrderMoney();
            long lastOrderTime = payInfo.getLastOrderPaytime();

            // With no orders, the row shows the no-purchase text, hides the latest-order line and
            // the arrow, and gets no click listener in this branch.
            if (orderCount == 0) {
                orderInfoText.setText("无购买记录");
                latestOrderText.setVisibility(View.GONE);
                orderInfoLayout.findViewById(R.id.enter_image_view).setVisibility(View.INVISIBLE);
            } else {
                orderInfoText.setTextColor(getResources().getColor(R.color.black));
                // For example, 3 orders and a total of 128.5 give "共3笔订单，" followed by the
                // formatMoney text and "元"; the latest-order line formats the last pay time with
                // DateUtil.
                orderInfoText.setText("共" + String.valueOf(orderCount) + "笔订单，" +
                        CommonUtils.formatMoney(orderMoney) + "元");
                latestOrderText.setTextColor(getResources().getColor(R.color.black));
                latestOrderText.setText("最近消费时间：" + DateUtil.formatDateTime(lastOrderTime));
                orderInfoLayout.findViewById(R.id.enter_image_view).setVisibility(View.VISIBLE);
                orderInfoLayout.setOnClickListener(this);
            }

            showCouponInfo();

            sendMessageButton.setOnClickListener(this);
            // Debouncing ignores rapid repeat taps so the chat screen is not opened twice.
            ViewHelper.setDebounceClick(this.sendMessageButton);

            // This decides the dial button's final state: it is shown only when the customer has a
            // card and a non-empty phone. For example, a phone with hasCard false or null hides
            // it, overriding the text set earlier.
            if (customerBean.getHasCard() != null && customerBean.getHasCard() && customerVo != null
                    && !TextUtils.isEmpty(customerVo.getPhone())) {
                this.dialPhoneButton.setText("拨打电话 " + customerVo.getPhone());
                this.dialPhoneButton.setOnClickListener(this);
                this.dialPhoneButton.setVisibility(View.VISIBLE);
            } else {
                this.dialPhoneButton.setVisibility(View.GONE);
            }

            // The content is revealed only after every section above has been filled.
            containerScroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses between the customer's own coupons and an offer to send one. With 2 customer
     * coupons, the text reads "2张" and the coupon list is requested. With 0 customer coupons and 4
     * sales coupons, the send link reads "你还有4张优惠券，点击送券". With both at 0, only the none-available
     * text shows.
     */
    private void showCouponInfo() {
        if (this.customerMore.getCouponInfo().getCustomerCouponNum() > 0) {
            couponCountText.setText(customerMore.getCouponInfo().getCustomerCouponNum() + "张");
            couponCountText.setTextColor(getResources().getColor(R.color.black));
            couponLayout.findViewById(R.id.enter_image_view).setVisibility(View.VISIBLE);
            sendCouponText.setVisibility(View.GONE);
            // The coupon row gets its click listener only when this request's reply has a positive
            // count.
            requestCustomerCoupons();
        } else {
            couponCountText.setText("无可用优惠券");
            couponLayout.findViewById(R.id.enter_image_view).setVisibility(View.INVISIBLE);

            if (this.customerMore.getCouponInfo().getSalesCouponNum() > 0) {
                sendCouponText.setText("你还有" + customerMore.getCouponInfo().getSalesCouponNum() + "张优惠券，点击送券");
                sendCouponText.setOnClickListener(this);
                sendCouponText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The existence check starts the load chain: its reply calls loadCustomerInfo, whose reply
     * calls showCustomerInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkCustomerExist();
    }

    /**
     * Other screens set the send_coupon and customer_label_change flags. Before the first render,
     * the flags are only cleared, so stale values never cause an extra load. After it, either flag
     * triggers one reload, and both are cleared first so the next resume does not reload again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (infoPending) {
            PreferenceUtils.putBoolean(mContext, "send_coupon", false);
            PreferenceUtils.putBoolean(mContext, "customer_label_change", false);
        } else {
            boolean hasSendCoupon = PreferenceUtils.getBoolean(mContext, "send_coupon", false);
            boolean isLabelChanged = PreferenceUtils.getBoolean(mContext, "customer_label_change", false);
            if (hasSendCoupon || isLabelChanged) {
                PreferenceUtils.putBoolean(mContext, "send_coupon", false);
                PreferenceUtils.putBoolean(mContext, "customer_label_change", false);
                loadCustomerInfo();
            }
        }
    }

    /**
     * Dismissing on stop keeps a dialog from outliving the visible screen. Setting the field to
     * null makes the next load build a new dialog.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Sends the single id under the plural customerIds key; the reply is parsed as an array and
     * only its first element is used.
     */
    private void loadCustomerInfo() {
        // 请求顾客信息
        if (loadingDialog == null)
            loadingDialog = new MaterialDialog.Builder(mContext).content(R.string.app_loading).progress(true, 0).progressIndeterminateStyle(false).build();
        loadingDialog.show();
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", mApp.getToken());
        param.put("customerIds", String.valueOf(customerId));
        sendHttpRequest(param, CustomerHttpAction.GET_CUSTOMER_INFO_MORE);
    }

    /**
     * The reply's customerId replaces the current one before the full load, so the screen shows
     * whichever customer the server resolves.
     */
    private void checkCustomerExist() {
        if (loadingDialog == null)
            loadingDialog = new MaterialDialog.Builder(mContext).content(R.string.app_loading).progress(true, 0).progressIndeterminateStyle(false).build();
        loadingDialog.show();
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", mApp.getToken());
        param.put("customerId", String.valueOf(customerId));
        sendHttpRequest(param, CustomerHttpAction.CHECK_CUSTOMER_EXIST);
    }

    /**
     * The label goes into the request bundle under "data", so the reply handler gets it back to
     * re-enable and mark it.
     */
    private void addCustomerLabel(final CustomerLabel customerLabel) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", mApp.getToken());
        param.put("customerId", String.valueOf(this.customerMore.getCustomerBean().getId()));
        param.put("tagName", customerLabel.getTagName());

        final Bundle bundle = new Bundle();
        bundle.putSerializable("data", customerLabel);

        sendHttpRequest(param, LabelHttpAction.ADD_CUSTOMER_LABEL, bundle);
    }

    /**
     * Removes by numeric tagId. The bundle key "data_another" tells the shared remove-reply
     * handler that this was an id-based tag.
     */
    private void removeCustomerTag(LabelItemDetailListVo labelVo) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", mApp.getToken());
        param.put("customerId", String.valueOf(this.customerMore.getCustomerBean().getId()));
        param.put("tagId", String.valueOf(labelVo.getId()));

        final Bundle bundle = new Bundle();
        bundle.putSerializable("data_another", labelVo);

        sendHttpRequest(param, LabelHttpAction.REMOVE_CUSTOMER_LABEL, bundle);
    }

    /**
     * Removes by tag name under the same action as removeCustomerTag; the bundle key "data" marks
     * it as a name-based label for the reply handler.
     */
    private void removeCustomerLabel(CustomerLabel customerLabel) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", mApp.getToken());
        param.put("customerId", String.valueOf(this.customerMore.getCustomerBean().getId()));
        param.put("tagName", customerLabel.getTagName());

        final Bundle bundle = new Bundle();
        bundle.putSerializable("data", customerLabel);

        sendHttpRequest(param, LabelHttpAction.REMOVE_CUSTOMER_LABEL, bundle);
    }

    /**
     * Dispatches on view id. The card, remark and coupon-sending entries start screens for a
     * result, and onActivityResult handles each by its request code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image_view:
                onBackPressed();
                break;
            case R.id.edit_comment_linear_layout:
                // Passes the name currently shown (the remark if set, otherwise the nickname) as
                // the editable value, plus the customer id in a serializable map; type 5 selects
                // the edit mode on the receiving screen.
                if (this.customerMore != null && this.customerMore.getCustomerBean().getCustomerVo() != null) {
                    String customerRemarkName;
                    if (TextUtils.isEmpty(customerMore.getCustomerBean().getCustomerVo().getNameComment()) || customerMore.getCustomerBean().getCustomerVo().getNameComment().equals("null")) {
                        customerRemarkName = customerMore.getCustomerBean().getCustomerVo().getName();
                    } else {
                        customerRemarkName = customerMore.getCustomerBean().getCustomerVo().getNameComment();
                    }

                    final SerializableMap serializableMap = new SerializableMap();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("customerId", String.valueOf(customerId));
                    serializableMap.setMap(params);

                    Intent intent = new Intent(mContext, UpdateUserInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 5);
                    bundle.putString("data", customerRemarkName);
                    intent.putExtra("map", serializableMap);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1025);
                }
                break;
            // Opens the open-card web page with the session token and the customer id in its hash
            // query. Request code 1051 makes onActivityResult check for a changed phone number
            // afterwards.
            case R.id.card_linear_layout:
                if (this.customerMore != null) {
                    if (this.customerMore.getCustomerBean() != null) {
                        String cardUrl = "https://mall.example/mall5/appcard.html#/getcard?token=" +
                                mApp.getToken() + "&customerId=" + customerId;
                        Intent intent = new Intent(mContext, WebViewUIActivity.class);
                        intent.putExtra("name", NormalWebViewFragment.class.getSimpleName());
                        intent.putExtra("data", cardUrl);
                        startActivityForResult(intent, 1051);
                    }
                }
                break;
            // Uses the same request code as the open-card page, so returning from either card page
            // runs the same phone check.
            case R.id.card_info_linear_layout:
                if (this.customerMore != null) {
                    if (this.customerMore.getCustomerBean() != null) {
                        String cardUrl = "https://mall.example/sales/centerCard.htm?token=" +
                                mApp.getToken() + "&customerId=" + customerId;
                        Intent intent = new Intent(mContext, WebViewUIActivity.class);
                        intent.putExtra("name", NormalWebViewFragment.class.getSimpleName());
                        intent.putExtra("data", cardUrl);
                        startActivityForResult(intent, 1051);
                    }
                }
                break;
            case R.id.order_info_linear_layout:
                openOrderList();
                break;
            case R.id.coupon_linear_layout:
                // couponList is only filled after the coupon reply arrives, so taps before then do
                // nothing.
                if (this.couponList != null && this.couponList.size() > 0) {
                    Intent intent = new Intent(this, CustomerCouponListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("coupon_list", (Serializable) this.couponList);
                    bundle.putInt("data_type", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.send_coupon_text_view:
                // Type 2 opens the coupon list for picking a coupon to send; the pick returns
                // under request code 1020.
                Intent sendCouponIntent = new Intent(this, CouponListActivity.class);
                sendCouponIntent.putExtra("type", 2);
                startActivityForResult(sendCouponIntent, 1020);
                break;
            case R.id.extra_linear_layout:
                Intent extraIntent = new Intent(this, CustomerExtraActivity.class);
                extraIntent.putExtra("customer_id", this.customerId);
                startActivity(extraIntent);
                break;
            case R.id.send_message_button:
                // Hands both label lists to the chat screen along with the customer info so it can
                // show and edit the same labels.
                if (this.customerMore != null && this.customerMore.getCustomerBean().getCustomerVo() != null) {
                    Intent intent = new Intent(mContext, ChatCustomerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("customer_info",
                            this.customerMore.getCustomerBean().getCustomerVo());
                    bundle.putSerializable("customer_label",
                            (Serializable) this.customerLabels);
                    bundle.putSerializable("new_customer_label",
                            (Serializable) this.newCustomerLabels);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.dial_phone_button:
                if (this.customerMore != null && this.customerMore.getCustomerBean().getCustomerVo() != null &&
                        !TextUtils.isEmpty(this.customerMore.getCustomerBean().getCustomerVo().getPhone())) {
                    // When the device cannot dial, a hint toast is shown and break skips building
                    // the dial intent.
                    if (!ScreenUtil.canDial(mContext)) {
                        ToastUtils.showToast(mContext, R.string.forbid_dial_hint);
                        break;
                    }
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" +
                                    this.customerMore.getCustomerBean().getCustomerVo().getPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(mContext, R.string.without_phone_number);
                }
                break;
        }
    }

    /**
     * Opens the order history filtered to this customer; the id is sent as a string under "data",
     * with type 2 and position 1.
     */
    private void openOrderList() {
        // 前往订单列表
        Intent intent = new Intent(mContext, OrderListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putInt("position", 1);
        bundle.putString("data", String.valueOf(customerId));
        bundle.putString("title", getString(R.string.history_order));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * POSTING runs this on the thread that posted the event. The base class gets the first chance
     * to handle it, and every path in this method returns true.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    @Override
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage eventMessage) {

        if (!super.onReceiveHttpResponseEvent(eventMessage)) {

            if (CustomerHttpAction.CHECK_CUSTOMER_EXIST.equals(eventMessage.actionEnum)) {

                // A network failure closes the loading dialog, shows a toast and keeps the screen
                // open. Only a NOT_ZERO reply, a missing result or a null id closes the activity.
                if (eventMessage.eventType == EventStatusEnum.FAIL.ordinal()) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    ToastUtils.showToast(mContext, R.string.tip_network_error);
                } else if (eventMessage.eventType == EventStatusEnum.NOT_ZERO.ordinal()) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    ToastUtils.showToast(mContext, R.string.customer_check_fail);
                    finish();
                } else if (eventMessage.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                    // The reply must carry a non-null customerId; an empty object, a missing key
                    // or a null value closes the screen with a toast.
                    JSONObject resultObj = JSONObject.parseObject((String) eventMessage.obj);
                    if (resultObj != null && !resultObj.isEmpty() && resultObj.containsKey("customerId")) {
                        Long id = resultObj.getLong("customerId");
                        if (id != null) {
                            this.customerId = id.longValue();
                            loadCustomerInfo();
                        } else {
                            ToastUtils.showToast(mContext, R.string.customer_check_fail);
                            finish();
                        }
                    } else {
                        ToastUtils.showToast(mContext, R.string.customer_check_fail);
                        finish();
                    }
                }

            } else if (CustomerHttpAction.GET_CUSTOMER_INFO_MORE.equals(eventMessage.actionEnum)) {
                // The dialog closes on any outcome. Only a success with at least one record
                // renders, and a failure leaves the screen unchanged without a message.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }

                if (eventMessage.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                    List<CustomerMore> customerMoreList = JSONArray.parseArray((String) eventMessage.obj, CustomerMore.class);
                    if (customerMoreList != null && customerMoreList.size() > 0) {
                        this.customerMore = customerMoreList.get(0);
                        if (this.customerMore != null) {
                            // The bean's id becomes the key used by later requests and launched
                            // screens.
                            this.customerId = this.customerMore.getCustomerBean().getId();
                            showCustomerInfo();
                        }
                    }
                }
            } else if (OrderHttpAction.GET_CUSTOMER_COUPON.equals(eventMessage.actionEnum)) {
                if (eventMessage.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                    JSONObject httpResponse = JSONObject.parseObject((String) eventMessage.obj);
                    // The coupon list is parsed only when count is above zero; a zero or missing
                    // count keeps the previous list and attaches no listener.
                    if (httpResponse != null && !httpResponse.isEmpty() && httpResponse.containsKey("count") &&
                            httpResponse.getIntValue("count") > 0) {
                        couponList = JSONObject.parseArray(httpResponse.getJSONArray("couponList").toString(), CouponModel.class);
                        couponLayout.setOnClickListener(this);
                    }
                }
            } else if (LabelHttpAction.ADD_CUSTOMER_LABEL.equals(eventMessage.actionEnum)) {

                // The label comes back from the request bundle and is re-enabled whatever the
                // outcome, so its tag accepts taps again.
                final Bundle bundle = eventMessage.getData();
                final CustomerLabel customerLabel = (CustomerLabel) bundle.getSerializable("data");
                customerLabel.setAble(true);

                if (eventMessage.eventType == EventStatusEnum.FAIL.ordinal()) {

                    ToastUtils.showToast(mContext, R.string.tip_network_error);
                } else if (eventMessage.eventType == EventStatusEnum.NOT_ZERO.ordinal()) {

                    ToastUtils.showToast(mContext, R.string.add_label_fail);
                } else if (eventMessage.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                    // The id is derived from the name the same way refreshLabelViews does it, so
                    // it matches the tag of an already drawn label. On a match, the count goes up
                    // by one, hasTag becomes 1, the tag is checked and the handler returns at
                    // once.
                    customerLabel.setId(LabelIdUtils.getLabelId(customerLabel.getTagName()));
                    for (int i = 0; i < labelFlowLayout.getChildCount(); i++) {

                        final View labelItem = labelFlowLayout.getChildAt(i);
                        final CheckedTextView tagNameTextView = (CheckedTextView) labelItem.findViewById(R.id.ctv_label);
                        final CustomerLabel currentLabel = (CustomerLabel) tagNameTextView.getTag();
                        if (currentLabel != null && currentLabel.getId().equals(customerLabel.getId())) {
                            customerLabel.setCount(customerLabel.getCount() + 1);
                            customerLabel.setHasTag(1);
                            tagNameTextView.setText(customerLabel.getTagName());
                            tagNameTextView.setChecked(true);
                            return true;
                        }
                    }
                    // Reached only when no drawn tag matches; this preference flag is set for
                    // other screens to read.
                    PreferenceUtils.putBoolean(mContext, "new_label_index", true);
                }
            } else if (LabelHttpAction.REMOVE_CUSTOMER_LABEL.equals(eventMessage.actionEnum)) {
                // Only one of the two keys is set, depending on whether removeCustomerLabel or
                // removeCustomerTag sent the request.
                final Bundle bundle = eventMessage.getData();
                final CustomerLabel customerLabel = (CustomerLabel) bundle.getSerializable("data");
                final LabelItemDetailListVo newCustomerLabel = (LabelItemDetailListVo) bundle.getSerializable("data_another");

                if (null != customerLabel)
                    customerLabel.setAble(true);

                if (eventMessage.eventType == EventStatusEnum.FAIL.ordinal()) {
                    ToastUtils.showToast(mContext, R.string.add_customer_tag_fail);
                } else if (eventMessage.eventType == EventStatusEnum.NOT_ZERO.ordinal()) {
                    ToastUtils.showToast(mContext, R.string.add_customer_tag_fail);
                } else if (eventMessage.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                    // Each tag view's tag decides which list it belongs to. The first view whose
                    // id matches the removed label is dropped from its list, the tags are redrawn,
                    // and the handler returns.
                    for (int i = 0; i < labelFlowLayout.getChildCount(); i++) {

                        final View labelItem = labelFlowLayout.getChildAt(i);
                        final CheckedTextView tagNameTextView = (CheckedTextView) labelItem.findViewById(R.id.ctv_label);

                        if (tagNameTextView.getTag() instanceof CustomerLabel) {
                            final CustomerLabel currentLabel = (CustomerLabel) tagNameTextView.getTag();
                            if (null == currentLabel || customerLabel == null || !currentLabel.getId().equals(customerLabel.getId())) {
                                continue;
                            }

                            this.customerLabels.remove(customerLabel);
                            refreshLabelViews();
                            return true;
                        } else {
                            final LabelItemDetailListVo currentLabel = (LabelItemDetailListVo) tagNameTextView.getTag();
                            if (null == currentLabel || currentLabel.getId() != newCustomerLabel.getId()) {
                                continue;
                            }
                            newCustomerLabels.remove(newCustomerLabel);
                            refreshLabelViews();
                            return true;
                        }
                    }

                    // Reached only when no tag matched; this sets the same preference flag as the
                    // add path.
                    PreferenceUtils.putBoolean(mContext, "new_label_index", true);
                }
            }
        }
        return true;
    }

    /**
     * Rebuilds the tag area from scratch: the add-label entry first, then the name-based labels
     * with ids recomputed from their names, then the id-based labels. Both lists must be non-null.
     * For example, 2 name-based and 1 id-based label give 4 children, so "more" shows; with none,
     * only the add entry remains and "more" is hidden.
     */
    private void refreshLabelViews() {
        labelFlowLayout.removeAllViews();
        final View chatLabelView = LayoutInflater.from(mContext).inflate(R.layout.chat_label_view_new, null);
        chatLabelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CustomerLabelActivity.class);
                Bundle bundle = new Bundle();
                // Reads the id from customerMore, so this listener works only after a record has
                // loaded.
                bundle.putLong("customer_id", customerMore.getCustomerBean().getId());
                bundle.putSerializable("data", (Serializable) customerLabels);
                bundle.putSerializable("data_another", (Serializable) newCustomerLabels);
                bundle.putBoolean("show_soft_input", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1037);
                hidenSoftInput();
            }
        });
        moreLabelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CustomerLabelDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", (Serializable) customerLabels);
                bundle.putSerializable("data_another", (Serializable) newCustomerLabels);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        labelFlowLayout.addView(chatLabelView, 0);

        for (int i = 0; i < customerLabels.size(); i++) {
            customerLabels.get(i).setId(LabelIdUtils.getLabelId(customerLabels.get(i).getTagName()));
            addLabelView(customerLabels.get(i));
        }

        for (int i = 0; i < newCustomerLabels.size(); i++) {
            addTagViewFromVo(newCustomerLabels.get(i));
        }

        if (labelFlowLayout.getChildCount() == 1)
            moreLabelText.setVisibility(View.GONE);
        else
            moreLabelText.setVisibility(View.VISIBLE);
    }

    private void addTagViewFromVo(final LabelItemDetailListVo labelVo) {
        // Id-based tags always start checked; tapping one asks the server to remove it by id.
        final View labelItem = LayoutInflater.from(mContext).inflate(R.layout.chat_label_view_item, null);
        final CheckedTextView tagNameTextView = (CheckedTextView) labelItem.findViewById(R.id.ctv_label);
        tagNameTextView.setTag(labelVo);
        tagNameTextView.setText(labelVo.getName());
        tagNameTextView.setChecked(true);

        tagNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LabelItemDetailListVo labelDetailVo = (LabelItemDetailListVo) view.getTag();
                removeCustomerTag(labelDetailVo);
            }
        });

        labelFlowLayout.addView(labelItem);
    }

    /**
     * The checked state mirrors hasTag, where 1 means the customer carries the label.
     */
    private void addLabelView(final CustomerLabel customerLabel) {
        final View labelItem = LayoutInflater.from(mContext).inflate(R.layout.chat_label_view_item, null);
        final CheckedTextView tagNameTextView = (CheckedTextView) labelItem.findViewById(R.id.ctv_label);
        tagNameTextView.setTag(customerLabel);
        tagNameTextView.setText(customerLabel.getTagName());
        if (customerLabel.getHasTag() == 1) {
            tagNameTextView.setChecked(true);
        } else {
            tagNameTextView.setChecked(false);
        }

        tagNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The able flag goes false before the request, so repeated taps send nothing until
                // the reply handler sets it true again; only tagged labels are sent for removal.
                CustomerLabel currentLabel = (CustomerLabel) view.getTag();
                if (currentLabel.isAble()) {
                    currentLabel.setAble(false);
                    //如果有标签，就移除
                    if (currentLabel.getHasTag() == 1)
                        removeCustomerLabel(currentLabel);
                }
            }
        });

        labelFlowLayout.addView(labelItem);
    }

    /**
     * Status 0 with index 0 and length 100 asks for the first page of up to 100 coupons; the reply
     * handler keeps only the returned couponList.
     */
    private void requestCustomerCoupons() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", mApp.getToken());
        params.put("customerId", String.valueOf(customerId));
        params.put("couponStatus", String.valueOf(0));
        params.put("index", String.valueOf(0));
        params.put("length", String.valueOf(100));
        sendHttpRequest(params, OrderHttpAction.GET_CUSTOMER_COUPON);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The label screen returns both lists. Both fields are replaced even when one is null, but
        // the tags are redrawn only when both are present.
        if (requestCode == 1037) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                customerLabels = (List<CustomerLabel>) bundle.getSerializable("data");
                newCustomerLabels = (List<LabelItemDetailListVo>) bundle.getSerializable("data_another");
                if (customerLabels != null && newCustomerLabels != null) {
                    refreshLabelViews();
                }
            }
        } else if (requestCode == 1041) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                customerLabels = (List<CustomerLabel>) bundle.getSerializable("customer_label");
                newCustomerLabels = (List<LabelItemDetailListVo>) bundle.getSerializable("new_customer_label");
                if (customerLabels != null && newCustomerLabels != null) {
                    refreshLabelViews();
                }
            }
        } else if (requestCode == 1025) {
            if (resultCode == RESULT_OK) {
                String remarkName = data.getStringExtra("data");
                this.remarkName.setText(remarkName);
                this.wechatName.setVisibility(View.VISIBLE);
                this.wechatName.setText("微信昵称:" + this.customerMore.getCustomerBean().getCustomerVo().getName());
                // Setting the same layout params again requests a layout pass, so the name line
                // resizes to the new text.
                this.remarkName.setLayoutParams(this.remarkName.getLayoutParams());
                findViewById(R.id.flag_linear_layout).invalidate();

                this.customerMore.getCustomerBean().getCustomerVo().setNameComment(remarkName);
                CustomerDbHelper.updateRemarkName(mDaoSession, this.customerMore.getCustomerBean().getId(), remarkName);
                PreferenceUtils.putBoolean(mContext, "customer_info_changed_flag", true);
                // 添加备注名到数据库
                CustomerRemarkDb.saveRemark(mDaoSession, CommonUtils.getShopId(mContext), customerId, remarkName);
            }
        } else if (requestCode == 1051) {
            String latestPhoneNumber = PreferenceUtils.getString(mContext, "customer_card_phone_number");
            if (!TextUtils.isEmpty(latestPhoneNumber) && TextUtils.isEmpty(this.customerMore.getCustomerBean().getCustomerVo().getPhone())) {
                loadCustomerInfo();
                PreferenceUtils.putBoolean(mContext, "customer_info_changed_flag", true);
            } else if (!TextUtils.isEmpty(latestPhoneNumber) && !latestPhoneNumber.equals(this.customerMore.getCustomerBean().getCustomerVo().getPhone())) {
                loadCustomerInfo();
            }
        } else if (requestCode == 1020 && resultCode == RESULT_OK) {
            // The picked coupon comes back under "data"; a missing coupon or coupon body ends here
            // without sending.
            if (data != null && data.getExtras() != null && data.getExtras().containsKey("data")) {
                SalesCouponVo saleCouponVo = (SalesCouponVo) data.getExtras().getSerializable("data");
                if (saleCouponVo == null || saleCouponVo.getCoupon() == null)
                    return;

                Map<String, Object> requestData = CouponParamBuilder.build(saleCouponVo);
                // Sends the coupon to this customer. The callback reloads the record on any reply,
                // so the coupon counts refresh.
                CouponSender.send(mContext,
                        mDaoSession,
                        mApp.getToken(),
                        customerMore.getCustomerBean().getCustomerVo(),
                        requestData,
                        new CouponSender.CouponSendCallback() {
                            @Override
                            public void onSendResult(HttpResponseEventMessage eventMessage) {
                                loadCustomerInfo();
                            }
                        });
            }
        }
    }

    /**
     * Always returns RESULT_OK with the current label lists. The name comment is added only when a
     * record with a customer bean has loaded.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) customerLabels);
        bundle.putSerializable("data_another", (Serializable) newCustomerLabels);
        if (customerMore != null && customerMore.getCustomerBean() != null) {
            bundle.putString("new_name_comment", CommonUtils.buildNameComment(this.customerMore.getCustomerBean().getCustomerVo()));
        }
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
