/*
 * Holds the banner row at the top of the contract list; it inflates its layout into the parent
 * without attaching it and binds no data.
 */
package com.soltalor.bld.fragment.z.market.contract;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.soltalor.bld.R;

public class ContractBannerViewHolder extends RecyclerView.ViewHolder {
    public ContractBannerViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_of_market_list, parent, false));
    }
}
