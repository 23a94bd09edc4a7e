/*
 * Runs the screen that reads ID cards through the phone's built-in NFC. It builds an IdDevice for
 * that reader, shows the NFC prepare panel, and passes each intent that arrives through
 * onNewIntent to the device. Foreground dispatch is turned on in onResume and off in onPause, but
 * only while a device exists. A broadcast receiver follows the adapter's on and off states: it
 * rebuilds the device when NFC turns on, and drops it and shows an error panel when NFC turns off.
 */
package com.melvera.sdkx.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Animatable
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.melvera.driver.idcard.NfcReader
import com.melvera.sdkx.R
import com.melvera.sdkx.base.App
import com.melvera.sdkx.base.IdDevice

class NfcActivity : ReadActivity() {

    override fun setMark() {
        mark("NFC读取", "切换蓝牙读取", R.drawable.ic_mark_nfc)
    }

    override fun onReadSuccess() {

    }

    /**
     * Resets the device, then hides the reading, Bluetooth, OTG and error views so that only the
     * NFC prepare panel is visible.
     */
    override fun showPrepare() {
        mDevice?.recovery()
        findViewById<View>(R.id.reading).visibility = View.GONE
        findViewById<View>(R.id.nfc_prepare).visibility = View.VISIBLE
        findViewById<View>(R.id.bt_prepare).visibility = View.GONE
        findViewById<View>(R.id.bt_list).visibility = View.GONE
        findViewById<View>(R.id.otg_prepare).visibility = View.GONE
        findViewById<View>(R.id.error).visibility = View.GONE
        findViewById<LinearLayout>(R.id.top).setBackgroundResource(R.drawable.gradient_blue)
    }

    /**
     * Only set when the receiver is registered, so onDestroy can tell whether there is anything to
     * unregister.
     */
    private var mReceiver: BroadcastReceiver? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ((findViewById<View>(R.id.nfc_wifi) as ImageView).drawable as Animatable)
            .start()
        setDevice(App.NFC_BUILT_IN)
        // Below API 18, or with no adapter, no receiver is registered and mReceiver stays null.
        if (Build.VERSION.SDK_INT >= 18 && NfcAdapter.getDefaultAdapter(this) != null) {
            mReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Transitional states such as turning on or turning off, or a missing extra
                    // read as -1, match neither branch and are ignored.
                    if (intent.getIntExtra(
                            NfcAdapter.EXTRA_ADAPTER_STATE, -1 ) == NfcAdapter.STATE_ON) {
                        setDevice(App.NFC_BUILT_IN)
                    } else if (intent.getIntExtra(
                            NfcAdapter.EXTRA_ADAPTER_STATE, -1) == NfcAdapter.STATE_OFF) {
                        // Clearing the device makes onResume try setDevice again and makes onPause
                        // skip disabling dispatch.
                        mDevice = null
                        showNfcError("系统未开启NFC\n请在系统设置中开启NFC")
                    }
                }
            }
            registerReceiver(mReceiver, IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED))
        }
    }

    override fun onDestroy() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver)
        }
        super.onDestroy()
    }

    /**
     * Only a successful construction replaces mDevice; any other exception is printed, and mDevice
     * and the panels stay as they were.
     */
    override fun setDevice(way: Int) {
        try {
            mDevice = IdDevice(this@NfcActivity, way, mNfcCallback);
            showPrepare()
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IdDevice.NfcNotOpenException) {
                showNfcError("系统未开启NFC\n请在系统设置中开启NFC");
            }
            if (e is IdDevice.NfcNotSupportException) {
                showNfcError("手机没有内置NFC功能\n您可以通过蓝牙接入读头读取");
            }
        }
    }

    private fun showNfcError(text: String) {
        // The not-supported message is recognised by its text and gets no action button; every
        // other message gets a button that opens settings.
        if (text.contains("没有内置NFC")) {
            showError(R.drawable.icon_prompt, text, null, null)
        } else {
            showError(
                R.drawable.icon_prompt, text, "去开启NFC"
            ) {
                // ACTION_NFC_SETTINGS needs API 16, so older versions open the general settings
                // screen.
                if (Build.VERSION.SDK_INT >= 16) {
                    startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                } else {
                    startActivity(Intent(Settings.ACTION_SETTINGS))
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // With no device the intent is dropped, but the reading view is still shown.
        mDevice?.start(intent)
        showReading()
    }

    override fun onResume() {
        super.onResume()
        if (mDevice != null) {
            NfcReader.enableForegroundDispatch(
                this
            )
        } else {
            // Retrying here covers a return from settings after NFC was switched on, and dispatch
            // is enabled only if the device could now be built.
            setDevice(App.NFC_BUILT_IN)
            // 此时NFC正常, 重新开启前台分发
            if (mDevice != null) {
                mDevice?.enableForeground()
            }
        }
    }

    override fun onPause() {
        if (mDevice != null) {
            NfcReader.disableForegroundDispatch(
                this
            )
        }
        super.onPause()
    }
}
