/*
 * Main tab cell that inflates view_main_tab into itself and keeps its icon, title and badge views,
 * each changed through one setter.
 */
package com.brivinex.eke.activity.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrefen.activity.R;

/**
 * A main tab: its icon and title, which follow the tab's selected state, and an unread badge.
 */
public class MainTabView extends FrameLayout {

    private final ImageView iconImageView;
    private final TextView titleTextView;
    private final TextView unreadTextView;

    public MainTabView(Context context) {
        super(context);
        // attachToRoot true places the layout's views under this FrameLayout, so the findViewById
        // calls below must come after this inflate.
        LayoutInflater.from(context).inflate(R.layout.view_main_tab, this, true);
        iconImageView = (ImageView) findViewById(R.id.tab_icon_image_view);
        titleTextView = (TextView) findViewById(R.id.tab_title_text_view);
        unreadTextView = (TextView) findViewById(R.id.tab_unread_text_view);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setIcon(Drawable icon) {
        iconImageView.setImageDrawable(icon);
    }

    /**
     * Setting a count always shows the badge, even for an empty string; only
     * setUnreadCountFlagVisible hides it again.
     */
    public void setUnreadCount(String unreadCount) {
        unreadTextView.setText(unreadCount);
        unreadTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and leaves the badge text
     * unchanged.
     */
    public void setUnreadCountFlagVisible(int visibility) {
        unreadTextView.setVisibility(visibility);
    }
}
