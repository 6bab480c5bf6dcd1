/*
 * Binds notification rows from the caller's list of NotifyDetail and routes each row's taps to one
 * ActionListener. Click listeners are set once per holder in onCreateViewHolder. They look up the
 * row's current position at tap time, so they stay correct after rows are removed or moved.
 * onBindViewHolder only fills in the time and the text, which contentText takes from a JSON body
 * when there is one.
 */
package com.brivinex.eke.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivinex.eke.activity.db.dao.NotifyDetail;
import com.qiakr.lib.manager.common.utils.DateUtil;
import com.welrefen.activity.R;

import java.util.List;

/**
 * 通知中心的行：时间、通知内容（内容 JSON 的 content，不是 JSON 时原样显示）、查看详情和删除
 */
public class NotifyAdapter extends RecyclerView.Adapter<NotifyAdapter.NotifyHolder> {

    /**
     * 行上的操作，pos 是点击时的行位置
     */
    public interface ActionListener {
        void onDetailClick(int pos, NotifyDetail notifyDetail);

        void onDetailLongClick(int pos, NotifyDetail notifyDetail);

        void onDeleteClick(int pos, NotifyDetail notifyDetail);
    }

    private final LayoutInflater inflater;
    /**
     * The caller's own list, not a copy: the caller changes it and then notifies the adapter.
     */
    private final List<NotifyDetail> notifyList;
    private ActionListener actionListener;

    public NotifyAdapter(Context context, List<NotifyDetail> notifyList) {
        this.inflater = LayoutInflater.from(context);
        this.notifyList = notifyList;
    }

    /**
     * Can be set or replaced at any time, because the listeners read the field when tapped; with
     * none set, taps do nothing.
     */
    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public NotifyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final NotifyHolder holder = new NotifyHolder(inflater.inflate(R.layout.item_notify, parent, false));
        holder.detailTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the row was removed or its position is not yet known after a
                // data change. The tap is then dropped rather than passing a stale index to
                // notifyList.get.
                int pos = holder.getAdapterPosition();
                if (actionListener != null && pos != RecyclerView.NO_POSITION) {
                    actionListener.onDetailClick(pos, notifyList.get(pos));
                }
            }
        });
        holder.deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (actionListener != null && pos != RecyclerView.NO_POSITION) {
                    actionListener.onDeleteClick(pos, notifyList.get(pos));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (actionListener != null && pos != RecyclerView.NO_POSITION) {
                    actionListener.onDetailLongClick(pos, notifyList.get(pos));
                }
                // The long press is consumed even when no listener is set, so no click follows it.
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(NotifyHolder holder, int position) {
        NotifyDetail notifyDetail = notifyList.get(position);
        // A missing send time shows as an empty string. The text is still set because the holder
        // may have been recycled.
        holder.timeTextView.setText(notifyDetail.getSendTime() == null ? ""
                : DateUtil.formatTime(notifyDetail.getSendTime()));
        holder.contentTextView.setText(contentText(notifyDetail.getContent()));
    }

    @Override
    public int getItemCount() {
        return notifyList.size();
    }

    private static String contentText(String content) {
        try {
            // Examples: {"content":"hi"} shows hi; {"title":"x"} has no content key and shows the
            // whole string; plain text that is not a JSON object throws, is caught and is shown as
            // is.
            JSONObject json = JSON.parseObject(content);
            if (json != null && json.getString("content") != null) {
                return json.getString("content");
            }
        } catch (RuntimeException e) {
            // 不是 JSON 对象：原样显示
        }
        return content;
    }

    static class NotifyHolder extends RecyclerView.ViewHolder {
        final TextView timeTextView;
        final TextView contentTextView;
        final View detailTextView;
        final View deleteTextView;

        NotifyHolder(View itemView) {
            super(itemView);
            timeTextView = (TextView) itemView.findViewById(R.id.notify_time_text_view);
            contentTextView = (TextView) itemView.findViewById(R.id.notify_content_text_view);
            detailTextView = itemView.findViewById(R.id.notify_detail_text_view);
            deleteTextView = itemView.findViewById(R.id.notify_delete_text_view);
        }
    }
}
