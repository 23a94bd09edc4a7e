/*
 * Same single-selection RecyclerView pattern as the group adapter, here over ContractProductBean
 * items rendered by AdslPayZProductViewHolder. refresh replaces the contents with a copy, clear
 * empties them, and setCurrentP marks the one row whose check mark shows. Every change triggers a
 * full notifyDataSetChanged.
 */
package com.soltalor.bld.adapter.z;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.soltalor.bld.bean.phone.contract_product.ContractProductBean;

import java.util.ArrayList;
import java.util.List;

public class AdslPayZProductAdapter extends RecyclerView.Adapter<AdslPayZProductViewHolder> {
    private int currentP = -1;

    /**
     * Empties the rows but keeps currentP, so after a later refresh the same index is still shown
     * as selected.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setCurrentP(int position) {
        if (position != currentP) {
            currentP = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Package-private, so classes in this package can change it directly; such changes only show
     * after a notify call.
     */
    List<ContractProductBean> list = new ArrayList<>();

    public void refresh(List<ContractProductBean> ourlist) {
        list.clear();
        if (ourlist != null) {
            list.addAll(ourlist);
        }
        notifyDataSetChanged();
    }

    private boolean isSelected(int position) {
        return position == currentP;
    }

    @Override
    public AdslPayZProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdslPayZProductViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(AdslPayZProductViewHolder holder, int position) {
        holder.bindData(list.get(position), position, isSelected(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
