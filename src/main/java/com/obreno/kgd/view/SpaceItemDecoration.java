/*
 * Adds a left offset of mSpace pixels to every RecyclerView item, including the first; the other
 * sides keep what the base class sets.
 */
package com.obreno.kgd.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = mSpace;
    }

    public SpaceItemDecoration(int space) {
        this.mSpace = space;
    }
}
