/*
 * Feeds text entries to a RecyclerView as drop-down rows, with at most one of them marked as
 * selected.
 */
package com.soltalor.bld.adapter.market.dpm.brand;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * des:品牌
 */

public class DpmBrandRvAdapter extends RecyclerView.Adapter<DpmBrandViewHolder> {
    private List<String> strings = new ArrayList<>();
    /**
     * -1 means no row is selected. setSelectedP only stores the index, and rows pick it up on
     * their next bind, for instance after refresh.
     */
    private int selectedP = -1;

    public void setSelectedP(int selectedP) {
        this.selectedP = selectedP;
    }

    public void refresh(List<String> data) {
        // A null list leaves the current entries unchanged.
        if (data != null) {
            strings.clear();
            strings.addAll(data);
            notifyDataSetChanged();
        }
    }

    private boolean isSelected(int position) {
        if (selectedP != -1) {
            return position == selectedP;
        }
        return false;
    }

    @Override
    public DpmBrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DpmBrandViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(DpmBrandViewHolder holder, int position) {
        // The position is passed on so a click can report which row it came from.
        holder.bindData(strings.get(position), isSelected(position), position);
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }
}
