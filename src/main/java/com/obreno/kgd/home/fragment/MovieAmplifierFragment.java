/*
 * Lets the user pick one amplifier from a server-loaded list, edit its name, IP and channel type
 * in place, preview what it connects to, and then move the config flow on. Data loads in
 * onCreateView and on pull-to-refresh through two POSTs: one refills mList, the other fills
 * mModeList with channel-type names for the picker. Row taps keep at most one row selected, copy
 * the list into the host activity and fetch connection data, which is drawn into that row's
 * AmplifierView. The Next button validates the selected row before asking the activity to switch
 * tab.
 */
package com.obreno.kgd.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.BaseLazyFragment;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.MovieAmplifierAdapter;
import com.obreno.kgd.bean.ConnectDeviceMessageVo;
import com.obreno.kgd.bean.GetConnectDeviceMessageVo;
import com.obreno.kgd.bean.MovieConfigVo;
import com.obreno.kgd.bean.VideoAmplifierVo;
import com.obreno.kgd.home.MovieConfigActivity;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.RegexUtil;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.AmplifierView;

import java.util.ArrayList;
import java.util.List;

public class MovieAmplifierFragment extends BaseLazyFragment implements MovieAmplifierAdapter.OnSelectedItemClickListener{

    private Context mContext;
    private View mView;
    /**
     * Host activity, cast in onCreateView; it supplies the shared input and output device lists,
     * receives a copy of the amplifier list and performs the tab switches.
     */
    MovieConfigActivity activity;
    RecyclerView recyclerAmplifier;
    SmartRefreshLayout smartRefreshLayout;
    MovieAmplifierAdapter amplifierAdapter;
    /**
     * Backing rows for amplifierAdapter; it is only mutated in place (clear/addAll and setters),
     * never reassigned, so the instance passed to the adapter stays the one being edited.
     */
    List<VideoAmplifierVo > mList;
    /**
     * AmplifierView of the row most recently selected by a tap; the connect-device callback
     * resizes and fills it after the asynchronous request returns.
     */
    AmplifierView amplifierView;
    Button btnNext;

