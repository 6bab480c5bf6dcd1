/*
 * Lists products as rows of picture, name and minimum SKU price, each with an add button that
 * hands the row's ProductSkuListPack to an optional OnAddClickListener. The constructor builds one
 * set of image options and a target picture size that all rows share. getView reuses rows through
 * a SimpleGoodsViewHolder tag and rebinds every field on each call. Picture and name come from the
 * pack's Stock and the price from the pack itself, with fallbacks when either is null.
 */
package com.brivinex.eke.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.model.vo.ProductSkuListPack;
import com.brivinex.eke.activity.model.vo.Stock;
import com.welrefen.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 简易商品列表adapter
 *
 */
public class SimpleGoodsAdapter extends BaseAdapter {
    private final ImageLoader imageLoader;
    private final LayoutInflater inflater;
    private final Context context;
    private final DisplayImageOptions displayOptions;
    private List<ProductSkuListPack> packs;
    private int itemHeight;
    private int imageSize = 0;
    private OnAddClickListener listener;

    public SimpleGoodsAdapter(Context context, List<ProductSkuListPack> packs,
                              ImageLoader imageLoader) {
        this.packs = packs;
        inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        // Shared by every row: an empty URL shows ic_empty, a failed load shows ic_error, and
        // ic_loading shows during loading. Images are cached in memory and on disk, decoded as
        // RGB_565 and stretched exactly to the view.
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error).showImageOnLoading(com.qiakr.lib.manager.R.drawable.ic_loading).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
        // Pixel size of large_image_height, passed to getLargeImageUrl so requests match the row
        // picture.
        imageSize = CommonUtils.getDimensionPixelSize(context,
                R.dimen.large_image_height);
        this.context = context;
    }

    /**
     * Always false, so an attached AdapterView never shows its empty view, even with no packs.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getCount() {
        return packs != null ? packs.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getPack(i);
    }

    /**
     * Returns null for a null list or for a position outside 0..size-1.
     */
    public ProductSkuListPack getPack(int i) {
        return packs != null && i >= 0 && i < packs.size() ? packs.get(i)
                : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        SimpleGoodsViewHolder holder;
        // Read directly rather than through getPack, and before the view is prepared, so the click
        // handler below can capture it as final.
        final ProductSkuListPack pack = packs.get(position);
        if (view != null) {
            holder = (SimpleGoodsViewHolder) view.getTag();
        } else {
            holder = new SimpleGoodsViewHolder();
            view = inflater.inflate(R.layout.item_simple_goods_list_view,
                    viewGroup, false);
            holder.goodsImage = (ImageView) view
                    .findViewById(R.id.goods_image_view);
            holder.goodsName = (TextView) view
                    .findViewById(R.id.goods_name_text_view);
            holder.price = (TextView) view.findViewById(R.id.now_goods_price);
            holder.addButton = (ImageView) view.findViewById(R.id.add_image_view);
            view.setTag(holder);
        }
        // Rebound on every call so recycled rows report their current item
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pack passed may be null when the list holds a null entry, and the listener
                // is checked only at click time.
                if(listener != null) {
                	listener.onAddClick(pack);
                }
            }
        });
        // Every branch sets the picture and name, and the price too where a pack exists, so
        // nothing from a recycled row's earlier item remains.
        if (pack != null) {
            Stock stock = pack.getStock();
            if (stock != null) {
                if (!TextUtils.isEmpty(stock.getProductPicUrl())) {
                    // Only the first of several comma-separated URLs is used, e.g. "a.jpg,b.jpg"
                    // shows "a.jpg" at imageSize.
                    String url = stock.getProductPicUrl().split(
                            ",")[0];
                    url = CommonUtils.getLargeImageUrl(
                            url, imageSize);
                    imageLoader.displayImage(url, holder.goodsImage,
                            displayOptions);
                } else {
                    imageLoader.displayImage(
                            "drawable://" + R.drawable.ic_default_image, holder.goodsImage,
                            displayOptions);
                }
                holder.goodsName.setText(stock.getProductName());
            } else {
                // For a pack without stock, the default picture shows with no name, but the pack's
                // minimum price below is still set.
                imageLoader.displayImage(
                        "drawable://" + R.drawable.ic_default_image, holder.goodsImage,
                        displayOptions);
                holder.goodsName.setText(null);
            }
            CommonUtils.setMinPriceText(
                    holder.price, pack.getMinSkuPrice());
        } else {
            // For a null pack, the default picture shows and both texts are cleared.
            imageLoader.displayImage(
                    "drawable://" + R.drawable.ic_default_image, holder.goodsImage,
                    displayOptions);
            holder.goodsName.setText(null);
            holder.price.setText(null);
        }
        return view;
    }

    /**
     * Caches each row's child views so findViewById runs once per inflated row.
     */
    static class SimpleGoodsViewHolder {
        // 商品照片
        private ImageView goodsImage;
        // 商品名称
        private TextView goodsName;
        // 商品价格
        private TextView price;
        // 添加按钮
        private ImageView addButton;
    }
    
    public interface OnAddClickListener {
    	void onAddClick(ProductSkuListPack pack);
    }

	public void setListener(OnAddClickListener listener) {
		this.listener = listener;
	}
}
