/*
 * Runs a withdrawal screen that loads the account balance and the bound bank cards in parallel,
 * and keeps one loading indicator up until both requests finish. The first bound card becomes the
 * target card. The card can be swapped through MyBindBanksActivity, or a card can be bound through
 * BindBankActivity, and their activity results reload or update the card. Submitting checks that a
 * card exists, that the amount is not empty and that it is within the balance.
 * WithdrawSubmitDialogFragment then performs the withdrawal and reports back through the listener
 * callbacks. A success dialog's confirm clears the amount and reloads everything.
 */
package com.soltalor.bld.activity.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.squareup.picasso.Picasso
import com.soltalor.bld.R
import com.soltalor.bld.activity.withdraw.bindbank.BindBankActivity
import com.soltalor.bld.activity.withdraw.mybindbanks.MyBindBanksActivity
import com.soltalor.bld.base.BaseActivity
import com.soltalor.bld.bean.mybanks.MyBankListData
import com.soltalor.bld.bean.wallet.BalanceBean
import com.soltalor.bld.dialogfragment.z.banks.MessageWarningDialogFragment
import com.soltalor.bld.dialogfragment.z.banks.OnConfirmClickListener
import com.soltalor.bld.dialogfragment.z.banks.withdrawsubmit.OnWithdrawSubmitListener
import com.soltalor.bld.dialogfragment.z.banks.withdrawsubmit.WithdrawSubmitDialogFragment
import com.soltalor.bld.network.Network
import com.soltalor.bld.network.service.SoltalorApi
import com.soltalor.bld.widget.NumRangeInputFilter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_withdraw.*

class WithDrawActivity : BaseActivity(), OnConfirmClickListener, OnWithdrawSubmitListener {
    // Called by the submit dialog when it begins sending.
    override fun onWithdrawStart() {
        showLoading("提交中")
    }

    override fun onWithdrawFailed() {
        hideLoading()
    }

    // Called from the non-cancelable success dialog. Clearing the amount and reloading the balance
    // and cards makes the screen show the state after the withdrawal.
    override fun onConfirm() {
        input_count.setText("")
        initData()
    }

    // isCancelable is false, so the user can only leave the dialog through confirm, which triggers
    // onConfirm.
    override fun onWithdrawSuccess(cash: String) {
        hideLoading()
        MessageWarningDialogFragment.newInstance("提现申请提交成功",
                "提现申请已提交成功，提现金额为${cash}元。\n提现进度请前往【钱包】->【账单流水】模块查看。")
                .apply {
                    onConfirmClickListener = this@WithDrawActivity
                    isCancelable = false
                }.show(supportFragmentManager)
    }

