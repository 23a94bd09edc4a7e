/*
 * Adds a loading area to activities: an animated image and a text line, looked up once and then
 * shown or hidden by subclasses. The image's frame animation is started from a pre-draw listener
 * that initLoadingView registers on the image's view tree.
 */
package com.ct.xb.base.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.xb.R;

public abstract class AppLoadingActivity extends AppActivity implements ViewTreeObserver.OnPreDrawListener {
    private ImageView ivLoading;
    private TextView tvDesc;

    /**
     * Call this after the layout holding ivLoading and tvDesc is set; the show and hide methods
     * use both fields without null checks.
     */
    protected void initLoadingView() {
        ivLoading = (ImageView) findView(R.id.ivLoading);
        tvDesc = (TextView) findView(R.id.tvDesc);
        if (ivLoading != null) {
            ivLoading.getViewTreeObserver().addOnPreDrawListener(this);
        }
    }

    protected void showLoginLayout(boolean cancelRefresh) {
        showLoginLayout(getResources().getString(R.string.data_loging), cancelRefresh);
    }

    protected void showLoginLayout(int tvDescNum, boolean cancelRefresh) {
        showLoginLayout(getResources().getString(tvDescNum), cancelRefresh);
    }

    protected void showLoginLayout(String tvDescNum, boolean cancelRefresh) {
        tvDesc.setVisibility(View.VISIBLE);
        tvDesc.setText(tvDescNum);
        if (cancelRefresh) { // 隐藏加载图标，只显示文字
            ivLoading.setVisibility(View.GONE);
        } else {
            ivLoading.setVisibility(View.VISIBLE);
        }
    }

    protected void hiddenLoginLayout() {
        ivLoading.setVisibility(View.GONE);
        tvDesc.setVisibility(View.GONE);
    }

    @Override
    public boolean onPreDraw() {
        // 开启加载图标动画
        if (ivLoading != null) {
            ((AnimationDrawable) ivLoading.getBackground()).start();
        }
        // Returning true lets the pending draw go ahead. The image background must be an
        // AnimationDrawable, or the cast fails.
        return true;
    }
}
