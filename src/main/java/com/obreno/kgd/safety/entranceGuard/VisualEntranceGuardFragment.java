/*
 * Lists the call machines of the stored project and starts video calls to them over a websocket.
 * loadData creates the preferences and fetches the list. A tap on a machine's icon calls show(),
 * sends a call event through the static sWebListener, and starts a thread that calls hide() six
 * seconds later. In onAttach the fragment registers itself with WebSocKetUtil as a WebSocketCall.
 * getWebSocketCallData then takes incoming call messages and opens AgoraActivity or
 * WebRtcActivity, depending on userInfo.isRemote, before finishing the host. A tap expects
 * loadData to have run already, because toCall reads mPreferences.
 */
package com.obreno.kgd.safety.entranceGuard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.APP;
import com.obreno.kgd.BaseLazyFragment;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.VisualEntranceGuardAdapter;
import com.obreno.kgd.bean.VisualEntranceGuardBean;
import com.obreno.kgd.callVideo.AgoraActivity;
import com.obreno.kgd.callVideo.WebRtcActivity;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.service.MsgWebListener;
import com.obreno.kgd.service.WebSocKetUtil;
import com.obreno.kgd.service.WebSocketCall;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.PortUtils;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class VisualEntranceGuardFragment extends BaseLazyFragment implements WebSocketCall {

    private Context mContext;
    private View mView;
    private List<VisualEntranceGuardBean.ReBean> mList = new ArrayList<>();
    private VisualEntranceGuardAdapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mTextView;
    /**
     * Set by toCall to the current time in milliseconds and sent as the room id.
     */
    private long mTimestamp;
    private LinearLayoutManager mLayoutManager;
    private AppPreferences mPreferences;
    private String mProject_id;
    /**
     * Static and shared by all instances; it is set through setDatalistener and used only to send
     * the call event.
     */
    public static MsgWebListener sWebListener;
    public static void setDatalistener(MsgWebListener webListener) {
        sWebListener = webListener;
    }

    @Override
    public void onAttach(Context context) {
        this.mContext = context;
        // Registration happens on attach, before the view exists, so call messages may arrive
        // before the list is built.
        WebSocKetUtil.setCallInterface(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = View.inflate(mContext, R.layout.visual_entrance_guard_fragment, null);
        initView();
        return mView;
    }

    private void initView() {
        mSmartRefreshLayout = mView.findViewById(R.id.visual_entrance_guard_refreshLayout);
        mTextView = mView.findViewById(R.id.visual_entrance_guard_fragment_tv_xian);
        mRecyclerView =  mView.findViewById(R.id.visual_entrance_guard_fragment_review);
        // mutate keeps the alpha of 20 out of 255 from reaching other views that share this
        // background drawable.
        mTextView.getBackground().mutate().setAlpha(20);
        mSmartRefreshLayout.setEnableFooterTranslationContent(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);
        // A pull refetches, and the refresh animation ends after 2000 ms whatever the result.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            initData();
            refreshLayout.finishRefresh(2000);
        });
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(2000);
        });
        initAdapter();
    }

    private void initAdapter() {
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        // The adapter and its click listener are set up once around mList, which later fetches
        // refill in place.
        if (mAdapter == null) {
            mAdapter = new VisualEntranceGuardAdapter(R.layout.visual_entrance_list_layout,mList);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
                if (view.getId() == R.id.visual_entrance_guard_list_img) {
                    // Clears the shared PortUtils.callState flag, then show() runs before the call
                    // event is sent.
                    PortUtils.callState = false;
                    //拨打视频电话
                    show();
                    // position indexes mList, so the call goes to that row's call machine id.
                    toCall(mList.get(position).getCall_machine_id());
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
            mTimestamp = System.currentTimeMillis();
            JSONObject callJson = new JSONObject();
            JSONObject userInfo = new JSONObject();
            callJson.put("event", "call");
            // uuid and name come from the employee_id and employee_name preferences, null when
            // absent.
            callJson.put("uuid", mPreferences.getString("employee_id", null));
            callJson.put("targetUuid", targetUuid);
            callJson.put("smarthomeWebrtc", "_smarthomeWebrtc");
            userInfo.put("name", mPreferences.getString("employee_name", null));
            userInfo.put("type", "video");
            userInfo.put("roomID", mTimestamp + "");
            // isRemote is always true here, while EntranceGuardsActivity takes it from a
            // preference.
            userInfo.put("isRemote", true);
            callJson.put("userInfo", userInfo);

            // Without a listener the event is not sent, but the hide timer below still starts.
            if (sWebListener != null) {
                sWebListener.toWebSocketData(callJson.toString());
            }
            // Waits 6000 ms on its own thread and then calls hide() from that thread, even if an
            // answer arrived earlier; an interrupt skips the hide() call.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(6000);
                        hide();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (JSONException e) {
            // A JSON error skips both the send and the hide timer.
            e.printStackTrace();
        }

    }

    @Override
    protected void loadData() {
        // Preferences are created here and not in onCreateView, so toCall and initData only work
        // once loadData has run.
        mPreferences = new AppPreferences(APP.getContext());
        initData();
    }

    private void initData() {
        mProject_id = mPreferences.getString("project_id", null);
        toCallMachineList();
    }

    private void toCallMachineList() {
        // Path is API_URL + GET_CALL_MACHINE_LIST + project + "/".
        OkGo.<VisualEntranceGuardBean>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_CALL_MACHINE_LIST + mProject_id + "/", 2))
                .tag(this)
                .execute(new JsonCallback<VisualEntranceGuardBean>() {
                    @Override
                    public void onSuccess(Response<VisualEntranceGuardBean> response) {
                        if (response.code() == 200 && response.body() != null) {
                            // Rows are replaced only for an HTTP 200 with a body and a business
                            // code of 1.
                            if (response.body().getCode() == 1) {
                                mList.clear();
                                mList.addAll(response.body().getRe());
                                mAdapter.notifyDataSetChanged();

                            }
                        }
                    }
                });
    }

    @Override
    public void getWebSocketCallData(String res) {

        // A null message, or one with no userInfo object, is ignored and leaves the screen
        // unchanged.
        if (res == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(res);
            JSONObject userInfo = object.optJSONObject("userInfo");
            if (userInfo == null) {
                return;
            }
            // hides() runs before the routing, once the message is known to carry userInfo.
            hides();
            // optBoolean gives false when isRemote is missing or not a boolean. So
            // {"userInfo":{"isRemote":true}} opens AgoraActivity, and {"userInfo":{}} opens
            // WebRtcActivity.
            if (userInfo.optBoolean("isRemote")) {
                Intent intent = new Intent(getActivity(), AgoraActivity.class);
                // The "timestamp" extra carries the whole userInfo JSON text, not just the room
                // id, and "callData" carries the full message.
                intent.putExtra("timestamp", userInfo.toString());
                intent.putExtra("callData", object.toString());
                getActivity().startActivity(intent);
                getActivity().finish();
            } else {
                Intent intent = new Intent(getActivity(), WebRtcActivity.class);
                intent.putExtra("timestamp", userInfo.toString());
                intent.putExtra("callData", object.toString());
                getActivity().startActivity(intent);
                getActivity().finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
