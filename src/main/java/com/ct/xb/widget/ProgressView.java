/*
 * Draws a horizontal progress bar from three children: a full-width background image, a
 * left-aligned foreground image whose width follows a percentage, and a centered text label. init
 * reads the text color and the two bar heights from standard attributes, then adds the children.
 * setProgress stores the value and resizes the foreground. onMeasure recomputes that width from
 * the spec width, so the bar matches once the view has a size.
 */
package com.ct.xb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ProgressView extends RelativeLayout {

    /**
     * Fixed at 18 sp; TextView.setTextSize treats a plain float as sp.
     */
    private float            mTextSize = 18;  // sp

    private int              mTextColor;

    private float            mProgress;

    private ImageView        mBackGroundView;

    private ImageView        mForeGroundView;

    private TextView         mCenterTextView;

    /**
     * Defaults in dp, turned into pixels in init when the matching attributes are absent.
     */
    private int              mBackGroundHeight = 35, mForeGroundHeight = 35;

    public ProgressView(Context context) {
        super(context);
        init(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int[] textSizeAttr = new int[] { android.R.attr.textSize, android.R.attr.textColor, android.R.attr.maxHeight, android.R.attr.minHeight };
        TypedArray typedArray = context.obtainStyledAttributes(attrs, textSizeAttr);
        // Opaque white is used when textColor is not set.
        mTextColor = typedArray.getColor(1, 0xffffffff);

        // maxHeight sets the background height and minHeight the foreground height; the 35 dp
        // default gives 70 px at density 2.
        mBackGroundHeight = (int) typedArray.getDimension(2, convert(TypedValue.COMPLEX_UNIT_DIP, getContext(), mBackGroundHeight));
        mForeGroundHeight = (int) typedArray.getDimension(3, convert(TypedValue.COMPLEX_UNIT_DIP, getContext(), mForeGroundHeight));

        // Must come after every read from typedArray.
        typedArray.recycle();

        // Children are added as background, foreground, text, so the text draws on top of both
        // bars.
        mBackGroundView = new ImageView(context);
        mBackGroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mBackGroundHeight);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(mBackGroundView, params);

        mForeGroundView = new ImageView(context);
        mForeGroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Starts as wrap content; updateProgress later replaces it with a pixel width.
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, mForeGroundHeight);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(mForeGroundView, params1);

        mCenterTextView = new TextView(getContext());
        mCenterTextView.setTextSize(mTextSize);
        mCenterTextView.setTextColor(mTextColor);
        mCenterTextView.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mCenterTextView, params2);
    }

    public void setDrawable(Drawable mBackGroundDrawable, Drawable mForeGroundDrawable) {
        mBackGroundView.setImageDrawable(mBackGroundDrawable);
        mForeGroundView.setImageDrawable(mForeGroundDrawable);
    }

    public void setProgressDrawable(Drawable mForeGroundDrawable) {
        mForeGroundView.setImageDrawable(mForeGroundDrawable);
    }

    public Drawable getProgressDrawable() {
        return mForeGroundView.getDrawable();
    }

    public float getProgress() {

        return mProgress;
    }

    public void setTextColor(int color) {
        mCenterTextView.setTextColor(color);
    }

    public void setProgress(float progress) {
        setProgress(progress, null);
    }

    public void setProgress(float progress, String text) {

        mProgress = progress;
        // Before the first layout getWidth() returns 0, so the foreground gets width 0 until
        // onMeasure runs again with the real width.
        updateProgress(progress, getWidth());
        // The foreground's new width takes effect only with a new layout.
        requestLayout();
        // A null text keeps the current label.
        if (text != null) mCenterTextView.setText(text);
    }

    // Progress is a percentage of the given width; below 0.1 the foreground is hidden.
    private void updateProgress(double progress, float width) {

        // Progress is a percentage, so 0.05 hides the bar instead of leaving a one-pixel sliver.
        if (progress < 0.1) {
            mForeGroundView.setVisibility(GONE);
        }
        else {
            mForeGroundView.setVisibility(VISIBLE);
            LayoutParams params = (LayoutParams) mForeGroundView.getLayoutParams();
            // With width 400 px and progress 25 this gives 100 px; values above 100 make the
            // foreground wider than the view.
            params.width = (int) (width * progress / 100);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Runs after super.onMeasure has measured the children, and uses the width from the spec.
        updateProgress(mProgress, width);
    }

    /**
     * Converts a value in the given unit to pixels; 35 dp at density 1.5 gives 52.5.
     */
    public static float convert(int unit, Context context, float value) {

        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

}
