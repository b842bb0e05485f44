/*
 * Finds gateways on the local network through GatewaySocketUtils, lists them for single selection,
 * and before moving on makes sure the selected gateway holds the project's inner network IP.
 * Search starts once on the first loadData and again on each pull-to-refresh; each reply arrives
 * through onSearchGatewayRequest and is appended on the UI thread, while a two-second timer shows
 * the empty-state hint if nothing arrived. When the IPs differ, Next sends an up message, its
 * success triggers a save of the IP, and the save's success switches tab; mIndex carries the
 * chosen row across these callbacks.
 */
package com.obreno.kgd.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.BaseLazyFragment;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.MovieGatewayAdapter;
import com.obreno.kgd.bean.GatewayVo;
import com.obreno.kgd.home.MovieConfigActivity;
import com.obreno.kgd.utils.GatewaySocketUtils;
import com.obreno.kgd.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MovieGatewayFragment extends BaseLazyFragment implements GatewaySocketUtils.OnGatewaySocketResponse{

    private Context mContext;
    private View mView;
    MovieConfigActivity activity;
    LinearLayout llDesc;
    RecyclerView rlGateway;
    SmartRefreshLayout smartRefreshLayout;
    MovieGatewayAdapter movieGatewayAdapter;
    Button btnNext;
    List<GatewayVo> voList;
    GatewaySocketUtils gatewaySocketUtils;
    /**
     * Guards loadData so the automatic search runs only once per fragment instance.
     */
    boolean isFirst = false;
    /**
     * Result of the last Next check; set true at once when the IP already matches, otherwise only
     * by a successful save callback.
     */
    boolean isSelected = false;
    /**
     * Row chosen at the last Next press, or -1; the socket callbacks read it later, after a
     * refresh may have cleared the list, hence their bounds checks.
     */
    int mIndex = -1;

    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        try {
            activity = (MovieConfigActivity) getActivity();
            mView = View.inflate(mContext,R.layout.movie_gate_way_layout,null);
            btnNext = mView.findViewById(R.id.btn_next);
            rlGateway = mView.findViewById(R.id.rl_gateway);
            llDesc = mView.findViewById(R.id.ll_desc);
            initRefreshLayout();
            initAdapter();
            gatewaySocketUtils = new GatewaySocketUtils();
            gatewaySocketUtils.setOnGatewaySocketResponse(this);
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheckMessage();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return mView;
    }

    /**
     * Returns true only when the IP already matches and the tab switches at once; the socket path
     * returns false here and finishes in onUpGatewayRequest and onSaveGatewayRequest.
     */
    public boolean setCheckMessage(){
        isSelected = false;
        mIndex = -1;
        try {
            if (voList != null && voList.size() > 0 ){
                for (int i = 0; i < voList.size(); i++) {
                    if (voList.get(i).isSelected()){
                        mIndex = i;
                    }
                }
                if (mIndex != -1){
                    // A row with an empty IP always takes the socket path, so a gateway without a
                    // stored IP goes through the up/save exchange before moving on.
                    if (!TextUtils.isEmpty(voList.get(mIndex).getInner_net_ip()) && activity.movieProject.getInner_net_ip().equals(voList.get(mIndex).getInner_net_ip())){
                        isSelected = true;
                        activity.setTabFragment("3");
                    }else {
                        gatewaySocketUtils.sendUpMessage(voList.get(mIndex).getGatewayMac());
                    }
                }else {
                    isSelected = false;
                    ToastUtils.show("请先选择网关设备");
                }
            }else {
                ToastUtils.show("没有搜索到可用网关设备");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isSelected;
    }

    private void initAdapter() {
        voList = new ArrayList<>();
        movieGatewayAdapter = new MovieGatewayAdapter(R.layout.movie_gateway_adapter, (ArrayList<GatewayVo>) voList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setStackFromEnd(true);
        rlGateway.setLayoutManager(layoutManager);
        rlGateway.setAdapter(movieGatewayAdapter);
        movieGatewayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the selected row clears it, tapping another selects it and clears the
                // rest, leaving at most one selected.
                for (int i = 0; i < voList.size(); i++) {
                    if (position == i) {
                        if (voList.get(i).isSelected()){
                            voList.get(i).setSelected(false);
                        }else {
                            voList.get(i).setSelected(true);
                        }
                    }else {
                        voList.get(i).setSelected(false);
                    }
                }
                movieGatewayAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initRefreshLayout() {
        smartRefreshLayout = mView.findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setEnableFooterTranslationContent(false);
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setDisableContentWhenLoading(true);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Rows are cleared before searching again so this search's replies are not appended to
            // old ones; the indicator closes after 1 s while the timer checks for an empty result
            // at 2 s.
            voList.clear();
            movieGatewayAdapter.notifyDataSetChanged();
            mDataTimer.start();
            smartRefreshLayout.finishRefresh(1000);
            gatewaySocketUtils.sendSearchGateWay();
        });
    }

    @Override
    protected void loadData() {
        if (!isFirst){
            isFirst = true;
            voList.clear();
            gatewaySocketUtils.sendSearchGateWay();
            mDataTimer.start();
        }
    }

    /**
     * Finishes 2 s after start and onTick does nothing; if no reply has been added by then, llDesc
     * is shown, and a later reply hides it again.
     */
    CountDownTimer mDataTimer = new CountDownTimer(2000, 1000) {

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (voList != null && voList.size() == 0){
                llDesc.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onSearchGatewayRequest(String gatewayName, String gatewayMac, String gatewayIp, int gatewayVersion) {
        try {
            // Posted to the UI thread because it changes views and the adapter's list; each reply
            // appends a new row without comparing it to existing ones.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    llDesc.setVisibility(View.GONE);
                    GatewayVo vo = new GatewayVo();
                    vo.setGatewayIp(gatewayIp);
                    vo.setGatewayMac(gatewayMac);
                    vo.setGatewayName(gatewayName);
                    vo.setGatewayVersion(gatewayVersion);
                    voList.add(vo);
                    LogUtil.error(gatewayName+" "+gatewayMac+" "+gatewayIp+" "+gatewayVersion);
                    movieGatewayAdapter.notifyDataSetChanged();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveGatewayRequest(boolean isSuccess) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isSuccess){
                        isSelected = true;
                        if (mIndex >= 0 && mIndex < voList.size()) {
                            voList.get(mIndex).setInner_net_ip(activity.movieProject.getInner_net_ip());
                        }
                        activity.setTabFragment("3");
                    }else {
                        if (mIndex >= 0 && mIndex < voList.size()) {
                            voList.get(mIndex).setInner_net_ip("");
                        }
                        isSelected = false;
                        ToastUtils.show("网关地址修改失败");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onUpGatewayRequest(boolean isSuccess) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isSuccess && mIndex >= 0 && mIndex < voList.size()) {
                        gatewaySocketUtils.sendSave(voList.get(mIndex).getGatewayMac(), activity.movieProject.getInner_net_ip());
                    }else {
                        ToastUtils.show("网关基本信息修改失败");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
