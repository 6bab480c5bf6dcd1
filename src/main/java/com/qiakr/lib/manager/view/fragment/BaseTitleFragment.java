/*
 * Wires the shared title bar of a page: it finds the title text, the right text and the back
 * button, and sends a tap on the back button to onBack. Subclasses that take other clicks pass
 * them to super so the back button keeps working.
 */
package com.qiakr.lib.manager.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiakr.lib.manager.R;
import com.qiakr.lib.manager.app.QiakrApp;

/**
 * A page with the title bar (back, title, right text): back closes the page.
 */
public abstract class BaseTitleFragment<T extends QiakrApp> extends BaseFragment<T> implements View.OnClickListener {

    protected TextView titleTextView;
    protected TextView titleText;
    protected ImageView backImageView;
    protected View backView;
    protected TextView rightTextView;
    protected TextView rightText;

    @Override
    protected void initTitleViews() {
        // Both fields of each pair hold the same view.
        titleTextView = titleText = (TextView) findView(R.id.title_text_view);
        rightTextView = rightText = (TextView) findView(R.id.right_text_view);
        backImageView = (ImageView) findView(R.id.back_image_view);
        backView = backImageView;
        // The listener is set only when the layout has a back button.
        if (backImageView != null) {
            backImageView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_image_view) {
            onBack();
        }
    }
}
