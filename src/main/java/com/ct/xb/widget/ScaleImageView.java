package com.ct.xb.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * When one measure-spec size is 0, the other side is derived from the drawable's intrinsic aspect
 * ratio.
 */
public class ScaleImageView extends ImageView {

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            Drawable mDrawable = getDrawable();

            if (mDrawable == null) {
                // With no drawable the view takes no space.
                setMeasuredDimension(0, 0);
            }
            else {
                // Only the spec sizes are read; spec modes are ignored.
                int myWidth = MeasureSpec.getSize(widthMeasureSpec);
                int myHeight = MeasureSpec.getSize(heightMeasureSpec);

                // If neither dimension is fixed, the size is not scaled.
                if (myHeight == 0 && myWidth == 0) {
                    setMeasuredDimension(myWidth, myHeight);
                }
                else if (myHeight == 0) {
                    // Only width is fixed, fixed the return size to fixed width and scaled height.
                    myHeight = (myWidth * mDrawable.getIntrinsicHeight()) / mDrawable.getIntrinsicWidth();
                    setMeasuredDimension(myWidth, myHeight);
                }
                else if (myWidth == 0) {
                    // Only height is fixed, fixed the return size to fixed height and scaled width.
                    myWidth = (myHeight * mDrawable.getIntrinsicWidth()) / mDrawable.getIntrinsicHeight();
                    setMeasuredDimension(myWidth, myHeight);
                }
                else {
                    // Both width and height are fixed, return actual size. Image may be scaled
                    // non-proportionally.
                    setMeasuredDimension(myWidth, myHeight);
                }
            }
        }
        catch (Exception e) {
            // Any failure falls back to ImageView's own measuring.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
