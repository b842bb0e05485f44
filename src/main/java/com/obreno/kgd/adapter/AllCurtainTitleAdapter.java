/*
 * Binds one row per room: the room name with a nested vertical list of that room's curtains. Each
 * bind creates a new AllCurtainItemAdapter over the room's device list. The fields are overwritten
 * on every bind, so they refer only to the last bound row.
 */
package com.obreno.kgd.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.AllCurtainBean;

import java.util.List;

public class AllCurtainTitleAdapter extends BaseQuickAdapter<AllCurtainBean.ReBean, BaseViewHolder> {

    List<AllCurtainBean.ReBean.DeviceListBean> deviceListBeans;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mMRecyclerView;
    private AllCurtainItemAdapter mAllCurtainItemAdapter;
    List<AllCurtainBean.ReBean> mData;

    public AllCurtainTitleAdapter(int layoutResId, @Nullable List<AllCurtainBean.ReBean> data) {
        super(layoutResId, data);

        mData = data;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        // With no payloads the plain two-argument bind runs. With payloads, the row is rebuilt
        // from mData at that position, which must be within the list.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            convert(holder, mData.get(position));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, AllCurtainBean.ReBean item) {

        deviceListBeans = item.getDeviceList();

        helper.setText(R.id.all_curtain_item_room_name, item.getRoom_name());

        mMRecyclerView = helper.getView(R.id.all_curtain_item_review);
        // mutate() gives this view its own drawable state. Setting alpha to 20 of 255 therefore
        // does not fade other views that share the same background resource.
        mMRecyclerView.getBackground().mutate().setAlpha(20);

        mLayoutManager = new LinearLayoutManager(mContext);

        mMRecyclerView.setLayoutManager(mLayoutManager);
        // A new inner adapter and layout manager are made on every bind, so a recycled row shows
        // only the current room's curtains.
        mAllCurtainItemAdapter = new AllCurtainItemAdapter(R.layout.curtain_title_tem_layout, item.getDeviceList());

        mMRecyclerView.setAdapter(mAllCurtainItemAdapter);

    }
}
