/*
 * Display helpers that convert dp to pixels and read the screen width and height from the default
 * display's metrics.
 */
package com.melvera.sdkx.base;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class Utils {

    public static int Dp2Px(Context context, float dp) {
        // Adds 0.5 before the int cast to round to the nearest pixel, e.g. 10dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenWidth(Context context){
        //定义一个WindowManager对象
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        //得到当前屏幕的大小
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills metrics with the default display's current size in pixels.
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;//屏幕宽
        return width;
    }
    public static int getScreenHeight(Context context){
        //定义一个WindowManager对象
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        //得到当前屏幕的大小
        DisplayMetrics metrics = new DisplayMetrics();
        // Same lookup as getScreenWidth, returning the pixel height instead.
        wm.getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        return height;
    }
}
