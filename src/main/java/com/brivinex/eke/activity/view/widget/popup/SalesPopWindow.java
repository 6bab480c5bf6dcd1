package com.brivinex.eke.activity.view.widget.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.welrefen.activity.R;

/**
 * The chat list's "more" menu: send a group message, scan, cancel; shown at the top of the screen,
 * anchorY down, each item handed to the click listener.
 */
public class SalesPopWindow extends Dialog implements View.OnClickListener {

    /**
     * What the menu's items do.
     */
    public interface PopWindowClickListener {
        void onSendGroupMessage();

        void onCancel();

        void onScan();
    }

    private PopWindowClickListener listener;

    public SalesPopWindow(Context context, int theme, int anchorY) {
        super(context, theme);
        setContentView(R.layout.pop_window_sales);
        findViewById(R.id.pop_send_group_message_tv).setOnClickListener(this);
        findViewById(R.id.pop_scan_tv).setOnClickListener(this);
        findViewById(R.id.pop_cancel_tv).setOnClickListener(this);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setGravity(Gravity.TOP);
        params.y = anchorY;
        getWindow().setAttributes(params);
    }

    public void setPopWindowClickListener(PopWindowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.pop_send_group_message_tv) {
            listener.onSendGroupMessage();
        } else if (id == R.id.pop_scan_tv) {
            listener.onScan();
        } else {
            listener.onCancel();
        }
    }
}
