/*
 * Binds product SKU packs to rows of a list, recycling row views through a ViewHolder stored as
 * each view's tag. For each row, getView derives badges from the supplier (delivery limit,
 * purchase limit, coupon flag), a commission line, a sold-out flag, the first product image, and a
 * name prefixed with colored tag labels built as spans. Visibilities are set both on and off
 * because a recycled row still shows whatever the previous item left. When showMore is 0, a more
 * icon calls the registered OnMoreClickListener with the item, its position and the row view.
 */
package com.brivinex.eke.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.model.vo.ProductSkuListPack;
import com.brivinex.eke.activity.model.vo.ProductSupplier;
import com.brivinex.eke.activity.model.vo.Stock;
import com.welrefen.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.qiakr.lib.manager.common.utils.DateUtil;

import java.util.List;

/**
 * 商品列表中的 adapter
 */
public class GoodsListAdapter extends BaseAdapter {
    
    /**
     * Backing list, held by reference; it may be null, which getCount reports as zero rows.
     */
    private List<ProductSkuListPack> items;
    private final ImageLoader imageLoader;
    /**
     * Built once in the constructor: placeholder images for the empty, failed and loading states,
     * memory and disk caching, RGB_565 bitmaps and exact stretched scaling, shared by every row.
     */
    private final DisplayImageOptions displayOptions;
    private final LayoutInflater inflater;

    private final Context context;
    /**
     * Pixel height from the large_image_height dimension, used to request product images at that
     * height.
     */
    private int largeImageHeight = 0;
    private OnMoreClickListener listener;

    private int showMore;  // 是否显示更多，按钮

