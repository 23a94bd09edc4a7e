/*
 * Colors the status bar and picks light or dark status bar icons to contrast with that color;
 * setStatusBarColor does nothing below API 23.
 */
package com.soltalor.bld.util;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;
import android.view.Window;
import android.view.WindowManager;

import com.jaeger.library.StatusBarUtil;

public class JStatusBarUtil {

    /**
     * 设置状态栏background色以及是否变成字体深色
     *
     * @param activity
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // darkMode is true when the color is light: a light color leads to setLightMode and a
            // dark one to setDarkMode, both from the StatusBarUtil library.
            boolean darkMode = isLightColor(statusColor);
            if (!darkMode) {
                StatusBarUtil.setDarkMode(activity);
            } else {
                StatusBarUtil.setLightMode(activity);
            }
            setWindowStatusBarColor(activity, statusColor);
        }
    }

    /**
     * The value goes straight to setStatusBarColor, so it must be a color int, not a resource id.
     */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        Window window = activity.getWindow();
        // The window draws the bar background only with this flag set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(colorResId);
        }
    }

    private static boolean isLightColor(@ColorInt int color) {
        // Luminance runs from 0 to 1, so white gives 1.0 (light) and black gives 0 (dark).
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }
}
