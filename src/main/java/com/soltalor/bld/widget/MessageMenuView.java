package com.soltalor.bld.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The message entry of the Me menu.
 */
public class MessageMenuView extends LinearLayout {

    public MessageMenuView(Context context) {
        super(context);
    }

    public MessageMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
