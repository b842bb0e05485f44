package com.obreno.kgd.helper;

/**
 * A ViewHolder told by SimpleItemTouchHelperCallbacks when its drag starts and ends.
 */
public interface OnDragVHListener {

    void onItemSelected();

    void onItemFinish();
}
