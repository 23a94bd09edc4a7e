/*
 * Gives a host app static entry points into the SDK. init registers the caller's activity with App
 * and then passes the parameter map and Callback to DoorActivity.call. The other methods pack
 * results into strings and send them as in-process local broadcasts, always under the "return"
 * extra and on one of three actions. callback, and callbackH5 when it is not transmitting, also
 * bring DoorActivity back to the front, while transmit and bluetoothConnect only broadcast.
 */
package com.melvera.sdkx

import android.app.Activity
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import com.melvera.sdkx.base.App

import java.util.HashMap

import kotlin.jvm.JvmStatic

import org.json.JSONObject

class Smrz {

    /**
     * Every method receives a string built by the companion methods below, or the raw name and MAC
     * of a connected Bluetooth device.
     */
    interface Callback {
        fun onTransmit(jsonResult: String)
        fun onCallback(jsonResult: String)
        fun onBluetoothConnect(name: String, mac: String)
    }

    companion object {

        const val DEBUG: Boolean = false
        const val HOST: String = "https://service.example:30026/edcreg/"
        const val HOST_WEB: String = "https://service.example:30026/edcreg-web/"
        val LIMIT_PKG = arrayOf(
            "com.melvera.launcher",
            "com.jd.mrd.delivery",
            "com.soltalor.jdcommunication",
            "com.soltalor.jdtx"
        )

        @JvmStatic
        fun init(activity: Activity, map: HashMap<String, String>, callback: Callback) {
            // The activity is registered with App before DoorActivity.call runs.
            App.setApplication(activity)
            DoorActivity.call(activity, map, callback)
        }

        @JvmStatic
        fun callback(activity: Activity, code: String, message: String) {
            val broadcast = Intent("action.smrz.callback")
            // For example, code "0" and message "ok" send {"code":"0","message":"ok"}.
            broadcast.putExtra("return", toJsonResult(code, message))
            LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcast)
            val intent = Intent(activity, DoorActivity::class.java)
            // If DoorActivity is already in the task, CLEAR_TOP closes every activity above it and
            // brings that instance back, rather than stacking a new copy on top.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(intent)
        }

        @JvmStatic
        fun transmit(activity: Activity, code: String, message: String) {
            // Unlike callback, this only broadcasts, so the current screen stays open.
            val broadcast = Intent("action.smrz.transmit")
            broadcast.putExtra("return", toJsonResult(code, message))
            LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcast)
        }

        @JvmStatic
        fun bluetoothConnect(activity: Activity, blueName: String, mac: String) {
            val broadcast = Intent("action.smrz.bluetooth.mac")
            broadcast.putExtra("return", toBlueJsonResult(blueName, mac))
            LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcast)
        }

        @JvmStatic
        fun callbackH5(activity: Activity, message: String, isTransmit: Boolean) {
            // The message is sent exactly as given and is not wrapped by toJsonResult. The two
            // branches otherwise repeat transmit and callback.
            if (isTransmit) {
                val broadcast = Intent("action.smrz.transmit")
                broadcast.putExtra("return", message)
                LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcast)
            } else {
                val broadcast = Intent("action.smrz.callback")
                broadcast.putExtra("return", message)
                LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcast)
                val intent = Intent(activity, DoorActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(intent)
            }
        }

        @JvmStatic
        fun toJsonResult(code: String, message: String): String {
            val json = JSONObject()
            json.put("code", code)
            json.put("message", message)
            return json.toString()
        }

        @JvmStatic
        fun toBlueJsonResult(name: String, mac: String): String {
            val json = JSONObject()
            json.put("name", name)
            json.put("mac", mac)
            return json.toString()
        }

        // Logging is disabled.
        @JvmStatic
        fun log(message: String?) {
        }

    }
}
