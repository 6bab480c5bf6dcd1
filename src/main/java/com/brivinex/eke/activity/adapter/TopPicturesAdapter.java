/*
 * Shows a set of product pictures from ProductSkuListPack entries. A pack with real stock shows
 * its thumbnail and a small icon, and any other pack shows an add placeholder. Taps on the picture
 * and on the icon go to separate OnPictureClickListener callbacks with the row position. getView
 * reuses a recycled view only when it carries a tag, and rebinds visibility, image and both click
 * handlers each time.
 */
package com.brivinex.eke.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.common.image.ImageDisplayOptionEnum;
import com.brivinex.eke.activity.model.vo.ProductSkuListPack;
import com.welrefen.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TopPicturesAdapter extends BaseAdapter {

    private Context context;
    private List<ProductSkuListPack> packs;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private int imageSize;
    private OnPictureClickListener listener;

    public TopPicturesAdapter(Context context, ImageLoader imageLoader, List<ProductSkuListPack> packs) {
        this.context = context;
        this.packs = packs;
        this.imageLoader = imageLoader;
        this.inflater = LayoutInflater.from(context);
        // Pixel size of the extra-large avatar width, used as the thumbnail size for every
        // picture.
        this.imageSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_xl_width);
    }

    @Override
    public int getCount() {
        return packs != null ? packs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getPack(position);
    }

    /**
     * Returns null for a null list or for a position outside 0..size-1.
     */
    public ProductSkuListPack getPack(int position) {
        return packs != null && position >= 0 && position < packs.size() ? packs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PictureViewHolder viewHolder = null;

        // A recycled view without a tag is treated like a missing one and replaced by a fresh
        // inflation.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new PictureViewHolder();
            convertView = inflater.inflate(R.layout.item_top_pictures_recycler_view, parent, false);
            viewHolder.pictureImage = (ImageView) convertView.findViewById(R.id.picture_image_view);
            viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.icon_image_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PictureViewHolder) convertView.getTag();
        }
        // Handlers are rebuilt on each bind so the captured position follows the row; the listener
        // is read only on click, so a null listener ignores taps.
        viewHolder.pictureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onPictureClick(position);
                }
            }
        });
        viewHolder.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onIconClick(position);
                }
            }
        });
        // Hidden first so a recycled row never keeps the icon from an earlier pack.
        viewHolder.iconImage.setVisibility(View.GONE);
        ProductSkuListPack pack = packs.get(position);
        // A stock id of -1 counts the same as no stock: the placeholder is shown and the icon
        // stays hidden.
        if (pack.getStock() != null && pack.getStock().getId() != -1) {
            viewHolder.iconImage.setVisibility(View.VISIBLE);
            // getThumbnailUrl receives the stock's whole picture field together with imageSize.
            String imageUrl = CommonUtils.getThumbnailUrl(pack.getStock().getProductPicUrl(), imageSize);
            this.imageLoader.displayImage(imageUrl, viewHolder.pictureImage,
                    ImageDisplayOptionEnum.GOODS_THUMBNAIL.getImageOption());
        } else {
            // The placeholder loads without display options, so the loader's configured default
            // options apply.
            if (viewHolder.pictureImage != null)
                this.imageLoader.displayImage("drawable://" + R.drawable.pic_add_placeholder, viewHolder.pictureImage);
        }

        return convertView;
    }

    class PictureViewHolder {
        private ImageView pictureImage;
        private ImageView iconImage;
    }
    
    /**
     * Picture and icon taps are reported separately, both with the adapter position.
     */
    public interface OnPictureClickListener {
        void onPictureClick(int position);
        void onIconClick(int position);
    }

	public void setListener(OnPictureClickListener listener) {
		this.listener = listener;
	}
}
