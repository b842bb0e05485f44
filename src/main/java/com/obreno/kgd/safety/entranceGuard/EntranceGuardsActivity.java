/*
 * Shows one of two lists in a single RecyclerView: the tablet accounts for the stored project and
 * employee, or the call machines for the stored project. The isEntranceGuard flag picks the list,
 * and the two tabs set it. onCreate runs initView before initData, so the first adapter exists
 * before any network response calls notifyDataSetChanged on it. Each tab click recolours the tabs,
 * sets the flag, builds a fresh adapter and refetches. Member rows open CallActivity with the row
 * as JSON. Machine rows open it with the machine id and name, but only when the static
 * sWebListener reports its websocket as up.
 */
package com.obreno.kgd.safety.entranceGuard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.MemberListAdapter;
import com.obreno.kgd.adapter.VisualEntranceGuardAdapter;
import com.obreno.kgd.bean.MemberListBean;
import com.obreno.kgd.bean.VisualEntranceGuardBean;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.service.MsgWebListener;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class EntranceGuardsActivity extends BaseActivity {
    CommonToolbar commonToolbar;
    /**
     * Holds the member rows. MemberListAdapter wraps this same list instance, so the response
     * handler clears and refills it in place and then notifies the adapter, and is never replaced.
     */
    private List<MemberListBean.ReBean> mList = new ArrayList<>();
    /**
     * Holds the call machine rows, shared the same way with mAdapterGuard; each successful
     * response of either kind empties the other list.
     */
    private List<VisualEntranceGuardBean.ReBean> mListGuard = new ArrayList<>();
    private MemberListAdapter mAdapter;
    private VisualEntranceGuardAdapter mAdapterGuard;
    private RecyclerView mRecyclerView;
    /**
     * Set by toCall to the current time in milliseconds and sent as the room id.
     */
    private long mTimestamp;
    private LinearLayoutManager mLayoutManager;
    private AppPreferences mPreferences;
    private String mProject_id, mEmployee_id;
    /**
     * Read from the thisLocalityRemote preference, false when absent, and sent as
     * userInfo.isRemote by toCall.
     */
    private boolean mThisLocalityRemote;
    /**
     * Static, so every instance shares whatever listener was last passed to setDatalistener; it
     * supplies the websocket status check and the send channel used below.
     */
    public static MsgWebListener sWebListener;
    /**
     * False shows members and true shows call machines; it starts false, so the first screen
     * always shows the member list.
     */
    private boolean isEntranceGuard = false;
    public static void setDatalistener(MsgWebListener webListener) {
        sWebListener = webListener;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance_guards);
        // Must be created before initData, which reads the project and employee ids from it.
        mPreferences = new AppPreferences(this);
        initView();
        initData();
    }

    private void initData() {
        // A missing key yields null, which string concatenation writes into the request path as
        // the text null.
        mProject_id = mPreferences.getString("project_id", null);
        mEmployee_id = mPreferences.getString("employee_id", null);
        mThisLocalityRemote = mPreferences.getBoolean("thisLocalityRemote", false);
        toAdapterData();
    }

    private void toAdapterData() {

        if (!isEntranceGuard) {

            // Path is API_URL + GET_TABLET_ACCOUNT + project + "/" + employee + "/"; for project
            // 12 and employee 7 it ends in "12/7/". The request is tagged with this activity.
            OkGo.<MemberListBean>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_TABLET_ACCOUNT + mProject_id + "/" + mEmployee_id + "/", 2))
                    .tag(this)
                    .execute(new JsonCallback<MemberListBean>() {
                        @Override
                        public void onSuccess(Response<MemberListBean> response) {
                            // Only an HTTP 200 with a body and a business code of 1 changes the
                            // lists; any other response leaves the shown rows as they were.
                            if (response.code() == 200 && response.body() != null) {
                                // The flag is checked again because the user may have switched
                                // tabs while this request was in flight; a late member response
                                // would otherwise clear the machine list now on screen.
                                if (response.body().getCode() == 1 && !isEntranceGuard) {
                                    mListGuard.clear();
                                    mList.clear();
                                    mList.addAll(response.body().getRe());
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
        }else {
            // Path is API_URL + GET_CALL_MACHINE_LIST + project + "/", so only the project id is
            // sent.
            OkGo.<VisualEntranceGuardBean>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_CALL_MACHINE_LIST + mProject_id + "/", 2))
                    .tag(this)
                    .execute(new JsonCallback<VisualEntranceGuardBean>() {
                        @Override
                        public void onSuccess(Response<VisualEntranceGuardBean> response) {
                            if (response.code() == 200 && response.body() != null) {
                                // Same late-response guard as the member branch, with the opposite
                                // flag value.
                                if (response.body().getCode() == 1 && isEntranceGuard) {
                                    mList.clear();
                                    mListGuard.clear();
                                    mListGuard.addAll(response.body().getRe());
                                    mAdapterGuard.notifyDataSetChanged();

                                }
                            }
                        }
                    });
        }
    }

    private void initView() {
        commonToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });
        final TextView member = (TextView) findViewById(R.id.entrance_guards_tv_member);
        final TextView entrance = (TextView) findViewById(R.id.entrance_guards_tv_entrance);
        // The active tab gets a white background and men_jin text, and the other tab the reverse.
        // When called from onCreate the flag is still false, so the member tab starts active.
        if (!isEntranceGuard){
            entrance.setTextColor(0xffffffff);
            entrance.setBackgroundColor(getResources().getColor(R.color.men_jin));
            member.setTextColor(getResources().getColor(R.color.men_jin));
            member.setBackgroundColor(0xffffffff);
        } else {
            entrance.setTextColor(getResources().getColor(R.color.men_jin));
            entrance.setBackgroundColor(0xffffffff);
            member.setTextColor(0xffffffff);
            member.setBackgroundColor(getResources().getColor(R.color.men_jin));
        }
        member.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                entrance.setTextColor(0xffffffff);
                entrance.setBackgroundColor(getResources().getColor(R.color.men_jin));
                member.setTextColor(getResources().getColor(R.color.men_jin));
                member.setBackgroundColor(0xffffffff);
                // The flag must be set before initAdapter, which picks the adapter by it, and
                // before toAdapterData, which picks the endpoint by it; clicking the already
                // active tab still rebuilds and refetches.
                isEntranceGuard = false;
                initAdapter();
                toAdapterData();
            }
        });
        entrance.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                entrance.setTextColor(getResources().getColor(R.color.men_jin));
                entrance.setBackgroundColor(0xffffffff);
                member.setTextColor(0xffffffff);
                member.setBackgroundColor(getResources().getColor(R.color.men_jin));
                isEntranceGuard = true;
                initAdapter();
                toAdapterData();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.entrance_guards_recycler_view);
        // Builds the member adapter, because isEntranceGuard is false at this point.
        initAdapter();
    }

    private void initAdapter() {
        // The layout manager is made once and kept, while the adapter is replaced on every tab
        // switch.
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        if (!isEntranceGuard) {
            // A new adapter and click listener are built on each call, so nothing from the
            // previous adapter carries over.
            mAdapter = new MemberListAdapter(R.layout.member_list_item_layout,mList);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.member_list_item_img_video_call) {
                        // Clears the shared PortUtils.callState flag before CallActivity starts.
                        PortUtils.callState = false;
                        Intent intent = new Intent(EntranceGuardsActivity.this, CallActivity.class);
                        Gson gson = new Gson();
                        // position indexes mList, the list this adapter shows; Gson serialises the
                        // whole row into the "list" extra.
                        intent.putExtra("list", gson.toJson(mList.get(position)));
                        startActivity(intent);
                    }
                    // The voice icon starts the same CallActivity with the same extra as the video
                    // icon.
                    if (view.getId() == R.id.member_list_item_img_voice_call) {
                        //拨打语音电话
                        Intent intent = new Intent(EntranceGuardsActivity.this, CallActivity.class);
                        PortUtils.callState = false;
                        Gson gson = new Gson();
                        intent.putExtra("list", gson.toJson(mList.get(position)));
                        startActivity(intent);
                    }
                }
            });
        } else {
            mAdapterGuard = new VisualEntranceGuardAdapter(R.layout.visual_entrance_list_layout, mListGuard);
            mRecyclerView.setAdapter(mAdapterGuard);
            mAdapterGuard.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.visual_entrance_guard_list_img) {
                        //拨打视频电话
                        if (sWebListener.getWebSocketStatus()) {
                            Intent intent = new Intent(EntranceGuardsActivity.this, CallActivity.class);
                            // Unlike member rows, machine calls pass only the machine id and
                            // device name, not the serialised row.
                            intent.putExtra("callMachineId", mListGuard.get(position).getCall_machine_id());
                            intent.putExtra("callName", mListGuard.get(position).getDevice_name());
                            startActivity(intent);
                        } else {
                            ToastUtils.show("连接失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * 呼叫
     *
     * @param targetUuid uuid
     */
    private void toCall(String targetUuid) {
        try {
            // The millisecond time becomes the room id as text; for example, 1234567 gives roomID
            // "1234567".
            mTimestamp = System.currentTimeMillis();
            JSONObject callJson = new JSONObject();
            JSONObject userInfo = new JSONObject();
            callJson.put("event", "call");
            // uuid comes from employee_id and the display name from employee_name; either is null
            // when its key is missing.
            callJson.put("uuid", mPreferences.getString("employee_id", null));
            callJson.put("targetUuid", targetUuid);
            callJson.put("smarthomeWebrtc", "_smarthomeWebrtc");
            userInfo.put("name", mPreferences.getString("employee_name", null));
            userInfo.put("type", "video");
            userInfo.put("roomID", mTimestamp + "");
            userInfo.put("isRemote", mThisLocalityRemote);
            callJson.put("userInfo", userInfo);

            // Without a registered listener the built message is dropped and nothing is sent.
            if (sWebListener != null) {
                sWebListener.toWebSocketData(callJson.toString());
            }

        } catch (JSONException e) {
            // A JSON error is only printed, and no call event is sent.
            e.printStackTrace();
        }

    }

}
