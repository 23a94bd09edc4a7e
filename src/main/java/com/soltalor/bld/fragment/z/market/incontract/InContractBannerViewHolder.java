/*
 * Header row holder that inflates item_top_of_market_list in the parent's context; it binds no
 * data and keeps no view references.
 */
package com.soltalor.bld.fragment.z.market.incontract;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.soltalor.bld.R;

public class InContractBannerViewHolder extends RecyclerView.ViewHolder {
  public InContractBannerViewHolder(ViewGroup parent) {
    // attachToRoot is false because RecyclerView adds the row to the parent itself.
    super(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_top_of_market_list, parent, false));
  }
}
