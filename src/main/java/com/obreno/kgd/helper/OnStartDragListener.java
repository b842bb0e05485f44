package com.obreno.kgd.helper;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {

    /**
     * Asks the owner of the ItemTouchHelper to start dragging this row.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
