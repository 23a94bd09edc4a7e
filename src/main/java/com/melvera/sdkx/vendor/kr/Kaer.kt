@file:JvmName("KaerKt")

package com.melvera.sdkx.vendor.kr

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.cyrelio.sdk.IDCardItem
import com.cyrelio.sdk.KaerReadClient
import com.cyrelio.sdk.OnClientCallback
import com.cyrelio.sdk.bt.BtReadClient
import com.cyrelio.sdk.nfc.NfcReadClient
import com.melvera.driver.Result
import com.melvera.driver.idcard.BluetoothReader
import com.melvera.driver.idcard.IdCard
import com.melvera.driver.idcard.IdCardConfirm
import com.melvera.driver.idcard.IdCardReader
import com.melvera.driver.idcard.NfcReader
import com.melvera.driver.idcard.OtgReader
import java.io.ByteArrayOutputStream

/** The Kaer decoding server's account, the one the SDK's Kaer screens use. */
private const val KAER_ACCOUNT = "admin"
private const val KAER_PASSWORD = "PASSWORD_PLACEHOLDER"

fun NfcReader.Companion.kaer(context: Context, onProgress: (Int) -> Unit, serverIp: String, serverPort: Int,
                             idCardConfirm: IdCardConfirm): NfcReader {
    val client = KaerClient(NfcReadClient.getInstance(), context, onProgress, serverIp, serverPort, idCardConfirm)
    return object : NfcReader {
        override fun read(intent: Intent): IdCard = client.read(this) { NfcReadClient.getInstance().readCardWithIntent(intent) }
    }
}

fun BluetoothReader.Companion.kaer(context: Context, onProgress: (Int) -> Unit, serverIp: String, serverPort: Int,
                                   idCardConfirm: IdCardConfirm): BluetoothReader {
    val client = KaerClient(BtReadClient.getInstance(), context, onProgress, serverIp, serverPort, idCardConfirm)
    return object : BluetoothReader {
        override fun connect(macAddress: String): Boolean = BtReadClient.getInstance().connectBt(macAddress)

        override fun disconnect() {
            BtReadClient.getInstance().disconnectBt()
        }

        override fun read(): IdCard = client.read(this) { BtReadClient.getInstance().readCert(0) }
    }
}

/** The Kaer library has no USB client, so no Kaer reader is ever found on OTG. */
fun OtgReader.Companion.kaer(context: Context, onProgress: (Int) -> Unit, serverIp: String, serverPort: Int,
                             idCardConfirm: IdCardConfirm): OtgReader = object : OtgReader {
    override fun read(): IdCard = IdCard.failure("未检测到读头，\n请确保手机已连接读头")
}

/** Opens the server session on the first read (on the reading thread) and turns items into cards. */
private class KaerClient(private val client: KaerReadClient, private val context: Context,
                         private val onProgress: (Int) -> Unit, private val serverIp: String,
                         private val serverPort: Int, private val idCardConfirm: IdCardConfirm) {
    private val handler = IdCardReader.ProgressHandler(onProgress)

    init {
        client.setClientCallback(object : OnClientCallback {
            override fun preExcute(time: Long) {}

            override fun updateProgress(progress: Int) {
                handler.obtainMessage(-10000, progress, 0).sendToTarget()
            }

            override fun onConnectChange(state: Int) {}
        })
    }

    fun read(reader: IdCardReader, readItem: () -> IDCardItem?): IdCard {
        if (client.getConnect() != client.Connected) {
            val code = when (client) {
                is BtReadClient -> client.init(context, serverIp, serverPort, KAER_ACCOUNT, KAER_PASSWORD, false)
                else -> (client as NfcReadClient).init(context, serverIp, serverPort, KAER_ACCOUNT, KAER_PASSWORD, false)
            }
            if (code != 0) return IdCard.failure("连接服务器失败")
        }
        val item = readItem() ?: return IdCard.failure("读卡失败")
        if (item.retCode != 1) return IdCard.failure("读卡失败(${item.retCode})")
        val card = IdCard().also {
            it.name = item.partyName
            it.sex = item.gender
            it.ethnicity = item.nation
            it.birth = item.bornDay
            it.address = item.certAddress
            it.cardNo = item.certNumber
            it.authority = item.certOrg
            it.period = "${item.effDate}-${item.expDate}"
            it.avatar = item.picBitmap?.let { bitmap ->
                ByteArrayOutputStream().also { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }.toByteArray()
            } ?: ByteArray(0)
            it.dn = item.dn
            it.uuid = item.uuid
            it.timeTag = item.timeTag
            it.signStr = item.nfcSignature
            // the Kaer item holds the resident ID card's fields only
            it.type = "00"
            it.result = Result.SUCCESS()
        }
        val confirmResult = reader.confirm(idCardConfirm, card)
        return if (confirmResult.isSuccess()) card else IdCard.failure(confirmResult.errorMsg)
    }
}
