/*
 * Reader contract for a device reached by MAC address: connect, read an IdCard, then disconnect.
 */
package com.melvera.driver.idcard

import org.json.JSONException
import java.io.UnsupportedEncodingException

interface BluetoothReader: IdCardReader {
    companion object
    fun connect(macAddress: String): Boolean

    fun disconnect()

    @Throws(UnsupportedEncodingException::class, JSONException::class)
    fun read(): IdCard
}
