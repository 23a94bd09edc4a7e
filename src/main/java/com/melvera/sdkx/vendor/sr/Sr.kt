@file:JvmName("SrKt")

package com.melvera.sdkx.vendor.sr

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.branono.icardreader.model.IdentityCardZ
import com.melvera.driver.Result
import com.melvera.driver.idcard.BluetoothReader
import com.melvera.driver.idcard.IdCard
import com.melvera.driver.idcard.IdCardConfirm
import com.melvera.driver.idcard.IdCardReader
import com.melvera.driver.idcard.OtgReader
import com.renletro.reader.OtgReaderDriver
import com.renletro.reader.ReaderManagerService
import sunrise.bluetooth.SRBluetoothCardReader

/** The Senrui decoding server's account, the one the SDK's Senrui screens use. */
private const val SR_ACCOUNT = "YOUR_ACCOUNT"
private const val SR_PASSWORD = "YOUR_PASSWORD"
private const val SR_SECRET = "YOUR_SR_SECRET"
private const val SR_TIMEOUT_SECONDS = 30

fun BluetoothReader.Companion.senrui(context: Context, onProgress: (Int) -> Unit, serverIp: String, serverPort: Int,
                                     idCardConfirm: IdCardConfirm): BluetoothReader {
    val answer = Answer()
    val api = SRBluetoothCardReader(answer, context, SR_ACCOUNT, SR_PASSWORD, SR_SECRET).also {
        it.setTheServer(serverIp, serverPort)
    }
    return object : BluetoothReader {
        override fun connect(macAddress: String): Boolean = api.registerBlueCard(macAddress)

        override fun disconnect() {}

        override fun read(): IdCard {
            answer.clear()
            api.readCard(SR_TIMEOUT_SECONDS)
            return answer.toIdCard(this, idCardConfirm)
        }
    }
}

fun OtgReader.Companion.senrui(context: Context, onProgress: (Int) -> Unit, serverIp: String, serverPort: Int,
                               idCardConfirm: IdCardConfirm): OtgReader {
    val answer = Answer()
    // the Bluetooth reader's listener hands the OTG driver's card to the same answer
    val listener = SRBluetoothCardReader(answer, context, SR_ACCOUNT, SR_PASSWORD, SR_SECRET).also {
        it.setTheServer(serverIp, serverPort)
    }
    return object : OtgReader {
        override fun read(): IdCard {
            answer.clear()
            val driver = OtgReaderDriver(context, listener, listener, listener,
                ReaderManagerService.getManager().managerInfo)
            val code = try {
                driver.readCardWithTimeout(SR_TIMEOUT_SECONDS * 1000L)
            } finally {
                driver.release()
            }
            if (code != 0 && answer.what == null) {
                return IdCard.failure("未检测到读头，\n请确保手机已连接读头")
            }
            return answer.toIdCard(this, idCardConfirm)
        }
    }
}

/** Keeps the message the Senrui reader sends (0 with the card, else the error code and text) instead of queuing it. */
private class Answer : Handler(Looper.getMainLooper()) {
    var what: Int? = null
    var obj: Any? = null

    fun clear() {
        what = null
        obj = null
    }

    override fun sendMessageAtTime(msg: Message, uptimeMillis: Long): Boolean {
        what = msg.what
        obj = msg.obj
        return true
    }

    fun toIdCard(reader: IdCardReader, idCardConfirm: IdCardConfirm): IdCard {
        val identityCard = obj as? IdentityCardZ
        if (what != 0 || identityCard == null) return IdCard.failure(obj?.toString() ?: "读卡失败")
        val card = IdCard().also {
            it.name = identityCard.name ?: identityCard.chineseName
            it.enName = identityCard.englishName
            it.sex = identityCard.sex
            it.ethnicity = identityCard.ethnicity
            it.birth = identityCard.birth
            it.address = identityCard.address
            it.cardNo = identityCard.cardNo
            it.authority = identityCard.authority
            it.period = identityCard.period
            it.avatar = identityCard.avatar ?: ByteArray(0)
            it.dn = identityCard.dn
            it.uuid = identityCard.UUID
            it.timeTag = identityCard.timeTag
            it.signStr = identityCard.nfcSignature
            // a resident ID card has no idType
            it.type = if (identityCard.idType.isNullOrEmpty()) "00" else identityCard.idType
            it.result = Result.SUCCESS()
        }
        val confirmResult = reader.confirm(idCardConfirm, card)
        return if (confirmResult.isSuccess()) card else IdCard.failure(confirmResult.errorMsg)
    }
}
