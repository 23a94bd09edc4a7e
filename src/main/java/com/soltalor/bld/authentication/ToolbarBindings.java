/*
 * Data-binding adapter that applies a bound titleTextColor attribute, given as a colour int, to a
 * support Toolbar's title.
 */
package com.soltalor.bld.authentication;

import android.databinding.BindingAdapter;
import android.support.annotation.ColorInt;
import android.support.v7.widget.Toolbar;

public class ToolbarBindings {

    @BindingAdapter("titleTextColor")
    public static void setTitleTextColor(Toolbar toolbar, @ColorInt int color) {
        toolbar.setTitleTextColor(color);
    }
}
