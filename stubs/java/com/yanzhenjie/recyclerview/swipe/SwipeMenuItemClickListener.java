// Stand-in for SwipeRecyclerView 1.x (not served on Maven Central): menu item click listener.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
