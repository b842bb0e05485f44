/*
 * Loads the current room's audio inputs and outputs from the server, using the project and room
 * ids stored in AppPreferences. If the room has one output, it is selected at once. If it has
 * several, a dialog asks the user to pick one. The chosen output id is kept in mV_audio_output_id
 * and saved under "a_device_output_id". When an input is tapped, a "my_music" entry opens the
 * song-sheet screen directly. Any other input sends a power_on command for that input and the
 * chosen output, and on success opens a screen based on the input type. The list adapter and the
 * click handler share mAudioDeviceInputs, and the output dialog relies on mUdpList and
 * mAudioDeviceOutputs staying in the same order.
 */
package com.obreno.kgd.music;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.AlertIPDialogAdapter;
import com.obreno.kgd.adapter.MusicListAdapter;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.MusicListBean;
import com.obreno.kgd.bean.UdpBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.home.HomeRoomListActivity;
import com.obreno.kgd.music.localMusic.LocalMusicActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.BoxDialog;
import com.obreno.kgd.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

public class MusicListActivity extends BaseActivity {

    CommonToolbar commonToolbar;


    private RecyclerView mMusic_list_review;
    private MusicListAdapter mMusicListAdapter;
    private String mProject_id;
    private String mRoom_id;
    private String mEmployee_id;
    private String mEmployee_name;
    private String mV_audio_output_id;

    /**
     * The list adapter holds this same list, so it is cleared and refilled in place and never
     * replaced.
     */
    private List<MusicListBean.ReBean.AudioDeviceInputsBean> mAudioDeviceInputs = new ArrayList<>();

