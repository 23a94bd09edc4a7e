/*
 * A title bar built on a FrameLayout. It holds a 50dp back ImageButton at the left and a centered
 * title TextView that fills the bar. The title is added after the button, so it is drawn on top.
 * The title text comes from an XML attribute, and the back icon comes from a mipmap resource.
 * setOnLeftButtonClickListener is the only hook callers get.
 */
package com.soltalor.bld.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.soltalor.bld.R

import kotlin.jvm.JvmOverloads

/**
 * 自定义标题栏
 */
class TopBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var mLeftButton: ImageButton
    private var mTitleTextView: TextView

    init {
        mLeftButton = ImageButton(context)
        val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt()
        // FrameLayout converts these LinearLayout params into its own, keeping width and height.
        // With no gravity set, the button sits at the top-left corner and spans the full height.
        val leftButtonParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)

        mLeftButton.apply {
            layoutParams = leftButtonParams
            setBackgroundColor(Color.TRANSPARENT)
        }
        addView(mLeftButton)

        mTitleTextView = TextView(context).apply {
            val titleParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER
            // The title size comes from the dimension resource, already in pixels, so it is
            // applied unscaled.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.size_large))
            layoutParams = titleParams
            setBackgroundColor(Color.TRANSPARENT)
        }
        addView(mTitleTextView)

        // index into R.styleable.TopBarLayout
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBarLayout)
        try {
            mTitleTextView?.run {
                // getString returns null when the attribute is not set, and the title is then left
                // empty.
                text = typedArray.getString(1)
            }
        } finally {
            typedArray.recycle()
        }

        mLeftButton?.run {
            setImageDrawable(resources.getDrawable(R.mipmap.back_black))
        }
    }

    fun setOnLeftButtonClickListener(l: View.OnClickListener) {
        mLeftButton?.setOnClickListener(l)
    }
}
