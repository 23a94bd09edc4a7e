/*
 * Shows a list of contract phone group beans in a RecyclerView, one CNPGroupViewHolder row per
 * bean. refresh replaces the whole list and redraws it. Each bind passes the bean and its position
 * to the holder, which also handles the row's clicks.
 */
package com.soltalor.bld.adapter.contract_no_num;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneBean;

import java.util.ArrayList;
import java.util.List;

public class CNPGroupAdapter extends RecyclerView.Adapter<CNPGroupViewHolder> {
    /**
     * Adapter-owned list that refresh copies into, so later changes to the caller's list do not
     * show until refresh is called again.
     */
    private List<ContractPhoneBean> listBeen = new ArrayList<>();

    /**
     * A null list leaves the adapter empty rather than failing.
     */
    public void refresh(List<ContractPhoneBean> list) {
        listBeen.clear();
        if (list != null) {
            listBeen.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public CNPGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CNPGroupViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(CNPGroupViewHolder holder, int position) {
        holder.bindData(listBeen.get(position), position);
    }

    @Override
    public int getItemCount() {
        return listBeen.size();
    }
}
