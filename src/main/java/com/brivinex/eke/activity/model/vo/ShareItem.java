package com.brivinex.eke.activity.model.vo;

/**
 * A share channel entry: its label (string resource) and icon (drawable resource).
 */
public class ShareItem {

    private int desc;
    private int icon;

    public ShareItem() {
    }

    public ShareItem(int desc, int icon) {
        this.desc = desc;
        this.icon = icon;
    }

    public int getDesc() {
        return desc;
    }

    public void setDesc(int desc) {
        this.desc = desc;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
