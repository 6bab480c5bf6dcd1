/*
 * Rows are built from the list passed in, which is kept by reference. getView reuses recycled rows
 * but sets every child on each call, so a recycled row never keeps the icon, texts or check mark
 * of its earlier position.
 */
package com.welrefen.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrefen.activity.R;
import com.welrefen.activity.model.vo.CouponPaymentTypeInfo;

import java.util.List;

/**
 * 支付方式列表：图标、名称、说明，选中的一行带勾；有支付方式时先选中第一种，没有时为 -1
 */
public class PaymentTypeAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<CouponPaymentTypeInfo> paymentTypes;
    private int selectedPosition;

    public PaymentTypeAdapter(Context context, List<CouponPaymentTypeInfo> paymentTypes) {
        this.inflater = LayoutInflater.from(context);
        this.paymentTypes = paymentTypes;
        this.selectedPosition = paymentTypes.isEmpty() ? -1 : 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index. Rows show the new check mark once the list redraws them, for example
     * after notifyDataSetChanged. A value of -1 leaves no row checked.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return paymentTypes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the CouponPaymentTypeInfo at that index; an index outside the list throws from
        // List.get.
        return paymentTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_payment_type, parent, false);
        }
        CouponPaymentTypeInfo info = paymentTypes.get(position);
        ((ImageView) convertView.findViewById(R.id.payment_icon_image_view)).setImageResource(info.iconResId);
        ((TextView) convertView.findViewById(R.id.payment_title_text_view)).setText(info.titleResId);
        ((TextView) convertView.findViewById(R.id.payment_hint_text_view)).setText(info.hintResId);
        // INVISIBLE instead of GONE keeps the check mark's space, so a row has the same layout
        // whether it is checked or not.
        convertView.findViewById(R.id.payment_selected_image_view)
                .setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
