/*
 * Backs a RecyclerView of contract phone groups. Each row is drawn by PhoneContractViewHolder, and
 * refresh replaces the whole list.
 */
package com.soltalor.bld.adapter.phone.contract_phone_;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneBean;

import java.util.ArrayList;
import java.util.List;

public class PhoneContractAdapter extends RecyclerView.Adapter<PhoneContractViewHolder> {
    private List<ContractPhoneBean> listBeen = new ArrayList<>();

    /**
     * Copies the entries into its own list, so the caller's list object is not held. A null
     * argument leaves the list empty, and every row is then redrawn.
     */
    public void refresh(List<ContractPhoneBean> beanList) {
        listBeen.clear();
        if (beanList != null) {
            listBeen.addAll(beanList);
        }
        notifyDataSetChanged();
    }

    @Override
    public PhoneContractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhoneContractViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(PhoneContractViewHolder holder, int position) {
        // The position is passed on so that the row's click event can report it.
        holder.bindData(listBeen.get(position), position);
    }

    @Override
    public int getItemCount() {
        return listBeen.size();
    }
}
