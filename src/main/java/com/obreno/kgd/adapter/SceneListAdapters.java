/*
 * Renders one nested level of a scene's command tree below the top level and builds itself
 * recursively. A row with child nodes gets another SceneListAdapters one depth deeper, with a
 * swipe-to-delete menu and a fresh ItemTouchHelper whose drags are started through the holder that
 * owns it. The depth in mIndex picks the icon variant for condition and instruction rows. Expand
 * toggles flip layoutShow and post this level's list on EventBus for a subscriber to redraw.
 * Clicks leave through SceneListAdapter.OnItemAdapterListener, and nested clicks open activities
 * by casting mContext to Activity.
 */
package com.obreno.kgd.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.SaveProgramVo;
import com.obreno.kgd.bean.SceneListVo;
import com.obreno.kgd.helper.ItemTouchHelperAdapter;
import com.obreno.kgd.helper.ItemTouchHelperViewHolder;
import com.obreno.kgd.helper.OnStartDragListener;
import com.obreno.kgd.helper.SimpleItemTouchHelperCallback;
import com.obreno.kgd.setting.SceneDeviceConfigActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 场景
 * 滑动 打开
 */
public class SceneListAdapters extends RecyclerView.Adapter<SceneListAdapters.ItemViewHolder> implements ItemTouchHelperAdapter, OnStartDragListener {
    /**
     * This is the parent node's child list itself, so swaps and swipe removals made here change
     * the tree the parent holds.
     */
    List<SceneListVo> mSceneListVos;
    /**
     * Supplied by the parent level; it starts drags on the helper attached to the list this
     * adapter feeds.
     */
    private final OnStartDragListener mDragStartListener;
    Context mContext;
    /**
     * Replaced on every bind of a row that has children. Deeper adapters start their drags through
     * the helper kept on their row's holder.
     */
    ItemTouchHelper touchHelper;
    /**
     * A single right-side delete item, which is therefore menu position 0 in the click handler
     * below.
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
            deleteItem.setText("删除")
                    .setTextColor(Color.WHITE)
                    .setBackground(R.color.de47344).setTextSize(13)
                    .setWidth(140)
                    .setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);

        }
    };
    /**
     * Depth of this level: 2 directly under top-level rows, plus 1 per nesting step. It selects
     * the icon set.
     */
    int mIndex;
    String sceneId;

