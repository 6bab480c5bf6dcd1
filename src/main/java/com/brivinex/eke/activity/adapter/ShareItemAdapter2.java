/*
 * Lists share targets as an icon with a text label, in either a grid cell or a list row layout
 * picked once by gridMode. Each ShareItem supplies a string resource id and a drawable resource
 * id, which getView resolves into the holder's views. Recycled views are reused through their
 * ShareViewHolder tag.
 */
package com.brivinex.eke.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivinex.eke.activity.model.vo.ShareItem;
import com.welrefen.activity.R;

import java.util.List;

/**
 * 分享的item
 */
public class ShareItemAdapter2 extends BaseAdapter {
    private boolean enabled;
    private List<ShareItem> items;
    private Context context;
    private LayoutInflater inflater;
    private boolean gridMode;

    public ShareItemAdapter2(Context context, List<ShareItem> items, boolean gridMode, boolean enabled) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.gridMode = gridMode;
        this.enabled = enabled;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position rather than the ShareItem; getItemId likewise returns the
        // position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ShareViewHolder holder;
        ShareItem item = items.get(position);
        // gridMode never changes after construction, so a recycled view always has the layout this
        // adapter inflates.
        if (convertView == null) {
            if (gridMode) {
                view = inflater.inflate(R.layout.item_social_share_grid, parent, false);
            } else {
                view = inflater.inflate(R.layout.item_social_share_list, parent, false);
            }
            holder = new ShareViewHolder();
            holder.text = (TextView) view.findViewById(R.id.text_view);
            holder.icon = (ImageView) view.findViewById(R.id.image_view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ShareViewHolder) view.getTag();
        }
        // getDesc is a string resource id resolved through the context, and getIcon is a drawable
        // resource id.
        holder.text.setText(context.getString(item.getDesc()));
        holder.icon.setImageResource(item.getIcon());
        return view;
    }

    /**
     * Caches the label and icon views so each inflated view is searched once.
     */
    static class ShareViewHolder {
        TextView text;
        ImageView icon;
    }
}
