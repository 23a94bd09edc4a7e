/*
 * Reads an identity card from an NFC intent with the vendor OTGReadCardAPI, set up the same way as
 * the Bluetooth reader: each read hands the intent to NfcReadCard, maps a result of 90 with
 * toIdCard, checks it with confirm and releases the API in the finally block once the read call
 * has returned.
 */
package com.melvera.sdkx.vendor.ys

import android.content.Context
import android.content.Intent

import com.melvera.driver.idcard.IdCard
import com.melvera.driver.idcard.IdCardConfirm
import com.melvera.driver.idcard.IdCardReader
import com.melvera.driver.idcard.NfcReader
import com.lanvovel.idcard.OTGReadCardAPI

import java.io.File

internal class NfcReaderYishu(context: Context, onProgress: (Int) -> Unit,
                              serverIp: String, serverPort: String,
                              private val idCardConfirm: IdCardConfirm) : NfcReader {

    // only the first of the '|'-separated addresses and ports is used
    private val api = OTGReadCardAPI(context, serverIp.split(Regex("\\|")).dropLastWhile { it.isEmpty() }[0], serverPort.split(Regex("\\|")).dropLastWhile { it.isEmpty() }[0].toInt(), IdCardReader.ProgressHandler(onProgress), -10000).apply {
        val file = File("/sdcard/yishu")
        if (!file.exists()){
            file.mkdir()
        }
        setlogflag(1)
        writeFile("yishu")
        setwordsport(9809)
    }


    override fun read(intent: Intent): IdCard {
        val result = api.NfcReadCard(intent)
        return try {
            if (result != 90) {
                IdCard.failure(getError(result))
            } else toIdCard(api).also {
                val confirmResult = confirm(idCardConfirm, it)
                if (!confirmResult.isSuccess()) {
                    // Returns from read directly, dropping the card built by toIdCard; release
                    // still runs in finally.
                    return IdCard.failure(confirmResult.errorMsg)
                }
            }
        } finally {
            api.release()
        }
    }
}
