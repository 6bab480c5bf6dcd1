package com.brivinex.eke.activity.model.vo;

/**
 * A share panel entry: its icon (drawable resource) and title (string resource).
 */
public class ShareItemInfo {

    public int imgResId;
    public int titleResId;

    public ShareItemInfo() {
    }
}
