/*
 * Adds nothing to ShareItemAdapter2: the constructor passes the context, the share items and the
 * grid and enabled flags straight through to it.
 */
package com.brivinex.eke.activity.adapter;

import android.content.Context;

import com.brivinex.eke.activity.model.vo.ShareItem;

import java.util.List;

/**
 * 分享渠道的宫格/列表适配器，即 ShareItemAdapter2（getItem 返回位置）。
 */
public class ShareChannelAdapter extends ShareItemAdapter2 {

    public ShareChannelAdapter(Context context, List<ShareItem> items, boolean gridMode, boolean enabled) {
        super(context, items, gridMode, enabled);
    }
}
