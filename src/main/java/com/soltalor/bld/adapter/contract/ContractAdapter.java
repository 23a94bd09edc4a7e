/*
 * Shows TestGroup entries as radio rows with one selected index, starting at 0. Each holder posts
 * a ContractEvent on the EventBus when its button becomes checked. setCurrentPosition moves the
 * selection and redraws only when the index changes.
 */
package com.soltalor.bld.adapter.contract;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.soltalor.bld.bean.test.TestGroup;

import java.util.ArrayList;
import java.util.List;

public class ContractAdapter extends RecyclerView.Adapter<ContractViewHolder> {
    private int currentPosition = 0;
    private List<TestGroup> groups;

    public ContractAdapter(){
        groups = new ArrayList<>();
    }

    public void setCurrentPosition(int currentPosition){
        if(this.currentPosition != currentPosition){
            this.currentPosition = currentPosition;
            notifyDataSetChanged();
        }
    }
    private boolean isSelected(int position){
        return position == currentPosition;
    }

    public void refresh(List<TestGroup> groups){
        // A null list keeps the old groups. No notify is issued here, so rows redraw only after a
        // later notify call.
        if(groups!=null){
            this.groups.clear();
            this.groups.addAll(groups);
        }
    }

    @Override
    public ContractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContractViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(ContractViewHolder holder, int position) {
        // Binding the selected row checks its button, which can post a ContractEvent for that
        // position.
        holder.bindData(groups.get(position),isSelected(position),position);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

}
