/*
 * Packs the outcome of an ID card read into an Intent and starts SubmitInfoService, which posts
 * it. A successful read copies the IdCard fields, some reformatted, while a failed one carries
 * only the error text from the caller's intent. Both carry the success flag, the NFC vendor and
 * way from App, and the transaction ID.
 */
package com.melvera.sdkx.util

import android.content.Context
import android.content.Intent

import com.melvera.driver.idcard.IdCard
import com.melvera.sdkx.base.App

class SubmitInfoUtil(
    private val context: Context,
    private val ifSuccess: Boolean,
    private val idCard: IdCard?,
    private val intent: Intent
) {
    /**
     * Extra keys that SubmitInfoService also uses to look the values up.
     */
    companion object {
        val KEY_IF_SUCCESS = "ifSuccess"
        val KEY_ERROR_INFO = "errorInfo"
        val KEY_CARD_NO = "no"
        val KEY_CARD_NAME = "name"
        val KEY_CARD_SEX = "sex"
        val KEY_CARD_BIRTH = "birth"
        val KEY_CARD_NATION = "nation"
        val KEY_CARD_ADDRESS = "address"
        val KEY_CARD_SIGN = "sign"
        val KEY_CARD_PERIOD = "effect"
        val KEY_CARD_DN = "expire"
        val KEY_TRANSACTION_ID = "tId"
        val KEY_NFC_UUID = "uuid"
        val KEY_NFC_TIME_TAG = "timeTag"
        val KEY_NFC_SIGNER = "signature"
        val KEY_NFC_VENDOR = "NfcVendor"
        val KEY_NFC_WAY = "NfcWay"
        val KEY_RESPONSE_TIME = "responseTime"
    }

    fun submitInfo() {
        val serviceIntent = Intent(context, SubmitInfoService::class.java)
        if (ifSuccess) {
            serviceIntent.putExtra(KEY_CARD_NO, idCard?.cardNo)
            serviceIntent.putExtra(KEY_CARD_NAME, idCard?.name)
            // Gender becomes "1" only when the card's sex is "男"; any other value, or a null card,
            // gives "0".
            serviceIntent.putExtra(KEY_CARD_SEX, if (idCard?.sex == "男") "1" else "0")
            serviceIntent.putExtra(KEY_CARD_NATION, idCard?.ethnicity)
            // Spaces are removed from the birth date, so "1990 01 01" becomes "19900101".
            serviceIntent.putExtra(KEY_CARD_BIRTH, idCard?.birth?.replace(" ", "")?.trim())
            serviceIntent.putExtra(KEY_CARD_ADDRESS, idCard?.address)
            serviceIntent.putExtra(KEY_CARD_SIGN, idCard?.authority)
            // Hyphens become dots before tildes become hyphens, so "2010-01-01~2030-01-01" becomes
            // "2010.01.01-2030.01.01"; in the reverse order the new hyphen would also turn into a
            // dot.
            serviceIntent.putExtra(KEY_CARD_PERIOD, idCard?.period?.replace("-", ".")?.replace("~", "-"))
            serviceIntent.putExtra(KEY_CARD_DN, idCard?.dn)
            serviceIntent.putExtra(KEY_NFC_UUID, idCard?.uuid)
            serviceIntent.putExtra(KEY_NFC_TIME_TAG, idCard?.timeTag)
            serviceIntent.putExtra(KEY_NFC_SIGNER, idCard?.signStr)
        } else {
            serviceIntent.putExtra(KEY_ERROR_INFO, intent.getStringExtra("errorInfo"))
        }

        serviceIntent.putExtra(KEY_IF_SUCCESS, ifSuccess)
        // With nfcWay 0 the default vendor is reported instead of App.getNfcVendor().
        serviceIntent.putExtra(KEY_NFC_VENDOR, if (App.getNfcWay() == App.NFC_BUILT_IN) App.getDefaultNfcVendor() else App.getNfcVendor())
        serviceIntent.putExtra(KEY_NFC_WAY, App.getNfcWay())
        serviceIntent.putExtra(KEY_TRANSACTION_ID, intent.getStringExtra("transactionID"))

        context.startService(serviceIntent)
    }
}
