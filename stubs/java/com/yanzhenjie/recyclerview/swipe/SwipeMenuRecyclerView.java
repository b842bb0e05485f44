// Stand-in for SwipeRecyclerView 1.x (not served on Maven Central): a RecyclerView whose rows show their menu on a sideways swipe.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeMenuRecyclerView extends RecyclerView {
    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener menuItemClickListener;
    private PopupWindow openMenu;
    private float downX, downY;
    private final int touchSlop;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && menuCreator != null && (openMenu == null || !openMenu.isShowing())) {
            float dx = e.getX() - downX;
            View row = findChildViewUnder(downX, downY);
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY) && row != null && openMenu(row, dx < 0)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    /** Shows the row's menu of that side over the row's end; false when that menu has no items. */
    private boolean openMenu(View row, boolean right) {
        final ViewHolder holder = getChildViewHolder(row);
        SwipeMenu left = new SwipeMenu(), rightMenu = new SwipeMenu();
        menuCreator.onCreateMenu(left, rightMenu, holder.getItemViewType());
        SwipeMenu menu = right ? rightMenu : left;
        if (menu.items.isEmpty()) return false;
        LinearLayout bar = new LinearLayout(getContext());
        // The menu appears in a focusable PopupWindow laid over the row's end, and the row itself
        // never moves; SwipeRecyclerView instead slides the item aside to uncover a menu built
        // into the item's own layout, following the finger as it goes.
        final PopupWindow popup = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, row.getHeight(), true);
        for (int i = 0; i < menu.items.size(); i++) {
            final int position = i;
            TextView item = menu.items.get(i).createView();
            item.setOnClickListener(v -> {
                if (menuItemClickListener != null) {
                    menuItemClickListener.onItemClick(new SwipeMenuBridge(popup, position, holder.getAdapterPosition()));
                }
            });
            bar.addView(item);
        }
        bar.measure(MeasureSpec.makeMeasureSpec(row.getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
        int[] loc = new int[2];
        row.getLocationInWindow(loc);
        popup.showAtLocation(this, Gravity.TOP | Gravity.START, right ? loc[0] + row.getWidth() - bar.getMeasuredWidth() : loc[0], loc[1]);
        openMenu = popup;
        return true;
    }
}
