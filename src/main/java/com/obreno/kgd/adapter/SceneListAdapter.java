/*
 * Renders the top level of a scene's command tree. Each SceneListVo row shows its command text and
 * an icon chosen by whether it is a condition. A row with child nodes hosts a nested
 * SwipeMenuRecyclerView fed by a SceneListAdapters at depth 2, which gets a swipe-to-delete menu
 * and its own ItemTouchHelper for drag reordering. Expand toggles flip layoutShow on the row's
 * command object and post the whole list on EventBus, so a subscriber has to trigger the redraw.
 * Row clicks and add-child clicks go out through OnItemAdapterListener, while nested clicks start
 * activities through mContext, which must be an Activity.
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
public class SceneListAdapter extends RecyclerView.Adapter<SceneListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter, OnStartDragListener {
    /**
     * Held by reference, so the swaps in onItemMove reorder the caller's own list.
     */
    List<SceneListVo> mSceneListVos;
    /**
     * Caller-supplied listener that receives long presses on top-level rows; it starts drags at
     * this level.
     */
    private final OnStartDragListener mDragStartListener;
    Context mContext;
    /**
     * Replaced on every bind of a row that has children, so it holds the helper of the most
     * recently bound such row. onStartDrag uses this field, and nested adapters use the helper
     * kept on their own row's holder.
     */
    ItemTouchHelper touchHelper;
    /**
     * Builds one right-side menu item for nested rows, 140 wide and full height. Being the only
     * item, it is menu position 0, which the click handler below checks.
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
     * Passed unchanged to every nested adapter and to SceneDeviceConfigActivity.
     */
    String sceneId;

    public SceneListAdapter(Context context, OnStartDragListener dragLlistener, List<SceneListVo> list, String id) {
        mDragStartListener = dragLlistener;
        mContext = context;
        mSceneListVos = list;
        sceneId = id;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // Any exception while binding is caught and printed, so one bad row does not abort the
        // whole list.
        try {
            final SceneListVo sceneListVo = mSceneListVos.get(holder.getAdapterPosition());
            // Rows without a command object are shown blank.
            if (sceneListVo.getCommandObject()==null){
                // Recycled holders keep the previous row's text, icon and visibility, so each is
                // reset for an empty row.
                holder.textView.setText("");
                holder.imgIcon.setImageDrawable(null);
                holder.recyclerView.setVisibility(View.GONE);
                holder.imageShowLayout.setVisibility(View.GONE);
                holder.imgAddSon.setVisibility(View.GONE);
                return;
            }
            holder.textView.setText(sceneListVo.getCommandObject().getScene_commond());
            SwipeMenuRecyclerView recyclerView = holder.recyclerView;
            // Only the flag is flipped here; nothing is rebound locally, so the list posted on
            // EventBus is what leads to a refresh.
            holder.imageShowLayout.setOnClickListener(new View.OnClickListener() {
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
            // Only rows with at least one child get the arrow and a nested list; null and empty
            // child lists both fall to the else branch.
            if (sceneListVo.getChildNode() != null && sceneListVo.getChildNode().size() > 0) {
                holder.imageShowLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                // Drops the nested adapter left from an earlier bind of this recycled holder
                // before the list is reconfigured.
                recyclerView.setAdapter(null);
                recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
                // Menu position 0 is the delete item. It removes the child at the swiped row's
                // adapter position, e.g. children [a,b,c] with b swiped gives position 1 and
                // [a,c]. Refreshing the outer adapter then rebinds this row and builds a new
                // nested adapter over the shortened list.
                recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
                    @Override
                    public void onItemClick(SwipeMenuBridge menuBridge) {
                        // 先关闭菜单
                        menuBridge.closeMenu();
                        if (menuBridge.getPosition() == 0) {
                            sceneListVo.getChildNode().remove(menuBridge.getAdapterPosition());
                            SceneListAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
                // The drag lambda reads holder.touchHelper when a drag starts, not now. That way
                // it reaches the helper attached to this row's nested list even after the
                // adapter-wide field has been replaced by another row's bind.
                SceneListAdapters adapters = new SceneListAdapters(mContext, viewHolder -> holder.touchHelper.startDrag(viewHolder), sceneListVo.getChildNode(), 2, sceneId);
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapters);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapters);
                // A recycled holder may still carry a helper from its previous row; detaching it
                // keeps two helpers from handling the same nested list.
                if (holder.touchHelper != null) {
                    holder.touchHelper.attachToRecyclerView(null);
                }
                touchHelper = new ItemTouchHelper(callback);
                holder.touchHelper = touchHelper;
                touchHelper.attachToRecyclerView(recyclerView);
                // A true layoutShow means collapsed: the list is hidden and the arrow rotated 90
                // degrees; false shows it at 270.
                if (sceneListVo.getCommandObject().isLayoutShow()) {
                    recyclerView.setVisibility(View.GONE);
                    holder.imageShowLayout.setRotation(90f);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    holder.imageShowLayout.setRotation(270f);
                }
                // For a click on a nested row, the position indexes this row's child list, and
                // that child with its command object opens the program screen. For an add-child
                // click, the device id opens device config along with sceneId. Both cast mContext
                // to Activity.
                adapters.setOnItemAdapterListener(new OnItemAdapterListener() {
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
                recyclerView.setVisibility(View.GONE);
                holder.imageShowLayout.setVisibility(View.GONE);
            }
            // Returning true consumes the long press so the click listener does not also fire.
            holder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(android.view.View v) {
                    mDragStartListener.onStartDrag(holder);
                    return true;
                }
            });
            // Reports the holder's adapter position at click time, so a row moved by dragging
            // after binding still reports where it now sits.
            holder.llItem.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    if (onItemAdapterListener != null) {
                        onItemAdapterListener.onItemAdapterListener(holder.getAdapterPosition());
                    }
                }
            });
            // Comparing from the literal side means a null is_condition is treated as a plain
            // instruction. Only condition rows show the add-child button.
            if ("1".equals(sceneListVo.getCommandObject().getIs_condition())) {
                holder.imgIcon.setImageResource(R.mipmap.icon_if_1);
                holder.imgAddSon.setVisibility(View.VISIBLE);
            } else {
                holder.imgIcon.setImageResource(R.mipmap.scene_zl_1);
                holder.imgAddSon.setVisibility(View.GONE);
            }
            holder.imgAddSon.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    if (onItemAdapterListener != null) {
                        onItemAdapterListener.onItemAdapterListener(sceneListVo.getCommandObject().getScene_device_id());
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Swaps the two entries in the shared list and announces the move, e.g. [a,b,c] moved from 1
     * to 2 gives [a,c,b].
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
     * Uses the helper of the most recently bound row with children; the holder passed has to sit
     * in the list that helper is attached to.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }


    /**
     * Caches the row's views and the ItemTouchHelper attached to its nested list. The helper stays
     * with the holder across rebinds so the next bind can detach it.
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

        public ItemViewHolder(View itemView) {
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
            // Highlights the row while it is selected for dragging; onItemClear resets the
            // background to color 0, which is transparent.
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white_10));
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }

    /**
     * Null until set; row and add-child clicks are ignored while it is null.
     */
    private OnItemAdapterListener onItemAdapterListener;

    public void setOnItemAdapterListener(OnItemAdapterListener onItemAdapterListener) {
        this.onItemAdapterListener = onItemAdapterListener;
    }

    /**
     * The int overload carries a row position from a row click, and the String overload carries a
     * scene device id from the add-child button.
     */
    public interface OnItemAdapterListener {
        void onItemAdapterListener(int position);

        void onItemAdapterListener(String id);
    }
}
