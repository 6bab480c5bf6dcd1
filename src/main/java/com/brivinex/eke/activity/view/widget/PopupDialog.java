/*
 * Dialog that passes every touch to a GestureDetector before normal dispatch. When a ViewFlipper
 * has been set, a fling turns its pages one at a time without wrapping; until then flings do
 * nothing.
 */
package com.brivinex.eke.activity.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

/**
 * A notice dialog; with a flipper set, a swipe left or right turns its pages.
 */
public class PopupDialog extends Dialog {

    private ViewFlipper flipper;
    private final GestureDetector gestureDetector;

    public PopupDialog(Context context, int themeResId) {
        super(context, themeResId);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // No flipper means nothing to turn; e1 can be null when the detector did not see
                // the down event.
                if (flipper == null || e1 == null) {
                    return false;
                }
                // A leftward fling goes forward and stops at the last page; a rightward one goes
                // back and stops at the first, so pages never wrap.
                if (e2.getX() < e1.getX() && flipper.getDisplayedChild() < flipper.getChildCount() - 1) {
                    flipper.showNext();
                } else if (e2.getX() > e1.getX() && flipper.getDisplayedChild() > 0) {
                    flipper.showPrevious();
                }
                // True whenever a flipper exists, even when the fling was at an end or had no
                // horizontal movement.
                return true;
            }
        });
    }

    public void setFlipper(ViewFlipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees each touch first, but its result is ignored, so the event still
        // reaches the dialog's views.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
