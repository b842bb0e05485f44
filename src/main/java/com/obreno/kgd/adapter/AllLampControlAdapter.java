/*
 * Binds one row per room with the room name and a nested vertical list of lamp devices built by
 * AllLampControlOutsideAdapter. A click on an inner device is reported to toAllLampControlListener
 * with the room's layout position and the device's position inside the room. The listener must be
 * set through setAllLampControlListener before the user can tap. updateChangedItemBean swaps one
 * room bean and then redraws the whole list.
 */
package com.obreno.kgd.adapter;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.AllLampControlBean;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;

import java.util.List;

public class AllLampControlAdapter extends BaseQuickAdapter<AllLampControlBean.ReBean, BaseViewHolder> {

    public toAllLampControlListener allListener;

    public void setAllLampControlListener(toAllLampControlListener allListener) {
        this.allListener = allListener;
    }

    public interface toAllLampControlListener{
        void onControlItemClickListener(int groupPosition, int itemPosition, AllLampControlBean.ReBean.DeviceListBean deviceBean);
    }

    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private AllLampControlOutsideAdapter mAdapter;

    public AllLampControlAdapter(int layoutResId, @Nullable List<AllLampControlBean.ReBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        // Without payloads the plain bind runs. With payloads, convert is called directly with the
        // bean at that position in mData.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            convert(holder, mData.get(position));
        }
    }

    /**
     * Replaces the bean at position, which must be within the current list. It then refreshes
     * every row, not only the changed one.
     */
    public void updateChangedItemBean(int position, AllLampControlBean.ReBean data) {

        mData.set(position, data);
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, AllLampControlBean.ReBean item) {

        Log.e("convert", item.getIsBaseShow() + " -----");

        helper.setText(R.id.all_lamp_control_outside_list_item_tv, item.getRoom_name());
        mRecyclerView = helper.getView(R.id.all_lamp_control_outside_list_item_recycle_view);

        initAdapter(item.getDeviceList(), helper.getLayoutPosition());
    }

    private void initAdapter(List<AllLampControlBean.ReBean.DeviceListBean> deviceList, int pos) {

        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new AllLampControlOutsideAdapter(R.layout.lamp_control_item_layout, deviceList);

        // The inner adapter receives the device count and the room's position, and it is attached
        // only for a non-empty list. The click listener is set either way.
        if (deviceList != null && deviceList.size() > 0) {
            mAdapter.toSmu(deviceList.size());
            mAdapter.setLayoutPosition(pos);
            mRecyclerView.setAdapter(mAdapter);
        }
        mAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {

                // pos is the layout position captured when the row was bound, so it names the room
                // row as it stood at that bind.
                allListener.onControlItemClickListener(pos, position, deviceList.get(position));
            }
        });
    }
}
