/*
 * Shows home scene rows in a RecyclerView and, when built in edit mode, lets the user reorder them
 * by dragging after a long press. convert binds each row. It sends row clicks to
 * OnMyChannelItemClickListener and hands the holder to the ItemTouchHelper on a long press. The
 * drag helper then calls onItemMove, which reorders the list and posts an EventBus event. It also
 * calls the holder's onItemSelected and onItemFinish to enlarge and then restore the row's
 * background. In both places the bean's isTrue flag picks a blue background at full opacity or a
 * white one at low opacity.
 */
package com.obreno.kgd.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.CommonVo;
import com.obreno.kgd.bean.HomePatternBean;
import com.obreno.kgd.helper.OnDragVHListener;
import com.obreno.kgd.helper.OnItemMoveListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页模式，房间列表，适配器
 */

public class SceneModeAdapter extends BaseQuickAdapter<HomePatternBean, SceneModeAdapter.MyViewHolder> implements OnItemMoveListener {

        /**
         * The list given to the constructor; onItemMove reorders it directly by index.
         */
        List<HomePatternBean> homePatternBeans;
        /**
         * Fixed at construction; it turns on the long-press drag and the wobble animation for
         * every row.
         */
        boolean mIsEdit;
        ItemTouchHelper mItemTouchHelper;
        /**
         * Holds the item from the latest convert call.
         */
        HomePatternBean homePatternBean;
    /**
     * Optional; while it is null, row clicks do nothing.
     */
    OnMyChannelItemClickListener mChannelItemClickListener;

    public SceneModeAdapter(int layoutResId, @Nullable List<HomePatternBean> data, ItemTouchHelper itemTouchHelper, boolean isEidt) {
        super(layoutResId, data);
           this.homePatternBeans = data;
           this.mIsEdit = isEidt;
          this.mItemTouchHelper=itemTouchHelper;
    }
    /**
     * An empty payload list means a full rebind; with payloads the row is rebound through convert
     * using the item at that position in mData.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
           convert(holder, mData.get(position));
        }
    }
    @Override
    protected void convert(final MyViewHolder helper, final HomePatternBean homePatternBean) {
        // The holder keeps its own reference because onItemSelected and onItemFinish run later,
        // during a drag, and need that row's bean rather than the last one bound.
        this.homePatternBean=homePatternBean;
        helper.homePatternBean = homePatternBean;
        helper.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChannelItemClickListener != null){
                    //这里利用回调来响应点击事件
                    mChannelItemClickListener.onItemClick(v, helper.getPosition());
                }
            }
        });
        helper.relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Outside edit mode the long press is still consumed (it returns true) but starts
                // no drag.
                if (mIsEdit) {
                    mItemTouchHelper.startDrag(helper);
                }
                return true;
            }
        });

        if (mIsEdit) {
            // Both pivot types are 1, relative to the view itself, so the pivot is the view's
            // centre. The angle goes from 359 to 361 degrees, a 2-degree wobble repeated every 400
            // ms.
            RotateAnimation mRotateAnimation = new RotateAnimation(359, 361, 1, 0.5f, 1, 0.5f);
            mRotateAnimation.setDuration(400);
            mRotateAnimation.setRepeatMode(Animation.RESTART);
            mRotateAnimation.setRepeatCount(Animation.INFINITE);
            helper.relativeLayout.setAnimation(mRotateAnimation);
        }
        // An isTrue of 1 gives the blue 5dp background at alpha 1; any other value gives the white
        // one at alpha 0.2. onItemFinish restores these same values after a drag.
        if (homePatternBean.getIsTrue() == 1) {
            helper.view.setBackgroundResource(R.drawable.circular_5dp_blue);
            helper.view.setAlpha(1f);
        } else {
            helper.view.setBackgroundResource(R.drawable.circular_home_5dp_white);
            helper.view.setAlpha(0.2f);
        }
        String scene_name = homePatternBean.getScene_name();
        helper.homePatternItemName.setText(scene_name);
    }


    //创建我的频道中每一个条目点击事件的接口
    public interface OnMyChannelItemClickListener {
        void onItemClick(View view, int position);
    }

    //设置我的频道中每一个条目点击事件
    public void setOnMyChannelItemClickListener(OnMyChannelItemClickListener listener) {
        mChannelItemClickListener = listener;
    }


    @Override
    public void onItemMove(int startPosition, int endPosition) {
        // Removes, then inserts at the target index; for [A, B, C] moving 0 to 2, removing A
        // leaves [B, C] and inserting at 2 gives [B, C, A].
        HomePatternBean homePatternBean = homePatternBeans.get(startPosition);
        homePatternBeans.remove(startPosition);
        homePatternBeans.add(endPosition, homePatternBean);
        notifyItemMoved(startPosition, endPosition);
        // Tells subscribers that the order changed, through an event tagged with this name and
        // code.
        EventBus.getDefault().post(new CommonVo("SceneListActivity", 1001));
    }


    /**
     * Keeps the item it was last bound to in homePatternBean. The field view is the background
     * child, not the row root.
     */
    class MyViewHolder extends BaseViewHolder implements OnDragVHListener {
        RelativeLayout relativeLayout;
        TextView homePatternItemName;
        View view;
        HomePatternBean homePatternBean;

        public MyViewHolder(final View view) {
            super(view);
            this.view = view.findViewById(R.id.home_pattern_item_bg);
            relativeLayout = view.findViewById(R.id.relativeLayout);
            homePatternItemName = view.findViewById(R.id.home_pattern_item_name);
        }

        /**
         * Called when a drag starts; it swaps to the 10dp backgrounds, and raises the white one to
         * alpha 0.4 instead of 0.2, so the dragged row stands out.
         */
        @Override
        public void onItemSelected() {

            if (homePatternBean.getIsTrue() == 1) {
                view.setBackgroundResource(R.drawable.circular_10dp_blue);
                view.setAlpha(1f);
            } else {
                view.setBackgroundResource(R.drawable.circular_home_10dp_white);
                view.setAlpha(0.4f);
            }
        }

        @Override
        public void onItemFinish() {
            if (homePatternBean.getIsTrue() == 1) {
                view.setBackgroundResource(R.drawable.circular_5dp_blue);
                view.setAlpha(1f);
            } else {
                view.setBackgroundResource(R.drawable.circular_home_5dp_white);
                view.setAlpha(0.2f);
            }

        }
    }
}
