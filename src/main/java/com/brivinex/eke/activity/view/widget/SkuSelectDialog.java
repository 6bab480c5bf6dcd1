/*
 * Bottom-sheet dialog showing one product's name and price from the pack given at construction.
 * showDialog picks the mode, which decides whether the send button shows, sets outside-touch
 * cancelling and window placement, then shows the dialog. A click on the send button closes the
 * dialog and hands the whole pack to the listener, if one is set.
 */
package com.brivinex.eke.activity.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.brivinex.eke.activity.db.dao.DaoSession;
import com.brivinex.eke.activity.model.vo.ProductSkuListPack;
import com.welrefen.activity.R;

/**
 * 商品规格对话框：显示商品名和价格；发送模式（3）下"发送给顾客"按钮把商品交给 OnSkuActionListener。
 * ProductSkuListPack 不带规格（尺码、颜色）列表，发送时交出的是整个商品包。
 */
public class SkuSelectDialog extends Dialog implements View.OnClickListener {
    public static final int MODE_SEND_GOODS = 3;

    private ProductSkuListPack productSkuListPack;
    private OnSkuActionListener onSkuActionListener;
    private View sendGoodsButton;

    public SkuSelectDialog(Context context, int themeResId, ProductSkuListPack productSkuListPack, DaoSession daoSession) {
        super(context, themeResId);
        this.productSkuListPack = productSkuListPack;
        setContentView(R.layout.dialog_sku_select);
        TextView nameTextView = (TextView) findViewById(R.id.sku_product_name_text_view);
        TextView priceTextView = (TextView) findViewById(R.id.sku_price_text_view);
        sendGoodsButton = findViewById(R.id.send_goods_size_bt);
        sendGoodsButton.setOnClickListener(this);
        // With no stock in the pack, the name keeps the layout's default text.
        if (productSkuListPack.getStock() != null) {
            nameTextView.setText(productSkuListPack.getStock().getProductName());
        }
        double minPrice = productSkuListPack.getMinSkuPrice();
        double maxPrice = productSkuListPack.getMaxSkuPrice();
        // A range is shown only when the maximum exceeds the minimum; 59.0 and 89.0 give a range,
        // while 59.0 and 59.0, or a maximum below the minimum, give the single minimum price.
        if (maxPrice > minPrice) {
            priceTextView.setText(context.getString(R.string.price_range_format, minPrice, maxPrice));
        } else {
            priceTextView.setText(context.getString(R.string.price_format, minPrice));
        }
    }

    public void setOnSkuActionListener(OnSkuActionListener onSkuActionListener) {
        this.onSkuActionListener = onSkuActionListener;
    }

    /**
     * @param mode       3 发送商品给顾客
     * @param cancelable 点对话框外是否关闭
     */
    public void showDialog(int mode, boolean cancelable) {
        // Any mode other than 3 hides the send button, so the dialog then only displays name and
        // price.
        sendGoodsButton.setVisibility(mode == MODE_SEND_GOODS ? View.VISIBLE : View.GONE);
        setCanceledOnTouchOutside(cancelable);
        Window window = getWindow();
        if (window != null) {
            // Bottom gravity with full width and wrapped height is applied on every call before
            // show().
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_goods_size_bt) {
            // Dismissed first, then the listener, if any, receives the button and the whole pack;
            // without a listener the click only closes the dialog.
            dismiss();
            if (onSkuActionListener != null) {
                onSkuActionListener.onAction(v, productSkuListPack);
            }
        }
    }

    /**
     * Receives the clicked view and the pack passed to the constructor.
     */
    public interface OnSkuActionListener {
        void onAction(View view, ProductSkuListPack productSkuListPack);
    }
}
