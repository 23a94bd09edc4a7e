/*
 * Shows a dialog that lists banks fetched from SoltalorApi and reports the tapped bank to the host
 * context through OnBankSelectListener, then dismisses. The list request starts in
 * onActivityCreated, after the view is set up. It can be rerun from the retry text, which appears
 * only after a failure. Requests are held in cd and cleared in onDestroyView.
 */
package com.soltalor.bld.dialogfragment.z.banks

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import com.soltalor.bld.R
import com.soltalor.bld.activity.withdraw.bindbank.BankAdapter
import com.soltalor.bld.adapter.base.BaseRVAdapter
import com.soltalor.bld.bean.banks.BanksListBean
import com.soltalor.bld.fragment.CustomDimDialogFragment
import com.soltalor.bld.network.Network
import com.soltalor.bld.network.service.SoltalorApi

import io.reactivex.disposables.CompositeDisposable

class BanksDialogFragment : CustomDimDialogFragment() {

    var listener: OnBankSelectListener? = null

    var adapter: BankAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance(): BanksDialogFragment {
            return BanksDialogFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = BankAdapter()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host context becomes the listener only if it implements OnBankSelectListener;
        // otherwise this sets null and a tapped bank just closes the dialog. Any listener assigned
        // before attach is replaced here.
        listener = context as? OnBankSelectListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_banks, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter?.setListener(object : BaseRVAdapter.OnRecyclerViewClickListener<BanksListBean.DataBean> {
            override fun onRecyclerViewCLick(t: BanksListBean.DataBean?, position: Int) {
                listener?.selectBank(t)
                dismiss()
            }
        })
        this.view!!.findViewById<ImageButton>(R.id.close).setOnClickListener {
            dismiss()
        }
        this.view!!.findViewById<TextView>(R.id.retry).setOnClickListener {
            requestList()
        }
        this.view!!.findViewById<RecyclerView>(R.id.banks).adapter = adapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so the view!! lookups in requestList find the inflated layout.
        requestList()
    }

    val cd = CompositeDisposable()

    /**
     * Hides retry and shows progress before every request; success hides progress and shows the
     * list, while failure hides progress, shows retry again and drops the error itself.
     */
    private fun requestList() {
        view!!.findViewById<TextView>(R.id.retry).visibility = View.GONE
        view!!.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        cd.add(Network.create(SoltalorApi::class.java).banks
                .subscribe({ bean ->
                    view!!.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    view!!.findViewById<RecyclerView>(R.id.banks).visibility = View.VISIBLE
                    adapter?.refresh(bean.data)
                }, { e ->

                    view!!.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.retry).visibility = View.VISIBLE
                }))
    }

    override fun onDestroyView() {
        // Disposing here stops pending callbacks, which call view!!, from running once the view is
        // gone.
        cd.clear()
        super.onDestroyView()
    }
}
