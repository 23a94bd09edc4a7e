package com.melvera.sdkx.vendor.xt

import android.content.Context
import android.content.Intent
import android.util.Base64
import cn.com.ralvivan.mediator.NFCardReader
import com.melvera.driver.Result
import com.melvera.driver.idcard.IdCard
import com.melvera.driver.idcard.IdCardConfirm
import com.melvera.driver.idcard.IdCardReader
import com.melvera.driver.idcard.NfcReader
import org.json.JSONObject

internal class NfcReaderXintong(context: Context, onProgress: (Int) -> Unit,
                                serverIp: String, serverPort: Int,
                                private val idCardConfirm: IdCardConfirm) : NfcReader {

    private val api = NFCardReader(IdCardReader.ProgressHandler(onProgress), context).also {
        it.setServerAddress(serverIp)
        it.setServerPort(serverPort)
    }

    override fun read(intent: Intent): IdCard {
        // null: the intent holds no ID card tag
        return toXintongCard(this, idCardConfirm, api.readCardWithIntent_Sync(intent) ?: return IdCard.failure("读卡失败"))
    }
}

/**
 * The Xintong reader's answer as a card (Bluetooth and NFC): one of its status codes becomes a
 * failure, anything else is the card's JSON, which then goes to the confirmation.
 */
internal fun toXintongCard(reader: IdCardReader, idCardConfirm: IdCardConfirm, result: String): IdCard {
    when (result) {
        "-1" -> return IdCard.failure("不能连接")
        "1" -> return IdCard.failure("sam认证失败或卡认证失败")
        "2" -> return IdCard.failure("读卡失败")
        "3" -> return IdCard.failure("网络超时")
    }
    return try {
        val json = JSONObject(result)
        val idcard = json.adapt().apply {
            setResult(Result.SUCCESS())
            if (ethnicity.contains("/")) {
                ethnicity = ethnicity.split("/")[0]
            }
            if (json.has("gender")) {
                sex = json.getString("gender")
            }
            // the reader library's JSON carries the photo as "avatar" and, reading resident ID
            // cards only, no type
            if ((avatar == null || avatar.isEmpty()) && json.has("avatar")) {
                avatar = Base64.decode(json.getString("avatar"), Base64.DEFAULT)
            }
            if (type.isEmpty()) {
                type = "00"
            }
        }
        reader.confirm(idCardConfirm, idcard).let {
            if (!it.isSuccess()) IdCard.failure(it.errorMsg) else idcard
        }
    } catch (e: Exception) {
        e.printStackTrace()
        IdCard.failure("未知错误")
    }
}
