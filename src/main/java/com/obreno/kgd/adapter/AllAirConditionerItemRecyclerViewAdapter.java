/*
 * Binds one row per room, showing the room name and a nested grid of that room's air conditioners
 * whose items open a detail screen. Each call to convert points the shared mRecyclerView field at
 * the row's inner list. It then builds a fresh grid layout manager and AirConditionerAdapter for
 * that list, so the fields only refer to the most recently bound row. The grid has 5 columns when
 * PortUtils.isTabletDevice is true and 3 otherwise.
 */
package com.obreno.kgd.adapter;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.AllAirConditionerItemBean;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.GridSpacingItemDecoration;
import com.obreno.kgd.view.MyGridLayoutManager;
import com.obreno.kgd.wengan.AirConditionerDetailActivity;

import java.util.List;

public class AllAirConditionerItemRecyclerViewAdapter extends BaseQuickAdapter<AllAirConditionerItemBean.ReBean, BaseViewHolder> {

    private RecyclerView mRecyclerView;
    private AirConditionerAdapter mAdapter;
    private MyGridLayoutManager mGridManager;
    private GridSpacingItemDecoration mItemDecoration;

    public AllAirConditionerItemRecyclerViewAdapter(int layoutResId, @Nullable List<AllAirConditionerItemBean.ReBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllAirConditionerItemBean.ReBean item) {

        helper.setText(R.id.all_air_conditioner_item_room_name, item.getRoom_name());

        mRecyclerView = helper.getView(R.id.all_air_conditioner_item_list_recycle_view);

        // The spacing decoration is added only when the bean's flag is already true. Its column
        // count matches the grid built below, so the spacing of 30 is laid out over the same
        // number of columns.
        if (item.isActiveItemDecoration()){

            if (PortUtils.isTabletDevice) {
                mItemDecoration = new GridSpacingItemDecoration(5, 30, true);
            }else {
                mItemDecoration = new GridSpacingItemDecoration(3, 30, true);
            }
            mRecyclerView.addItemDecoration(mItemDecoration);

            item.setActiveItemDecoration(true);
        }

        toAllAirConditionerRecyclerViewAdapter(helper.getLayoutPosition(), item.getDeviceList());

    }

    private void toAllAirConditionerRecyclerViewAdapter(int pos, List<AllAirConditionerItemBean.ReBean.DeviceListBean> list) {

        if (PortUtils.isTabletDevice) {
            mGridManager = new MyGridLayoutManager(mContext, 5);
        }else {
            mGridManager = new MyGridLayoutManager(mContext, 3);
        }

        mRecyclerView.setLayoutManager(mGridManager);
        mAdapter = new AirConditionerAdapter(R.layout.air_conditioner_item_layout, list);
        // The inner adapter is attached only when the room has at least one device. For a null or
        // empty list, the recycled inner view keeps whatever adapter it had before.
        if (list != null && list.size() > 0) {
            mRecyclerView.setAdapter(mAdapter);
        }

        // A click sends the tapped device's nest id, sub address, nest type and access token as
        // extras. The click position is used as an index into the same list the inner adapter was
        // built from.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

            Intent intent = new Intent(mContext, AirConditionerDetailActivity.class);
            intent.putExtra("nest_id", list.get(position).getNest_id());
            intent.putExtra("sub_address", list.get(position).getSub_address());
            intent.putExtra("nest_type", list.get(position).getNest_type());
            intent.putExtra("access_token", list.get(position).getAccess_token());
            mContext.startActivity(intent);
        });
    }
}
