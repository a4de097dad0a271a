package com.shawnlin.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the shawnlin NumberPicker (served only for AndroidX): the framework's
 * android.widget.NumberPicker, with its minimum value at 1, so N displayed values go with a
 * maximum of N.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxValue(1);
        setMinValue(1);
    }
}
