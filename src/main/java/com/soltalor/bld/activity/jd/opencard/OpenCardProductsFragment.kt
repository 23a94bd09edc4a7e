/*
 * Lists the products under one parent code and opens a business page for the product that is
 * tapped. The parent code reaches the fragment through the arguments set in newInstance. onCreate
 * builds the adapter and its click handler, onViewCreated attaches that adapter to the
 * RecyclerView, and onActivityCreated fetches the list and refreshes the adapter with it. All
 * subscriptions go into one CompositeDisposable, which is cleared in onDestroy.
 */
package com.soltalor.bld.activity.jd.opencard

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.soltalor.bld.R
import com.soltalor.bld.activity.beijingbusiness.BeijingMobileBusinessActivity
import com.soltalor.bld.adapter.base.BaseRVAdapter
import com.soltalor.bld.network.Network
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class OpenCardProductsFragment : Fragment() {

    private var adapter: OpenCardProductsAdapter? = null

    companion object {
        private const val KEY_PARENT_CODE = "KEY_PARENT_CODE"

        @JvmStatic
        fun newInstance(parentCode: String): OpenCardProductsFragment {
            return OpenCardProductsFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_PARENT_CODE, parentCode)
                }
            }
        }
    }

    private val cd = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = OpenCardProductsAdapter()
        adapter?.listener = object : BaseRVAdapter.OnRecyclerViewClickListener<OpenCardProductBean> {
            override fun onRecyclerViewCLick(bean: OpenCardProductBean, position: Int) {
                // The non-null assertion on context assumes the fragment is still attached when a
                // row is tapped.
                BeijingMobileBusinessActivity.goThis(context!!, bean.CONFIG_URL, bean.CONFIG_NAME, bean.PRODUCT_CODE)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_open_card_products, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.findViewById<RecyclerView>(R.id.products).adapter = adapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val api = Network.getAPI()
        // If the arguments or the key are missing, null is sent as the parent number.
        cd.add(api.getSysThirdConfigListByParentNo(arguments?.getString(KEY_PARENT_CODE))
                .subscribe(Consumer {
                    adapter?.refresh(it.list)
                }, Consumer { Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show() }))
    }

    override fun onDestroy() {
        // Clearing disposes the pending request so that its callbacks cannot reach the adapter or
        // the context afterwards, while the container stays usable for later additions.
        cd.clear()
        super.onDestroy()
    }

}
