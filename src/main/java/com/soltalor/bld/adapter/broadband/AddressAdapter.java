/*
 * Lists regions as rows and marks the row at currentPosition as checked. A row click goes to the
 * AddressSelectListener given at construction, and the caller decides whether to move the mark
 * with setCurrentPosition. Because currentPosition starts at 0, the first row is checked before
 * any choice is made.
 */
package com.soltalor.bld.adapter.broadband;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.soltalor.bld.bean.adsl.CityListBean;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressViewHolder> {
    private int currentPosition = 0;
    private List<CityListBean> cityListBeanList;
    private AddressViewHolder.AddressSelectListener addressSelectListener;

    public AddressAdapter(AddressViewHolder.AddressSelectListener addressSelectListener){
        this.addressSelectListener = addressSelectListener;
        cityListBeanList = new ArrayList<>();
    }

    public void refresh(List<CityListBean> cityListBeanList){
        this.cityListBeanList.clear();
        // The parameter shadows the field. The field is cleared first, so refresh(null) leaves the
        // list empty and redraws.
        if(cityListBeanList!=null){
            this.cityListBeanList.addAll(cityListBeanList);
        }
        notifyDataSetChanged();
    }

    public void setCurrentPosition(int currentPosition){
        // Skips the full redraw when that row is already checked; calling setCurrentPosition(2)
        // twice redraws only once.
        if(currentPosition!=this.currentPosition){
            this.currentPosition = currentPosition;
            notifyDataSetChanged();
        }

    }
    private boolean isChecked(int position){
        return currentPosition == position;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder shares this one listener.
        return new AddressViewHolder(parent,addressSelectListener);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        holder.bindData(cityListBeanList.get(position),position,isChecked(position));
    }

    @Override
    public int getItemCount() {
        return cityListBeanList.size();
    }

}
