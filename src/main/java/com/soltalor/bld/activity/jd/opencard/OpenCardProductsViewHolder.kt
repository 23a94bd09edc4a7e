/*
 * Fills one product row: the title from CONFIG_NAME, the description from MEMO, and an image that
 * Glide loads from a URL built around CONFIG_IMG. The views are looked up once, when the holder is
 * created, and reused on every bind.
 */
package com.soltalor.bld.activity.jd.opencard

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ct.xb.R
import com.soltalor.bld.adapter.base.BaseRVAdapter
import com.soltalor.bld.adapter.base.BaseViewHolder

class OpenCardProductsViewHolder(parent: ViewGroup?, layoutRes: Int, listener: BaseRVAdapter.OnRecyclerViewClickListener<OpenCardProductBean>?)
    : BaseViewHolder<OpenCardProductBean>(parent, layoutRes, listener) {

    private val tvName: TextView = itemView.findViewById<TextView>(R.id.title)
    private val ivBand: ImageView = itemView.findViewById<ImageView>(com.soltalor.bld.R.id.iv_band)
    private val tvDesc: TextView = itemView.findViewById<TextView>(com.soltalor.bld.R.id.desc)

    override fun bindData(data: OpenCardProductBean?, isItemSelected: Boolean, position: Int) {
        super.bindData(data, isItemSelected, position)
        // A null bean changes nothing, so the row keeps whatever the previous bind put in its
        // views.
        data?.let {
            tvName.text = it.CONFIG_NAME
            Glide.with(itemView.context).load("http://file.images.example/image/getImage?imageId=${it.CONFIG_IMG}").into(ivBand)
            tvDesc.text = it.MEMO
        }
    }
}
