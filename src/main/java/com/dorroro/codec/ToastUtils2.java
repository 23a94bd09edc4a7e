/*
 * Shows a short toast with the message; Toast needs a thread with a Looper.
 */
package com.dorroro.codec;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils2 {
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
