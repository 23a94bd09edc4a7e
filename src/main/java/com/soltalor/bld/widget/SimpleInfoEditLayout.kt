/*
 * A compound input row that puts a title label of fixed width beside a borderless edit field, in
 * one horizontal line. The public properties and setters forward to these two child views. The
 * init block builds both children and then reads the XML attributes by styleable index, applying
 * each one through those same setters. addTextChangedListener and removeTextChangedListener attach
 * and detach watchers on the edit field.
 */
package com.soltalor.bld.widget

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.AppCompatEditText
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.soltalor.bld.R

import kotlin.jvm.JvmOverloads

/**
 * 用户信息输入框
 */
class SimpleInfoEditLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Created at its declaration, so it exists before init adds it to the layout.
     */
    private val mTitleTextView: TextView = TextView(context).apply { gravity = Gravity.CENTER_VERTICAL }
    /**
     * Assigned only in init. The attribute reads that set contentText and inputHint come after
     * this assignment, because both accessors go through this field.
     */
    private val mEditText: AppCompatEditText

    // Declared before init, which sets them: Kotlin 2 rejects a property set above its declaration.
    var inputHint: CharSequence?
        get() = mEditText.hint
        set(value) {
            mEditText.hint = value
        }

    var title: CharSequence?
        get() = mTitleTextView.text
        set(value) {
            mTitleTextView.text = value
        }

    var contentText: CharSequence?
        get() = mEditText.text
        set(value) {
            mEditText.setText(value)
        }

    init {
        orientation = HORIZONTAL
        // Converts 80dp to pixels with the screen density; for example, a density of 2.0 gives 160
        // px for the title width.
        val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, resources.displayMetrics).toInt()
        val titleTextViewParams = LayoutParams(width, LayoutParams.MATCH_PARENT).apply { gravity = Gravity.CENTER_VERTICAL }
        addView(mTitleTextView, titleTextViewParams)

        // Passing editTextStyle as the default style attribute keeps the theme's edit-field look;
        // the background is cleared right after.
        mEditText = AppCompatEditText(context, null, R.attr.editTextStyle)
        mEditText.setBackgroundColor(Color.TRANSPARENT)
        mEditText.gravity = Gravity.CENTER_VERTICAL
        val editTextParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER_VERTICAL }
        addView(mEditText, editTextParams)

        // indices into R.styleable.SimpleInfoEditLayout
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleInfoEditLayout)
        // try/finally recycles the TypedArray even if a read or a setter throws.
        try {
            val title = typedArray.getString(3)
            // getDimension returns pixels, and the fallback 13f is also used as pixels.
            val textSize = typedArray.getDimension(2, 13f)
            val hint = typedArray.getString(5)

            setInputEnabled(typedArray.getBoolean(4, true))
            contentText = typedArray.getString(0)
            // With no inputType attribute, the field falls back to plain text.
            setEditInputType(typedArray.getInt(1, InputType.TYPE_CLASS_TEXT))
            this.title = title
            setTextSize(textSize)
            inputHint = hint

        } finally {
            typedArray.recycle()
        }
    }

    fun setInputEnabled(inputEnabled: Boolean) {
        mEditText.isEnabled = inputEnabled
    }

    fun setEditInputType(type: Int) {
        mEditText.inputType = type
    }

    fun setTextSize(textSize: Float) {
        // The unit is pixels because the size already comes from getDimension; using sp would
        // scale it a second time. Both children get the same size.
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    fun addTextChangedListener(newValue: TextWatcher) {
        mEditText.addTextChangedListener(newValue)
    }

    fun removeTextChangedListener(oldValue: TextWatcher?) {
        mEditText.removeTextChangedListener(oldValue)
    }
}