    public GoodsListAdapter(Context context, List<ProductSkuListPack> items, ImageLoader imageLoader, int showMore) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error).showImageOnLoading(com.qiakr.lib.manager.R.drawable.ic_loading).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
        largeImageHeight = CommonUtils.getDimensionPixelSize(context,
                R.dimen.large_image_height);
        this.context = context;
        this.showMore = showMore;
    }
    
    @Override
    public boolean isEmpty() {
        // Always false, so an AdapterView using this adapter never switches to its empty view,
        // even when there are zero rows.
        return false;
    }
    
    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }
    
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Bounds-checked lookup: returns null for a null list, a negative position or a position past
     * the end, instead of throwing.
     */
    public ProductSkuListPack getItemAt(int position) {
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }
    
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its holder in the tag; a new view is inflated, its
        // children are looked up once, and the holder is stored with setTag.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_goods_list_view, parent, false);
            holder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_image_view);
            holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name_text_view);
            holder.nowPrice = (TextView) convertView.findViewById(R.id.goods_now_price);
            holder.oldPrice = (TextView) convertView.findViewById(R.id.goods_old_price);
            holder.moreIcon = (ImageView) convertView.findViewById(R.id.goods_more_iv);

            holder.deliveryStatus = (TextView) convertView.findViewById(R.id.only_delivery_status_tv);
            holder.limitCountView = (TextView) convertView.findViewById(R.id.shopping_limit_count_tv);
            holder.couponView = (TextView) convertView.findViewById(R.id.not_support_coupon_tv);
            holder.soldOutView = (TextView) convertView.findViewById(R.id.sold_out_flag_tv);
            convertView.setTag(holder);
        }

        final ProductSkuListPack item = items.get(position);
        // A null entry gets the default image and an empty row.
        if (item != null) {
            ProductSupplier productSupplier = item.getProductSupplier();
            if(productSupplier != null){
                // limitDelivery 0 hides the delivery label; 1 and 2 show the offline-only or
                // express-only string.
                if(productSupplier.getLimitDelivery() == 0){
                    holder.deliveryStatus.setVisibility(View.GONE);
                }else if(productSupplier.getLimitDelivery() == 1){
                    holder.deliveryStatus.setText(R.string.only_delivery_by_offline);
                    holder.deliveryStatus.setVisibility(View.VISIBLE);
                }else if(productSupplier.getLimitDelivery() == 2){
                    holder.deliveryStatus.setText(R.string.only_delivery_by_express);
                    holder.deliveryStatus.setVisibility(View.VISIBLE);
                }
                // A limit count of 0 hides the label; any other count is formatted into the
                // shopping_limit_count string.
                if(productSupplier.getLimitCount() == 0){
                    holder.limitCountView.setVisibility(View.GONE);
                }else{
                    holder.limitCountView.setVisibility(View.VISIBLE);
                    holder.limitCountView.setText(String.format(context.getString(R.string.shopping_limit_count), productSupplier.getLimitCount()));
                }
                if(productSupplier.getCouponDisable() == 1){
                    holder.couponView.setVisibility(View.VISIBLE);
                }else {
                    holder.couponView.setVisibility(View.GONE);
                }
            } else {
                // Without supplier data all three supplier badges are hidden, so a recycled row
                // does not keep another product's badges.
                holder.deliveryStatus.setVisibility(View.GONE);
                holder.limitCountView.setVisibility(View.GONE);
                holder.couponView.setVisibility(View.GONE);
            }

            //佣金
            if(!TextUtils.isEmpty(item.getDeductString())){
                // The commission string is shown in the oldPrice view; an empty or null deduct
                // string hides that view.
                holder.oldPrice.setVisibility(View.VISIBLE);
                String commission = String.format(context.getString(R.string.goods_commission), item.getDeductString());
                holder.oldPrice.setText(commission);
            }else{
                holder.oldPrice.setVisibility(View.GONE);
            }

            // A total SKU stock count of 0 marks the product as sold out.
            if(item.getStockTotalSkuCount() == 0){
                holder.soldOutView.setVisibility(View.VISIBLE);
            }else {
                holder.soldOutView.setVisibility(View.GONE);
            }

            Stock stock = item.getStock();
            if (stock != null) {
                if (!TextUtils.isEmpty(stock.getProductPicUrl())) {
                    // Only the first entry of a comma-separated URL list is shown; for example
                    // "a,b" yields "a", which is then requested at largeImageHeight.
                    String[] urls = stock.getProductPicUrl().split(",");
                    String firstUrl = urls[0];
                    String imageUrl = CommonUtils.getImageUrlWithHeight(
                            firstUrl, largeImageHeight);
                    imageLoader.displayImage(imageUrl, holder.goodsImage,
                            displayOptions);
                } else {
                    imageLoader.displayImage("drawable://" + R.drawable.ic_default_image, holder.goodsImage,
                            displayOptions);

                }
                boolean showNewTag = false;
                if(stock.getGmtCreate() != null){
                    // The new tag appears when DateUtil.getDaysSince reports less than one day
                    // since the stock was created; a null creation date means no tag.
                    showNewTag = (DateUtil.getDaysSince(stock.getGmtCreate()) < 1);
                }

                boolean showSelfBuild = false;
                if(productSupplier != null){
                    // supplyType 2 adds the second tag; sourceType 1 on the stock adds the third.
                    showSelfBuild = productSupplier.getSupplyType() == 2;
                }

                if(showNewTag || showSelfBuild || stock.getSourceType() == 1){
                    // start tracks where the next tag's span begins, and it ends at the first
                    // character of the product name.
                    int start = 0;
                    StringBuilder name = new StringBuilder();
                    if(showNewTag){
                        // The span offsets below depend on fixed label lengths: this label is 8
                        // characters long.
                        name.append("  new   ");
                    }

                    if(showSelfBuild){
                        // This label and the next are 7 characters each; changing any label text
                        // means changing the matching span offsets as well.
                        name.append("  自建   ");
                    }

                    if(stock.getSourceType() == 1){
                        name.append("  分销   ");
                    }

                    name.append(stock.getProductName());

                    SpannableString goodsNameStr = new SpannableString(name.toString());
                    if(showNewTag) {
                        BackgroundColorSpan redSpan = new BackgroundColorSpan(context.getResources().getColor(R.color.coupon_red));
                        // The red background covers characters 0 to 7 of the 8-character label;
                        // start then moves to 8, past its last space.
                        goodsNameStr.setSpan(redSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start += 8;
                    }

                    if(showSelfBuild) {
                        BackgroundColorSpan blueSpan = new BackgroundColorSpan(context.getResources().getColor(R.color.goods_tag_by_myself_add));
                        // Each 7-character label gets a background over 6 characters and moves
                        // start on by 7. Example with the new tag and this tag: red covers 0 to 7,
                        // this span covers 8 to 14, and start ends at 15, where the name begins.
                        goodsNameStr.setSpan(blueSpan, start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start += 7;
                    }
                    if(stock.getSourceType() == 1){
                        BackgroundColorSpan blueSpan = new BackgroundColorSpan(context.getResources().getColor(R.color.goods_tag_by_other_supplier));
                        goodsNameStr.setSpan(blueSpan, start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start += 7;
                    }
                    ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
                    // White text is applied over every label, from 0 up to start, leaving the
                    // product name in the view's normal color.
                    goodsNameStr.setSpan(whiteSpan, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.goodsName.setText(goodsNameStr);
                } else {
                    holder.goodsName.setText(stock.getProductName());
                }
            } else {
                imageLoader.displayImage("drawable://" + R.drawable.ic_default_image, holder.goodsImage,
                        displayOptions);
                // With no stock there is no name; setting null clears text left from a recycled
                // row.
                holder.goodsName.setText(null);
            }

            // The price shown is the lowest SKU price, formatted by CommonUtils.setPriceText.
            CommonUtils.setPriceText(holder.nowPrice, item.getMinSkuPrice());

        } else {
            // Each field is reset here because the row may be a recycled one that still shows
            // another product.
            imageLoader.displayImage("drawable://" + R.drawable.ic_default_image, holder.goodsImage,
                    displayOptions);
            holder.goodsName.setText(null);
            holder.nowPrice.setText(null);
            holder.oldPrice.setVisibility(View.GONE);
            holder.soldOutView.setVisibility(View.GONE);
            holder.deliveryStatus.setVisibility(View.GONE);
            holder.limitCountView.setVisibility(View.GONE);
            holder.couponView.setVisibility(View.GONE);
        }

        // Only showMore 0 shows and wires the icon. The listener captures this row's item,
        // position and view, so it is set again on every getView call to follow view recycling.
        if (showMore == 0) {
            holder.moreIcon.setVisibility(View.VISIBLE);
            final View rowView = convertView;
            holder.moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick(item, position, rowView);
                    }
                }
            });
        }

        return convertView;
    }

    public OnMoreClickListener getListener() {
        return listener;
    }

    /**
     * The listener is read at click time, so it can be set after rows are shown; while it is null,
     * taps on the more icon do nothing.
     */
    public void setListener(OnMoreClickListener listener) {
        this.listener = listener;
    }

    public interface OnMoreClickListener {
        void onMoreClick(ProductSkuListPack data, int position, View rowView);
    }

    
    /**
     * Child views of one row, looked up once when the row is inflated and kept in the view's tag.
     */
    static class ViewHolder {
        private ImageView goodsImage;
        private TextView goodsName;
        private TextView nowPrice;
        private TextView oldPrice;
        private ImageView moreIcon;

        private TextView deliveryStatus;
        private TextView limitCountView;
        private TextView couponView;
        private TextView soldOutView;
    }
}
