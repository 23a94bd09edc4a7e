package com.soltalor.bld.adapter.asdl.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the spinner adapters: holds the rows; subclasses draw them in getView.
 */
public abstract class SpinnerAdapter<T> extends BaseAdapter {
    protected List<T> list = new ArrayList<>();

    /** Replaces the rows and redraws the spinner. */
    public void refresh(List<T> list) {
        this.list = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
