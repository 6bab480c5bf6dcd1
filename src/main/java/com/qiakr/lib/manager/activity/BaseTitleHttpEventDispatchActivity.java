package com.qiakr.lib.manager.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.qiakr.lib.manager.R;
import com.qiakr.lib.manager.app.QiakrApp;

/**
 * A screen with its own layout and the title bar (back closes it), that sends its own requests:
 * onCreate shows the layout, then reads the intent, binds the views and shows the data.
 */
public abstract class BaseTitleHttpEventDispatchActivity<T extends QiakrApp> extends BaseOneActivity<T> {

    protected TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        titleTextView = (TextView) findViewById(R.id.title_text_view);
        View back = findViewById(R.id.back_image_view);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        readIntentExtras();
        bindViews();
        showCustomerInfo();
    }

    protected abstract int getLayoutId();

    protected void readIntentExtras() {
    }

    protected void bindViews() {
    }

    protected void showCustomerInfo() {
    }

    public void hidenSoftInput() {
        View focus = getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
