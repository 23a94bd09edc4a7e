/*
 * Holds the chosen numbers as NumBean entries and shows them as swipeable rows, with the visible
 * row count capped by maxSize, which is three unless setMaxSize changes it. Callers add, replace,
 * reset or clear entries, and can check whether a number is already present before adding; each of
 * these changes redraws the whole list. A swipe reported through
 * ShoppingCartCallBack.ItemTouchAdapter removes that entry. The list may hold more entries than
 * are shown, and getCurrentSize counts all of them.
 */
package com.soltalor.bld.adapter.fusion.unicom.formal;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.soltalor.bld.adapter.ShoppingCartCallBack;
import com.soltalor.bld.bean.adsl.fusion.num.NumBean;

import java.util.ArrayList;
import java.util.List;

public class NumberSelectorAdapter extends RecyclerView.Adapter<NumberSelectorViewHolder> implements ShoppingCartCallBack.ItemTouchAdapter {

    /**
     * Linear scan that calls equals on each entry's num, so every stored entry needs a non-null
     * num.
     */
    public boolean hasAdded(String number) {
        int size = numberList.size();
        for (int i = 0; i < size; i++) {
            if (numberList.get(i).getNum().equals(number))
                return true;
        }
        return false;
    }

    public void clear() {
        numberList.clear();
        notifyDataSetChanged();
    }

    public static final int MAX_NUMBER_SIZE = 3;

    private int maxSize = MAX_NUMBER_SIZE;

    public int getCurrentSize() {
        return numberList.size();
    }

    public int getMaxNumberSize() {
        return maxSize;
    }

    /**
     * Lowering the cap hides trailing entries without removing them; raising it shows them again.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        notifyDataSetChanged();
    }

    public List<NumBean> getNumberList() {
        return numberList;
    }

    /**
     * position must already exist in the list, because set replaces an entry and never grows the
     * list.
     */
    public void set(int position, NumBean bean) {
        numberList.set(position, bean);
        notifyDataSetChanged();
    }

    public void add(NumBean bean) {
        numberList.add(bean);
        notifyDataSetChanged();
    }

    public void refresh(List<NumBean> list) {
        numberList.clear();
        numberList.addAll(list);
        notifyDataSetChanged();
    }

    private List<NumBean> numberList = new ArrayList<>();

    @Override
    public NumberSelectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NumberSelectorViewHolder(parent);
    }

    private String getText(int position) {
        if (numberList.size() > position) {
            return numberList.get(position).getNum();
        } else {
            return "";
        }
    }

    @Override
    public void onBindViewHolder(NumberSelectorViewHolder holder, int position) {
        holder.bindData(numberList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Takes the smaller of list size and maxSize; five entries with a cap of 3 show rows 0 to
        // 2, so onBindViewHolder never reads past the cap.
        return (numberList.size() > maxSize) ? maxSize : numberList.size();
    }

    @Override
    public void onItemSwipe(int position) {
        // Removes by list index, which matches the adapter position because rows map one to one
        // from index 0.
        numberList.remove(position);
        notifyItemRemoved(position);
    }
}
