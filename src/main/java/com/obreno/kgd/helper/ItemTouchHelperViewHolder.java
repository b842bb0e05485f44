package com.obreno.kgd.helper;

/**
 * A ViewHolder told by SimpleItemTouchHelperCallback when its drag starts and ends.
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