    companion object {

        private const val KEY_BALANCE = "KEY_BALANCE"

        /**
         * 我的银行卡页面请求码
         */
        private const val REQUST_MY_BANKS = 240
        /**
         * Request code for binding a new card. An OK result reloads the card list.
         */
        private const val REQUEST_CREATE_BANK = 241

        @JvmStatic
        fun goThis(context: Context, balance: String? = null) {
            val intent = Intent(context, WithDrawActivity::class.java)
            intent.putExtra(KEY_BALANCE, balance)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw)
        intent?.getStringExtra(KEY_BALANCE)

        btn_top_left.setOnClickListener {
            onBackPressed()
        }
        // Checks run in order: a card must be bound, the amount must not be empty, and the amount
        // must not exceed the balance.
        submit.setOnClickListener {
            val count = input_count.text.toString()
            val withdrawBank = bank
            if (withdrawBank == null) {
                MessageWarningDialogFragment.newInstance("先绑定银行卡", "先绑定银行卡才可提现")
                        .show(supportFragmentManager)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(count)) {
                Toast.makeText(this@WithDrawActivity, "请输入提现金额", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val parseFloat = count.toFloat()
            val balanceF = balanceF
            // The limit applies only once a balance has been parsed. For example, with a balance
            // of 100.5, an input of 120 is rejected, while 100 passes.
            if (balanceF != null) {
                if (parseFloat > balanceF) {
                    Toast.makeText(this@WithDrawActivity, "超出本次可提现金额", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }
            val bankCardCode = withdrawBank.getBANK_CARD_CODE()
            // Only the amount string and the card code are passed on. The dialog does the request
            // and calls the listener methods above.
            WithdrawSubmitDialogFragment.newInstance(count, bankCardCode)
                    .show(supportFragmentManager, WithdrawSubmitDialogFragment::class.java.simpleName)
        }

        all_in.setOnClickListener {
            input_count.setText(balanceF.toString())
        }
        input_count.filters = arrayOf(NumRangeInputFilter())

        initData()
    }

    // One showLoading covers both requests. Each request clears its own flag, and loadingRefresh
    // hides the indicator when the second one finishes.
    private fun initData() {
        showLoading()
        refreshBalance()
        getBindBanks()
    }

    // Hides the indicator only when neither request is still marked as loading.
    private fun loadingRefresh() {
        if (!bindBankLoading && !balanceLoading) {
            hideLoading()
        }
    }

    // Holds both subscriptions so onDestroy can dispose of them together.
    val composeD = CompositeDisposable()

    // The full bound-card list, handed to MyBindBanksActivity so the user can choose a card.
    val banks = ArrayList<MyBankListData.DataBean>()

    // The card the withdrawal goes to. It is null when no card is bound, and the submit click then
    // shows the bind prompt instead.
    var bank: MyBankListData.DataBean? = null

    // The parsed balance. It stays null until a balance response parses as a number.
    var balanceF: Float? = null

    var balanceLoading = false
    var bindBankLoading = false

    // On success the response replaces the list of banks. On an error the screen switches to the
    // unbound state. The completion action clears the flag again.
    private fun getBindBanks() {
        bindBankLoading = true
        composeD.add(Network.create(SoltalorApi::class.java).myBankCards
                .subscribe(object : Consumer<MyBankListData> {
                    override fun accept(data: MyBankListData) {
                        bindBankLoading = false
                        loadingRefresh()
                        val boundBanks = data.data
                        banks.clear()
                        banks.addAll(boundBanks)
                        // With 3 cards, the first one becomes the target and all 3 stay in the
                        // list for the picker. An empty list clears the target.
                        if (boundBanks.size > 0) {
                            bank = boundBanks[0]
                            if (bank != null) {
                                bindBankDataInit(bank!!)
                            } else {
                                noBindBanksInit()
                            }
                        } else {
                            bank = null
                            noBindBanksInit()
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        bindBankLoading = false
                        loadingRefresh()
                        noBindBanksInit()
                    }
                }, object : Action {
                    override fun run() {
                        loadingRefresh()
                        bindBankLoading = false
                    }
                }))
    }

    // A picker that returns OK gives the chosen card under the "bank" extra. Any other picker
    // result reloads the list. A bind result reloads only on OK.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUST_MY_BANKS -> {
                if (resultCode == RESULT_OK) {
                    bank = data?.getParcelableExtra("bank")
                    bindBankDataInit(bank!!)
                } else {
                    getBindBanks()
                }
            }
            REQUEST_CREATE_BANK -> {
                if (resultCode == RESULT_OK) {
                    showLoading()
                    getBindBanks()
                }
            }
        }
    }

    // Shows the bank name and card number on two lines, loads the logo path relative to the
    // base_url string, and makes the card row open the picker.
    private fun bindBankDataInit(data: MyBankListData.DataBean) {
        default_bank_name.text = data.getBANK_NAME() + "\n" + data.getCARD_NO()
        Picasso.with(this)
                .load(getString(R.string.base_url) + data.getBANK_LOGO_APP())
                .into(bank_icon)
        default_bank_desc.text = "2小时内到账"
        action_bank.text = "更换"
        bank_icon.visibility = View.VISIBLE
        select_bank.setOnClickListener {
            MyBindBanksActivity.goThis(this, banks, REQUST_MY_BANKS)
        }
    }

    // Hides the logo and makes the card row open the bind screen, expecting a result.
    private fun noBindBanksInit() {
        default_bank_desc?.text = "请先绑定银行卡"
        action_bank?.text = "绑定"
        default_bank_name?.text = "尚未绑定银行卡"
        bank_icon.visibility = View.GONE
        select_bank.setOnClickListener {
            BindBankActivity.goThis(this, REQUEST_CREATE_BANK)
        }
    }

    // A new intent to this running screen reloads the cards with the indicator shown.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        showLoading()
        getBindBanks()
    }

    override fun onDestroy() {
        // Disposing the subscriptions stops their callbacks from touching this screen's views
        // after destroy.
        composeD.clear()
        super.onDestroy()
    }

    // The raw balance text is shown as-is. If it cannot be parsed, the error is ignored and
    // balanceF keeps its earlier value. On a request error, the message is shown as a toast.
    private fun refreshBalance() {
        balanceLoading = true
        composeD.add(Network.create(SoltalorApi::class.java)
                .balance
                .subscribe(object : Consumer<BalanceBean> {
                    override fun accept(bean: BalanceBean) {
                        balance.text = String.format("账户余额%s元，", bean.balance)
                        try {
                            balanceF = bean.balance.toFloat()
                        } catch (e: Throwable) {
                        }
                        this@WithDrawActivity.balanceLoading = false
                        loadingRefresh()
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        balanceLoading = false
                        loadingRefresh()
                        Toast.makeText(this@WithDrawActivity, e.message, Toast.LENGTH_SHORT).show()
                    }
                }, object : Action {
                    override fun run() {
                        balanceLoading = false
                        loadingRefresh()
                    }
                }))
    }
}
