package com.obreno.kgd.helper;

/**
 * An adapter that takes the moves of a drag from SimpleItemTouchHelperCallbacks.
 */
public interface OnItemMoveListener {

    void onItemMove(int fromPosition, int toPosition);
}
