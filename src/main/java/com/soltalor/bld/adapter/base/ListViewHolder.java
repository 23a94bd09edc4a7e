/*
 * Caches a ListView row and its child views. get inflates a row when convertView is null;
 * otherwise it reuses the holder stored in the view's tag and updates its position. getView looks
 * each id up once with findViewById and keeps the result in a SparseArray.
 */
package com.soltalor.bld.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ListViewHolder {

    private SparseArray<View> views;
    private View mCurrentView;
    private int mPosition;

    public ListViewHolder(Context context, int position, ViewGroup parent, int layoutId) {
        this.mPosition = position;
        mCurrentView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        views = new SparseArray<>();
        // Storing the holder as the tag is what lets get recover it from a recycled convertView.
        mCurrentView.setTag(this);
    }

    public static ListViewHolder get(Context context,int position, View convertView, ViewGroup parent, int layoutId) {
        ListViewHolder holder;
        if(convertView == null){
            holder = new ListViewHolder(context,position,parent,layoutId);
        }else{
            // Assumes convertView was built by this class; any other tag fails the cast.
            holder = (ListViewHolder) convertView.getTag();
            holder.mPosition = position;
        }
        return holder;
    }

    public <T extends View>T getView(int viewId) {
        View view = views.get(viewId);
        if(view==null){
            view = mCurrentView.findViewById(viewId);
            // A missing id is stored as null, so the next call searches the row again.
            views.put(viewId,view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment.
        return (T) view;
    }

    public View getCurrentView() {
        return mCurrentView;
    }

    public int getPosition() {
        return mPosition;
    }
}