    private AppPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        mPreferences = new AppPreferences(this);
        PortUtils.isHome = false;
        initView();
        initData();
    }

    private void initView() {

        commonToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);

        // This button leaves the music screens: it opens the room list and finishes this activity.
        commonToolbar.getLlRightText().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent is = new Intent(MusicListActivity.this, HomeRoomListActivity.class);
                startActivity(is);
                finish();
            }

        });

        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                showSpeakPop();
            }
        });


        // If "globalTitle" has not been stored, the toolbar keeps the title set in the layout.
        String global = mPreferences.getString("globalTitle", null);
        if (global != null) {
            commonToolbar.getTvTitle().setText(global);
        }


        mMusic_list_review = (RecyclerView) findViewById(R.id.music_list_review);
        // The adapter is created here, before initData starts the request, so the response
        // callback can notify it.
        musicListReViewAdapter();
    }


    /**
     * Holds one entry per output device, in the same order as mAudioDeviceOutputs. The output name
     * is placed in host_ip so the dialog adapter can show it, and both port fields are fixed to
     * "1".
     */
    List<UdpBean> mUdpList = new ArrayList<>();

    private void initData() {
        mProject_id = mPreferences.getString("project_id", null);
        mRoom_id = mPreferences.getString("room_id", null);

        mEmployee_id = mPreferences.getString("employee_id", null);
        mEmployee_name = mPreferences.getString("employee_name", null);

        // The path is built as API_URL + GET_AUDIO_LIST + project_id + "/" + room_id + "/".
        OkGo.<MusicListBean>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_AUDIO_LIST + mProject_id + "/" + mRoom_id + "/", 2))
                .tag(this)
                .execute(new JsonCallback<MusicListBean>() {
                    @Override
                    public void onSuccess(Response<MusicListBean> response) {
                        // Data is used only when the HTTP status is 200, the body is present and
                        // the body code is 1; in every other case nothing on screen changes.
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                if (response.body().getCode() == 1) {
                                    //输出设备
                                    if (response.body().getRe().getAudioDeviceOutputs().size() > 0) {
                                        // If the response has no outputs, the previous list and
                                        // mV_audio_output_id are left as they were.
                                        mAudioDeviceOutputs.clear();
                                        mAudioDeviceOutputs.addAll(response.body().getRe().getAudioDeviceOutputs());
                                        // For example, with 3 outputs, mUdpList gets 3 entries and
                                        // the dialog opens, and no output is chosen until the user
                                        // taps one. With exactly 1 output, its id is stored here
                                        // straight away.
                                        if (mAudioDeviceOutputs.size() > 1) {
                                            mUdpList.clear();
                                            for (int i = 0; i < mAudioDeviceOutputs.size(); i++) {
                                                UdpBean udpBean = new UdpBean();
                                                udpBean.setHost_ip(mAudioDeviceOutputs.get(i).getV_audio_output_name());
                                                udpBean.setProject_port("1");
                                                udpBean.setSocket_port("1");
                                                mUdpList.add(udpBean);
                                            }

                                            toBoxDialog();
                                        } else {
                                            // The id is both saved in preferences and kept in the
                                            // field, because the item click handler reads the
                                            // field when it builds the operate request.
                                            mPreferences.put("a_device_output_id", mAudioDeviceOutputs.get(0).getV_audio_output_id());
                                            mV_audio_output_id = mAudioDeviceOutputs.get(0).getV_audio_output_id();
                                        }
                                    }


                                    //输入设备
                                    if (response.body().getRe().getAudioDeviceInputs().size() > 0) {
                                        // The input list is cleared only when the response has
                                        // inputs, so an empty input list leaves the earlier
                                        // entries showing.
                                        mAudioDeviceInputs.clear();
                                        // When this flag is set, a local "my_music" entry with id
                                        // "0" is put first, which moves every server input down
                                        // one position.
                                        if (Constant.isVersion530) {
                                            MusicListBean.ReBean.AudioDeviceInputsBean audioBean = new MusicListBean.ReBean.AudioDeviceInputsBean();
                                            audioBean.setV_audio_input_id("0");
                                            audioBean.setV_audio_input_name("我的歌单");
                                            audioBean.setV_audio_input_type("my_music");
                                            mAudioDeviceInputs.add(audioBean);
                                        }
                                        mAudioDeviceInputs.addAll(response.body().getRe().getAudioDeviceInputs());
                                        // A full refresh is needed because the list was changed in
                                        // place.
                                        mMusicListAdapter.notifyDataSetChanged();
                                    }
                                }

                            }
                        }
                    }
                });
    }

    private void musicListReViewAdapter() {
        // This guard makes sure the layout manager and adapter are created only once, while the
        // click listener is set again on each call.
        if (mMusicListAdapter == null) {
            mMusic_list_review.setLayoutManager(new LinearLayoutManager(this));
            mMusicListAdapter = new MusicListAdapter(R.layout.music_list_item_layout, mAudioDeviceInputs);
            mMusic_list_review.setAdapter(mMusicListAdapter);
        }

        mMusicListAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                // The "my_music" entry opens the song-sheet screen without any device request.
                if ("my_music".equals(mAudioDeviceInputs.get(position).getV_audio_input_type())) {
                    Intent intent = new Intent(MusicListActivity.this, MusicMySongSheetActivity.class);
                    startActivity(intent);
                } else {
                    HttpParams httpParams = new HttpParams();
                    httpParams.put("a_device_input_id", mAudioDeviceInputs.get(position).getV_audio_input_id());
                    // This can be null if the user closed the output dialog without choosing, or
                    // if no outputs were returned.
                    httpParams.put("a_device_output_id", mV_audio_output_id);
                    httpParams.put("employee_id", mEmployee_id);
                    httpParams.put("operation_command", "power_on");
                    httpParams.put("employee_name", mEmployee_name);
                    PostRequest<DqfResponse> operateReq = OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE).tag(this).params(httpParams);
                    operateReq.execute(new EncryptCallback<DqfResponse>() {
                        @Override
                        public void onSuccess(Response<DqfResponse> response) {
                            // Any body code other than 1 is ignored and gives the user no
                            // feedback.
                            if (response.body().code == 1) {
                                if ("local_music".equals(mAudioDeviceInputs.get(position).getV_audio_input_type())) {
                                    // The selected input id is saved before the next screen opens.
                                    // Local and cloud inputs open their own screens, and any other
                                    // type only shows a toast.
                                    mPreferences.put("a_device_input_id", mAudioDeviceInputs.get(position).getV_audio_input_id());
                                    Intent intent = new Intent(MusicListActivity.this, LocalMusicActivity.class);
                                    startActivity(intent);
                                } else if ("cloud_music".equals(mAudioDeviceInputs.get(position).getV_audio_input_type())) {
                                    mPreferences.put("a_device_input_id", mAudioDeviceInputs.get(position).getV_audio_input_id());
                                    Intent intent = new Intent(MusicListActivity.this, MusicMenuBarActivity.class);
                                    startActivity(intent);
                                } else {
                                    ToastUtils.show("操作成功");
                                }
                            }
                        }
                    });
                }
            }
        });

    }

    private RecyclerView mBoxDialogRecyclerView;
    private BoxDialog boxDialog;
    private List<MusicListBean.ReBean.AudioDeviceOutputsBean> mAudioDeviceOutputs = new ArrayList<>();

    /**
     * Reuses the IP-selection dialog layout with new title and prompt text. Cancelling closes the
     * dialog without choosing an output.
     */
    private void toBoxDialog() {
        //view
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_review_ip_layout, null, false);
        TextView tv_ip_project = view.findViewById(R.id.tv_ip_project);
        tv_ip_project.setText("选择输出设备");
        TextView prompt_ip = view.findViewById(R.id.prompt_ip);
        prompt_ip.setText("点击对应的选项选择");

        //RecyclerView
        mBoxDialogRecyclerView = view.findViewById(R.id.dialog_ip_review);
        // The lambda reads the boxDialog field when it is clicked, and that field is set on the
        // next line, before any click can happen.
        view.findViewById(R.id.tv_ip_project_cancel).setOnClickListener(v -> boxDialog.dismiss());
        boxDialog = new BoxDialog(this, view, BoxDialog.LocationView.CENTER);
        boxDialog.show();
        // The list is attached after show(). Each call inflates a new view, so the divider
        // decoration is added only once to each new RecyclerView.
        tomBoxDialogRecyclerViewAdapter();
    }

    private void tomBoxDialogRecyclerViewAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mBoxDialogRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider));
        mBoxDialogRecyclerView.addItemDecoration(decoration);
        //adapter
        AlertIPDialogAdapter alertIPDialogAdapter = new AlertIPDialogAdapter(R.layout.dialog_list_ip_layout, mUdpList);
        mBoxDialogRecyclerView.setAdapter(alertIPDialogAdapter);
        alertIPDialogAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                // The position in mUdpList refers to the same device in mAudioDeviceOutputs,
                // because both lists were filled in the same loop.
                mPreferences.put("a_device_output_id", mAudioDeviceOutputs.get(position).getV_audio_output_id());
                mV_audio_output_id = mAudioDeviceOutputs.get(position).getV_audio_output_id();
                boxDialog.dismiss();
            }
        });
    }

}
