package com.welrefen.activity.common.util;

import android.os.SystemClock;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Debounces a view's click listener: a second click within DEBOUNCE_MS of the last one handled is
 * dropped. The listener already set is read from the view (View.mListenerInfo.mOnClickListener)
 * and wrapped; when it cannot be read the view keeps its listener as it is.
 */
public class ViewHelper {

    private static final long DEBOUNCE_MS = 800;

    public static void setDebounceClick(View view) {
        final View.OnClickListener listener = getOnClickListener(view);
        if (listener == null || listener instanceof DebouncedListener) {
            return;
        }
        view.setOnClickListener(new DebouncedListener(listener));
    }

    private static View.OnClickListener getOnClickListener(View view) {
        try {
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(view);
            if (info == null) {
                return null;
            }
            Field listenerField = info.getClass().getDeclaredField("mOnClickListener");
            listenerField.setAccessible(true);
            return (View.OnClickListener) listenerField.get(info);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private static class DebouncedListener implements View.OnClickListener {

        private final View.OnClickListener listener;
        private long lastClickTime = -DEBOUNCE_MS;

        DebouncedListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            long now = SystemClock.uptimeMillis();
            if (now - lastClickTime >= DEBOUNCE_MS) {
                lastClickTime = now;
                listener.onClick(v);
            }
        }
    }
}
