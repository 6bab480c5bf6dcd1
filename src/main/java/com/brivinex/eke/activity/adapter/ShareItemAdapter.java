/*
 * Feeds share targets to a grid or a list, each row showing a title and an icon taken from
 * resource ids on ShareItemInfo. The grid flag, fixed at construction, picks which of two row
 * layouts is inflated, and both layouts must define text_view and image_view.
 */
package com.brivinex.eke.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivinex.eke.activity.model.vo.ShareItemInfo;
import com.welrefen.activity.R;

import java.util.List;

/**
 * 通用的社交分享适配器
 */
public class ShareItemAdapter extends BaseAdapter {

    static class ViewHolder {
        TextView title;
        ImageView image;
    }

    private LayoutInflater inflater;
    private boolean grid;
    private List<ShareItemInfo> items;

    public ShareItemAdapter(Context ctxt, boolean useInGridView, List<ShareItemInfo> items) {
        this.inflater = LayoutInflater.from(ctxt);
        this.grid = useInGridView;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, so positions must be below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Because grid never changes, any recycled view already has the right layout and carries
        // its holder in the tag.
        if (convertView == null) {
            if (grid) {
                convertView = inflater.inflate(R.layout.item_social_share_grid, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.item_social_share_list, parent, false);
            }
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.text_view);
            holder.image = (ImageView) convertView.findViewById(R.id.image_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ShareItemInfo data = (ShareItemInfo) getItem(position);
        // titleResId and imgResId are resource ids, so setText and setImageResource look up the
        // string and the drawable rather than showing the numbers.
        holder.title.setText(data.titleResId);
        holder.image.setImageResource(data.imgResId);

        return convertView;
    }
}
