/*
 * Provides a dialog whose window fills the screen and holds the given content view inside a
 * full-size frame, optionally tinted with the scrim colour. The content sits at the chosen gravity
 * with margins taken from dimension resources. A press on the frame outside the content cancels
 * the dialog when cancelable is true. Only setContentView(View) goes through this wrapping.
 */
package com.soltalor.bld.fragment

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.app.AppCompatDialog
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import com.soltalor.bld.R

/**
 * verticalMargin and horMargin are dimension resource ids, not pixel values. shadowEnable false
 * leaves the frame around the content undimmed.
 */
class CustomDimDialog(context: Context,
                      private val gravity: Int = Gravity.CENTER,
                      val verticalMargin: Int = R.dimen.dimen_16,
                      val horMargin: Int = R.dimen.dimen_16,
                      val cancelable: Boolean = true,
                      val shadowEnable: Boolean = true)
    : AppCompatDialog(context, R.style.Theme_IOSched_Dialog) {
    init {
        // Requested in init so it happens before any content is set, which window features
        // require.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            // A full-screen window lets the wrapping frame cover everything, so its background and
            // its outside-touch handling span the whole screen.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    override fun setContentView(view: View?) {
        // A null view is ignored and no content is set.
        view?.let { super.setContentView(it.wrap()) }
    }

    // Places the content inside a dimmed full-screen frame; a touch outside the content cancels the dialog
    private fun View.wrap(): View {
        val resources = this@CustomDimDialog.context.resources
        val vMargin = resources.getDimensionPixelSize(verticalMargin)
        val hMargin = resources.getDimensionPixelSize(horMargin)
        val mask = FrameLayout(this@CustomDimDialog.context).apply {
            addView(this@wrap, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(hMargin, vMargin, hMargin, vMargin)
                gravity = this@CustomDimDialog.gravity
            })
        }
        val rect = Rect()
        mask.setOnTouchListener { _, event ->
            if (event.action != MotionEvent.ACTION_DOWN) {
                return@setOnTouchListener false
            }
            // getHitRect gives the content bounds in the frame's coordinates, the same space as
            // the event's x and y; for example, with bounds (48,200)-(1032,800), a press at
            // (30,100) lies outside and a press at (500,400) lies inside.
            this@wrap.getHitRect(rect)
            return@setOnTouchListener if (!rect.contains(event.x.toInt(),
                            event.y.toInt())) {
                if (cancelable) {
                    cancel()
                }
                // Outside presses are consumed even when the dialog is not cancelable; inside
                // presses return false so the frame does not claim the gesture.
                true
            } else false
        }
        // Without the shadow the frame stays transparent and only the content shows.
        if (shadowEnable) {
            mask.background = ColorDrawable(ResourcesCompat.getColor(resources, R.color.scrim,
                    mask.context.theme))
        }
        return mask
    }
}
