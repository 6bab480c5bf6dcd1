/*
 * Binds a list of FittingRoomDetail entries to cart-style rows that show a picture, name,
 * specification text, price and count. Increase, decrease and change taps on a row go to one
 * OnFittingItemClickListener, identified by list position. The constructor builds one set of image
 * options and a target image size in pixels, and every row reuses both. getView inflates a row
 * once, keeps its views in a FittingRoomViewHolder stored as the view tag, and rebinds data and
 * click handlers each time the row is shown. The listener may be set or replaced at any time,
 * because each handler reads the field only when clicked.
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
import com.brivinex.eke.activity.db.dao.FittingRoomDetail;
import com.welrefen.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class FittingRoomAdapter extends BaseAdapter {
	private List<FittingRoomDetail> details;
	private final ImageLoader imageLoader;
	private final LayoutInflater inflater;
	private final Context context;
	/**
	 * Shared by every row: an empty URL shows ic_empty, a failed load shows ic_error, and
	 * ic_loading shows while loading. Bitmaps are cached in memory and on disk, decoded as RGB_565
	 * and scaled exactly to the target view.
	 */
	private final DisplayImageOptions displayOptions;
	private int itemHeight;
	private int imageSize = 0;
	private OnFittingItemClickListener listener;

	/**
	 * Each callback receives the row's position in details, which the caller can resolve with
	 * getDetail.
	 */
	public interface OnFittingItemClickListener {
		void onIncrease(int position);

		void onDecrease(int position);

		void onChange(int position);
	}

	public FittingRoomAdapter(Context context, List<FittingRoomDetail> details,
			ImageLoader imageLoader) {
		this.details = details;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).showImageOnLoading(com.qiakr.lib.manager.R.drawable.ic_loading).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
		// Pixel size of the large_image_height dimension, passed to getLargeImageUrl so each
		// picture URL asks for an image sized for the row.
		imageSize = CommonUtils.getDimensionPixelSize(context,
				R.dimen.large_image_height);
		this.context = context;
	}

	/**
	 * Returns null rather than an empty list, so callers need one check to cover both a missing
	 * list and an empty one.
	 */
	public List<FittingRoomDetail> getDetails() {
		return details != null && details.size() > 0 ? details : null;
	}

	/**
	 * Always false, even with no rows, so an AdapterView using this adapter never switches to its
	 * empty view.
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public int getCount() {
		return details != null ? details.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return getDetail(i);
	}

	/**
	 * Bounds-checked lookup that returns null for a null list or for a position outside 0..size-1,
	 * such as -1 or size.
	 */
	public FittingRoomDetail getDetail(int i) {
		return details != null && i >= 0 && i < details.size() ? details.get(i)
				: null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		FittingRoomViewHolder holder;
		// A recycled row already carries its holder as the tag; only a new row is inflated and has
		// its child views looked up.
		if (view != null) {
			holder = (FittingRoomViewHolder) view.getTag();
		} else {
			holder = new FittingRoomViewHolder();
			view = inflater.inflate(
					R.layout.item_shopping_cart_list_view, viewGroup, false);
			holder.goodsImage = (ImageView) view
					.findViewById(R.id.goods_image_view);
			holder.goodsName = (TextView) view
					.findViewById(R.id.goods_name_text_view);
			holder.specification = (TextView) view
					.findViewById(R.id.goods_specification_text_view);
			holder.price = (TextView) view.findViewById(R.id.price_text_view);
			holder.change = (TextView) view.findViewById(R.id.change_text_view);
			holder.minus = (ImageView) view
					.findViewById(R.id.minus_image_view);
			holder.add = (ImageView) view
					.findViewById(R.id.add_image_view);
			holder.selectedCount = (TextView) view
					.findViewById(R.id.selected_count_text_view);
			view.setTag(holder);
		}
		// Unlike getDetail, this indexes the list directly; for a null entry nothing is rebound,
		// so a recycled row keeps its earlier content.
		FittingRoomDetail detail = details.get(position);
		if (detail != null) {
			if (!TextUtils.isEmpty(detail.getProductPicUrl())) {
				// The picture field may hold several comma-separated URLs and only the first is
				// shown, e.g. "a.jpg,b.jpg" gives "a.jpg", which is then resized to imageSize.
				String url = detail.getProductPicUrl().split(",")[0];
				url = CommonUtils.getLargeImageUrl(
						url, imageSize);
				imageLoader.displayImage(url, holder.goodsImage,
						displayOptions);
			} else {
				// With no picture URL the bundled default image goes through the same loader, so
				// it replaces any earlier request on this recycled ImageView.
				imageLoader.displayImage(
						"drawable://" + R.drawable.ic_default_image, holder.goodsImage,
						displayOptions);
			}
			holder.goodsName.setText(detail.getProductName());
			holder.specification.setText(buildSpecText(detail));
			holder.selectedCount.setText(String.valueOf(detail.getShoppingCount()));
			// The market price is converted to a double for the shared price formatter.
			CommonUtils.setPriceText(
					holder.price, detail.getMarketPrice().doubleValue());
            // Handlers are set on every bind so the captured position matches the row's current
            // item; with a null listener a tap does nothing.
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	if(listener != null) {
                		listener.onIncrease(position);
                	}
                }
            });
            holder.minus.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener != null) {
						listener.onDecrease(position);
					}
				}
			});
            holder.change.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener != null) {
						listener.onChange(position);
					}
				}
			});
		}
		return view;
	}

	/**
	 * Builds up to two lines: "norms2Name：size", a line separator, then "norms1Name：color". A pair
	 * is skipped when either value is empty, null or the literal string "null". Example: Size/M
	 * with Color/Red gives "Size：M", a separator and "Color：Red". With no color the result is
	 * "Size：M" plus the trailing separator, and with neither pair it is an empty string.
	 */
	public String buildSpecText(FittingRoomDetail detail) {
		String specification = "";
		if (!TextUtils.isEmpty(detail.getSize())
				&& !detail.getSize().equals("null")
				&& !TextUtils.isEmpty(detail.getNorms2Name())
				&& !detail.getNorms2Name().equals("null")) {
			specification += detail.getNorms2Name()
					+ "：" + detail.getSize()
					+ System.getProperty("line.separator");
		}
		if (!TextUtils.isEmpty(detail.getColor())
				&& !detail.getColor().equals("null")
				&& !TextUtils.isEmpty(detail.getNorms1Name())
				&& !detail.getNorms1Name().equals("null")) {
			specification += detail.getNorms1Name()
					+ "：" + detail.getColor();
		}
		return specification;
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row.
	 */
	static class FittingRoomViewHolder {
		// 商品照片
		private ImageView goodsImage;
		// 商品名称
		private TextView goodsName;
		// 商品规格
		private TextView specification;
		// 商品价格
		private TextView price;
		// 修改
		private TextView change;
		// 减号
		private ImageView minus;
		// 加号
		private ImageView add;
		// 商品数量
		private TextView selectedCount;
	}

	public OnFittingItemClickListener getListener() {
		return listener;
	}

	public void setListener(OnFittingItemClickListener listener) {
		this.listener = listener;
	}
}
