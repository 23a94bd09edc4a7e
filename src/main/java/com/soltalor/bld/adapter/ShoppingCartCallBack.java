/*
 * Sets up ItemTouchHelper so rows can be swiped left or right but not dragged. On a swipe, the
 * holder is told to remove itself, and then the swiped adapter position goes to the
 * ItemTouchAdapter. Only holders that implement ItemTouchHelperViewHolder take part. They get
 * onSelected(true) when a touch action starts and onSelected(false) when it ends.
 */
package com.soltalor.bld.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ShoppingCartCallBack extends ItemTouchHelper.Callback {
    /**
     * If this is null, a swipe reaches neither the holder nor the adapter.
     */
    private ItemTouchAdapter adapter;

    public ShoppingCartCallBack(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    public interface ItemTouchAdapter {
        void onItemSwipe(int pos);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // No drag directions are allowed, so rows cannot be reordered by dragging.
        final int dragFlags = 0;
        final int ItemViewSwipe = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, ItemViewSwipe);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        if (adapter != null) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder holder = (ItemTouchHelperViewHolder) viewHolder;
                // remove runs before the position is read. getAdapterPosition gives
                // RecyclerView.NO_POSITION (-1) when the holder's position is not current, and
                // onItemSwipe receives that value unchanged.
                holder.remove();
                int adapterPosition = viewHolder.getAdapterPosition();
                adapter.onItemSwipe(adapterPosition);
            }
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder when it returns to idle, and null fails this check,
        // so the reset to false happens in clearView.
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onSelected(true);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onSelected(false);
        }
    }
}
