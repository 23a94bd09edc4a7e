/*
 * Feeds a list of contract phones to a RecyclerView and picks a row type for each position. Every
 * position reports type 1, so only ContractZViewHolder rows are created, each bound to the bean at
 * the same index.
 */
package com.soltalor.bld.fragment.z.market.contract;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneBean;

import java.util.ArrayList;
import java.util.List;

public class ContractListAdapter extends RecyclerView.Adapter{

    List<ContractPhoneBean> contractPhoneBeanList = new ArrayList<>();
    /**
     * Count of rows placed before the data items. Positions are shifted by it when reading the
     * list, so with 0 each position reads the same index.
     */
    private static final int ADDED_COUNT = 0;

    public void refresh(List<ContractPhoneBean> models) {
        // Recreates the list if it was set to null, then copies the models in; a null models
        // throws in addAll.
        if (contractPhoneBeanList == null) contractPhoneBeanList = new ArrayList<>();

        contractPhoneBeanList.clear();
        contractPhoneBeanList.addAll(models);

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: return new ContractBannerViewHolder(parent);
            case 1: return new ContractZViewHolder(parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                ((ContractZViewHolder) holder).bindData(contractPhoneBeanList.get(position - ADDED_COUNT));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // List size plus the leading rows, so 4 beans give 4 rows.
        return contractPhoneBeanList.size() + ADDED_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        //0#轮播图 1#正常样式
        return 1;
    }
}
