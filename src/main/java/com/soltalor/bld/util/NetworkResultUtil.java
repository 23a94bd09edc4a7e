/*
 * Shows simple alert dialogs with one confirm button. The default PositiveClickListener dismisses
 * the dialog, and callers can pass their own subclass to run an extra action when the button is
 * pressed.
 */
package com.soltalor.bld.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 网络提示的管理
 */

public class NetworkResultUtil {
    /**
     * 弹窗提示
     *
     * @param mContext
     * @param title
     * @param message
     */
    public static void showWarning(Context mContext, String title, CharSequence message) {
        // An empty anonymous subclass keeps the default behaviour, which only dismisses the
        // dialog.
        new AlertDialog.Builder(mContext).setTitle(title)
                .setMessage(message)
                .setPositiveButton("确认",
                        new PositiveClickListener() {
                        })
                .create()
                .show();
    }

    /**
     * 弹窗提示
     *
     * @param mContext
     * @param title
     * @param message
     */
    public static void showWarningWithPositiveAction(Context mContext, String title, CharSequence
            message, PositiveClickListener
                                                             positiveClickListener) {
        new AlertDialog.Builder(mContext).setTitle(title)
                .setMessage(message)
                .setPositiveButton("确认", positiveClickListener)
                .create()
                .show();
    }

    /**
     * A subclass that overrides onClick replaces the explicit dismiss call unless it calls super.
     */
    public static class PositiveClickListener implements
            DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
