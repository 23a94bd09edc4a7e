/*
 * Exposes factory functions that build the Xintong NFC, Bluetooth and OTG readers from the same
 * five arguments, and holds adapt, which maps the vendor's JSON reply onto an IdCard field by
 * field.
 */
@file:JvmName("XtKt")

package com.melvera.sdkx.vendor.xt

import android.content.Context
import android.util.Base64

import com.melvera.driver.idcard.BluetoothReader
import com.melvera.driver.idcard.IdCard
import com.melvera.driver.idcard.IdCardConfirm
import com.melvera.driver.idcard.NfcReader
import com.melvera.driver.idcard.OtgReader

import org.json.JSONObject

fun NfcReader.Companion.xintong(context: Context,
                                onProgress: (Int) -> Unit,
                                serverIp: String,
                                serverPort: Int,
                                idCardConfirm: IdCardConfirm): NfcReader {
    return NfcReaderXintong(context, onProgress, serverIp, serverPort, idCardConfirm)
}

fun BluetoothReader.Companion.xintong(context: Context,
                                      onProgress: (Int) -> Unit,
                                      serverIp: String,
                                      serverPort: Int,
                                      idCardConfirm: IdCardConfirm): BluetoothReader {
    return BluetoothReaderXintong(context, onProgress, serverIp, serverPort, idCardConfirm)
}

fun OtgReader.Companion.xintong(context: Context,
                                onProgress: (Int) -> Unit,
                                serverIp: String,
                                serverPort: Int,
                                idCardConfirm: IdCardConfirm): OtgReader {
    return OtgReaderXintong(context, onProgress, serverIp, serverPort, idCardConfirm)
}

/**
 * Missing keys give empty strings through optString, so every text field is set even when the
 * reply lacks it; most text fields are trimmed, while dn, uuid, timeTag, signStr and type are kept
 * as read.
 */
internal fun JSONObject.adapt(): IdCard {
    return IdCard().also {
        it.cardNo = optString("cardNo").trim()
        it.sex = optString("sex").trim()
        it.ethnicity = optString("ethnicity").trim()
        it.birth = optString("birth").trim()
        it.period = optString("period").trim()
        it.authority = optString("authority").trim()
        it.address = optString("address").trim()
        try {
            it.avatar = Base64.decode(optString("pictureBase64"), Base64.DEFAULT)
        } catch (e: Exception) {
            // avatar stays unset when the picture can't be decoded
        }
        it.dn = optString("dn")
        // Keys are matched with their exact capitalisation, so a reply using lowercase uuid,
        // timetag or signstr would leave these fields empty.
        it.uuid = optString("Uuid")
        it.timeTag = optString("TimeTag")
        it.signStr = optString("SignStr")
        it.type = optString("type")
        it.name = optString("name").trim()
        // When type is 14 the name is replaced: name takes chineseName and enName takes the raw
        // name field, neither trimmed, overwriting the trimmed name set just above.
        if (it.type == "14") {
            it.name = optString("chineseName")
            it.enName = optString("name")
        }
    }
}
