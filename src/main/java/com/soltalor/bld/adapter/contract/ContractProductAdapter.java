/*
 * Lists TestChild items as radio rows and marks the row at currentPosition, which starts at 0.
 * Holders report checks through ContractChildEvent on the EventBus. setCurrentPosition moves the
 * mark and redraws all rows only when the index changes.
 */
package com.soltalor.bld.adapter.contract;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.soltalor.bld.bean.test.TestChild;

import java.util.ArrayList;
import java.util.List;

public class ContractProductAdapter extends RecyclerView.Adapter<ContractChildProductViewHolder> {
    private int currentPosition = 0;
    private List<TestChild> childList;

    /**
     * Returns the same list the rows are bound from, so edits made through it show only after a
     * notify call.
     */
    public List<TestChild> getChildList() {
        return childList;
    }

    public ContractProductAdapter(){
        childList = new ArrayList<>();
    }

    public void refresh(List<TestChild> childList){
        // A null list keeps the current children. No notify is issued here, so callers must notify
        // afterwards to redraw.
        if(childList!=null){
            this.childList.clear();
            this.childList.addAll(childList);
        }
    }

    public void setCurrentPosition(int currentPosition){
        // For example, moving from 0 to 2 rebinds row 2 as checked, which can post
        // ContractChildEvent(2).
        if(this.currentPosition != currentPosition){
            this.currentPosition = currentPosition;
            notifyDataSetChanged();
        }
    }
    private boolean isSelected(int position){
        return position == currentPosition;
    }

    @Override
    public ContractChildProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContractChildProductViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(ContractChildProductViewHolder holder, int position) {
        holder.bindData(childList.get(position),isSelected(position),position);
    }

    @Override
    public int getItemCount() {
        return childList.size();
    }

}
