/*
 * Shows a searchable, pull-to-refresh list of video input devices from the server. The user
 * selects one and can edit its name and IP inline; on Next the choice is checked and the host
 * MovieConfigActivity moves to its next tab. The fetch fills voList (the rows shown) and mBaseList
 * (the full list) with the same objects, and search rebuilds voList from mBaseList, clearing all
 * selections. Inline edits come back through the adapter's listener callbacks and write into
 * voList items. setCheckMessage copies mBaseList into activity.baseInputVos, marks the chosen
 * device there, then checks its name and, for network control, its IP.
 */
package com.obreno.kgd.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.BaseLazyFragment;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.MovieInputAdapter;
import com.obreno.kgd.bean.VideoInputVo;
import com.obreno.kgd.home.MovieConfigActivity;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.RegexUtil;
import com.obreno.kgd.view.DelEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter reports its guide button taps and inline text edits back through this interface, by
 * row position.
 */
public class MovieVideoInputFragment extends BaseLazyFragment implements MovieInputAdapter.OnSelectedItemClickListener {

    private Context mContext;
    private View mView;
    MovieConfigActivity activity;
    RecyclerView recyclerInput;
    SmartRefreshLayout smartRefreshLayout;
    Button btnNext;
    MovieInputAdapter inputAdapter;
    DelEditText edSequencerSearch;
    /**
     * The adapter's own list instance, so it is only cleared and refilled in place.
     */
    List<VideoInputVo> voList;
    /**
     * Full fetched list that search filters from; it shares item objects with voList.
     */
    List<VideoInputVo> mBaseList;

