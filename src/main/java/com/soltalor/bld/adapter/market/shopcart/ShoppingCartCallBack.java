/*
 * Lets cart rows be swiped left or right, but not dragged, through ItemTouchHelper. A row's holder
 * is told onSelected(true) when the helper selects it, and onSelected(false) once the helper
 * clears its view. On a finished swipe, the holder's remove starts the delete, then the adapter
 * drops the row at its current position. With a null adapter, or a holder that is not an
 * ItemTouchHelperViewHolder, nothing is removed.
 */
package com.soltalor.bld.adapter.market.shopcart;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.soltalor.bld.adapter.ItemTouchHelperViewHolder;

public class ShoppingCartCallBack extends ItemTouchHelper.Callback {

    private ItemTouchAdapter adapter;

    public ShoppingCartCallBack(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero drag flags turn dragging off, so onMove is not reached by a drag.
        int dragFlags = 0;
        int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemTouchHelperViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemTouchHelperViewHolder.onSelected(true);//选中或拖动状态
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemTouchHelperViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemTouchHelperViewHolder.onSelected(false);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        if (adapter != null) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemTouchHelperViewHolder = (ItemTouchHelperViewHolder) viewHolder;
                // remove reads the holder's adapter position and check state, so it must run
                // before onItemSwipe takes the row out of the adapter.
                itemTouchHelperViewHolder.remove();
                adapter.onItemSwipe(viewHolder.getAdapterPosition());
            }
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;//返回true为可滑动，否则就是false
    }

    /**
     * ShopcartAdapter implements this; it receives the swiped holder's adapter position.
     */
    public interface ItemTouchAdapter {
        void onItemSwipe(int position);
    }
}
