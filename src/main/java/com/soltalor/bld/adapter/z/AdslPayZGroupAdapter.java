/*
 * Backs a RecyclerView of ContractPhoneBean groups in which at most one row is highlighted.
 * refresh copies the caller's items into an internal list, and setCurrentP moves the highlight.
 * Each bind passes the item, its position and whether it is the highlighted row to
 * AdslPayZViewHolder, which renders the row and posts the click.
 */
package com.soltalor.bld.adapter.z;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneBean;

import java.util.ArrayList;
import java.util.List;

public class AdslPayZGroupAdapter extends RecyclerView.Adapter<AdslPayZViewHolder> {
    /**
     * -1 matches no adapter position, so no row is highlighted until setCurrentP gets a real
     * index.
     */
    private int currentP = -1;

    public void setCurrentP(int position) {
        // An unchanged position skips the redraw. Any change redraws every row, so the old
        // highlight clears and the new one shows.
        if (position != currentP) {
            currentP = position;
            notifyDataSetChanged();
        }
    }

    private List<ContractPhoneBean> list = new ArrayList<>();

    /**
     * Copies the caller's items rather than keeping their list, and null leaves the adapter empty.
     * currentP is not reset, so the same index stays highlighted in the new data.
     */
    public void refresh(List<ContractPhoneBean> ourlist) {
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
    public AdslPayZViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdslPayZViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(AdslPayZViewHolder holder, int position) {
        holder.bindData(list.get(position), position, isSelected(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
