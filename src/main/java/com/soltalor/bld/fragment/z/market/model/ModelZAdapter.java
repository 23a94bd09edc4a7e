/*
 * Adapter for the model selection list that keeps its own copy of the ContractImeiBean items and
 * the index of the one selected row. Each bind passes ModelViewHolder the bean, its position and
 * whether that position equals currentP, so the check mark follows setCurrentP.
 */
package com.soltalor.bld.fragment.z.market.model;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.soltalor.bld.bean.phone.contract_imei.ContractImeiBean;

import java.util.ArrayList;
import java.util.List;

public class ModelZAdapter extends RecyclerView.Adapter<ModelViewHolder> {

  /**
   * -1 matches no position, so no row is checked until setCurrentP is called; refresh leaves this
   * value unchanged.
   */
  private int currentP = -1;
  List<ContractImeiBean> contractImeiBeanList = new ArrayList<>();

  public void refresh(List<ContractImeiBean> list) {
    if (contractImeiBeanList == null) {
      contractImeiBeanList = new ArrayList<>();
    }
    contractImeiBeanList.clear();
    // A null list just empties the adapter.
    if (list != null) {
      contractImeiBeanList.addAll(list);
    }
    notifyDataSetChanged();
  }

  public void setCurrentP(int i) {
    // An unchanged index skips the redraw; for example, calling setCurrentP(2) twice rebinds all
    // rows only once, with row 2 checked.
    if (currentP != i) {
      currentP = i;
      notifyDataSetChanged();
    }
  }

  private boolean hasChecked(int position) {
    return position == currentP;
  }

  @Override public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ModelViewHolder(parent);
  }

  @Override public void onBindViewHolder(ModelViewHolder holder, int position) {
    holder.bindData(contractImeiBeanList.get(position), position, hasChecked(position));
  }

  @Override public int getItemCount() {
    return contractImeiBeanList.size();
  }
}
