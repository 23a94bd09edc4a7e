/*
 * Runs the deprecated screen that reads through an OTG reader. onCreate starts the animation and
 * builds the device for the OTG way through the inherited setDevice. Reading starts only when the
 * user taps the read button.
 */
package com.melvera.sdkx.ui

import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import com.melvera.sdkx.R
import com.melvera.sdkx.base.App

@Deprecated("")
class OtgActivity : ReadActivity() {
    override fun onReadSuccess() {

    }

    override fun setMark() {

    }

    /**
     * Shows only the OTG prepare panel and, unlike the NFC screen, does not reset the device.
     */
    override fun showPrepare() {
        findViewById<View>(R.id.reading).visibility = View.GONE
        findViewById<View>(R.id.nfc_prepare).visibility = View.GONE
        findViewById<View>(R.id.bt_prepare).visibility = View.GONE
        findViewById<View>(R.id.bt_list).visibility = View.GONE
        findViewById<View>(R.id.otg_prepare).visibility = View.VISIBLE
        findViewById<View>(R.id.error).visibility = View.GONE
        findViewById<LinearLayout>(R.id.top).setBackgroundResource(R.drawable.gradient_blue)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ((findViewById<View>(R.id.otg_anim) as ImageView).drawable as Animatable)
            .start()
        setDevice(App.NFC_OTG)
        findViewById<Button>(R.id.tvReadOtg).setOnClickListener {
            // Each tap resets the device and starts it with a null intent, then switches to the
            // reading view. With no device the two calls are skipped, but the reading view is
            // still shown.
            mDevice?.recovery()
            mDevice?.start(null)
            showReading()
        }
    }

}
