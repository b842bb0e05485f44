/*
 * Lists the door-lock sensors of the whole current project in a vertical list. onCreateView builds
 * the RecyclerView and adapter over mList. loadData reads the project id from AppPreferences and
 * requests the sensors for that project. A code-1 response with a non-null re replaces the list
 * contents in place and notifies the adapter, so the view must exist before the response arrives.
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
import com.obreno.kgd.adapter.AllMDRoomAdapter;
import com.obreno.kgd.bean.AllMDRoomBean;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.PortUtils;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

public class AllRoomFragment extends BaseLazyFragment {
    private Context mContext;
    private View mView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * The adapter holds this list object. Responses only replace its contents, never the list
     * itself.
     */
    private List<AllMDRoomBean.ReBean> mList = new ArrayList<>();
    private AllMDRoomAdapter mAdapter;
    private AppPreferences mPreferences;
    private String mProject_id;

    @Override
    public void onAttach(Context context) {
        this.mContext = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = View.inflate(mContext, R.layout.all_room_fragment, null);
        initView();
        isVisble = true;
        return mView;
    }

    private void initView() {
        mRecyclerView = mView.findViewById(R.id.all_room_md_recycler_view);
        initAdapter();

    }

    private void initAdapter() {
        // The layout manager and the adapter are each created only once per fragment instance.
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        if (mAdapter == null) {
            mAdapter = new AllMDRoomAdapter(R.layout.all_md_room_fu_layout, mList);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void loadData() {
        // The project id is read again on every loadData, so a changed stored project takes effect
        // at the next load.
        mPreferences = new AppPreferences(APP.getContext());
        mProject_id = mPreferences.getString("project_id", null);
        getSensorByProId();
    }

    private void getSensorByProId() {
        // The path is the sensor-by-project endpoint, then the project id, then "/door_lock/".
        OkGo.<AllMDRoomBean>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_SENSOR_BY_PRO_ID + mProject_id + "/door_lock/", 2))
                .tag(this)
                .execute(new JsonCallback<AllMDRoomBean>() {
                    @Override
                    public void onSuccess(Response<AllMDRoomBean> response) {
                        if (response.body() != null) {
                            if (response.body().getCode() == 1) {
                                // A null re or any code other than 1 keeps the previous rows. An
                                // empty re clears them.
                                if (response.body().getRe() != null) {
                                    mList.clear();
                                    mList.addAll(response.body().getRe());
                                    // A full refresh is used because the whole list is replaced.
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
    }
}
