package com.welrefen.activity.common.util;

import android.text.InputFilter;

/**
 * Caps an input at max characters; what goes beyond is dropped.
 */
public class MaxLengthInputFilter extends InputFilter.LengthFilter {

    public MaxLengthInputFilter(int max) {
        super(max);
    }
}
