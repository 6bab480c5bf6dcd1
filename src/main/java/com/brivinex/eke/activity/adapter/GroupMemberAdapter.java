/*
 * Shows group members as rows of a round avatar and a name, using either the simple mate list
 * layout or the at-select layout, chosen once per adapter. Both constructors read the avatar size
 * and take the shared ImageLoader instance; the two-argument form leaves simpleLayout true.
 * getView reuses recycled rows through a MemberViewHolder tag and colors each name by the member's
 * role.
 */
package com.brivinex.eke.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.common.image.ImageDisplayOptionEnum;
import com.brivinex.eke.activity.db.dao.GroupMember;
import com.brivinex.eke.activity.view.widget.CircleImageView;
import com.welrefen.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {

	private int avatarSize;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private List<GroupMember> members;
	private boolean simpleLayout = true; // 群成员列表复用的是simple mate list的layout，所以用来判断展示
	private Context context;

	public GroupMemberAdapter(Context context, List<GroupMember> members) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Pixel width of the medium avatar, passed to getAvatarUrl so the avatar URL asks for a
		// matching size.
		avatarSize = CommonUtils.getDimensionPixelSize(context,
				R.dimen.avatar_m_width);
		this.members = members;
		imageLoader = ImageLoader.getInstance();
	}

	public GroupMemberAdapter(Context context, List<GroupMember> members, boolean simpleLayout) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		avatarSize = CommonUtils.getDimensionPixelSize(context,
				R.dimen.avatar_m_width);
		this.members = members;
		imageLoader = ImageLoader.getInstance();
		this.simpleLayout = simpleLayout;
	}

	@Override
	public int getCount() {
		return members == null ? 0 : members.size();
	}

	@Override
	public Object getItem(int i) {
		return getMember(i);
	}

	/**
	 * No bounds or null check: a position outside the list, or a null members list, throws.
	 */
	public GroupMember getMember(int i) {
		return members.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	/**
	 * Inflating with a null parent ignores the row layout's root layout params, which the lint
	 * suppression accepts.
	 */
	@SuppressLint("InflateParams")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberViewHolder holder;
		if (convertView != null) {
			holder = (MemberViewHolder) convertView.getTag();
		} else {
			holder = new MemberViewHolder();
			// The layout choice is fixed per adapter, so a recycled row always has the layout this
			// adapter uses.
			convertView = inflater.inflate(
					simpleLayout ? R.layout.simple_mate_list_item : R.layout.item_at_select_mate_list_view, null);
			holder.headImage = (CircleImageView) convertView
					.findViewById(R.id.head_image_view);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.name_text_view);
			convertView.setTag(holder);
		}
		GroupMember mate = members.get(position);
		if (mate != null) {
			if (mate.getName() != null) {
				holder.nameText.setText(mate.getName());
				// Role id 1 gets the dominant color, any other role the layout's title color.
				// getRoleId is unboxed here, so it must not be null when a name is present.
				if(mate.getRoleId().intValue() == 1) {
					holder.nameText.setTextColor(context.getResources().getColor(R.color.dominant_color));
				} else {
					holder.nameText.setTextColor(context.getResources().getColor(R.color.title_text));
				}
			} else {
				// A member without a name gets empty text, and the text color keeps whatever the
				// recycled row last had.
				holder.nameText.setText(null);
			}
			// The avatar loads even when the name is null, using the AVATAR_L options.
			imageLoader.displayImage(CommonUtils.getAvatarUrl(
					mate.getAvatar(), avatarSize), holder.headImage,
					ImageDisplayOptionEnum.AVATAR_L.getImageOption());
		}
		return convertView;
	}

	class MemberViewHolder {
		CircleImageView headImage;
		TextView nameText;
	}
}
