/*
 * Shows each room's name with a nested list of its wall-plug devices. convert stores the row's
 * inner RecyclerView in a field. initAdapter then gives it a new LinearLayoutManager and a new
 * WallPlugAllRoomItemAdapter over the room's device list.
 */
package com.obreno.kgd.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.WallPlugAllRoomBean;

import java.util.List;

/**
 * 壁插模块
 */
public class WallPlugAllRoomAdapter extends BaseQuickAdapter<WallPlugAllRoomBean.ReBean, BaseViewHolder> {

    /**
     * Both fields are overwritten on each bind and hold only the latest row's objects.
     */
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;

    public WallPlugAllRoomAdapter(int layoutResId, @Nullable List<WallPlugAllRoomBean.ReBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WallPlugAllRoomBean.ReBean item) {
        helper.setText(R.id.wall_plug_fu_room_name, item.getRoom_name());
        mRecyclerView = helper.getView(R.id.wall_plug_fu_recycler_view);
        initAdapter(item.getDeviceList());
    }


    /**
     * Relies on convert having set mRecyclerView just before the call. The nested adapter and
     * layout manager are rebuilt on every bind, including rebinds of recycled rows.
     */
    private void initAdapter(List<WallPlugAllRoomBean.ReBean.DeviceListBean> itemList) {
        mLayoutManager = new LinearLayoutManager(mContext);
        //设置RecyclerView 布局
        mRecyclerView.setLayoutManager(mLayoutManager);
        //设置Adapter
        WallPlugAllRoomItemAdapter wallPlugAllRoomItemAdapter = new WallPlugAllRoomItemAdapter(R.layout.wall_plug_room_itrm_layout, itemList);
        mRecyclerView.setAdapter(wallPlugAllRoomItemAdapter);
    }
}
