/*
 * Lists the door-lock sensors of the currently stored room in a vertical list. The view is
 * inflated in onCreateView with an adapter over mList. loadData reads room_id from AppPreferences
 * and requests that room's sensors. A code-1 response replaces the list contents and notifies the
 * adapter.
 */
package com.obreno.kgd.safety.magneticDoor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.APP;
import com.obreno.kgd.BaseLazyFragment;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.CurrentRoomFragmentAdapter;
import com.obreno.kgd.bean.CurrentRoomBean;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.PortUtils;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

public class CurrentRoomFragment extends BaseLazyFragment {

    private Context mContext;
    private View mView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * The adapter is bound to this list object, so its contents are cleared and refilled rather
     * than the list being reassigned.
     */
    private List<CurrentRoomBean.ReBean> mList = new ArrayList<>();
    private CurrentRoomFragmentAdapter mAdapter;
    private AppPreferences mPreferences;
    private String mRoom_id;

    @Override
    public void onAttach(Context context) {
        this.mContext = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = View.inflate(mContext, R.layout.current_room_fragment, null);
        initView();
        isVisble = true;
        return mView;
    }

    private void initView() {
        mRecyclerView = mView.findViewById(R.id.current_room_recycler_view);
        initAdapter();
    }

    /**
     * The null checks create the layout manager and adapter only once for this fragment instance.
     */
    private void initAdapter() {
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        if (mAdapter == null) {
            mAdapter = new CurrentRoomFragmentAdapter(R.layout.current_room_fragment_item_layout, mList);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void loadData() {
        // Every load goes through initData, which reads the room id again. The sensors then follow
        // the room currently stored in preferences.
        initData();
    }

    private void initData() {
        mPreferences = new AppPreferences(APP.getContext());
        // Reads the room chosen elsewhere and stored under "room_id". When nothing is stored this
        // gives null.
        mRoom_id = mPreferences.getString("room_id", null);
        getSensorByRoomId();
    }

    private void getSensorByRoomId() {
        // The request path is the sensor-by-room endpoint, followed by the room id and
        // "/door_lock/".
        OkGo.<CurrentRoomBean>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_SENSOR_BY_ROOM_ID + mRoom_id + "/door_lock/", 2))
                .tag(this)
                .execute(new JsonCallback<CurrentRoomBean>() {
                    @Override
                    public void onSuccess(Response<CurrentRoomBean> response) {
                        if (response.body() != null) {
                            // Only code 1 replaces the rows; any other response keeps what is
                            // shown. A null re leaves the list empty.
                            if (response.body().getCode() == 1) {
                                mList.clear();
                                if (response.body().getRe() != null) {
                                    mList.addAll(response.body().getRe());
                                }
                                // The adapter is notified even when the list was just emptied, so
                                // rows from the previous room disappear.
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }
}
