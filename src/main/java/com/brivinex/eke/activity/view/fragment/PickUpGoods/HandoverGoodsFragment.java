/*
 * Shows the completion page for one picked-up order. setupViews writes the order code and the
 * customer's name and phone into the views that findViews looked up, using the OrderListVo that
 * readArguments stored, so it depends on readArguments having run first. The finish button, the
 * back image and a hardware back press all close the page, and the detail button opens
 * OrderDetailActivity for the same customer order.
 */
package com.brivinex.eke.activity.view.fragment.PickUpGoods;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.controller.OrderDetailActivity;
import com.brivinex.eke.activity.model.vo.CustomerOrder;
import com.brivinex.eke.activity.model.vo.OrderListVo;
import com.brivinex.eke.activity.view.widget.onemulti.fragment.BaseTitleActivityFragment;
import com.welrefen.activity.R;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;

/**
 * 提货完成
 */

public class HandoverGoodsFragment extends BaseTitleActivityFragment<GuideAppLike> {

    private TextView orderIdText;
    private TextView pickerNameText;
    private TextView pickerMobileText;
    private Button finishButton;
    private Button orderDetailButton;
    /**
     * Taken from orderListVo in readArguments and kept for the order code shown on screen and the
     * id passed to the detail screen.
     */
    private CustomerOrder customerOrder;
    private OrderListVo orderListVo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_handover_goods;
    }

    @Override
    protected void findViews(LayoutInflater inflater) {
        orderIdText = rootView.findViewById(R.id.order_id_text_view);
        pickerNameText = rootView.findViewById(R.id.picker_name);
        pickerMobileText = rootView.findViewById(R.id.picker_mobile);
        finishButton = rootView.findViewById(R.id.finish_button);
        orderDetailButton = rootView.findViewById(R.id.order_detail_button);
    }

    /**
     * Expects an OrderListVo under "data"; without one the host is asked to go back and setupViews
     * fills nothing. setupViews reads the order code and the customer's name and phone from it.
     */
    @Override
    protected void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("data")) {
            orderListVo = (OrderListVo)getArguments().getSerializable("data");
            if (orderListVo == null) {
                hostActivity.onBackPressed();
                return;
            }
            customerOrder = orderListVo.getCustomerOrder();
        } else {
            hostActivity.onBackPressed();
        }
    }

    @Override
    protected void setupViews() {
        titleTextView.setText("提货完成");
        if (orderListVo == null) {
            return;
        }
        orderIdText.setText(String.valueOf(customerOrder.getCode()));
        pickerNameText.setText(orderListVo.getCustomer().getName());
        pickerMobileText.setText(orderListVo.getCustomer().getPhone());
        // Listeners are attached only after the null check above, so a page without an order
        // ignores both buttons.
        finishButton.setOnClickListener(this);
        orderDetailButton.setOnClickListener(this);
    }

    /**
     * No requests are sent from this page, so nothing is handled here.
     */
    @Override
    public void onHttpResponse(HttpResponseEventMessage messageEvent) {

    }

    @Override
    public boolean interceptBackPress() {
        // Returning true reports the back press as consumed after closing the page the same way
        // the finish button does.
        closePage();
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_image_view:
            case R.id.finish_button:
                closePage();
                break;
            case R.id.order_detail_button:
                // The detail screen receives the customer order id as a string under
                // "order_id_key", not the order code shown in the text view.
                Intent intent = new Intent(context, OrderDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("order_id_key", String.valueOf(customerOrder.getId()));
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
