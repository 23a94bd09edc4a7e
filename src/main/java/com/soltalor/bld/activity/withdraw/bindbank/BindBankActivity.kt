/*
 * Collects a bank, cardholder name, ID number, card number and phone number, then sends them
 * through createBankCardNoSMS to bind a card. At startup it loads user info, and when the server
 * returns a real name or ID number it fills those fields and locks them. The bank row opens
 * BanksDialogFragment, and selectBank, the OnBankSelectListener callback, stores the chosen bank
 * in mBankData and redraws the row. Every request is added to cd, which is cleared in onDestroy so
 * pending callbacks are disposed. After a successful bind, confirming the dialog returns RESULT_OK
 * to the caller.
 */
package com.soltalor.bld.activity.withdraw.bindbank

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.squareup.picasso.Picasso
import com.soltalor.bld.R
import com.soltalor.bld.base.BaseActivity
import com.soltalor.bld.bean.banks.BanksListBean
import com.soltalor.bld.dialogfragment.z.banks.BanksDialogFragment
import com.soltalor.bld.dialogfragment.z.banks.MessageWarningDialogFragment
import com.soltalor.bld.dialogfragment.z.banks.OnBankSelectListener
import com.soltalor.bld.dialogfragment.z.banks.OnConfirmClickListener
import com.soltalor.bld.network.Network
import com.soltalor.bld.network.service.SoltalorApi
import com.soltalor.bld.widget.SimpleInfoEditLayout

import io.reactivex.disposables.CompositeDisposable

class BindBankActivity : BaseActivity(), OnBankSelectListener {

    /**
     * Null until a bank is chosen. A bean whose BANK_CODE is empty is treated as not chosen, both
     * here and by the submit check.
     */
    var mBankData: BanksListBean.DataBean? = null

    override fun selectBank(t: BanksListBean.DataBean?) {
        mBankData = t
        refreshBankInfo()
    }

    /**
     * A bank counts as unselected when either its name or its code is empty. For example, a bean
     * with a name but an empty code still shows the placeholder texts and hides the icon.
     * Otherwise the row shows the name, relabels the action and loads the logo from base_url plus
     * BANK_LOGO_APP.
     */
    private fun refreshBankInfo() {
        if (TextUtils.isEmpty(mBankData?.BANK_NAME) || TextUtils.isEmpty(mBankData?.BANK_CODE)) {
            findViewById<TextView>(R.id.name).text = "选择银行"
            findViewById<TextView>(R.id.action_desc).text = "选择"
            findViewById<ImageView>(R.id.icon).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.name).text = mBankData?.BANK_NAME
            findViewById<TextView>(R.id.action_desc).text = "更改"
            Picasso.with(this).load(getString(R.string.base_url) + mBankData?.BANK_LOGO_APP)
                    .into(findViewById<ImageView>(R.id.icon));
            findViewById<ImageView>(R.id.icon).visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bind_bank)

        initData()

        // Uses the dialog class's simple name as the fragment tag.
        findViewById<ConstraintLayout>(R.id.select_bank).setOnClickListener {
            BanksDialogFragment.newInstance().show(supportFragmentManager, BanksDialogFragment::class.java.simpleName)
        }

        findViewById<Button>(R.id.btn_top_left).setOnClickListener {
            onBackPressed()
        }