    public SceneListAdapters(Context context, OnStartDragListener dragLlistener, List<SceneListVo> list, int index, String id) {
        mDragStartListener = dragLlistener;
        mContext = context;
        mSceneListVos = list;
        mIndex = index;
        sceneId = id;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mains, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final SceneListVo sceneListVo = mSceneListVos.get(holder.getAdapterPosition());
        // Only the text copes with a missing command object; the toggle, the layoutShow check and
        // the icon choice below call getCommandObject() without a null check.
        if (sceneListVo.getCommandObject() != null){
            holder.textView.setText(sceneListVo.getCommandObject().getScene_commond());
        }else {
            holder.textView.setText("");
        }
        SwipeMenuRecyclerView recyclerView = holder.recyclerView;
        // Only flips the flag; the list posted on EventBus is what leads to a redraw.
        holder.imageShowLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                if (sceneListVo.getCommandObject().isLayoutShow()) {
                    sceneListVo.getCommandObject().setLayoutShow(false);
                } else {
                    sceneListVo.getCommandObject().setLayoutShow(true);
                }
                EventBus.getDefault().post(mSceneListVos);
            }
        });
        if (sceneListVo.getChildNode() != null && sceneListVo.getChildNode().size() > 0) {
            holder.imageShowLayout.setVisibility(android.view.View.VISIBLE);
            recyclerView.setVisibility(android.view.View.VISIBLE);
            // Clears the nested adapter left from this recycled holder's previous row before
            // reconfiguring.
            recyclerView.setAdapter(null);
            recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
            // Removes the swiped child by adapter position, e.g. position 0 of [x,y] leaves [y].
            // It then refreshes this whole level, which rebuilds the nested adapter over the
            // shortened list.
            recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
                @Override
                public void onItemClick(SwipeMenuBridge menuBridge) {
                    // 先关闭菜单
                    menuBridge.closeMenu();
                    if (menuBridge.getPosition() == 0) {
                        sceneListVo.getChildNode().remove(menuBridge.getAdapterPosition());
                        SceneListAdapters.this.notifyDataSetChanged();
                    }
                }
            });
            // Detaches the recycled holder's old helper so it stops handling touches on this
            // nested list before a new one is attached.
            if (holder.touchHelper != null) {
                holder.touchHelper.attachToRecyclerView(null);
            }
            // The lambda reads holder.touchHelper when a drag starts, which by then holds the
            // helper created just below for this same nested list.
            SceneListAdapters adapters = new SceneListAdapters(mContext,
                    viewHolder -> holder.touchHelper.startDrag(viewHolder),
                    sceneListVo.getChildNode(), mIndex + 1, sceneId);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapters);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapters);
            touchHelper = new ItemTouchHelper(callback);
            holder.touchHelper = touchHelper;
            touchHelper.attachToRecyclerView(recyclerView);
            // A true layoutShow hides the children and turns the arrow to 90 degrees; false shows
            // them at 270.
            if (sceneListVo.getCommandObject().isLayoutShow()) {
                recyclerView.setVisibility(android.view.View.GONE);
                holder.imageShowLayout.setRotation(90f);
            } else {
                recyclerView.setVisibility(android.view.View.VISIBLE);
                holder.imageShowLayout.setRotation(270f);
            }
            // A position indexes this row's child list, and that child with its command object
            // opens the program screen. A device id opens device config together with sceneId.
            adapters.setOnItemAdapterListener(new SceneListAdapter.OnItemAdapterListener() {
                @Override
                public void onItemAdapterListener(int position) {
                    SceneListVo sceneListVo1 = sceneListVo.getChildNode().get(position);
                    SaveProgramVo saveProgramVo = sceneListVo1.getCommandObject();
                    BaseActivity.startProgramActivity((Activity) mContext, sceneListVo1, saveProgramVo);
                }

                @Override
                public void onItemAdapterListener(String id) {
                    SceneDeviceConfigActivity.startActivity((Activity) mContext, id, sceneId);
                }
            });
        } else {
            recyclerView.setVisibility(android.view.View.GONE);
            holder.imageShowLayout.setVisibility(android.view.View.GONE);
        }
        // Reports the holder's adapter position at click time, so rows reordered by dragging still
        // report their current index.
        holder.llItem.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (onItemAdapterListener != null) {
                    onItemAdapterListener.onItemAdapterListener(holder.getAdapterPosition());
                }
            }
        });
        // Consuming the long press keeps the click listener from also firing as the drag begins.
        holder.llItem.setOnLongClickListener(new android.view.View.OnLongClickListener() {
            @Override
            public boolean onLongClick(android.view.View v) {
                mDragStartListener.onStartDrag(holder);
                return true;
            }
        });
        // is_condition must be non-null here, since equals is called on it. Depths 2 to 5 each
        // have their own icon, and anything deeper reuses the level-5 icon, e.g. mIndex 7 shows
        // icon_if_5. A depth below 2 would leave the icon from the holder's previous row.
        if (sceneListVo.getCommandObject().getIs_condition().equals("1")) {
            if (mIndex == 2) {
                holder.imgIcon.setImageResource(R.mipmap.icon_if_2);
            } else if (mIndex == 3) {
                holder.imgIcon.setImageResource(R.mipmap.icon_if_3);
            } else if (mIndex == 4) {
                holder.imgIcon.setImageResource(R.mipmap.icon_if_4);
            } else if (mIndex == 5) {
                holder.imgIcon.setImageResource(R.mipmap.icon_if_5);
            } else if (mIndex > 5) {
                holder.imgIcon.setImageResource(R.mipmap.icon_if_5);
            }
            holder.imgAddSon.setVisibility(android.view.View.VISIBLE);
        } else {
            if (mIndex == 2) {
                holder.imgIcon.setImageResource(R.mipmap.scene_zl_2);
            } else if (mIndex == 3) {
                holder.imgIcon.setImageResource(R.mipmap.scene_zl_3);
            } else if (mIndex == 4) {
                holder.imgIcon.setImageResource(R.mipmap.scene_zl_4);
            } else if (mIndex == 5) {
                holder.imgIcon.setImageResource(R.mipmap.scene_zl_5);
            } else if (mIndex > 5) {
                holder.imgIcon.setImageResource(R.mipmap.scene_zl_5);
            }
            holder.imgAddSon.setVisibility(android.view.View.GONE);
        }
        // Passes the row's scene device id to the listener, which opens device configuration for
        // that device.
        holder.imgAddSon.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (onItemAdapterListener != null) {
                    onItemAdapterListener.onItemAdapterListener(sceneListVo.getCommandObject().getScene_device_id());
                }
            }
        });
    }

    /**
     * Starts the drag on the helper of the most recently bound row with children at this level.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    /**
     * Swaps the entries in the shared child list and announces the move, e.g. [p,q] from 0 to 1
     * gives [q,p].
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(mSceneListVos, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return mSceneListVos.size();
    }


    /**
     * Caches the row's views and keeps the ItemTouchHelper attached to its nested list, so a later
     * bind of a recycled holder can detach it.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder
            implements ItemTouchHelperViewHolder {

        public final TextView textView;
        ImageView imageShowLayout;
        LinearLayout llItem;
        public final SwipeMenuRecyclerView recyclerView;
        ImageView imgIcon;
        ImageView imgAddSon;
        ItemTouchHelper touchHelper;

        public ItemViewHolder(android.view.View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            imageShowLayout = itemView.findViewById(R.id.image_show);
            llItem = itemView.findViewById(R.id.item);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            imgIcon = itemView.findViewById(R.id.img_icon);
            imgAddSon = itemView.findViewById(R.id.img_add_son);
        }

        @Override
        public void onItemSelected() {
            // Highlights the row while it is dragged; onItemClear sets color 0, which is
            // transparent.
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white_10));
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }

    /**
     * Typed with SceneListAdapter's interface, so the parent level's handlers can be installed
     * here directly; it stays null, and clicks are ignored, until set.
     */
    private SceneListAdapter.OnItemAdapterListener onItemAdapterListener;

    public void setOnItemAdapterListener(SceneListAdapter.OnItemAdapterListener onItemAdapterListener) {
        this.onItemAdapterListener = onItemAdapterListener;
    }

    public interface OnItemAdapterListener {
        void onItemAdapterListener(boolean layoutShow, int index);

        void onItemAdapterListener(String id);
    }
}
