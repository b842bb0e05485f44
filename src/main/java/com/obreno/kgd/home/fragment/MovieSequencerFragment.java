/*
 * Shows a searchable, pull-to-refresh list of power sequencer devices fetched from the server and
 * lets the user select one. On Next it submits the whole movie configuration. The fetch fills
 * mBaseList (the full result) and mList (the rows shown, possibly filtered) with the same item
 * objects. Search text rebuilds mList from mBaseList and clears every selection. Next marks the
 * choice in mBaseList by device id, adds the input, output, amplifier and project data held on the
 * hosting MovieConfigActivity, and posts it; on success it ends the stored login and opens
 * LoginActivity.
 */
package com.obreno.kgd.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.BaseLazyFragment;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.MovieSequencerAdapter;
import com.obreno.kgd.bean.MovieMessageVo;
import com.obreno.kgd.bean.SequencerVo;
import com.obreno.kgd.home.MovieConfigActivity;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.startup.LoginActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.JPushInterfaceUtils;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.DelEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import net.grandcentrix.tray.AppPreferences;

import okhttp3.OkHttpClient;

public class MovieSequencerFragment extends BaseLazyFragment {

    private Context mContext;
    private View mView;
    /**
     * Set in onCreateView by a cast, so this fragment only works inside MovieConfigActivity; its
     * device lists and project are read when submitting.
     */
    MovieConfigActivity activity;
    RecyclerView recyclerSequencer;
    SmartRefreshLayout smartRefreshLayout;
    Button btnNext;
    MovieSequencerAdapter sequencerAdapter;
    DelEditText edSequencerSearch;
    AppPreferences mPreferences;
    /**
     * The adapter holds this exact list instance, so it is only ever cleared and refilled in
     * place, never reassigned.
     */
    List<SequencerVo> mList;
    /**
     * Full last fetched list, kept so search can filter again from it; its elements are the same
     * objects as in mList, so a selected flag set through one list is seen through the other.
     */
    List<SequencerVo> mBaseList;

    @Override
    protected void loadData() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Kept because the fetch casts it to Activity for its dialog callback.
        mContext = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (MovieConfigActivity) getActivity();

        mView = View.inflate(mContext, R.layout.movie_sequencer_layout, null);
        recyclerSequencer = mView.findViewById(R.id.recycler_sequencer);
        btnNext = mView.findViewById(R.id.btn_next);
        edSequencerSearch = mView.findViewById(R.id.sequencer_search_ed);
        mPreferences = new AppPreferences(getActivity());

        // Order matters: initRefreshLayout sets smartRefreshLayout and initAdapter creates mList
        // and mBaseList, and the fetch callback and the text watcher need all three.
        initRefreshLayout();
        initAdapter();

        getFindPowerControllerList();

        edSequencerSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence ss, int start, int before, int count) {
                // Clearing every selection first means no row hidden by the new filter stays
                // selected in mBaseList and gets submitted unseen.
                for (int i = 0; i < mBaseList.size(); i++) {
                    mBaseList.get(i).setSelected(false);
                }
                String query = ss.toString().trim();
                mList.clear();
                // Empty or whitespace-only text restores the full list; otherwise it keeps rows
                // whose device name contains the text, case-sensitive, e.g. "AB" matches "LAB-1"
                // but not "ab-1"; rows with no name are skipped.
                if (TextUtils.isEmpty(query)) {
                    mList.addAll(mBaseList);
                } else {
                    for (int i = 0; i < mBaseList.size(); i++) {
                        SequencerVo sequencerVo = mBaseList.get(i);
                        if (TextUtils.isEmpty(sequencerVo.getDeviceName()))
                            continue;
                        String labelCode = sequencerVo.getDeviceName();
                        if (labelCode.contains(query)) {
                            mList.add(sequencerVo);
                        }
                    }
                }
                sequencerAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MovieMessageVo movieMessageVo = new MovieMessageVo();

                // For each selected visible row, every mBaseList entry with the same device id is
                // marked too; this also covers distinct objects that share an id.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getIsSelected()) {
                        SequencerVo sequencerVo = mList.get(i);
                        for (int j = 0; j < mBaseList.size(); j++) {
                            if (mBaseList.get(j).getDeviceId().equals(sequencerVo.getDeviceId())) {
                                mBaseList.get(j).setSelected(true);
                            }
                        }
                    }
                }

                // The full list is sent, selected and unselected, with the choice carried in each
                // item's flag; no selection check is made, so Next submits even with nothing
                // selected.
                movieMessageVo.setPowerControllers(mBaseList);
                // These values come from the host activity, where the other configuration steps
                // leave them.
                movieMessageVo.setInputDevices(activity.baseInputVos);
                movieMessageVo.setOutputDevices(activity.baseOutputVos);
                movieMessageVo.setPowerAmplifiers(activity.baseAmplifierVo);
                movieMessageVo.setMovieProject(activity.movieProject);

                requestConfigMovieDevice(movieMessageVo);

            }
        });
        return mView;
    }

    private void initRefreshLayout() {
        smartRefreshLayout = mView.findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setEnableFooterTranslationContent(false);
        // Content is disabled while reloading so rows can't be tapped while the lists are being
        // replaced; load-more is off because the fetch sends no paging and gets the whole list at
        // once.
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setDisableContentWhenLoading(true);
        smartRefreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh reruns the same fetch; both of its callbacks end the refresh animation.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getFindPowerControllerList();
        });
    }

    private void initAdapter() {
        mList = new ArrayList<>();
        mBaseList = new ArrayList<>();
        sequencerAdapter = new MovieSequencerAdapter(R.layout.movie_sequencer_adapter, mList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Rows are laid out from the bottom when they don't fill the screen; the fetch scrolls
        // back to position 0 after each load.
        linearLayoutManager.setStackFromEnd(true);
        recyclerSequencer.setLayoutManager(linearLayoutManager);

        recyclerSequencer.setAdapter(sequencerAdapter);
        sequencerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single-select toggle over the visible rows: with row 1 selected, tapping row 2
                // leaves only row 2 selected, and tapping row 2 again leaves none. Hidden rows
                // need no clearing because search already cleared them.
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
                sequencerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取电源时序器列表
     */
    public void getFindPowerControllerList() {
        try {
            // Posts with no body; the device list arrives in the response body's getRe().
            OkGo.<LzyResponse<List<SequencerVo>>>post(PortUtils.API_URL + PortUtils.FIND_POWER_CONTROLLER_LIST)//
                    .execute(new NewDialogCallback<LzyResponse<List<SequencerVo>>>((Activity) mContext, false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<List<SequencerVo>>> response, String msg) {
                            super.onSuccess(response, msg);

                            // Ends the spinner on both success and failure, whether the load came
                            // from a pull or the first load.
                            smartRefreshLayout.finishRefresh();

                            // Clearing the search box fires onTextChanged, which clears selections
                            // and refills mList from the old mBaseList; the lines below then
                            // replace both lists.
                            edSequencerSearch.setText("");
                            mList.clear();
                            mList.addAll(response.body().getRe());
                            mBaseList.clear();
                            // Copied from mList, so the two lists share item objects.
                            mBaseList.addAll(mList);
                            sequencerAdapter.notifyDataSetChanged();
                            recyclerSequencer.scrollToPosition(0);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            super.onFail(code, msg);
                            smartRefreshLayout.finishRefresh();
                            ToastUtils.show(msg);
                        }
                    });
        } catch (Exception ex) {
            // Only covers building and starting the request; errors inside the callbacks are not
            // caught here.
            ex.printStackTrace();
        }
    }

    /*
     * 配置分配
     * */
    private void requestConfigMovieDevice(MovieMessageVo messageVo) {
        try {
            // A client just for this request, with body-level logging and Constant.READ_TIME_OUT
            // used as the read, write and connect timeout, in milliseconds.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            //log相关
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo>>>>>>>>");
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);        //log打印级别，决定了log显示的详细程度
            loggingInterceptor.setColorLevel(Level.INFO);
            builder.addInterceptor(loggingInterceptor);                                 //添加拦截器
            builder.readTimeout(Constant.READ_TIME_OUT, TimeUnit.MILLISECONDS);
            builder.writeTimeout(Constant.READ_TIME_OUT, TimeUnit.MILLISECONDS);
            builder.connectTimeout(Constant.READ_TIME_OUT, TimeUnit.MILLISECONDS);

            // The body is messageVo serialized to JSON with fastjson and wrapped by
            // StringUtil.getRequestBody.
            OkGo.<LzyResponse<Object>>post(PortUtils.API_URL + PortUtils.CONFIG_MOVIE_DEVICE)//
                    .client(builder.build())//
                    .upRequestBody(StringUtil.getRequestBody(JSONObject.toJSONString(messageVo)))
                    .execute(new NewDialogCallback<LzyResponse<Object>>(getActivity(), true, true) {

                        @Override
                        public void onSuccess(Response<LzyResponse<Object>> response, String msg) {
                            super.onSuccess(response, msg);

                            ToastUtils.show("提交成功");

                            // Ends the stored session: project and employee ids are blanked, and
                            // isLogin is set to false and then removed, so the key ends up absent
                            // rather than false.
                            mPreferences.put("isLogin", false);
                            mPreferences.put("project_id", "");
                            mPreferences.put("employee_id", "");
                            mPreferences.remove("isLogin");

                            new JPushInterfaceUtils(activity.getApplicationContext(), 1).deleteAliasCleanTags();

                            // Finishing the host activity after opening login means Back does not
                            // return to the configuration screens.
                            Intent intent = new Intent(activity, LoginActivity.class);
                            startActivity(intent);
                            activity.finish();

                        }

                        @Override
                        public void onFail(int code, String msg) {
                            super.onFail(code, msg);
                            // On failure the user stays here with selections intact and can press
                            // Next again.
                            ToastUtils.show(msg);
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
