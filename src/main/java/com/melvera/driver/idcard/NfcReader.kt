/*
 * Reader contract for NFC cards, with helpers that send NfcB tag discoveries to the given activity
 * while it is in the foreground. Android expects enable to be called while the activity is resumed
 * and disable before it pauses.
 */
package com.melvera.driver.idcard

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.tech.NfcB
import java.io.UnsupportedEncodingException

interface NfcReader : IdCardReader {
    @Throws(UnsupportedEncodingException::class)
    fun read(intent: Intent): IdCard

    companion object {
        fun enableForegroundDispatch(context: Activity) {
            val filter = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
            filter.addCategory(Intent.CATEGORY_DEFAULT)
            // The intent relaunches the same activity class with FLAG_ACTIVITY_SINGLE_TOP, so a
            // running instance gets the tag through onNewIntent instead of a new copy being
            // started.
            val pendingIntent = PendingIntent.getActivity(
                context, 0,
                Intent(context, context::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0
            )
            val adapter = NfcAdapter.getDefaultAdapter(context)
            val filters = arrayOf(filter)
            // Only tags that offer the NfcB technology match.
            val techLists = arrayOf(arrayOf(NfcB::class.java.name))
            adapter.enableForegroundDispatch(
                context, pendingIntent, filters,
                techLists
            )
        }

        fun disableForegroundDispatch(context: Activity) {
            NfcAdapter.getDefaultAdapter(context).disableForegroundDispatch(context)
        }
    }
}