        // Checks the bank, holder name, ID number, card number and phone in that order. The first
        // empty value shows a toast and returns before any request is sent.
        findViewById<Button>(R.id.submit).setOnClickListener {

            val mBankCode = mBankData?.BANK_CODE

            if (TextUtils.isEmpty(mBankCode)) {
                Toast.makeText(this, "先选择开户银行", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val holderName = findViewById<SimpleInfoEditLayout>(R.id.card_holder).contentText.toString()
            if (TextUtils.isEmpty(holderName)) {
                Toast.makeText(this, "请输入持卡人姓名", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val psptNo = findViewById<SimpleInfoEditLayout>(R.id.pspt_no).contentText.toString()
            if (TextUtils.isEmpty(psptNo)) {
                Toast.makeText(this, "请输入持卡人身份证号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val cardNo = findViewById<SimpleInfoEditLayout>(R.id.card_no).contentText.toString()
            if (TextUtils.isEmpty(cardNo)) {
                Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val phoneNum = findViewById<SimpleInfoEditLayout>(R.id.phone_num).contentText.toString()
            if (TextUtils.isEmpty(phoneNum)) {
                Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }


            // The loading indicator is shown before the request, and each of the three callbacks
            // below hides it again.
            showLoading()

            // Success opens a dialog, an error shows the throwable's message in a toast, and
            // completion only hides the loading indicator.
            cd.add(Network.create(SoltalorApi::class.java)
                    .createBankCardNoSMS(phoneNum, mBankCode, cardNo, psptNo, holderName)
                    .subscribe(
                            {
                                MessageWarningDialogFragment.newInstance("绑定成功", "银行卡已绑定成功").apply {
                                    onConfirmClickListener = object : OnConfirmClickListener {
                                        override fun onConfirm() {
                                            setResult(Activity.RESULT_OK)
                                            finish()
                                        }
                                    }
                                    // Because the dialog cannot be cancelled, confirming it is the
                                    // only way to close it, and confirming sets RESULT_OK and
                                    // finishes the activity.
                                    isCancelable = false
                                    show(supportFragmentManager)
                                }
                                hideLoading()
                            },
                            {
                                hideLoading()
                                Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                            },
                            {
                                hideLoading()
                            }
                    ))
        }
    }

    /**
     * Called from onCreate after setContentView, because the callbacks look up views by id.
     */
    fun initData() {
        showLoading()
        cd.add(Network.create(SoltalorApi::class.java)
                .getUserInfo()
                .subscribe(
                        {
                            hideLoading()
                            // Each field is filled and locked on its own, so a user with only a
                            // real name on record can still type the ID number.
                            if (!TextUtils.isEmpty(it.data?.userRealName)) {
                                findViewById<SimpleInfoEditLayout>(R.id.card_holder).contentText = it.data?.userRealName
                                findViewById<SimpleInfoEditLayout>(R.id.card_holder).setInputEnabled(false)
                            }
                            if (!TextUtils.isEmpty(it.data?.psptNo)) {
                                findViewById<SimpleInfoEditLayout>(R.id.pspt_no).contentText = it.data?.psptNo
                                findViewById<SimpleInfoEditLayout>(R.id.pspt_no).setInputEnabled(false)
                            }
                        },
                        {
                            // On failure both fields are cleared and unlocked so the user can type
                            // them.
                            hideLoading()
                            findViewById<SimpleInfoEditLayout>(R.id.pspt_no).setInputEnabled(true)
                            findViewById<SimpleInfoEditLayout>(R.id.card_holder).setInputEnabled(true)
                            findViewById<SimpleInfoEditLayout>(R.id.card_holder).contentText = ""
                            findViewById<SimpleInfoEditLayout>(R.id.pspt_no).contentText = ""
                        },
                        {
                            hideLoading()
                        }
                )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes RESULT_OK on to this activity's caller only for this request code, and only when
        // the returned result was RESULT_OK.
        if (requestCode == REQUEST_BIND_BANK_NUM_CONFIRM && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Property initializers run when the activity is constructed, so cd exists before onCreate
     * uses it, even though it is declared here.
     */
    val cd: CompositeDisposable = CompositeDisposable()

    override fun onDestroy() {
        // clear() disposes every subscription added so far, so no subscriber runs after the
        // activity is destroyed.
        cd.clear()
        super.onDestroy()
    }

    companion object {
        private const val REQUEST_BIND_BANK_NUM_CONFIRM = 0b11110001

        @JvmStatic
        fun goThis(act: Activity, requestCode: Int) {
            val intent = Intent(act, BindBankActivity::class.java)
            act.startActivityForResult(intent, requestCode)
        }
    }
}
