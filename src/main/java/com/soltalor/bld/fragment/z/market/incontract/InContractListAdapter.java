/*
 * Holds its own copy of the contract phone list and shows each entry as an
 * InContractListViewHolder row. refresh replaces the whole list and redraws it. getItemViewType
 * returns 1 for every position, so the banner holder for type 0 is never created and a row's
 * position equals its list index.
 */
package com.soltalor.bld.fragment.z.market.incontract;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneBean;

import java.util.ArrayList;
import java.util.List;

public class InContractListAdapter extends RecyclerView.Adapter {
  private List<ContractPhoneBean> listBeen = new ArrayList<>();

  /**
   * Offset between row position and list index; with 0, the item count equals the list size.
   */
  private static final int ADDED_COUNT = 0;

  public void refresh(List<ContractPhoneBean> listBeen) {
    if (this.listBeen == null) {
      this.listBeen = new ArrayList<>();
    }
    // Entries are copied into the adapter's own list rather than keeping the caller's list; a null
    // argument reaches addAll, which throws NullPointerException.
    this.listBeen.clear();
    this.listBeen.addAll(listBeen);
    notifyDataSetChanged();
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case 0:
        return new InContractBannerViewHolder(parent);
      case 1:
        return new InContractListViewHolder(parent);
    }
    // Reached only for a view type other than 0 or 1, which getItemViewType does not return.
    return null;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int itemViewType = getItemViewType(position);
    if (itemViewType == 1) {
      InContractListViewHolder itemViewHolder = (InContractListViewHolder) holder;
      itemViewHolder.bindData(listBeen.get(position + ADDED_COUNT));
    }
  }

  @Override public int getItemCount() {
    return listBeen.size() + ADDED_COUNT;
  }

  @Override public int getItemViewType(int position) {
    return 1;
  }
}
