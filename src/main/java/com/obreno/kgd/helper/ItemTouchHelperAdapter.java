package com.obreno.kgd.helper;

/**
 * An adapter that takes the moves of a drag from SimpleItemTouchHelperCallback.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called for each step of a drag; returns true when the item was moved.
     */
    boolean onItemMove(int fromPosition, int toPosition);
}
