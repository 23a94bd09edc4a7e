/*
 * Keeps an in-memory list of items and one selected index, and hands each item to a BaseViewHolder
 * along with whether its row is selected. Each data method changes the list and then calls a
 * notify method so the rows redraw. The class is abstract and does not override
 * onCreateViewHolder, so subclasses must supply it.
 */
package com.soltalor.bld.adapter.base;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    protected List<T> lists;
    protected OnRecyclerViewClickListener<T> listener;

    /**
     * NO_POSITION is -1, so no row counts as selected until setSelectPosition is called.
     */
    private int selectPosition = RecyclerView.NO_POSITION;

    public BaseRVAdapter() {
        lists = new ArrayList<>();
    }

    protected boolean isItemSelected(int position) {
        return position == selectPosition;
    }


    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Redraws every row, because both the old and the new selected row must rebind.
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, so edits made through it show only after a notify call.
     */
    public List<T> getLists() {
        return lists;
    }

    public OnRecyclerViewClickListener<T> getListener() {
        return listener;
    }

    public void setListener(OnRecyclerViewClickListener<T> listener) {
        this.listener = listener;
    }

    /**
     * 添加数据
     * @param t 实体对象
     */
    public void addData(T t){
        lists.add(t);
        // The new item ends up at index size-1; for example, with 3 items it is inserted at 3.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 加载更多数据
     * @param list 一页数据
     */
    public void loadMore(List<T> list){
        if(lists==null){
            lists = new ArrayList<>();
        }
        // list must be non-null, because addAll throws on null.
        this.lists.addAll(list);
        notifyDataSetChanged();
    }

    public void refresh(List<T> list) {
        // Clearing first means refresh(null) leaves the adapter empty and still redraws.
        this.lists.clear();
        if (list != null) {
           this.lists.addAll(list);
        }
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        T t = lists.get(position);
        holder.bindData(t, isItemSelected(position), position);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Item短按回调接口
     *
     * @param <T>
     */
    public interface OnRecyclerViewClickListener<T> {
        void onRecyclerViewCLick(T t, int position);
    }

    /**
     * Item长按回调接口
     *
     * @param <T>
     */
    public interface OnLongRecyclerViewClickListener<T> {
        void onRecyclerViewLongClick(T t, int position);
    }


}
