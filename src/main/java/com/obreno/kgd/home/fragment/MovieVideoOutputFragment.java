/*
 * Shows the video output devices fetched from the server in a list, filters them by device name,
 * and lets the user pick one device, edit its name or IP, check it, and move the host
 * MovieConfigActivity on to its next tab. mBaseList holds every fetched row and mList holds the
 * rows on screen, which back the adapter. Both lists point at the same VideoOutputVo objects, so
 * selection flags and edits made on screen also land in the full list. onCreateView has to build
 * the lists in initAdapter before the first fetch or any search text can touch them.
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
import com.obreno.kgd.adapter.MovieOutputAdapter;
import com.obreno.kgd.bean.VideoOutputVo;
import com.obreno.kgd.home.MovieConfigActivity;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.RegexUtil;
import com.obreno.kgd.view.DelEditText;

import java.util.ArrayList;
import java.util.List;

public class MovieVideoOutputFragment extends BaseLazyFragment implements MovieOutputAdapter.OnSelectedItemClickListener{

    private Context mContext;
    private View mView;
    /**
     * mList is the adapter's data and may be a filtered subset, while mBaseList always holds every
     * row from the last successful fetch.
     */
    List<VideoOutputVo> mList, mBaseList;
    MovieOutputAdapter outputAdapter;
    MovieConfigActivity activity;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerOutput;
    DelEditText edSequencerSearch;
    Button btnNext;

    @Override
    public void onAttach(Context context) {
        // The stored context is used to inflate the layout and is later cast to Activity for the
        // request callback, so the host must be an Activity.
        mContext = context;
        super.onAttach(context);
    }

    @Override
    protected void loadData() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = View.inflate(mContext, R.layout.movie_config_video_output_layout, null);
        // This cast throws ClassCastException unless the host is a MovieConfigActivity, whose
        // baseOutputVos and setTabFragment are used later.
        activity = (MovieConfigActivity) getActivity();

        recyclerOutput = mView.findViewById(R.id.recycler_output);
        btnNext = mView.findViewById(R.id.btn_next);
        edSequencerSearch = mView.findViewById(R.id.sequencer_search_ed);

        initRefreshLayout();

        initAdapter();

        getFindVideoOutputList();

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckMessage();
            }
        });
        edSequencerSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the search text clears every selection first, so a device picked
                // before filtering has to be picked again.
                for (int i = 0; i < mBaseList.size(); i++) {
                    mBaseList.get(i).setSelected(false);
                }
                String keys = s.toString().trim();
                mList.clear();
                if (TextUtils.isEmpty(keys)) {
                    mList.addAll(mBaseList);
                } else {
                    for (int i = 0; i < mBaseList.size(); i++) {
                        VideoOutputVo order = mBaseList.get(i);
                        if (!TextUtils.isEmpty(order.getDeviceName())) {
                            // This is a case-sensitive substring match, and rows with an empty
                            // name never match a non-empty key; for example "Pro" matches
                            // "Projector 1" but not "projector".
                            if (order.getDeviceName().contains(keys)) {
                                mList.add(order);
                            }
                        }
                    }
                }


                outputAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return mView;
    }

    /**
     * Fills the activity's list from mBaseList before any check, so the list is refreshed even
     * when a check fails. Returns true only when a row is selected and its name, and for network
     * control its IP, pass; it then switches the tab.
     */
    public boolean setCheckMessage() {
        activity.baseOutputVos.clear();
        activity.baseOutputVos.addAll(mBaseList);
        boolean isCheck = false;
        // The placeholder is read only when isCheck is true, and by then it has been replaced by
        // the last selected row. Item clicks keep at most one row selected.
        VideoOutputVo videoOutputVo = new VideoOutputVo();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getIsSelected()) {
                isCheck = true;
                videoOutputVo = mList.get(i);
                for (int j = 0; j < activity.baseOutputVos.size(); j++) {
                    // Rows are matched by device id instead of by index, because mList may be
                    // filtered and its indices differ from the full list.
                    if (activity.baseOutputVos.get(j).getDeviceId().equals(videoOutputVo.getDeviceId())){
                        activity.baseOutputVos.get(j).setSelected(true);
                    }
                }
            }
        }

        if (isCheck) {
            if (TextUtils.isEmpty(videoOutputVo.getDeviceName())) {
                ToastUtils.show("请输入设备名称");
                return false;
            }

            // The IP checks apply only when the control type equals Constant.NET_WORK; other types
            // need only a name.
            if (Constant.NET_WORK.equals(videoOutputVo.getControlType())) {
                if (TextUtils.isEmpty(videoOutputVo.getDeviceIp())) {
                    ToastUtils.show("请输入设备IP");
                    return false;
                }

                if (!RegexUtil.isIp(videoOutputVo.getDeviceIp())) {
                    ToastUtils.show("IP格式错误");
                    return false;
                }
            }


            // The host activity moves to the tab keyed "5" only after every check has passed.
            activity.setTabFragment("5");
        } else {
            ToastUtils.show("请先选择输出设备");
        }
        return isCheck;
    }

    private void initRefreshLayout(){
        smartRefreshLayout = mView.findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setEnableFooterTranslationContent(false);
        // Content is disabled during a refresh, so rows cannot be tapped or edited while the lists
        // are being replaced. Load-more is off because one response carries the whole list.
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setDisableContentWhenLoading(true);
        smartRefreshLayout.setEnableLoadMore(false);//设置没有加载更多
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getFindVideoOutputList();
        });
    }

    private void initAdapter() {
        mList = new ArrayList<>();
        mBaseList = new ArrayList<>();
        outputAdapter = new MovieOutputAdapter(R.layout.movie_video_input_adapter, mList);
        outputAdapter.setSelectedItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // With stackFromEnd, a list shorter than the view sits against its bottom edge.
        layoutManager.setStackFromEnd(true);
        recyclerOutput.setLayoutManager(layoutManager);
        recyclerOutput.setAdapter(outputAdapter);
        outputAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row flips it and clears all others. For example, with row 1 selected,
                // tapping row 1 leaves no row selected, and tapping row 2 leaves only row 2
                // selected.
                for (int i = 0; i < mList.size(); i++) {
                    if (position == i) {
                        if (mList.get(i).getIsSelected()) {
                            mList.get(i).setSelected(false);
                        } else {
                            mList.get(i).setSelected(true);
                        }
                    } else {
                        mList.get(i).setSelected(false);
                    }
                }
                outputAdapter.notifyDataSetChanged();
            }
        });

    }

    public void getFindVideoOutputList(){
        try {
            // A POST with no parameters that returns the full device list.
            String url = PortUtils.API_URL + PortUtils.FIND_VIDEO_OUTPUT_LIST;
            OkGo.<LzyResponse<List<VideoOutputVo>>>post(url)
                    .execute(new NewDialogCallback<LzyResponse<List<VideoOutputVo>>>((Activity) mContext, false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<List<VideoOutputVo>>> response, String msg) {
                            super.onSuccess(response, msg);
                            smartRefreshLayout.finishRefresh();
                            edSequencerSearch.setText("");
                            // A refresh clears the search box, then replaces both lists. mBaseList
                            // copies references from mList, so both share the new objects, and
                            // every row is shown.
                            mList.clear();
                            // The fetched list must go into mList before it is copied into
                            // mBaseList. The search watcher, which runs when the box is cleared
                            // just above, rebuilds mList from mBaseList.
                            mList.addAll(response.body().getRe());
                            mBaseList.clear();
                            mBaseList.addAll(mList);
                            outputAdapter.notifyDataSetChanged();
                            // After a reload the list jumps back to its first row.
                            recyclerOutput.scrollToPosition(0);

                        }


                        @Override
                        public void onFail(int code, String msg) {
                            // On failure both lists keep their old contents; only the refresh
                            // spinner stops and the server message is shown.
                            super.onFail(code, msg);
                            smartRefreshLayout.finishRefresh();
                            ToastUtils.show(msg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelectedItemClick(View view, int position) {
        // Shows the tapped row's guide text in a popup with only an acknowledge button, since the
        // cancel label is empty.
        new XPopup.Builder(getContext())
                .asConfirm("如何获取IP", mList.get(position).getGuide_desc(),"","我知道了", null, null, true, R.layout.show_text_layout)
                .show(); // 显示弹窗
    }

    /**
     * The adapter calls this as the user types in a row's name or IP field. The position indexes
     * mList, and the edited object is shared with mBaseList, so the edit survives filtering and
     * reaches setCheckMessage.
     */
    @Override
    public void onTextChanged(String charSequence, boolean isName, int position) {
        if (isName) {
            mList.get(position).setDeviceName(charSequence);
        } else {
            mList.get(position).setDeviceIp(charSequence);
        }
    }

}
