/*
 * Shows one order's items grouped by refund status and lets the user confirm the pick-up.
 * readArguments stores the OrderListVo from the "data" argument. setupViews derives two flags:
 * alreadyPickedUp from the customer order status and noActiveGoods from the items, while it fills
 * four sections. Those flags then set the confirm button's state and colour and decide what a
 * click on it does. A click that passes the checks sends a PICK_UP_ORDER event message, whose
 * failures onHttpResponse turns into a toast or a dialog.
 */
package com.brivinex.eke.activity.view.fragment.PickUpGoods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.image.ImageDisplayOptionEnum;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.controller.WebViewUIActivity;
import com.brivinex.eke.activity.http.OrderHttpAction;
import com.brivinex.eke.activity.model.vo.OrderItemVo;
import com.brivinex.eke.activity.model.vo.OrderListVo;
import com.brivinex.eke.activity.view.fragment.NormalWebViewFragment;
import com.brivinex.eke.activity.view.widget.onemulti.fragment.BaseTitleActivityFragment;
import com.brivinex.eke.activity.view.widget.onemulti.model.BaseEventMessage;
import com.welrefen.activity.R;
import com.qiakr.lib.manager.common.utils.ToastUtils;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */

public class OrderDetailFragment extends BaseTitleActivityFragment<GuideAppLike> {
    private LinearLayout accessibleGoodsLayout;
    private LinearLayout accessibleGoodsContainer;
    private LinearLayout doneGoodsLayout;
    private LinearLayout doneGoodsContainer;
    private LinearLayout disabledGoodsLayout;
    private LinearLayout disabledGoodsContainer;
    private LinearLayout dealGoodsLayout;
    private LinearLayout dealGoodsContainer;
    private Button confirmButton;
    /**
     * Kept from findViews so createItemView can inflate rows later, during setupViews.
     */
    private LayoutInflater inflater;
    private OrderListVo orderListVo;
    /**
     * Pixel size requested for every row thumbnail, read once in readArguments.
     */
    private int itemImageSize;
    /**
     * Stays null when the order has no item list, which skips the whole item and button block in
     * setupViews.
     */
    private List<OrderItemVo> orderItems;
    /**
     * Shown in the dialog for an order that is already picked up. It stays null if the customer
     * order is missing.
     */
    private String pickUpSalesName;
    private boolean alreadyPickedUp;    // 已经提货
    /**
     * Starts true and is only ever cleared in setupViews, so it must be computed before any
     * confirm click.
     */
    private boolean noActiveGoods = true;  // 没有已提或售后处理中的商品时才可提货

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pick_up_order_detail;
    }

    @Override
    protected void findViews(LayoutInflater inflater) {
        this.inflater = inflater;
        accessibleGoodsLayout = rootView.findViewById(R.id.accessible_goods_linear_layout);
        accessibleGoodsContainer = rootView.findViewById(R.id.accessible_goods_container_linear_layout);
        doneGoodsLayout = rootView.findViewById(R.id.done_goods_linear_layout);
        doneGoodsContainer = rootView.findViewById(R.id.done_goods_container_linear_layout);
        disabledGoodsLayout = rootView.findViewById(R.id.disabled_goods_linear_layout);
        disabledGoodsContainer = rootView.findViewById(R.id.disabled_goods_container_linear_layout);
        dealGoodsLayout = rootView.findViewById(R.id.deal_goods_linear_layout);
        dealGoodsContainer = rootView.findViewById(R.id.deal_goods_container_linear_layout);
        confirmButton = rootView.findViewById(R.id.confirm_button);
    }

    @Override
    protected void readArguments() {
        Bundle bundle = getArguments();
        if (bundle.containsKey("data")) {
            orderListVo = (OrderListVo)getArguments().getSerializable("data");
            if (orderListVo == null) {
                hostActivity.onBackPressed();
            }
        } else {
            hostActivity.onBackPressed();
        }
        itemImageSize = getResources().getDimensionPixelSize(R.dimen.tiny_product_image_size);
    }

    @Override
    protected void setupViews() {
        titleTextView.setText("提货验证码");
        confirmButton.setOnClickListener(this);
        if (orderListVo.getOrderItemList() != null) {
            orderItems = orderListVo.getOrderItemList();
        }
        if (orderListVo.getCustomerOrder() != null) {
            pickUpSalesName = orderListVo.getCustomerOrder().getPickUpSalesName();
            // Status 14 and status 2 both count as not yet picked up, and every other status
            // counts as picked up. For example, status 5 gives alreadyPickedUp true. Without a
            // customer order the flag keeps its default of false.
            if(orderListVo.getCustomerOrder().getStatus() == 14){
                alreadyPickedUp = false;
            } else {
                alreadyPickedUp = orderListVo.getCustomerOrder().getStatus() != 2;
            }
        }

        // An empty or missing item list leaves every section hidden and skips the button styling
        // below, so the button keeps its layout defaults.
        if ((orderItems != null) && (orderItems.size() > 0)) {
            for (int i = 0; i < orderItems.size(); i++) {
                final OrderItemVo orderItem = orderItems.get(i);
                // Refund status 0 or 99 is the pick-up group. The order-level flag, not the item,
                // decides whether the row goes to the done section or the accessible section.
                if ((orderItem.getRefundStatus() == 0) || (orderItem.getRefundStatus() == 99)) {
                    // 可提取商品
                    if (alreadyPickedUp) {
                        // 可提取商品中已提取商品
                        noActiveGoods = false;
                        // A picked-up order with any item in this group blocks a new pick-up.
                        doneGoodsLayout.setVisibility(View.VISIBLE);
                        View itemView = createItemView(orderItem);
                        doneGoodsContainer.addView(itemView);
                        // Each row after the first makes the previous row's line view visible, so
                        // within a section only rows followed by another row get it turned on
                        // here. The same step repeats in the other three sections.
                        if (doneGoodsContainer.getChildCount() > 1) {
                            View preItemView = doneGoodsContainer.getChildAt(doneGoodsContainer.getChildCount()-2);
                            preItemView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                        }
                    } else {
                        // 可提取商品
                        accessibleGoodsLayout.setVisibility(View.VISIBLE);
                        View itemView = createItemView(orderItem);
                        accessibleGoodsContainer.addView(itemView);
                        if (accessibleGoodsContainer.getChildCount() > 1) {
                            View preItemView = accessibleGoodsContainer.getChildAt(accessibleGoodsContainer.getChildCount()-2);
                            preItemView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                        }
                    }
                } else if (orderItem.getRefundStatus() < 88) {
                    // 处理中商品
                    noActiveGoods = false;
                    // Any refund status below 88 other than 0 lands here, negative values
                    // included. One such item is enough to clear noActiveGoods and block the
                    // pick-up.
                    dealGoodsLayout.setVisibility(View.VISIBLE);
                    View itemView = createItemView(orderItem);
                    dealGoodsContainer.addView(itemView);
                    if (dealGoodsContainer.getChildCount() > 1) {
                        View preItemView = dealGoodsContainer.getChildAt(dealGoodsContainer.getChildCount()-2);
                        preItemView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                    }
                    ((TextView)itemView.findViewById(R.id.goods_name_text_view))
                            .setTextColor(getResources().getColor(com.qiakr.lib.manager.R.color.grey_text));
                    TextView detailTextView = itemView.findViewById(R.id.detail_text_view);
                    detailTextView.setVisibility(View.VISIBLE);
                    // The item id is stored as the view's tag and read back in the listener, then
                    // passed to openRefundDetail as the refund detail's item id.
                    detailTextView.setTag(String.valueOf(orderItem.getId()));
                    detailTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRefundDetail((String) v.getTag());
                        }
                    });
                } else if (orderItem.getRefundStatus() == 88) {
                    // 已售后商品
                    disabledGoodsLayout.setVisibility(View.VISIBLE);
                    // Status exactly 88 gets the same greyed row and detail link as the group
                    // above, but it leaves noActiveGoods untouched, so it does not block pick-up.
                    // A status above 88 other than 99 matches no branch, and that item is not
                    // shown at all.
                    View itemView = createItemView(orderItem);
                    disabledGoodsContainer.addView(itemView);
                    if (disabledGoodsContainer.getChildCount() > 1) {
                        View preItemView = disabledGoodsContainer.getChildAt(disabledGoodsContainer.getChildCount()-2);
                        preItemView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                    }
                    ((TextView)itemView.findViewById(R.id.goods_name_text_view))
                            .setTextColor(getResources().getColor(com.qiakr.lib.manager.R.color.grey_text));
                    TextView detailTextView = itemView.findViewById(R.id.detail_text_view);
                    detailTextView.setVisibility(View.VISIBLE);
                    detailTextView.setTag(String.valueOf(orderItem.getId()));
                    detailTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRefundDetail((String) v.getTag());
                        }
                    });
                }
            }

            // Both branches enable the button exactly when noActiveGoods is true, and only the
            // colour differs. For example, an already-picked-up order whose items are all at
            // status 88 keeps noActiveGoods true, so its button stays enabled but grey.
            if (alreadyPickedUp||(!noActiveGoods)) {
                // 订单已提货或有商品处于售后处理中，底部按钮为灰色
                confirmButton.setEnabled(noActiveGoods);
                confirmButton.setBackgroundColor(getResources().getColor(com.qiakr.lib.manager.R.color.grey));
            } else {
                // 底部按钮为主题色
                confirmButton.setEnabled(noActiveGoods);
                confirmButton.setBackgroundColor(getResources().getColor(R.color.dominant_color));
            }
        }
    }

    /**
     * Inflates one row with no parent, so the caller must add it to a container. The row's
     * change-price button is hidden, the thumbnail is loaded at itemImageSize, the total price
     * goes through CommonUtils.formatPrice, and the count is prefixed with "x", so 3 shows as
     * "x3".
     */
    private View createItemView(OrderItemVo orderItemVo) {
        View itemView = inflater.inflate(R.layout.item_fittingroom_layout, null);
        ImageView goodsImageView = itemView.findViewById(R.id.goods_image_view);
        TextView goodsNameTextView = itemView.findViewById(R.id.goods_name_text_view);
        TextView goodsExtraTextView = itemView.findViewById(R.id.goods_extra_text_view);
        TextView priceTextView = itemView.findViewById(R.id.goods_price_text_view);
        TextView numberTextView = itemView.findViewById(R.id.goods_count_text_view);
        TextView priceButton = (TextView)itemView.findViewById(R.id.change_price_btn);
        priceButton.setVisibility(View.GONE);
        String imageUrl = CommonUtils.getThumbnailUrl(orderItemVo.getProductPicUrl(), itemImageSize);
        imageLoader.displayImage(imageUrl,
                goodsImageView, ImageDisplayOptionEnum.GOODS_THUMBNAIL.getImageOption());
        goodsNameTextView.setText(orderItemVo.getProductName());
        goodsExtraTextView.setText(getSpecText(orderItemVo));
        priceTextView.setText(CommonUtils.formatPrice(orderItemVo.getAllPrice()));
        numberTextView.setText("x"+orderItemVo.getShoppingCount());
        return itemView;
    }

    /**
     * Builds up to two lines, the second spec name and size first, then the first spec name and
     * colour. A part is skipped when either of its values is empty or the literal text "null". For
     * example, name "Size" with size "M" plus name "Colour" with colour "Red" gives "Size：M", a
     * line separator, then "Colour：Red". When only size is present, the text ends with the
     * separator.
     */
    public String getSpecText(OrderItemVo orderItemVo) {
        String specText = "";
        if (!TextUtils.isEmpty(orderItemVo.getSize()) && !orderItemVo.getSize().equals("null") &&
                !TextUtils.isEmpty(orderItemVo.getNorms2Name()) && !orderItemVo.getNorms2Name().equals("null")) {
            specText += orderItemVo.getNorms2Name()+"："+orderItemVo.getSize() + System.getProperty("line.separator");
        }
        if (!TextUtils.isEmpty(orderItemVo.getColor()) && !orderItemVo.getColor().equals("null") &&
                !TextUtils.isEmpty(orderItemVo.getNorms1Name()) && !orderItemVo.getNorms1Name().equals("null")) {
            specText += orderItemVo.getNorms1Name()+"："+orderItemVo.getColor();
        }
        return specText;
    }

    @Override
    public void onHttpResponse(HttpResponseEventMessage httpResponseEventMessage) {
        // Only PICK_UP_ORDER responses are handled. The loading indicator shown by requestPickUp
        // is dismissed for every event type of that action, including ones that show nothing else.
        if (OrderHttpAction.PICK_UP_ORDER.equals(httpResponseEventMessage.actionEnum)) {
            dismissLoading();
            if (httpResponseEventMessage.eventType == EventStatusEnum.FAIL.ordinal()) {
                ToastUtils.showToast(context.getApplicationContext(), R.string.network_error);
            } else if (httpResponseEventMessage.eventType == EventStatusEnum.NOT_ZERO.ordinal()) {
                // On a non-zero result, obj is read as a JSON string. Its "errmsg" is shown in a
                // dialog, and a parse that yields null or has no errmsg falls back to the generic
                // pick-up error toast.
                String errorMessage = (String)httpResponseEventMessage.obj;
                JSONObject json = JSONObject.parseObject(errorMessage);
                if (null != json && json.containsKey("errmsg")) {
                    String errMessage = json.getString("errmsg");
                    showMessageDialog(errMessage);
                } else {
                    ToastUtils.showToast(context, R.string.tip_pick_up_goods_error);
                }
            }
        }
    }

    /**
     * A cancelable dialog with a single confirm button, used both for server errors and for
     * refusals of the confirm button.
     */
    private void showMessageDialog(String message) {
        new MaterialDialog.Builder(context)
                .content(message)
                .cancelable(true).positiveColorRes(R.color.dominant_color).positiveText(R.string.confirm).build().show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_image_view:
                hostActivity.onBackPressed();
                break;
            case R.id.confirm_button:
                // Pick-up is requested only when the order is not yet picked up and no item blocks
                // it. These are the same two flags that styled the button in setupViews.
                if (!alreadyPickedUp&&noActiveGoods) {
                    // An order without its customer order has no id to pick up by.
                    if (orderListVo.getCustomerOrder() != null) {
                        requestPickUp(orderListVo);
                    } else {
                        ToastUtils.showToast(context, R.string.tip_pick_up_goods_error);
                    }
                } else if(alreadyPickedUp){
                    // Names the sales person who handled the pick-up when that name is known.
                    if(TextUtils.isEmpty(pickUpSalesName))
                    showMessageDialog("该订单已提货");
                    else
                    showMessageDialog("该订单已提货，提货服务顾问是"+pickUpSalesName);
                }else {
                    // Reached when the order is not picked up but some item cleared noActiveGoods.
                    showMessageDialog("订单中有商品正在处理售后中，无法提货！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requires the order's customer order to be non-null, which onClick checks first. The loading
     * indicator shown here stays up until onHttpResponse sees the matching PICK_UP_ORDER action.
     * The request carries the app token and the customer order id, and the whole order travels
     * with the message under "data".
     */
    private void requestPickUp(OrderListVo orderListVo) {
        showLoading(R.string.app_loading);
        BaseEventMessage eventMessage = new BaseEventMessage();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", appLike.getToken());
        params.put("orderId", String.valueOf(orderListVo.getCustomerOrder().getId()));
        eventMessage.setHttpRequestParams(params);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", orderListVo);
        eventMessage.setBundle(bundle);
        eventMessage.setActionEnum(OrderHttpAction.PICK_UP_ORDER);
        sendEventMessage(eventMessage);
    }

    /**
     * Builds the refund detail page address with the item id and the app token as query
     * parameters. It opens WebViewUIActivity, naming NormalWebViewFragment by its simple class
     * name under "name" and passing the address under "data".
     */
    private void openRefundDetail(String refundId) {
        String refundUrl = "https://shop.example/sales/refundDetail.htm?itemId=" + refundId + "&token=" + appLike.getToken();
        Intent i = new Intent(context, WebViewUIActivity.class);
        i.putExtra("name", NormalWebViewFragment.class.getSimpleName());
        i.putExtra("data", refundUrl);
        startActivity(i);
    }

}
