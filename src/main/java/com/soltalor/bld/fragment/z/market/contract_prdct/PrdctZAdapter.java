/*
 * Shows a list of contract products and marks at most one of them as selected. The selected
 * position lives in the adapter; each row is bound with its bean, its position and whether it is
 * the selected one. Taps in a row do not change the selection; the selection changes only through
 * setCurrentP.
 */
package com.soltalor.bld.fragment.z.market.contract_prdct;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.soltalor.bld.bean.phone.contract_product.ContractProductBean;

import java.util.ArrayList;
import java.util.List;

public class PrdctZAdapter extends RecyclerView.Adapter<PrdctZViewHolder>{

    List<ContractProductBean> beanList = new ArrayList<>();
    /**
     * Position of the selected row; -1 marks no selection, as no row has a negative position.
     * refresh leaves it unchanged.
     */
    private int currentP = -1;

    public void refresh(List<ContractProductBean> models) {
        if (beanList == null) beanList = new ArrayList<>();

        beanList.clear();
        beanList.addAll(models);

        notifyDataSetChanged();
    }

    /**
     * Redraws all rows only when the selection changes, so both the old and new rows update;
     * passing the current value again does nothing.
     */
    public void setCurrentP(int p) {
        if (currentP != p) {
            currentP = p;
            notifyDataSetChanged();
        }
    }

    private boolean hasChecked(int position) {
        if (position == currentP) return true;
        return false;
    }

    @Override
    public PrdctZViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrdctZViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(PrdctZViewHolder holder, int position) {
        holder.bindData(beanList.get(position), position, hasChecked(position));
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }
}
