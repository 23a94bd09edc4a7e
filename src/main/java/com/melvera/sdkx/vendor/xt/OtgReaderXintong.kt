/*
 * Reads an identity card through an OTG-attached reader: the vendor reader gets the progress
 * callback and server address once, and each read registers the reader, reads synchronously, turns
 * a JSON reply into an IdCard and returns it only if confirm against the IdCardConfirm succeeds.
 */
package com.melvera.sdkx.vendor.xt

import android.content.Context

import cn.com.ralvivan.mediator.OTGCardReader

import com.melvera.driver.Result
import com.melvera.driver.idcard.IdCard
import com.melvera.driver.idcard.IdCardConfirm
import com.melvera.driver.idcard.IdCardReader
import com.melvera.driver.idcard.OtgReader

import org.json.JSONObject

internal class OtgReaderXintong(context: Context, onProgress: (Int) -> Unit,
                                serverIp: String, serverPort: Int,
                                private val idCardConfirm: IdCardConfirm) : OtgReader {

    private val api = OTGCardReader(IdCardReader.ProgressHandler(onProgress), context).also {
        it.setServerAddress(serverIp)
        it.setServerPort(serverPort)
    }

    override fun read(): IdCard {
        if (!api.registerOTGCard()) {
            return IdCard.failure("未检测到读头，\n请确保手机已连接读头")
        }
        val result = api.readCard_Sync()
        // Only the strings -1, 1, 2 and 3 map to specific failures; any other reply is parsed as
        // JSON, and a parse error lands in the catch with the generic failure.
        if ("-1" == result) {
            return IdCard.failure("不能连接")
        } else if ("1" == result) {
            return IdCard.failure("sam认证失败或卡认证失败")
        } else if ("2" == result) {
            return IdCard.failure("读卡失败")
        } else if ("3" == result) {
            return IdCard.failure("网络超时")
        }
        return try {
            val idcard = JSONObject(result).adapt().apply {
                setResult(Result.SUCCESS())
                // Keeps the part before the first slash, so A/B becomes A.
                if (ethnicity.contains("/")) {
                    ethnicity = ethnicity.split("/")[0]
                }
                // Overrides the sex set by adapt with the gender field; getString throws if that
                // field is missing, which also ends in the catch.
                sex = JSONObject(result).getString("gender")
            }
            confirm(idCardConfirm, idcard).let {
                if (!it.isSuccess()) {
                    IdCard.failure(it.errorMsg)
                } else {
                    idcard
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IdCard.failure("未知错误")
        }

    }
}
