/*
 * Pages through a list of image URLs with one center-cropped ImageView per page, and reports taps
 * with the page position to an optional OnImageClickListener. instantiateItem builds the page,
 * adds it to the container and returns the view itself as the page key. isViewFromObject matches
 * by identity, and destroyItem removes that same view.
 */
package com.brivinex.eke.activity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivinex.eke.activity.common.auth.ImageUrlUtil;
import com.brivinex.eke.activity.common.image.ImageDisplayOptionEnum;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiakr.lib.manager.common.utils.ScreenUtil;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
	private ArrayList<String> imageUrls;
	private Context context;
	private OnImageClickListener listener;
	
	
	public interface OnImageClickListener {
		public void onImageClick(int position);
	}

	public ImagePagerAdapter(Context context, ArrayList<String> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		// The URL list is read without a null check, so it must be set.
		return imageUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		return createPageView(container, position);
	}

	public View createPageView(ViewGroup container, final int position) {
		// Each URL is rewritten through ImageUrlUtil with the screen width and height, so the
		// loaded image is sized for the whole screen.
		String url = ImageUrlUtil.getImageUrl(imageUrls.get(position), ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context), (short)1);
		ImageView view = new ImageView(container.getContext());
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The position is captured per page, and the listener is read only at tap time, so setting
		// it after pages exist still works.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onImageClick(position);
				}
			}
		});
		ImageLoader.getInstance().displayImage(url, view,
				ImageDisplayOptionEnum.DESIGN_BIG.getImageOption());
		// Each page fills the pager.
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setListener(OnImageClickListener listener) {
		this.listener = listener;
	}
	
}