    @Override
    protected void loadData() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        mContext = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // If any setup step throws, the exception is only printed and whatever mView holds is
        // returned.
        try {
            activity = (MovieConfigActivity) getActivity();

            mView = View.inflate(mContext, R.layout.movie_config_video_input_layout, null);
            recyclerInput = mView.findViewById(R.id.recycler_input);
            btnNext = mView.findViewById(R.id.btn_next);
            edSequencerSearch = mView.findViewById(R.id.sequencer_search_ed);

            initRefreshLayout();
            initAdapter();

            getFindVideoInputList();

            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The boolean result is ignored here; setCheckMessage shows its own toasts.
                    setCheckMessage();
                }
            });

            edSequencerSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence ss, int start, int before, int count) {
                    // Clears all selections so a row hidden by the new filter can't stay selected
                    // and pass into baseInputVos.
                    for (int i = 0; i < mBaseList.size(); i++) {
                        mBaseList.get(i).setSelected(false);
                    }
                    String query = ss.toString().trim();
                    voList.clear();
                    // Same rule as the sequencer search: empty text restores everything, otherwise
                    // a case-sensitive substring match on device name, skipping unnamed rows.
                    if (TextUtils.isEmpty(query)) {
                        voList.addAll(mBaseList);
                    } else {
                        for (int i = 0; i < mBaseList.size(); i++) {
                            VideoInputVo sequencerVo = mBaseList.get(i);
                            if (TextUtils.isEmpty(sequencerVo.getDeviceName()))
                                continue;
                            String labelCode = sequencerVo.getDeviceName();
                            if (labelCode.contains(query)) {
                                voList.add(sequencerVo);
                            }
                        }
                    }
                    inputAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mView;
    }

    /**
     * Returns true only when a row is selected and passes validation, after switching the host to
     * tab "4"; returns false when nothing is selected or a check fails, and the flag reached so
     * far if an exception is thrown.
     */
    public boolean setCheckMessage() {

        boolean isChecked = false;
        try {

            // Rebuilt on every call from mBaseList, so it holds the same item objects; setting
            // selected here also sets it on the shared items.
            activity.baseInputVos.clear();
            activity.baseInputVos.addAll(mBaseList);

            // A placeholder only; it is read only when isChecked is true, by which point a
            // selected row has replaced it.
            VideoInputVo videoInputVo = new VideoInputVo();

            // Selection is single, so this normally finds one row; if several were selected, the
            // last one is the one validated.
            for (int i = 0; i < voList.size(); i++) {
                if (voList.get(i).getIsSelected()) {
                    isChecked = true;

                    videoInputVo = voList.get(i);

                    for (int j = 0; j < activity.baseInputVos.size(); j++) {
                        if (activity.baseInputVos.get(j).getDeviceId().equals(videoInputVo.getDeviceId())) {
                            activity.baseInputVos.get(j).setSelected(true);
                        }
                    }
                }
            }

            // Only the chosen row is checked: a name is always required, while the IP is required
            // and format-checked only when its control type equals Constant.NET_WORK.
            if (isChecked) {
                if (TextUtils.isEmpty(videoInputVo.getDeviceName())) {
                    ToastUtils.show("请输入设备名称");
                    return false;
                }

                if (Constant.NET_WORK.equals(videoInputVo.getControlType())) {
                    if (TextUtils.isEmpty(videoInputVo.getDeviceIp())) {
                        ToastUtils.show("请输入设备IP");
                        return false;
                    }

                    if (!RegexUtil.isIp(videoInputVo.getDeviceIp())) {
                        ToastUtils.show("IP格式错误");
                        return false;
                    }
                }

                activity.setTabFragment("4");
            } else {
                ToastUtils.show("请先选择播放器设备");
            }

            return isChecked;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isChecked;
    }

    private void initRefreshLayout() {
        smartRefreshLayout = mView.findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setEnableFooterTranslationContent(false);
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setDisableContentWhenLoading(true);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getFindVideoInputList();
        });
    }

    private void initAdapter() {
        voList = new ArrayList<>();
        mBaseList = new ArrayList<>();
        inputAdapter = new MovieInputAdapter(R.layout.movie_video_input_adapter, voList);
        // Routes the adapter's guide taps and text edits to onSelectedItemClick and onTextChanged
        // below.
        inputAdapter.setSelectedItemClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setStackFromEnd(true);
        recyclerInput.setLayoutManager(linearLayoutManager);

        recyclerInput.setAdapter(inputAdapter);
        inputAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same single-select toggle as the sequencer list: tapping the selected row clears
                // it, and tapping another row selects only that one.
                for (int i = 0; i < voList.size(); i++) {
                    if (position == i) {
                        if (voList.get(i).getIsSelected()) {
                            voList.get(i).setSelected(false);
                        } else {
                            voList.get(i).setSelected(true);
                        }
                    } else {
                        voList.get(i).setSelected(false);
                    }
                }
                inputAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 视频输入源列表
     */
    public void getFindVideoInputList() {
        try {
            OkGo.<LzyResponse<List<VideoInputVo>>>post(PortUtils.API_URL + PortUtils.FIND_VIDEO_INPUT_LIST)//
                    .execute(new NewDialogCallback<LzyResponse<List<VideoInputVo>>>((Activity) mContext, false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<List<VideoInputVo>>> response, String msg) {
                            super.onSuccess(response, msg);

                            smartRefreshLayout.finishRefresh();
                            // Clearing the search box fires the watcher against the old lists
                            // before the lines below replace them.
                            edSequencerSearch.setText("");
                            voList.clear();

                            voList.addAll(response.body().getRe());
                            mBaseList.clear();
                            // Both lists are filled from the same response list, so inline edits
                            // made through voList also show in mBaseList and reach baseInputVos.
                            mBaseList.addAll(response.body().getRe());
                            inputAdapter.notifyDataSetChanged();
                            recyclerInput.scrollToPosition(0);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            super.onFail(code, msg);
                            smartRefreshLayout.finishRefresh();
                            ToastUtils.show(msg);
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSelectedItemClick(View view, int position) {
        // Shows the row's guide text in a one-button confirm popup using a custom layout; the
        // position refers to voList, the filtered rows.
        new XPopup.Builder(getContext())
                .asConfirm("如何获取IP", voList.get(position).getGuide_desc(), "", "我知道了", null, null, true, R.layout.show_text_layout)
                .show();
    }

    @Override
    public void onTextChanged(String text, boolean isName, int position) {
        // The position refers to voList; the edit lands on the shared object, so it survives later
        // filtering and is submitted with mBaseList.
        if (isName) {
            voList.get(position).setDeviceName(text);
        } else {
            voList.get(position).setDeviceIp(text);
        }
    }
}
