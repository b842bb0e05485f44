/*
 * Gives the same drag behaviour as SimpleItemTouchHelperCallback, but the adapter is taken from
 * the RecyclerView on each move and must implement OnItemMoveListener, and view holders are told
 * through OnDragVHListener. The allowed directions come from the shared dragFlags.
 */
package com.obreno.kgd.helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag to reorder for a RecyclerView whose adapter is an OnItemMoveListener (looked up on each
 * move, so the helper can be made before the adapter). Drags are started by the code through
 * ItemTouchHelper.startDrag; swiping is off.
 */
public class SimpleItemTouchHelperCallbacks extends ItemTouchHelper.Callback {

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(SimpleItemTouchHelperCallback.dragFlags(recyclerView), 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // A move is refused when the view types differ or when the adapter does not implement
        // OnItemMoveListener.
        if (source.getItemViewType() != target.getItemViewType()
                || !(recyclerView.getAdapter() instanceof OnItemMoveListener)) {
            return false;
        }
        ((OnItemMoveListener) recyclerView.getAdapter()).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // The listener returns nothing, so every accepted move is reported to the helper as done.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag reaches the holder here; its end goes through clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof OnDragVHListener) {
            ((OnDragVHListener) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The base class resets the view before onItemFinish runs.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof OnDragVHListener) {
            ((OnDragVHListener) viewHolder).onItemFinish();
        }
    }
}
