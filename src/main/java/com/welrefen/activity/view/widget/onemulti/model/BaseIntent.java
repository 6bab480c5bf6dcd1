package com.welrefen.activity.view.widget.onemulti.model;

import android.content.Context;
import android.content.Intent;

/**
 * 启动控制器内的一个页面：组件是页面（Fragment）类，附加数据成为页面参数
 */
public class BaseIntent extends Intent {

    public BaseIntent(Context context, Class fragmentClass) {
        super(context, fragmentClass);
    }
}
