/*
 * Reads an identity card over Bluetooth with the vendor OTGReadCardAPI: construction creates a log
 * folder and sets logging and a port, connect only stores the MAC address, and read runs the
 * Bluetooth read, maps the data with toIdCard, checks it with confirm and releases the API
 * afterwards.
 */
package com.melvera.sdkx.vendor.ys

import android.bluetooth.BluetoothAdapter
import android.content.Context

import com.melvera.driver.idcard.BluetoothReader
import com.melvera.driver.idcard.IdCard
import com.melvera.driver.idcard.IdCardConfirm
import com.melvera.driver.idcard.IdCardReader
import com.lanvovel.idcard.OTGReadCardAPI

import java.io.File

internal class BluetoothReaderYishu(context: Context, onProgress: (Int) -> Unit,
                                    serverIp: String, serverPort: String,
                                    private val idCardConfirm: IdCardConfirm) : BluetoothReader {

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

    override fun connect(macAddress: String): Boolean {
        // Nothing is opened here, so true is returned for any address; a bad address shows up only
        // when read runs.
        api.setmac(macAddress)
        return true
    }

    override fun read(): IdCard {
        val result = api.BtReadCard(BluetoothAdapter.getDefaultAdapter())
        return try {
            // Only code 90 counts as success; every other code becomes a failure message from
            // getError.
            if (result != 90) {
                IdCard.failure(getError(result))
            } else toIdCard(api).also {
                val confirmResult = confirm(idCardConfirm, it)
                if (!confirmResult.isSuccess()) {
                    // This return leaves read itself from inside the also block; the finally still
                    // runs release first.
                    return IdCard.failure(confirmResult.errorMsg)
                }
            }
        } finally {
            api.release()
        }
    }

    override fun disconnect() {

    }
}
