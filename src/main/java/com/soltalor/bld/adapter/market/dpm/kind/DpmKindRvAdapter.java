/*
 * Shows strings as a single-choice list, one DpmKindViewHolder row each. refresh replaces the
 * contents and setmSelectedP moves the mark; both redraw every row, and each row is told whether
 * its position equals the stored one.
 */
package com.soltalor.bld.adapter.market.dpm.kind;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DpmKindRvAdapter extends RecyclerView.Adapter<DpmKindViewHolder> {
    private List<String> strings = new ArrayList<>();
    /**
     * Starts at 0, so the first row shows as selected until setmSelectedP is called; a value
     * outside the list marks no row.
     */
    private int mSelectedP;

    public void refresh(List<String> mStrings) {
        if (strings != null) {
            strings.clear();
        }
        strings.addAll(mStrings);
        notifyDataSetChanged();
    }

    public void setmSelectedP(int mSelectedP) {
        this.mSelectedP = mSelectedP;
        notifyDataSetChanged();
    }

    private boolean isSelected(int position) {
        return mSelectedP == position;
    }

    @Override
    public DpmKindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DpmKindViewHolder(parent.getContext(), parent);
    }

    @Override
    public void onBindViewHolder(DpmKindViewHolder holder, int position) {
        holder.bindData(strings.get(position), isSelected(position), position);
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }
}
