/*
 * Shows the user's bound bank cards and lets the user pick one to return to the caller, unbind one
 * after a confirmation dialog, or open BindBankActivity to add one. Every list load goes through
 * refresh(), which fetches the cards from SoltalorApi. refresh() runs on create, after a
 * successful delete, and when BindBankActivity returns RESULT_OK. All request subscriptions are
 * collected in composeD and cleared in onDestroy. A picked card goes back to the caller as the
 * "bank" extra with RESULT_OK.
 */
package com.soltalor.bld.activity.withdraw.mybindbanks

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.soltalor.bld.R
import com.soltalor.bld.activity.withdraw.bindbank.BindBankActivity
import com.soltalor.bld.adapter.base.BaseRVAdapter
import com.soltalor.bld.base.BaseActivity
import com.soltalor.bld.bean.mybanks.MyBankListData
import com.soltalor.bld.dialogfragment.z.banks.MessageWarningDialogFragment
import com.soltalor.bld.dialogfragment.z.banks.OnConfirmClickListener
import com.soltalor.bld.network.Network
import com.soltalor.bld.network.service.SoltalorApi

import io.reactivex.disposables.CompositeDisposable

class MyBindBanksActivity : BaseActivity() {

    var adapter: MyBindBanksAdapter? = null

    /**
     * Holds every request subscription this screen makes; clearing it in onDestroy disposes them
     * so their callbacks stop touching a destroyed activity.
     */
    val composeD = CompositeDisposable()

    override fun onDestroy() {
        composeD.clear()
        super.onDestroy()
    }

    companion object {
        private const val KEY_BANK_LIST = "KEY_BANK_LIST"
        /**
         * Passed to BindBankActivity and matched in onActivityResult to decide when to reload the
         * list.
         */
        private const val REQUEST_BIND_BANK = 240

        @JvmStatic
        fun goThis(act: Activity, myBankList: List<MyBankListData.DataBean>, requestCode: Int) {
            val intent = Intent(act, MyBindBanksActivity::class.java)
            intent.putExtra(KEY_BANK_LIST, myBankList.toTypedArray())
            act.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_banklist)

        adapter = MyBindBanksAdapter()


        // The adapter reports a delete tap with the card's code, bank name and card number;
        // nothing is sent to the server until the user presses confirm in the warning dialog,
        // whose message names the bank and card number.
        adapter?.setmDeleteInterface(object : MyBindBanksAdapter.DeleteInterface {
            override fun delete(code: String?, bankName: String?, cardNo: String?) {
                val messageWarningDialogFragment = MessageWarningDialogFragment.newInstance("解除银行卡绑定", "解除银行卡绑定，将从已绑定的银行卡列表中移除 $bankName 卡号为：${cardNo}的银行卡")
                messageWarningDialogFragment.onConfirmClickListener = object : OnConfirmClickListener {
                    override fun onConfirm() {
                        showLoading("删除中")
                        // Deletes by card code and then reloads the whole list through refresh()
                        // rather than removing the row locally; a failure shows the error message
                        // as a toast and leaves the list unchanged.
                        composeD.add(Network.create(SoltalorApi::class.java)
                                .deleteBankCard(code)
                                .subscribe({ bean ->
                                    hideLoading()
                                    refresh()
                                }, { e ->
                                    hideLoading()
                                    Toast.makeText(this@MyBindBanksActivity, e.message, Toast.LENGTH_SHORT).show()
                                }, {
                                    hideLoading()
                                })

                        )
                    }
                }
                messageWarningDialogFragment.show(supportFragmentManager)
            }
        })

        findViewById<ImageButton>(R.id.close).setOnClickListener {
            onBackPressed()
        }

        adapter?.setListener(object : BaseRVAdapter.OnRecyclerViewClickListener<MyBankListData.DataBean> {

            override fun onRecyclerViewCLick(t: MyBankListData.DataBean?, position: Int) {
                // Tapping a row hands that card back to the caller under "bank" and closes this
                // screen.
                setResult(Activity.RESULT_OK, Intent().apply { putExtra("bank", t) })
                finish()
            }

        })
        // Allocated once and reused by every touch event instead of per event.
        val rect = Rect()
        val location = IntArray(2)
        // A touch outside the content area closes the screen
        findViewById<FrameLayout>(R.id.container).setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val list = findViewById<LinearLayout>(R.id.content)
                    list?.getGlobalVisibleRect(rect)
                    v.getLocationInWindow(location)
                    // getGlobalVisibleRect gives window-root coordinates while event.x and event.y
                    // are relative to the container, so the rect is shifted by the container's
                    // window position; e.g. content top 500 with the container at y 200 becomes
                    // 300, so a tap at y 250 falls outside and finishes. Only ACTION_DOWN is
                    // checked, and returning true consumes it.
                    rect.offset(-location[0], -location[1])
                    if (!rect.contains(event.x.toInt(), event.y.toInt())) {
                        finish()
                        true
                    } else {
                        false
                    }
                }
                else -> false
            }
        }

        findViewById<Button>(R.id.create_bank_card).setOnClickListener {
            BindBankActivity.goThis(this, MyBindBanksActivity.REQUEST_BIND_BANK)
        }

        findViewById<RecyclerView>(R.id.band_list).adapter = adapter
        findViewById<RecyclerView>(R.id.band_list).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            this.setDrawable(resources.getDrawable(R.drawable.my_bind_banks_divider))
        })
        refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when binding succeeded; a cancelled or failed bind leaves the list as it
        // is.
        if (requestCode == REQUEST_BIND_BANK && resultCode == Activity.RESULT_OK) {
            refresh()
        }
    }

    /**
     * Shows loading, fetches the cards, hands them to the adapter and toggles the empty view; the
     * success, error and completion callbacks each hide the loading indicator.
     */
    fun refresh() {
        showLoading()
        composeD.add(Network.create(SoltalorApi::class.java)
                .myBankCards
                .subscribe({ data ->
                    hideLoading()
                    adapter?.refresh(data.data)
                    // With zero cards the RecyclerView is hidden and the empty_list text is shown
                    // instead.
                    showEmptyList(data.data.size == 0)
                }, { e ->
                    hideLoading()
                    Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                }, {
                    hideLoading()
                })

        )
    }

    private fun showEmptyList(empty: Boolean) {
        findViewById<RecyclerView>(R.id.band_list).visibility = if (empty) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.empty_list).visibility = if (empty) View.VISIBLE else View.GONE
    }
}
