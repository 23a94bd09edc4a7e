/*
 * Runs an order form where the user enters a number and a confirmation code, picks a quantity on
 * an AmountView and a delivery choice, and sees the total score cost. exChangedNum is the shared
 * state: the amount listener writes it, and both the total display and the submission read it.
 * Submitting validates the form, asks for confirmation in a dialog, and then sends one trade
 * request through NewBusinessService. On success it opens TradeInfoActivity with the trade number
 * and closes. The pending call is kept so that onDestroy can cancel it.
 */
package com.soltalor.bld.activity.newBusiness

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View

import com.soltalor.bld.R
import com.soltalor.bld.activity.me.TradeInfoActivity
import com.soltalor.bld.base.BaseActivity
import com.soltalor.bld.bean.me.trade.TradeInfoWrap
import com.soltalor.bld.network.Network
import com.soltalor.bld.network.service.NewBusinessService
import com.soltalor.bld.widget.AmountView

import kotlinx.android.synthetic.main.activity_new_.*

import retrofit2.Call

class NewActivity : BaseActivity() {
    companion object {
        /**
         * Score cost of one unit. Int times Long gives a Long, so for example 3 units cost 3 ×
         * 2250 = 6750.
         */
        private const val EXCHANGE_SINGLE_VALUE = 2250L
        private const val PRODUCT_CODE = "248078"
        private const val PRODUCT_NAME = ""

        fun goThis(context: Context) {
            context.startActivity(Intent(context, NewActivity::class.java))
        }
    }

    /**
     * Starts at 0 and is set to 1 by initData. After that only the amount listener changes it.
     */
    private var exChangedNum: Int = 0
    private var submitCall: Call<TradeInfoWrap>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_)
        initToolbar(tool_bar)
        initData()
        amount_view.goods_storage = 50
        amount_view.setOnAmountChangeListener(object : AmountView.OnAmountChangeListener {

            override fun onAmountChange(view: View, amount: Int) {
                exChangedNum = amount
                // Recomputes the total text on every quantity change.
                totalValue.text = calculateScoreValue()
            }
        })
        btn_submit.setOnClickListener { onViewClicked() }
        checkIfPost.setOnCheckedChangeListener { button, isChecked ->
            result_post.text = if (isChecked) "配送至网点" else "不配送"
        }
    }


    private fun initData() {
        exChangedNum = 1
    }

    /**
     * Checks the first field, then the second field, then the quantity. The first failure sets an
     * error on that field or shows a toast, then returns, so nothing is sent.
     */
    fun onViewClicked() {
        val serialNumber = edtTxt_1.text.toString()
        if (TextUtils.isEmpty(serialNumber)) {
            with(edtTxt_1) {
                isFocusable = true
                error = "电话号码不能为空"
            }
            return
        }

        val confirmCode = edtTxt_2.text.toString()

        if (TextUtils.isEmpty(confirmCode)) {
            with(edtTxt_2) {
                isFocusable = true
                error = "确认码不能为空"
            }
            return
        }

        // The delivery flag is sent as "1" when the box is checked and "0" otherwise.
        var ifPost = "0"
        if (checkIfPost.isChecked) {
            ifPost = "1"
        }

        if (exChangedNum <= 0) {
            showToast("必须填写兑换个数")
            return
        }
        // The request goes out only from the positive button. The text fields and flag are read at
        // click time, but the score and quantity are read again when the user confirms.
        AlertDialog.Builder(this)
                .setTitle("确认信息")
                .setPositiveButton("确认") { di, which ->
                    submitWithEdtTxtInfo(PRODUCT_CODE, serialNumber, confirmCode,
                            calculateScoreValue(), exChangedNum.toString(), ifPost)
                }.create().show()
    }

    private fun calculateScoreValue():String {
        return (exChangedNum * EXCHANGE_SINGLE_VALUE).toString()
    }



    /**
     * 填写号码及确认码后，提交业务
     */
    private fun submitWithEdtTxtInfo(productCode: String, serialNumber: String, verifyCode: String,
                                     scoreValue: String, exchangedNum: String, ifPost: String) {
        // Kept in a field so onDestroy can cancel it.
        submitCall = Network.create(NewBusinessService::class.java).submitTrade(productCode, serialNumber,
                verifyCode, scoreValue,exchangedNum,ifPost)
        submitCall!!.enqueue(object : Network.MyCallback<TradeInfoWrap>() {
            override fun onSuccess(tradeInfoWrap: TradeInfoWrap) {
                // Finishing means Back from the trade info screen does not return to this form.
                TradeInfoActivity.goThis(context, tradeInfoWrap.trade.getTRADE_NO())
                finish()
            }

            // On failure the screen stays open with its input, so the user can retry.
            override fun onFailed(desc: String) {
                showToast(desc)
            }
        })
    }

    override fun onDestroy() {
        // Cancels any submission still pending once the screen is destroyed.
        submitCall?.cancel()
        super.onDestroy()
    }

}
