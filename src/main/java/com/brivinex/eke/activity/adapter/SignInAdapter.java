/*
 * Shows sign-in records in a RecyclerView with two row kinds. A record whose signDate is zero or
 * less uses the not-signed-in layout with avatar, name and store; any other record uses the
 * signed-in layout, which adds sign time and address. getItemViewType decides the kind,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the
 * holder after asking for the kind again, so these three methods must stay in step. Avatars load
 * through the shared ImageLoader at the medium avatar width.
 */
package com.brivinex.eke.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.model.vo.SalesSignVo;
import com.welrefen.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivinex.eke.activity.common.image.ImageDisplayOptionEnum;
import com.qiakr.lib.manager.common.utils.DateUtil;

import java.util.List;

/**
 * 签到列表adapter
 *
 */
public class SignInAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<SalesSignVo> signs;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Pixel width of the medium avatar, passed to getAvatarUrl for both row kinds.
     */
    private int avatarWidth;
    private OnSignItemClickListener listener;

    /**
     * Example: a signDate of 0 or -1 gives type 0, and any positive value gives type 1.
     */
    @Override
    public int getItemViewType(int position) {
        return signs.get(position).getSignDate() <= 0 ? 0 : 1;
    }

    public SignInAdapter(Context context, List<SalesSignVo> signs) {
        this.signs = signs;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        this.avatarWidth = CommonUtils.getDimensionPixelSize(context, R.dimen.avatar_m_width);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1, though getItemViewType produces only
        // those two.
        RecyclerView.ViewHolder viewHolder = null;
        View contentView;

        // 未签到
        if (viewType == 0) {
            contentView = inflater.inflate(R.layout.item_sign_in_list_0, parent, false);
            viewHolder = new SimpleViewHolder(contentView);
        } else if (viewType == 1) {
            contentView = inflater.inflate(R.layout.item_sign_in_list_1, parent, false);
            viewHolder = new DetailViewHolder(contentView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SalesSignVo vo = signs.get(position);
        // The cast holds because RecyclerView binds a holder that was created for this position's
        // view type.
        if (getItemViewType(position) == 0) {
            bindSimpleItem((SimpleViewHolder) holder, vo);
        } else if (getItemViewType(position) == 1) {
            bindDetailItem((DetailViewHolder) holder, vo);
        }
    }

    public void setListener(OnSignItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Zero for a null list, so RecyclerView requests no positions and the methods that read
        // signs directly are not reached.
        return signs == null ? 0 : signs.size();
    }

    /**
     * 绑定未签到item
     *
     * @param holder
     * @param vo
     */
    private void bindSimpleItem(SimpleViewHolder holder, SalesSignVo vo) {
        String avatarUrl = CommonUtils.getAvatarUrl(vo.getAvatar(), avatarWidth);
        this.imageLoader.displayImage(avatarUrl, holder.headImage,
                ImageDisplayOptionEnum.ROUND_MICRO_KIND.getImageOption());
        holder.nameText.setText(vo.getSalesName());
        holder.storeNameText.setText(vo.getStoreName());
    }

    /**
     * 绑定已签到item
     *
     * @param holder
     * @param vo
     */
    private void bindDetailItem(DetailViewHolder holder, SalesSignVo vo) {
        // Binds the same avatar, name and store as bindSimpleItem, plus the sign time formatted
        // from gmtCreate by DateUtil.formatTime and the address as given.
        String avatarUrl = CommonUtils.getAvatarUrl(vo.getAvatar(), avatarWidth);
        this.imageLoader.displayImage(avatarUrl, holder.headImage,
                ImageDisplayOptionEnum.ROUND_MICRO_KIND.getImageOption());
        holder.nameText.setText(vo.getSalesName());
        holder.storeNameText.setText(vo.getStoreName());
        holder.signTimeText.setText(DateUtil.formatTime(vo.getGmtCreate()));
        holder.signAddressText.setText(vo.getAddress());
    }

    /**
     * Callback for a tapped record, carrying the tapped view and its SalesSignVo.
     */
    public interface OnSignItemClickListener {

        void onSignItemClicked(View v, SalesSignVo vo);
    }

    /**
     * Holds the not-signed-in row's views, looked up once when the holder is created.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        private ImageView headImage;
        private TextView nameText;
        private TextView storeNameText;
        private TextView signStatusText;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            this.headImage = (ImageView) itemView.findViewById(R.id.head_image_view);
            this.nameText = (TextView) itemView.findViewById(R.id.name_text_view);
            this.storeNameText = (TextView) itemView.findViewById(R.id.store_name_text_view);
            this.signStatusText = (TextView) itemView.findViewById(R.id.sign_status_text_view);
        }
    }

    /**
     * Holds the signed-in row's views, including time and address, looked up once at creation.
     */
    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        private ImageView headImage;
        private TextView nameText;
        private TextView storeNameText;
        private TextView signTimeText;
        private TextView signStatusText;
        private TextView signAddressText;

        public DetailViewHolder(View itemView) {
            super(itemView);
            this.headImage = (ImageView) itemView.findViewById(R.id.head_image_view);
            this.nameText = (TextView) itemView.findViewById(R.id.name_text_view);
            this.storeNameText = (TextView) itemView.findViewById(R.id.store_name_text_view);
            this.signTimeText = (TextView) itemView.findViewById(R.id.sign_time_text_view);
            this.signStatusText = (TextView) itemView.findViewById(R.id.sign_status_text_view);
            this.signAddressText = (TextView) itemView.findViewById(R.id.sign_address_text_view);
        }
    }
}
