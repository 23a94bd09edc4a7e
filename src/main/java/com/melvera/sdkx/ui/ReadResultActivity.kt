/*
 * Shows identity card data read over NFC, which arrives as the serializable "id" extra, with the
 * card number partly masked and the photo decoded from bytes. Pressing submit sends the card
 * fields to the identity verification endpoint. A "0000" reply forwards this activity's extras to
 * HtmlActivity. Any other reply is stored, so the close button can report it through
 * Smrz.callback.
 */
package com.melvera.sdkx.ui

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.melvera.driver.idcard.IdCard
import com.melvera.sdkx.R
import com.melvera.sdkx.Smrz
import com.melvera.sdkx.base.App
import com.melvera.sdkx.base.BaseActivity
import com.melvera.sdkx.base.ParamMap
import com.melvera.sdkx.http.NetUtil

import org.json.JSONException
import org.json.JSONObject

class ReadResultActivity : BaseActivity() {

    private var mIdCard: IdCard? = null

    /**
     * Set only when the server rejects the card; the close button reads these three fields to
     * choose which result to report.
     */
    private var hasError = false
    private var error_code = ""
    private var error_msg = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_confirm_from_nfc)
        // Requires the "id" extra; the cast and the later non-null assertion both fail without it.
        mIdCard = intent.getSerializableExtra("id") as IdCard

        val idCard = mIdCard!!
        // Drops the last six characters and appends six asterisks, so an 18-character number shows
        // only its first 12.
        findViewById<TextView>(R.id.value_id_number).text = "${idCard.cardNo.substring(0, idCard.cardNo.length - 6)}******"
        findViewById<TextView>(R.id.value_id_name).text = idCard.name
        findViewById<TextView>(R.id.value_id_gender).text = idCard.sex
        findViewById<TextView>(R.id.value_id_nation).text = idCard.ethnicity
        findViewById<TextView>(R.id.value_id_birthday).text = idCard.birth.trim()
        findViewById<TextView>(R.id.value_id_address).text = idCard.address
        findViewById<TextView>(R.id.value_id_organization).text = idCard.authority
        findViewById<TextView>(R.id.value_id_period).text = idCard.period
        findViewById<TextView>(R.id.value_id_dn).text = idCard.dn

        val avatar = idCard.avatar
        findViewById<ImageView>(R.id.avatar).setImageBitmap(BitmapFactory.decodeByteArray(avatar, 0, idCard.avatar.size))

        findViewById<Button>(R.id.submit).text = "下一步"
        findViewById<Button>(R.id.submit).setOnClickListener { onSubmit() }

        findViewById<TextView>(R.id.back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.closeTv).setOnClickListener {
            if (hasError)
                Smrz.callback(this@ReadResultActivity, error_code, error_msg)
            else
                Smrz.callback(this@ReadResultActivity, "-40", "身份证读取完成")
            App.setOpSts("1")
        }

        // Written on every creation, before any verification has been attempted.
        App.save2Prefs("isReadSucceed", true)
    }

    private fun onSubmit() {
        // The button stays disabled until either listener callback re-enables it, which blocks
        // duplicate requests.
        findViewById<Button>(R.id.submit).isEnabled = false
        showLoading("请稍候")
        val parameters = ParamMap()
        parameters["transactionId"] = App.getTransId()
        parameters["certType"] = mIdCard?.type
        parameters["uuid"] = mIdCard?.uuid
        parameters["nfcSignature"] = mIdCard?.signStr
        // 有效期：前10位为起始日期，第12位起为截止日期
        parameters["certExpdate"] = mIdCard?.period?.substring(11)?.replace(".", "-")
        // For a period such as "2015.06.01-2025.06.01", this gives "2015-06-01" and the expiry
        // gives "2025-06-01"; the separator at index 10 is skipped.
        parameters["certValiddate"] = mIdCard?.period?.substring(0, 10)?.replace(".", "-")
        parameters["custCertNo"] = mIdCard?.cardNo
        parameters["custName"] = mIdCard?.name
        // Any value other than "男", including a null card field, is sent as "0".
        if ("男" == mIdCard?.sex) {
            parameters["gender"] = "1"
        } else {
            parameters["gender"] = "0"
        }
        parameters["nation"] = mIdCard?.ethnicity
        parameters["issuingAuthority"] = mIdCard?.authority
        parameters["custCertAddr"] = mIdCard?.address
        parameters["birthday"] = mIdCard?.birth?.replace(" ", "")?.trim()
        // Base64.DEFAULT inserts line breaks into the encoded photo.
        parameters["fileData"] = Base64.encodeToString(mIdCard?.avatar, Base64.DEFAULT)
        parameters["picType"] = "T"
        NetUtil.post(NetUtil.VERIFY_IDENTITY, parameters, object : NetUtil.ResultListener {
            override fun onSuccess(jString: String) {
                if (findViewById<Button>(R.id.submit) != null) {
                    findViewById<Button>(R.id.submit).isEnabled = true
                }
                hideLoading()
                // A reply that is not valid JSON goes through the same path as a network failure
                // and is only shown as a toast.
                val jobject = try {
                    JSONObject(jString)
                } catch (e: JSONException) {
                    onException(e.toString())
                    return
                }
                val returnCode = jobject.optString("returnCode")
                val returnMessage = jobject.optString("returnMessage")
                if ("0000" == returnCode) {
                    Smrz.transmit(this@ReadResultActivity, "-105", "读证完成")
                    val intent = Intent(this@ReadResultActivity, HtmlActivity::class.java)
                    // Copies every extra, including the card itself, so the next screen gets the
                    // same inputs.
                    intent.putExtras(this@ReadResultActivity.intent)
                    startActivity(intent)
                } else {
                    // Remembered so that closing the screen reports this server code instead of
                    // the fixed "-40" completion code.
                    hasError = true
                    this@ReadResultActivity.error_code = returnCode
                    this@ReadResultActivity.error_msg = returnMessage
                    App.toast("$returnCode, $returnMessage")
                    Smrz.transmit(this@ReadResultActivity, returnCode, returnMessage)
                }
            }

            override fun onException(exception: String) {
                if (findViewById<Button>(R.id.submit) != null) {
                    findViewById<Button>(R.id.submit).isEnabled = true
                }
                hideLoading()
                App.toast(exception)
            }
        })
    }
}
