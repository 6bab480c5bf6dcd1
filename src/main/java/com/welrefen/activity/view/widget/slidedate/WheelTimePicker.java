package com.welrefen.activity.view.widget.slidedate;

import android.view.View;
import android.view.ViewGroup;

/**
 * 放在容器里的滚轮选择器（cyclic：首尾相接）；screenHeight 由调用方给出，滚轮高为其四分之一
 */
public class WheelTimePicker {

    public int screenHeight;
    private final WheelView wheelView;
    private final boolean cyclic;

    public WheelTimePicker(View container, boolean cyclic) {
        this.cyclic = cyclic;
        wheelView = new WheelView(container.getContext());
        ((ViewGroup) container).addView(wheelView);
    }

    public void setItems(String[] items, int selectedIndex) {
        if (screenHeight > 0) {
            ViewGroup.LayoutParams params = wheelView.getLayoutParams();
            params.height = screenHeight / 4;
            wheelView.setLayoutParams(params);
        }
        wheelView.setItems(items, selectedIndex);
        wheelView.setWrapSelectorWheel(cyclic);
    }

    public WheelView getWheelView() {
        return wheelView;
    }
}