    @Override
    public void onAttach(Context context) {
        // Stored before super so the Context is ready for inflation and for the dialog callbacks,
        // which cast it to Activity.
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = (MovieConfigActivity) getActivity();
        mView = View.inflate(mContext, R.layout.movie_config_amplifier_layout, null);
        recyclerAmplifier = mView.findViewById(R.id.recycler_amplifier);
        btnNext = mView.findViewById(R.id.btn_next);
        initRefreshLayout();
        initAdapter();
        // Both lists are requested here rather than in loadData, which is empty, so they load as
        // soon as the view is built; refresh repeats the same two calls.
        getFindAmplifierList();
        getFindChannelList();
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckMessage();
            }
        });
        return mView;
    }

    /**
     * Returns true only when a row is selected, its name is non-empty and its IP passes
     * RegexUtil.isIp; the first failing check shows its toast and returns false. The loop keeps
     * the last selected row, though item taps leave at most one selected, and the placeholder
     * object is only read after it has been replaced.
     */
    public boolean setCheckMessage(){
        boolean isSelected = false;
        VideoAmplifierVo amplifierVo = new VideoAmplifierVo();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getIsSelected()){
                isSelected = true;
                amplifierVo = mList.get(i);
            }
        }
        if (isSelected){
            if (TextUtils.isEmpty(amplifierVo.getDeviceName())){
                ToastUtils.show("请输入设备名称");
                return false;
            }
            if (TextUtils.isEmpty(amplifierVo.getDeviceIp())){
                ToastUtils.show("请输入设备IP");
                return false;
            }
            if (!RegexUtil.isIp(amplifierVo.getDeviceIp())){
                ToastUtils.show("IP格式错误");
                return false;
            }
            // The tab switch happens here on success; the button listener ignores the return
            // value.
            activity.setTabFragment("6");
        }else {
            ToastUtils.show("请先选择功放设备");
        }
        return isSelected;
    }

    private void initRefreshLayout() {
        smartRefreshLayout = mView.findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh only: load-more is off and the content ignores touches while a refresh
        // or load runs.
        smartRefreshLayout.setEnableFooterTranslationContent(false);
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setDisableContentWhenLoading(true);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getFindAmplifierList();
            getFindChannelList();
        });
    }

    private void initAdapter() {
        // Must run after initRefreshLayout and before the first requests, because their success
        // callbacks write into mList and notify amplifierAdapter.
        mList = new ArrayList<>();
        amplifierAdapter = new MovieAmplifierAdapter(R.layout.movie_amplifier_adapter, (ArrayList<VideoAmplifierVo>) mList);
        amplifierAdapter.setSelectedItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end pins short lists to the bottom; the load callback scrolls back to
        // position 0 after each refill.
        layoutManager.setStackFromEnd(true);
        recyclerAmplifier.setLayoutManager(layoutManager);
        recyclerAmplifier.setAdapter(amplifierAdapter);
        amplifierAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single-selection toggle: tapping the selected row deselects it, tapping another
                // selects it and clears all others. Only a new selection records the row view,
                // copies the whole list into activity.baseAmplifierVo and fetches that amplifier's
                // connections; deselecting leaves the activity's copy unchanged.
                for (int i = 0; i < mList.size(); i++) {
                    if (position == i) {
                        if (mList.get(i).getIsSelected()){
                            mList.get(i).setSelected(false);
                        }else {
                            mList.get(i).setSelected(true);
                            amplifierView = view.findViewById(R.id.amplifier_view);
                            activity.baseAmplifierVo.clear();
                            activity.baseAmplifierVo.addAll(mList);
                            requestFindConnectDeviceList(mList.get(position).getDeviceId(),mList.get(position).getDeviceName());
                        }
                    }else {
                        mList.get(i).setSelected(false);
                    }
                }
                amplifierAdapter.notifyDataSetChanged();
            }
        });
    }

    public void getFindAmplifierList() {
        try {
            OkGo.<LzyResponse<List<VideoAmplifierVo>>>post(PortUtils.API_URL + PortUtils.FIND_AMPLIFIER_LIST)
                    .execute(new NewDialogCallback<LzyResponse<List<VideoAmplifierVo>>>((Activity) mContext, false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<List<VideoAmplifierVo>>> response, String s) {
                            super.onSuccess(response, s);
                            // finishRefresh is called on both success and failure so the refresh
                            // indicator stops either way.
                            smartRefreshLayout.finishRefresh();
                            // Refilled in place; the new rows come from the server, so earlier
                            // selections and in-row edits are dropped from mList.
                            mList.clear();
                            mList.addAll(response.body().getRe());
                            amplifierAdapter.notifyDataSetChanged();
                            recyclerAmplifier.scrollToPosition(0);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            super.onFail(code, msg);
                            smartRefreshLayout.finishRefresh();
                            ToastUtils.show(msg);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Channel types from the server; mModeList holds their dic_name strings in the same order and
     * is what the bottom-list picker shows and matches against.
     */
    List<MovieConfigVo.NetWorkMode> modes;
    String[] mModeList;

    /**
     * Posts the activity's current input and output device lists plus the amplifier id as a JSON
     * body; the reply's two device lists are passed with deviceName to amplifierView.setData.
     */
    private void requestFindConnectDeviceList(String powerAmplierId,String deviceName) {
        try {
            ConnectDeviceMessageVo vo = new ConnectDeviceMessageVo();
            vo.setInputDevices(activity.baseInputVos);
            vo.setOutputDevices(activity.baseOutputVos);
            vo.setPower_amplifier_id(powerAmplierId);
            OkGo.<LzyResponse<GetConnectDeviceMessageVo>>post(PortUtils.API_URL + PortUtils.FIND_CONNECT_DEVICE_LIST)
                    .upRequestBody(StringUtil.getRequestBody(JSONObject.toJSONString(vo)))
                    .execute(new NewDialogCallback<LzyResponse<GetConnectDeviceMessageVo>>(getActivity(), false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<GetConnectDeviceMessageVo>> response, String s) {
                            super.onSuccess(response, s);
                            GetConnectDeviceMessageVo connectVo = response.body().re;
                            if (connectVo != null){
                                // Exactly one input device gets the short height; none, null or
                                // several get the tall one. At density 2.0 that is 120*2+0.5 → 240
                                // px versus 280*2+0.5 → 560 px.
                                if (connectVo.getInputDevices() != null && connectVo.getInputDevices().size() == 1) {
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) amplifierView.getLayoutParams();
                                    params.height = sp2px(120);
                                    params.weight = -1;
                                    amplifierView.setLayoutParams(params);
                                }else{
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) amplifierView.getLayoutParams();
                                    params.height = sp2px(280);
                                    params.weight = -1;
                                    amplifierView.setLayoutParams(params);
                                }
                                amplifierView.setData(connectVo.getInputDevices(),connectVo.getOutputDevices(),deviceName);
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            super.onFail(code, msg);
                            ToastUtils.show(msg);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void getFindChannelList() {
        try {
            OkGo.<LzyResponse<List<MovieConfigVo.NetWorkMode>>>post(PortUtils.API_URL + PortUtils.FIND_CHANNEL_LIST)
                    .execute(new NewDialogCallback<LzyResponse<List<MovieConfigVo.NetWorkMode>>>((Activity) mContext, false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<List<MovieConfigVo.NetWorkMode>>> response, String s) {
                            super.onSuccess(response, s);
                            modes = response.body().getRe();
                            // A reply without a list leaves mModeList as it was, either the
                            // previous names or null.
                            if (modes != null){
                                mModeList = new String[modes.size()];
                                for (int i = 0; i < modes.size(); i++) {
                                    mModeList[i] = modes.get(i).getDic_name();
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            super.onFail(code, msg);
                            ToastUtils.show(msg);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onSelectedItemClick(View view, int position,int type) {
        try {
            // Type 2 opens the channel-type picker; any other type shows the row's guide_desc in a
            // confirm dialog using the custom show_text_layout.
            if (type == 2){
                if (mModeList != null){
                    // Finds the index of the row's current input type so the picker opens with it
                    // preselected; if no name matches, no picker is shown.
                    for (int i = 0; i < mModeList.length; i++) {
                        if (mModeList[i].equals(mList.get(position).getInputType())){
                            showNetWorkMode(i,position);
                        }
                    }
                }else {
                    ToastUtils.show("通道类型数据为空，请刷新重试");
                }
            }else {
                new XPopup.Builder(getContext())
                        .asConfirm("如何获取IP", mList.get(position).getGuide_desc(),"","我知道了", null,null, true,R.layout.show_text_layout).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showNetWorkMode(int position,int itemIndex){
        try {
            new XPopup.Builder(getActivity())
                    .asBottomList("通道类型", mModeList, null, position, new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            mList.get(itemIndex).setInputType(text);
                            amplifierAdapter.notifyDataSetChanged();
                        }
                    }).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Scales by DisplayMetrics.density and rounds to the nearest pixel: 280 at density 3.0 gives
     * 840.5, truncated to 840.
     */
    public int sp2px(float spValue) {
        final float fontScale = getResources().getDisplayMetrics().density;
        return (int) (spValue * fontScale + 0.5f);
    }

    @Override
    public void onTextChanged(String text, boolean isName, int position) {
        if (isName){
            mList.get(position).setDeviceName(text);
        }else {
            mList.get(position).setDeviceIp(text);
        }
    }
}
