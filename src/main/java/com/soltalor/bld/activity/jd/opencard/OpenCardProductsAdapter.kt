/*
 * Makes an OpenCardProductsViewHolder for each row and passes it the adapter's listener at that
 * moment, so the listener must be set before any rows are created.
 */
package com.soltalor.bld.activity.jd.opencard

import android.view.ViewGroup
import com.soltalor.bld.R
import com.soltalor.bld.adapter.base.BaseRVAdapter
import com.soltalor.bld.adapter.base.BaseViewHolder

class OpenCardProductsAdapter : BaseRVAdapter<OpenCardProductBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<OpenCardProductBean> {
        return OpenCardProductsViewHolder(parent, R.layout.item_open_card_products, listener)
    }
}
