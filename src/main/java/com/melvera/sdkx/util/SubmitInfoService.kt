/*
 * Runs on an IntentService worker thread, turning the extras of one incoming Intent into a
 * ParamMap of request fields and posting it through NetUtil to the SAVE_NFC endpoint. Intents are
 * handled one after another, and a null intent sends no request.
 */
package com.melvera.sdkx.util

import android.app.IntentService
import android.content.Intent

import com.melvera.sdkx.base.ParamMap
import com.melvera.sdkx.http.NetUtil

class SubmitInfoService : IntentService("SubmitInfoService") {
    override fun onHandleIntent(intent: Intent?) {
        intent?.let {
            submit(intent)
        }
    }


    private fun submit(intent: Intent) {
        val map = ParamMap()
        // The boolean extra becomes the text "true" or "false"; a missing extra counts as false.
        map["ifSuccess"] = if (intent.getBooleanExtra(SubmitInfoUtil.KEY_IF_SUCCESS, false)) "true" else "false"
        map["custName"] = intent.getStringExtra(SubmitInfoUtil.KEY_CARD_NAME)
        map["custCertNo"] = intent.getStringExtra(SubmitInfoUtil.KEY_CARD_NO)
        map["custCertAddr"] = intent.getStringExtra(SubmitInfoUtil.KEY_CARD_ADDRESS)
        map["period"] = intent.getStringExtra(SubmitInfoUtil.KEY_CARD_PERIOD)
        map["birthDate"] = intent.getStringExtra(SubmitInfoUtil.KEY_CARD_BIRTH)
        map["gender"] = intent.getStringExtra(SubmitInfoUtil.KEY_CARD_SEX)
        map["nation"] = intent.getStringExtra(SubmitInfoUtil.KEY_CARD_NATION)
        map["transactionID"] = intent.getStringExtra(SubmitInfoUtil.KEY_TRANSACTION_ID)
        map["issuingAuthority"] = intent.getStringExtra(SubmitInfoUtil.KEY_CARD_SIGN)
        map["dn"] = intent.getStringExtra(SubmitInfoUtil.KEY_CARD_DN)
        // The vendor and way integers are joined with a hyphen, each defaulting to 0, so vendor 3
        // and way 1 give "3-1".
        map["vendorId"] = "${intent.getIntExtra(SubmitInfoUtil.KEY_NFC_VENDOR, 0)}-${intent.getIntExtra(SubmitInfoUtil.KEY_NFC_WAY, 0)}"

        map["nfcVendor"] = "" + intent.getIntExtra(SubmitInfoUtil.KEY_NFC_VENDOR, 0)
        map["nfcWay"] = "" + intent.getIntExtra(SubmitInfoUtil.KEY_NFC_WAY, 0)

        NetUtil.post(NetUtil.SAVE_NFC, map, null)
    }
}
