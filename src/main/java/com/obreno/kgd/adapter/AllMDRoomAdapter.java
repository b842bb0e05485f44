/*
 * Binds one row per room: the room name and, below it, a vertical list of that room's sensors
 * built with AllMDRoomFuAdapter. convert sets the RecyclerView field right before initAdapter
 * reads it, so initAdapter relies on that assignment coming first.
 */
package com.obreno.kgd.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.AllMDRoomBean;

import java.util.List;

public class AllMDRoomAdapter extends BaseQuickAdapter<AllMDRoomBean.ReBean, BaseViewHolder> {

    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;

    public AllMDRoomAdapter(int layoutResId, @Nullable List<AllMDRoomBean.ReBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllMDRoomBean.ReBean item) {

        helper.setText(R.id.all_md_room_fu_room_name, item.getRoom_name());

        mRecyclerView = helper.getView(R.id.all_md_room_fu_recycler_view);

        initAdapter(item.getDeviceList());
    }

    private void initAdapter(List<AllMDRoomBean.ReBean.DeviceListBean> list) {

        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // A new inner adapter and layout manager are created on every bind. A recycled row
        // therefore never reuses the previous room's list.
        AllMDRoomFuAdapter adapter = new AllMDRoomFuAdapter(R.layout.current_room_fragment_item_layout, list);

        mRecyclerView.setAdapter(adapter);
    }
}
