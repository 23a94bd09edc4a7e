/*
 * Shows each bank entry as a row with its name and a logo that Picasso loads from the base URL
 * plus the entry's logo path. Tapping a row passes that entry and its position to the adapter's
 * listener.
 */
package com.soltalor.bld.activity.withdraw.bindbank

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.soltalor.bld.R
import com.soltalor.bld.adapter.base.BaseRVAdapter
import com.soltalor.bld.adapter.base.BaseViewHolder
import com.soltalor.bld.bean.banks.BanksListBean

class BankAdapter : BaseRVAdapter<BanksListBean.DataBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BanksListBean.DataBean> {
        return BankViewHolder(parent)
    }

    /**
     * Inflates R.layout.item_bank into the parent and looks up the name and icon views once per
     * holder, not on every bind.
     */
    inner class BankViewHolder(parent: ViewGroup?) : BaseViewHolder<BanksListBean.DataBean>(parent?.context, parent, R.layout.item_bank) {

        val name: TextView = itemView.findViewById(R.id.name)
        val icon: ImageView = itemView.findViewById(R.id.icon)

        override fun bindData(t: BanksListBean.DataBean?, isItemSelected: Boolean, position: Int) {

            name.text = t?.BANK_NAME
            Picasso.with(context).load(context.getString(R.string.base_url) + t?.BANK_LOGO_APP).into(icon);

            // Sets a new click listener on each bind, so a recycled row always reports the entry
            // and position it currently shows.
            itemView.setOnClickListener {
                this@BankAdapter.listener?.onRecyclerViewCLick(t, position)
            }

        }
    }
}
