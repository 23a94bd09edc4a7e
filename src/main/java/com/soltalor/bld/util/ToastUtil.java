/*
 * Shows the given text as a short-duration Toast in the given context.
 */
package com.soltalor.bld.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void toast(Context mContext, CharSequence toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }
}
