/*
 * Shows a dialog that displays a withdrawal amount, asks for a password, and submits the amount,
 * bank code and password through the network API. The amount and bank code come in through
 * newInstance arguments and are read back in onCreate, before the view is filled. If the host
 * context implements OnWithdrawSubmitListener, it is told when a submit starts, succeeds or fails.
 * The dialog dismisses itself on success and stays open with a toast on failure. Pending requests
 * are held in one CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.soltalor.bld.dialogfragment.z.banks.withdrawsubmit

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialogFragment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import com.soltalor.bld.R
import com.soltalor.bld.fragment.CustomDimDialog
import com.soltalor.bld.network.Network

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * 提现提交信息
 */
class WithdrawSubmitDialogFragment : AppCompatDialogFragment() {
    private var mCountStr: String? = null
    private var mBankCode: String? = null

    private val cd: CompositeDisposable = CompositeDisposable()
    /**
     * Stays null when the host context does not implement the interface, so every listener call
     * below is then skipped.
     */
    private var onWithdrawSuccessListener: OnWithdrawSubmitListener? = null


    companion object {
        private const val KEY_COUNT = "KEY_COUNT"
        private const val KEY_BANK_CODE = "KEY_BANK_CODE"
        @JvmStatic
        fun newInstance(count: String, bankCode: String): WithdrawSubmitDialogFragment =
                WithdrawSubmitDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString(KEY_COUNT, count)
                        putString(KEY_BANK_CODE, bankCode)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCountStr = arguments?.getString(KEY_COUNT)
        mBankCode = arguments?.getString(KEY_BANK_CODE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_withdraw_submit, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The inflated layout becomes this dialog's content, so CustomDimDialog wraps it in its
        // dimmed frame, centred horizontally with the dimen_44 vertical margin.
        return CustomDimDialog(context!!, gravity = Gravity.CENTER_HORIZONTAL, verticalMargin = R.dimen.dimen_44)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.count).text = mCountStr

        view.findViewById<Button>(R.id.submit).setOnClickListener {
            val password = view.findViewById<EditText>(R.id.password).text.toString()
            // An empty password is rejected locally with a toast, and neither a request nor the
            // start callback happens.
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            onWithdrawSuccessListener?.onWithdrawStart()
            // Disabling the button blocks a second submit while one is pending; only the error
            // path enables it again, since success dismisses the dialog.
            it.isEnabled = false
            cd.add(Network.getAPI().balanceCash(mBankCode, mCountStr, password)
                    .subscribe(Consumer {
                        onWithdrawSuccessListener?.onWithdrawSuccess(mCountStr!!)
                        dismiss()
                    }, Consumer {
                        // The button is looked up again from view because inside this lambda it
                        // names the error, not the clicked button.
                        view.findViewById<Button>(R.id.submit).isEnabled = true
                        onWithdrawSuccessListener?.onWithdrawFailed()
                        Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                    }))

        }

        view.findViewById<ImageButton>(R.id.close).setOnClickListener { dismiss() }
        view.findViewById<EditText>(R.id.password).requestFocus()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        onWithdrawSuccessListener = context as? OnWithdrawSubmitListener
    }

    override fun onDestroyView() {
        cd.clear()
        super.onDestroyView()
    }

}
