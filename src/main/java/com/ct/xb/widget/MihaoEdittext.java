package com.ct.xb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The bug report's text box.
 */
public class MihaoEdittext extends EditText {

    public MihaoEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
