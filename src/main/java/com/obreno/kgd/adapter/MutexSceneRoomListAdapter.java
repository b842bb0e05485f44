/*
 * Lists rooms, each holding a nested grid of its scenes, for choosing scenes that are mutually
 * exclusive with the scene whose uuid is id. Each bind builds a fresh MutexSceneListAdapter over
 * the room's device list. A tap flips that Devices object's check flag in place, posts it on the
 * default EventBus and refreshes only that nested grid. Tapping the scene whose uuid matches id
 * shows a toast and changes nothing.
 */
package com.obreno.kgd.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.SceneAllVo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MutexSceneRoomListAdapter extends BaseQuickAdapter<SceneAllVo.Rooms, BaseViewHolder> {
    /**
     * When true the grid uses 7 columns; otherwise it uses 3.
     */
    boolean isPad;
    /**
     * Uuid of the scene being edited; a scene cannot be picked as its own mutex.
     */
    String id;

    public MutexSceneRoomListAdapter(int layoutResId, @Nullable List<SceneAllVo.Rooms> data, String id, boolean isPad) {
        super(layoutResId, data);
        this.id = id;
        this.isPad = isPad;
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneAllVo.Rooms item) {
        TextView textView = helper.getView(R.id.textView);
        RecyclerView re_type_name = helper.getView(R.id.re_type_name);
        LinearLayout ll_bg = helper.getView(R.id.ll_bg);
        LinearLayout ll_null_data_layout = helper.getView(R.id.ll_null_data_layout);
        // An empty room name hides the whole header bar, including its text.
        if (TextUtils.isEmpty(item.getRoomName())) {
            ll_bg.setVisibility(View.GONE);
        } else {
            ll_bg.setVisibility(View.VISIBLE);
            textView.setText(item.getRoomName());
        }
        // getDevices() must not be null. An empty list shows the no-data layout, and the empty
        // grid is still attached below.
        if (item.getDevices().size() == 0) {
            ll_null_data_layout.setVisibility(View.VISIBLE);
        } else {
            ll_null_data_layout.setVisibility(View.GONE);
        }
        MutexSceneListAdapter mutexSceneListAdapter = new MutexSceneListAdapter(R.layout.mutex_scene_room__item_layout, item.getDevices());
        RecyclerView.LayoutManager mLayoutManager;
        if (isPad) {
            mLayoutManager = new GridLayoutManager(mContext, 7);

        } else {
            mLayoutManager = new GridLayoutManager(mContext, 3);
        }

        re_type_name.setLayoutManager(mLayoutManager);
        re_type_name.setAdapter(mutexSceneListAdapter);

        mutexSceneListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes item.getDevices(), the same list the nested adapter was built
                // on, so this is the scene that was tapped.
                SceneAllVo.Devices devices = item.getDevices().get(position);
                if (!devices.getUuid().equals(id)) {
                    if (devices.isCheck()) {
                        devices.setCheck(false);
                    } else {
                        devices.setCheck(true);
                    }
                    // Subscribers receive the same Devices object whose flag was just flipped.
                    EventBus.getDefault().post(devices);
                    mutexSceneListAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show("不能选择互斥自身情景");
                }
            }
        });


    }
}
