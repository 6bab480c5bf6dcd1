/*
 * Shows consultation chat entries in a RecyclerView, using each entry's status as the view type so
 * that statuses 0, 1 and 4 each get their own layout and holder class. onBindViewHolder sends each
 * position to a per-status bind method. That method loads the customer avatar at a fixed pixel
 * width, fills in the name, creation time and chat text, and wires taps on menuLayout to the
 * shared listener. Status-0 rows also get a countdown string, computed from the entry's expire
 * time, and a tap handler on their bottom menu. The listener is read when a tap happens, so
 * setListener may be called before or after rows are bound; while it is null, taps do nothing.
 */
package com.brivinex.eke.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.model.vo.ChatActionVo;
import com.welrefen.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivinex.eke.activity.common.image.ImageDisplayOptionEnum;
import com.qiakr.lib.manager.common.utils.DateUtil;

import java.util.List;

public class ConsultListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Backing list, held by reference; getItemCount treats null as an empty list, and callers must
     * notify the adapter after changing the list.
     */
    private List<ChatActionVo> items;
    private OnConsultActionListener listener;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    /**
     * Avatar size in pixels from the avatar_s_width dimension, read once here and passed to
     * getImageUrlWithWidth for every row so that a sized image is requested.
     */
    private int avatarWidth;

    public ConsultListAdapter(Context context, List<ChatActionVo> items) {
        this.context = context;
        this.items = items;
        imageLoader = ImageLoader.getInstance();
        inflater = LayoutInflater.from(context);
        avatarWidth = CommonUtils.getDimensionPixelSize(context, R.dimen.avatar_s_width);
    }

    @Override
    public int getItemViewType(int position) {
        // The status is returned unchanged, so it is also the viewType passed to
        // onCreateViewHolder; a new status needs a branch there and in onBindViewHolder.
        return items.get(position).getStatus();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each accepted viewType inflates its own layout into a matching holder subclass, and
        // onBindViewHolder casts to that same class, so the two branch chains must stay in step.
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType == 0){
            View viewItem = inflater.inflate(R.layout.item_grab_consult_list_view, parent, false);
            viewHolder = new CountdownViewHolder(viewItem);
        }else if(viewType == 1){
            View viewItem = inflater.inflate(R.layout.item_grab_consult_list_view_1, parent, false);
            viewHolder = new ConsultItemViewHolder(viewItem);
        }else if(viewType == 4){
            View viewItem = inflater.inflate(R.layout.item_grab_consult_list_view_2, parent, false);
            viewHolder = new ConsultAltItemViewHolder(viewItem);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // These branches mirror onCreateViewHolder; each cast relies on the holder having been
        // created for the same status as the item now at this position.
        if(getItemViewType(position) == 0){
            final ChatActionVo item = items.get(position);
            CountdownViewHolder viewHolder = (CountdownViewHolder) holder;
            bindType0ViewHolder(viewHolder, item);
            // The countdown is computed once per bind, so the text only changes when the row is
            // bound again.
            bindCountdown(viewHolder, item);
            // bindMenuClick acts only on CountdownViewHolder, so the same call for statuses 1 and
            // 4 below sets no listener.
            bindMenuClick(holder, item);
        }else if(getItemViewType(position) == 1){
            final ChatActionVo item = items.get(position);
            ConsultItemViewHolder viewHolder = (ConsultItemViewHolder) holder;
            bindType1ViewHolder(viewHolder, item);
            bindMenuClick(holder, item);
        }else if(getItemViewType(position) == 4){
            final ChatActionVo item = items.get(position);
            ConsultAltItemViewHolder viewHolder = (ConsultAltItemViewHolder) holder;
            bindType4ViewHolder(viewHolder, item);
            bindMenuClick(holder, item);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setListener(OnConsultActionListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the avatar, name, formatted creation time and chat text, then sets a new click
     * listener on menuLayout that captures this row's item, replacing the listener from the row's
     * previous binding.
     */
    private void bindType1ViewHolder(ConsultItemViewHolder holder, final ChatActionVo item){
        String url = CommonUtils.getImageUrlWithWidth(item.getCustomerAvatar(), avatarWidth);
        imageLoader.displayImage(url, holder.avatarView, ImageDisplayOptionEnum.ROUND_MICRO_KIND.getImageOption());
        holder.nameView.setText(item.getCustomerName());
        holder.timeView.setText(DateUtil.formatTime(item.getGmtCreate()));
        String content = item.getChatContent();
        holder.detailView.setText(content);
        holder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(item);
                }
            }
        });
    }

    /**
     * Fills the status-4 holder field by field in the same way as bindType1ViewHolder, with
     * menuLayout taps going to onItemClick.
     */
    private void bindType4ViewHolder(ConsultAltItemViewHolder holder, final ChatActionVo item){
        String url = CommonUtils.getImageUrlWithWidth(item.getCustomerAvatar(), avatarWidth);
        imageLoader.displayImage(url, holder.avatarView, ImageDisplayOptionEnum.ROUND_MICRO_KIND.getImageOption());
        holder.nameView.setText(item.getCustomerName());
        holder.timeView.setText(DateUtil.formatTime(item.getGmtCreate()));
        String content = item.getChatContent();
        holder.detailView.setText(content);
        holder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(item);
                }
            }
        });
    }

    /**
     * Fills the shared fields of a status-0 row; onBindViewHolder binds the countdown and the
     * bottom menu separately.
     */
    private void bindType0ViewHolder(CountdownViewHolder holder, final ChatActionVo item){
        String url = CommonUtils.getImageUrlWithWidth(item.getCustomerAvatar(), avatarWidth);
        imageLoader.displayImage(url, holder.avatarView, ImageDisplayOptionEnum.ROUND_MICRO_KIND.getImageOption());
        holder.nameView.setText(item.getCustomerName());
        holder.timeView.setText(DateUtil.formatTime(item.getGmtCreate()));
        holder.detailView.setText(item.getChatContent());
        holder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(item);
                }
            }
        });
    }

    /**
     * onMenuClick is wired only when the holder is a CountdownViewHolder, that is, only for
     * status-0 rows; other holders are left as they are.
     */
    private void bindMenuClick(RecyclerView.ViewHolder holder, final ChatActionVo item){
        if( holder != null && holder instanceof CountdownViewHolder){
            CountdownViewHolder viewHolder = (CountdownViewHolder)holder;
            viewHolder.bottomMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onMenuClick(item);
                    }
                }
            });
        }else if( holder != null && holder instanceof CountdownViewHolder){
        }
    }

    /**
     * If either argument is null, nothing is updated and the view keeps its previous text.
     */
    private void bindCountdown(CountdownViewHolder holder, ChatActionVo vo){
        if(holder != null && vo != null){
            String countDown = formatCountdown(vo);
            holder.countdownView.setText(countDown);
        }
    }

    /**
     * Remaining time is the expire time scaled by 1000, minus the time elapsed since gmtCreate.
     * Example: expire time 600 and elapsed time 120000 give 600000 - 120000 = 480000, which is
     * passed to DateUtil.formatDuration. A null entry, or a result of zero or less, returns
     * 00:00:00.
     */
    public String formatCountdown(ChatActionVo vo){
        if(vo != null){
            long expireInterval = vo.getExpireTime() * 1000;
            long countdownInterval = expireInterval - (CommonUtils.getCurrentTime(context) - vo.getGmtCreate());
            if(countdownInterval > 0){
                return DateUtil.formatDuration(countdownInterval);
            }
        }
        return "00:00:00";
    }

    /**
     * Callbacks for a tap on a row's menuLayout (onItemClick) and on a status-0 row's bottom menu
     * (onMenuClick).
     */
    public interface  OnConsultActionListener{
        void onItemClick(ChatActionVo vo);
        void onMenuClick(ChatActionVo item);
    }

    /**
     * Holder for status 4; it looks up its child views once, so binding needs no findViewById
     * calls.
     */
    public static class ConsultAltItemViewHolder extends RecyclerView.ViewHolder{
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private TextView detailView;
        private LinearLayout menuLayout;
        private LinearLayout bottomMenuLayout;

        public ConsultAltItemViewHolder(View itemView){
            super(itemView);
            menuLayout = (LinearLayout)itemView.findViewById(R.id.menu_layout);
            avatarView = (ImageView)itemView.findViewById(R.id.user_icon_iv);
            nameView = (TextView)itemView.findViewById(R.id.user_name_tv);
            timeView = (TextView)itemView.findViewById(R.id.consult_time_tv);
            detailView = (TextView)itemView.findViewById(R.id.consult_detail_tv);
            bottomMenuLayout = (LinearLayout)itemView.findViewById(R.id.bottom_menu_layout);
        }
    }

    /**
     * Holder for status 1, using the same view ids as the status-4 holder.
     */
    public static class ConsultItemViewHolder extends RecyclerView.ViewHolder{
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private TextView detailView;
        private LinearLayout menuLayout;
        private LinearLayout bottomMenuLayout;

        public ConsultItemViewHolder(View itemView){
            super(itemView);
            menuLayout = (LinearLayout)itemView.findViewById(R.id.menu_layout);
            avatarView = (ImageView)itemView.findViewById(R.id.user_icon_iv);
            nameView = (TextView)itemView.findViewById(R.id.user_name_tv);
            timeView = (TextView)itemView.findViewById(R.id.consult_time_tv);
            detailView = (TextView)itemView.findViewById(R.id.consult_detail_tv);
            bottomMenuLayout = (LinearLayout)itemView.findViewById(R.id.bottom_menu_layout);
        }
    }

    /**
     * Holder for status 0; it adds the countdown text view to the shared fields, and that view
     * alone is public.
     */
    public static class CountdownViewHolder extends RecyclerView.ViewHolder{
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private TextView detailView;
        public TextView countdownView;
        private LinearLayout menuLayout;
        private LinearLayout bottomMenuLayout;

        public CountdownViewHolder(View itemView){
            super(itemView);
            menuLayout = (LinearLayout)itemView.findViewById(R.id.menu_layout);
            avatarView = (ImageView)itemView.findViewById(R.id.user_icon_iv);
            nameView = (TextView)itemView.findViewById(R.id.user_name_tv);
            timeView = (TextView)itemView.findViewById(R.id.consult_time_tv);
            detailView = (TextView)itemView.findViewById(R.id.consult_detail_tv);
            countdownView = (TextView)itemView.findViewById(R.id.count_down_time_tv);
            bottomMenuLayout = (LinearLayout)itemView.findViewById(R.id.bottom_menu_layout);
        }
    }

}
