/*
 * Gives the NFC, Bluetooth and OTG reader companions factory functions that build their Yishu
 * readers from the same arguments. It also holds the shared helpers: toIdCard copies a finished
 * OTGReadCardAPI read into an IdCard, and getError turns a read code that is not success into a
 * message.
 */
package com.melvera.sdkx.vendor.ys

import android.content.Context

import com.melvera.driver.Result
import com.melvera.driver.idcard.BluetoothReader
import com.melvera.driver.idcard.IdCard
import com.melvera.driver.idcard.IdCardConfirm
import com.melvera.driver.idcard.NfcReader
import com.melvera.driver.idcard.OtgReader
import com.lanvovel.idcard.OTGReadCardAPI

fun NfcReader.Companion.yishu(
    context: Context, onProgress: (Int) -> Unit, serverIp: String, serverPort: String, idCardConfirm: IdCardConfirm
): NfcReader = NfcReaderYishu(context, onProgress, serverIp, serverPort, idCardConfirm)

fun BluetoothReader.Companion.yishu(
    context: Context, onProgress: (Int) -> Unit, serverIp: String, serverPort: String, idCardConfirm: IdCardConfirm
): BluetoothReader = BluetoothReaderYishu(context, onProgress, serverIp, serverPort, idCardConfirm)

fun OtgReader.Companion.yishu(
    context: Context, onProgress: (Int) -> Unit, serverIp: String, serverPort: String, idCardConfirm: IdCardConfirm
): OtgReader = OtgReaderYishu(context, onProgress, serverIp, serverPort, idCardConfirm)

fun toIdCard(api: OTGReadCardAPI): IdCard = IdCard().also {
    // Each field prefers one API source and falls back to another when the preferred one is null
    // or empty.
    it.cardNo = if (api.CardNo().isNullOrEmpty()) api.cardNumber else api.CardNo().trim()
    it.name = if (api.Name().isNullOrEmpty()) api.chineseName else api.Name().trim()
    // With no SexL value, a gender of "2" maps to the female marker, and anything else, blank
    // included, maps to the male one.
    it.sex = if (api.SexL().isNullOrEmpty()) if ("2" == api.gender.trim()) "女" else "男" else api.SexL().trim()
    it.ethnicity = if (api.NationL().isNullOrEmpty()) api.areaCode else api.NationL().trim()
    it.birth = if (api.birthDate.isNullOrEmpty()) api.BornL()?.trim() else api.birthDate
    // The fallback joins the start and end values with a hyphen, giving "start-end".
    it.period = if (api.issueStartDate.isNullOrEmpty()) api.ActivityL().trim() else "${api.issueStartDate}-${api.issueEndDate}"
    it.authority = if (api.recvAuAuthorityCode.isNullOrEmpty()) api.Police().trim() else api.recvAuAuthorityCode.trim()
    it.address = api.Address().trim()
    it.avatar = api.GetImage()
    it.dn = api.DNcode()
    it.uuid = api.UUID()
    it.timeTag = api.timetag()
    it.signStr = api.nfcSignature()
    it.result = Result.SUCCESS()
    it.type = api.cardType
    it.numberOfIssue = api.issueFrequency
    it.passNumber = api.passNumber
    it.enName = api.englishName
}

/**
 * Codes with no entry here, unknown ones included, get the generic read-failure message.
 */
fun getError(status: Int): String {
    return when (status) {
        42 -> "连接服务器失败"
        43 -> "服务器繁忙"
        2 -> "接收数据超时"
        else -> "读取失败"
    }
}
