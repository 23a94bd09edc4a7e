package com.example.test_webview_demo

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
import kotlin.jvm.JvmOverloads

class TopBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        FrameLayout(context, attrs, defStyleAttr) {
    private var mLeftButton: ImageButton? = null
    private var mTitleTextView: TextView? = null
    init {
        // 50dp in pixels; at density 3.0 this is 150 px.
        val leftLayoutWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, getResources().getDisplayMetrics())
        val leftButtonLayoutParams = LinearLayout.LayoutParams(leftLayoutWidth.toInt(), LinearLayout.LayoutParams.MATCH_PARENT)
        mLeftButton = ImageButton(context)
        mLeftButton?.layoutParams = leftButtonLayoutParams
        mLeftButton?.setBackgroundColor(Color.TRANSPARENT)
        addView(mLeftButton)
        // The title spans the whole bar and is added after the button, so it draws on top; its
        // transparent background keeps the button visible.
        val titleTextViewParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        mTitleTextView = TextView(context)
        mTitleTextView?.gravity = Gravity.CENTER

        // getDimension already returns pixels, so the unit is PX to avoid scaling twice.
        mTitleTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_large))
        mTitleTextView?.layoutParams = titleTextViewParams
        mTitleTextView?.setBackgroundColor(Color.TRANSPARENT)

        addView(mTitleTextView)
        // Without attrs or groupTitle, getString returns null and the title stays empty.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBarLayout)
        try {
            val title = typedArray.getString(R.styleable.TopBarLayout_groupTitle)
            mTitleTextView?.text = title
        } finally {
            typedArray.recycle()
        }
        mLeftButton?.setImageDrawable(getResources().getDrawable(R.mipmap.back_black))
    }
    fun setOnLeftButtonClickListener(l: View.OnClickListener) {
        mLeftButton?.setOnClickListener(l)
    }

    fun setGroupTitle(text: CharSequence?) {
        mTitleTextView?.text = text
    }
}
