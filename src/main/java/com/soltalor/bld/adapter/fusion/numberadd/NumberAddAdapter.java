/*
 * Keeps an editable list of number strings for a RecyclerView, one row per entry, starting with
 * one empty row and allowing at most ten. Each view holder gets its own MyTextChangeListener, and
 * binding points that listener at the row's position, so typing writes straight back into
 * numberList at that index. add() and remove(int) change the list and currentSize together, and
 * refresh replaces the whole list. getNumberList returns the live list, not a copy, so callers see
 * the entries as they are typed.
 */
package com.soltalor.bld.adapter.fusion.numberadd;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class NumberAddAdapter extends RecyclerView.Adapter<NumberAddViewHolder> {
    /**
     * Mirrors numberList.size() and is what getItemCount reports; the constructor, refresh, add
     * and remove each change it along with the list.
     */
    private int currentSize = 1;
    private static final int MAX_SIZE = 10;

    public NumberAddAdapter() {
        for (int i = 0; i < currentSize; i++) {
            numberList.add("");
        }
    }

    private String numString() {
        String s = "";
        for (int i = 0; i < numberList.size(); i++) {
            s += numberList.get(i);
        }
        return s;
    }

    private List<String> numberList = new ArrayList<>();

    public List<String> getNumberList() {
        return numberList;
    }

    public void refresh(List<String> list) {
        numberList.clear();
        numberList.addAll(list);
        currentSize = numberList.size();
        notifyDataSetChanged();
    }

    @Override
    public NumberAddViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A fresh listener per holder, so each row's typing updates only the position that holder
        // was last bound to.
        return new NumberAddViewHolder(parent, new MyTextChangeListener());
    }

    public void add() {
        notifyItemInserted(currentSize++);
        numberList.add("");
        Log.d("size", String.valueOf(currentSize));
        notifyDataSetChanged();
    }

    public void remove(int position) {
        notifyItemRemoved(position);
        currentSize--;
        Log.d("size", String.valueOf(currentSize));
        numberList.remove(position);
        notifyDataSetChanged();
    }

    private boolean ableToAdd(int position) {
        // Only the last row gets the add button, and only while below MAX_SIZE; with currentSize
        // 3, position 2 gets add and positions 0 and 1 get remove, and at currentSize 10 every row
        // gets remove.
        return position == (currentSize - 1) && currentSize < MAX_SIZE;
    }

    @Override
    public void onBindViewHolder(NumberAddViewHolder holder, int position) {
        // The watcher must know the new position before bindData reattaches it; otherwise typing
        // in a recycled row would land in the entry it showed before.
        holder.watcher.upDataPosition(position);
        holder.bindData(ableToAdd(position), position, numberList.get(position));
    }

    @Override
    public int getItemCount() {
        return currentSize;
    }

    public class MyTextChangeListener implements TextWatcher {

        int position;

        public void upDataPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stores the whole current text, not just the changed part, at the bound position.
            numberList.set(position, s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
