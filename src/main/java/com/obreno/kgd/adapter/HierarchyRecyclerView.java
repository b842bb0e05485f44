/*
 * Binds floor rows and marks the one whose floor_id equals the floor id given to the constructor.
 * That row shows its check mark, takes the floor_bg background and turns its name white. Every
 * other row gets a hidden check, a transparent background and the dimmer white_bg_90 text.
 */
package com.obreno.kgd.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.HomeTitleFloorBean;

import java.util.List;

public class HierarchyRecyclerView extends BaseQuickAdapter<HomeTitleFloorBean.ReBean.FloorListBean, BaseViewHolder> {

    /**
     * Set only in the constructor, so highlighting a different floor needs a new adapter.
     */
    String mFloorId;

    public HierarchyRecyclerView(int layoutResId, String floorId, @Nullable List<HomeTitleFloorBean.ReBean.FloorListBean> data) {
        super(layoutResId, data);
        mFloorId = floorId;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTitleFloorBean.ReBean.FloorListBean item) {
        TextView tvName = helper.getView(R.id.hierarchy_list_layout_tv_name);
        tvName.setText(item.getFloor_name());
        LinearLayout llFloor = helper.getView(R.id.ll_floor);
        TextView tvCheck = helper.getView(R.id.tv_check);
        if (item.getFloor_id().equals(mFloorId)) {
                tvCheck.setVisibility(View.VISIBLE);
                llFloor.setBackgroundColor(mContext.getResources().getColor(R.color.floor_bg));
                tvName.setTextColor(mContext.getResources().getColor(R.color.white_FFFFFF));
            } else {
                // INVISIBLE rather than GONE keeps the check mark's space, so names line up
                // whether or not a row is current.
                tvCheck.setVisibility(View.INVISIBLE);
                llFloor.setBackgroundColor(Color.TRANSPARENT);
                tvName.setTextColor(mContext.getResources().getColor(R.color.white_bg_90));
            }

    }
}
