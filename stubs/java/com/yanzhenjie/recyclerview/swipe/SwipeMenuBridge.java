// Stand-in for SwipeRecyclerView 1.x (not served on Maven Central): the clicked menu item and its row.
package com.yanzhenjie.recyclerview.swipe;

import android.widget.PopupWindow;

public class SwipeMenuBridge {
    private final PopupWindow menu;
    private final int position, adapterPosition;

    SwipeMenuBridge(PopupWindow menu, int position, int adapterPosition) {
        this.menu = menu;
        this.position = position;
        this.adapterPosition = adapterPosition;
    }

    /** The index of the item in its menu. */
    public int getPosition() {
        return position;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void closeMenu() {
        menu.dismiss();
    }
}
