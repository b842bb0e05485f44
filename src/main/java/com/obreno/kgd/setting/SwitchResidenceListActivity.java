/*
 * Shows every project the saved account can reach. When the user picks and confirms one, it probes
 * that project's addresses, logs in through the first one that answers, and stores the project,
 * token and a default room in the shared preferences before opening the home screen. Control
 * passes through a chain of callbacks: initData fills the list, the item click marks the row and
 * calls toPing, and a successful probe leads to toLoginAp, toCheckMasterInvalid,
 * toHostProgramVersion and then toRoomList or toRoomByMaster. Each later step builds its URLs on
 * PortUtils.API_URL as set by the step before it. The isIP flag and the mCount counter are shared
 * by the concurrent probes.
 */
package com.obreno.kgd.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.SwitchResidenceListAdapter;
import com.obreno.kgd.bean.CheckMasterInvalid;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.HomeActivityVo;
import com.obreno.kgd.bean.LoginBean;
import com.obreno.kgd.bean.OuterNetIpBean;
import com.obreno.kgd.bean.VersionBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.utils.JPushInterfaceUtils;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.MD5Encode;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.CommonToolbar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 切换项目列表
 */
public class SwitchResidenceListActivity extends BaseActivity {
    /**
     * Toolbar whose right-hand action opens showSpeakPop; it is looked up in initView.
     */
    CommonToolbar commonToolbar;
    private LinearLayoutManager mLayoutManager;
    private SwitchResidenceListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Values shared between the asynchronous steps. The probes write the inner and outer base URLs
     * and ports here, and mProject_name is set on click and reused in the final toast.
     */
    private String mLoginAccount,mLoginPassword, mVersion, mProject_name, mFloorName,mOuterIP,mInnerIP,mLevel,mOuter_project_port,mInner_project_port;
    /**
     * Backing list handed to the adapter. initData refills this same object, while toLoginAp later
     * points the field at the list from the chosen project's login, and toCheckMasterInvalid reads
     * from that newer list.
     */
    private List<LoginBean.ReBean.ProjectListBean> mListBeanList = new ArrayList<>();
    /**
     * Last login reply. initData sets it, toLoginAp overwrites it, and toCheckMasterInvalid and
     * toHostProgramVersion read the token and employee fields from it.
     */
    private LoginBean mLoginBean;
    /**
     * Preference store that supplies the login credentials and carries every switched value on to
     * the home screen.
     */
    private AppPreferences mPreferences;
    /**
     * Holds a cached pool, whose threads are created on demand and reused when idle. It starts the
     * outer-address probe and the recheck of a fetched address.
     */
    private ExecutorService mFixedThreadPool;
    /**
     * Bare hosts without scheme or port, saved as "locality" when their probe wins.
     */
    String outer_net_ip,inner_net_ip;
    /**
     * Created once in onCreate and used in onStartHomeActivity to clear the push alias and tags
     * before the new project opens.
     */
    private JPushInterfaceUtils mPushInterfaceUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_residence_list);
        mPreferences = new AppPreferences(SwitchResidenceListActivity.this);
        // The pool must exist before any list click, because toPing and toOuterNetIpSuccess submit
        // work to it.
        mFixedThreadPool =  Executors.newCachedThreadPool();
        if (mPushInterfaceUtils == null) {
            mPushInterfaceUtils = new JPushInterfaceUtils(this,1);
        }
        // initView runs first so the adapter exists before initData's reply calls
        // notifyDataSetChanged on it.
        initView();
        initData();

    }
    /**
     * Asks the project-list login endpoint for the stored account's projects and marks the one
     * saved as current with a check flag.
     */
    private void initData() {
        mLoginAccount = mPreferences.getString("loginAccount", null);
        mLoginPassword = mPreferences.getString("loginPassword", null);
        // Despite the variable name, this holds the saved project_id, and it is compared with each
        // entry's project id below.
        String projectPort = mPreferences.getString("project_id", null);
        HttpParams params = new HttpParams();
        params.put("login_account", mLoginAccount);
        // The password is sent hashed by MD5Encode.telControllerEncrypt, the same way toLoginAp
        // sends it.
        params.put("login_password", MD5Encode.telControllerEncrypt(mLoginPassword));
        String url = PortUtils.LOGIN_PROJECT;
        // Progress is shown here and hidden at the start of both callbacks.
        show();
        OkGo.<LoginBean>post(url)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<LoginBean>() {
                    @Override
                    public void onSuccess(Response<LoginBean> response) {
                        try {
                            hide();
                            // The list is rebuilt only for HTTP 200 with a body whose code equals
                            // PortUtils.SUCCESS; any other code shows the server's message as a
                            // toast.
                            if (response.code() == 200) {
                                if(response.body() == null){
                                    return;
                                }
                                mLoginBean = response.body();
                                if (mLoginBean.getCode() == PortUtils.SUCCESS) {
                                    // Clearing and refilling the same list object keeps it shared
                                    // with the adapter created in toSwitchResidenceListAdapter, so
                                    // notifyDataSetChanged picks up the new rows.
                                    mListBeanList.clear();
                                    //下面是选中当前位置的 小对号的功能
                                    for (int i = 0; i< mLoginBean.getRe().getProjectList().size(); i++){
                                        if(projectPort.equals(mLoginBean.getRe().getProjectList().get(i).getProject_id())){
                                            mLoginBean.getRe().getProjectList().get(i).setIsShowView(1);
                                        }else {
                                            mLoginBean.getRe().getProjectList().get(i).setIsShowView(0);
                                        }
                                    }
                                    mListBeanList.addAll(mLoginBean.getRe().getProjectList());
                                    mAdapter.notifyDataSetChanged();


                                } else {
                                    ToastUtils.show(response.body().getMsg());
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<LoginBean> response) {
                        hide();
                        // Progress is hidden before the failed response is passed to handleError.
                        handleError(response);
                        super.onError(response);
                    }
                });
    }


    private void initView() {
        commonToolbar = findViewById(R.id.common_toolbar);
        // The right-hand toolbar action only opens showSpeakPop.
        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });
        mRecyclerView = findViewById(R.id.switch_residence_review);
        // Binds the list and its click handler now, while the data is still empty.
        toSwitchResidenceListAdapter();
    }

    private void toSwitchResidenceListAdapter() {
        // Creation is lazy, so repeated calls reuse the same layout manager and adapter, which
        // stay bound to mListBeanList.
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        if (mAdapter == null) {
            mAdapter = new SwitchResidenceListAdapter(R.layout.switch_residence_list_layout, mListBeanList);
            mRecyclerView.setAdapter(mAdapter);

        }
        // Each tap first asks for confirmation; only the confirm button starts the switch.
        mAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                // The project name is kept for the confirm text and for the toast shown after a
                // successful switch.
                mProject_name = mListBeanList.get(position).getProject_name();
                //选择时弹出确认对话框
                new XPopup.Builder(SwitchResidenceListActivity.this)
                        .isDestroyOnDismiss(true)
                        .navigationBarColor(getResources().getColor(R.color.blue_164BEB))
                        .asConfirm("切换提醒", "是否切换到" + mProject_name , "取消", "确定",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        {
                                            // Resets the race state for a new attempt: mCount
                                            // counts failed probes, and isIP false lets the next
                                            // successful probe start a login.
                                            mCount = 0;
                                            isIP = false;
                                            //下面是选中当前位置的 小对号的功能
                                            for (int i = 0; i< mListBeanList.size(); i++){
                                                if(i == position){
                                                    mListBeanList.get(i).setIsShowView(1);
                                                }else {
                                                    mListBeanList.get(i).setIsShowView(0);
                                                }
                                            }
                                            mAdapter.notifyDataSetChanged();
                                            toPing(position);
                                        }
                                    }
                                }, null, false, R.layout.switch_project_layout)
                        .show();
            }
        });
    }
    /**
     * Set by the first probe that reaches the login step and checked by the others, so later
     * successes do not start another login; reset on each confirm.
     */
    boolean isIP = false;
    /**
     * Count of failed probes for the current attempt, compared in toOuterNetIp with the number of
     * probes started.
     */
    private int mCount;//接口访问次数
    /**
     * Starts one probe for each non-empty address of the chosen project, inner and outer, each
     * calling checkSameSegment with the project id; a reply with code 1 sets isIP and logs in
     * through that host.
     */
    private void toPing(int position) {
        mLevel = mListBeanList.get(position).getLevel();
        String project_id = mListBeanList.get(position).getProject_id();
        //内网和外网同时检测, 先成功的一个用于登录
       show();
        // The inner probe runs only when an inner address exists, the same test toOuterNetIp uses
        // when counting the expected probes.
        if (!TextUtils.isEmpty(mListBeanList.get(position).getInner_net_ip())) {
            inner_net_ip = mListBeanList.get(position).getInner_net_ip();
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                    {
                            if (TextUtils.isEmpty(mListBeanList.get(position).getProject_port())) {
                                mInner_project_port = "8081";
                            } else {
                              mInner_project_port = mListBeanList.get(position).getProject_port();
                            }
                            mInnerIP =  "http://"+inner_net_ip+":"+mInner_project_port;
                            // The probe URL goes through OkGoUtil.getUrl with 3, as every
                            // checkSameSegment URL in this class does.
                            String url = OkGoUtil.getUrl(mInnerIP + "/SmartHome/AppRest/checkSameSegment/" + project_id, 3);
                            // The request is asynchronous, so subscribe returns at once; the
                            // emitter is used only to report failure through onError and never
                            // emits a value or completes.
                            OkGo.<DqfResponse>get(url)
                                    .tag(this)
                                    .execute(new JsonCallback<DqfResponse>() {
                                        @Override
                                        public void onSuccess(Response<DqfResponse> response) {

                                            // Success needs HTTP 200 and body code 1; any other
                                            // reply is turned into an error on the emitter, so it
                                            // counts as a failed probe.
                                            if (response.code() == 200 && response.body().code == 1) {
                                                {
                                                    if (!isIP) {
                                                        // Stores the inner base URL and makes it the global
                                                        // API_URL before logging in, so the later steps talk
                                                        // to the same host.
                                                        mPreferences.put("homeInnerIP", mInnerIP);
                                                        isIP = true;
                                                        PortUtils.API_URL = mInnerIP;
                                                        mPreferences.put("locality", inner_net_ip);
                                                        mPreferences.put("localityPort", mInner_project_port);
                                                        toLoginAp(project_id, inner_net_ip, mInner_project_port);
                                                    }
                                                }
                                            } else {
                                                e.onError(new Exception("not same segment"));
                                            }
                                        }

                                        @Override
                                        public void onError(Response<DqfResponse> response) {
                                            // A network failure is forwarded to the emitter too,
                                            // and the observer below counts it.
                                            e.onError(response.getException());
                                            super.onError(response);
                                        }
                                    });
                        }
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Every failed probe raises mCount, and toOuterNetIp falls back to
                            // fetching a fresh address only when all started probes have failed.
                            mCount++;
                            toOuterNetIp(mCount, project_id, position);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
        // The outer probe runs alongside the inner one, and whichever succeeds first logs in.
        if (!TextUtils.isEmpty(mListBeanList.get(position).getOuter_net_ip())) {
            outer_net_ip = mListBeanList.get(position).getOuter_net_ip();
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                    // The request is started from a pool thread; OkGo delivers the reply to the
                    // callback below.
                    mFixedThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                                if (TextUtils.isEmpty(mListBeanList.get(position).getProject_port())) {
                                    // An empty project port falls back to 8322 for the outer
                                    // address.
                                    mOuter_project_port = "8322";
                                } else {
                                    mOuter_project_port = mListBeanList.get(position).getProject_port();
                                }
                                mOuterIP = "http://" + outer_net_ip + ":" + mOuter_project_port;
                                String url = OkGoUtil.getUrl(mOuterIP + "/SmartHome/AppRest/checkSameSegment/" + project_id, 3);
                                OkGo.<DqfResponse>get(url)
                                        .tag(this)
                                        .execute(new JsonCallback<DqfResponse>() {
                                            @Override
                                            public void onSuccess(Response<DqfResponse> response) {
                                                // Only the body code is checked here; a code other
                                                // than 1 ends this probe without calling the
                                                // emitter.
                                                if (response.body().code == 1) {
                                                    if (!isIP) {
                                                        isIP = true;
                                                        mPreferences.put("homeOuterIP", mOuterIP);
                                                        PortUtils.API_URL = mOuterIP;
                                                        mPreferences.put("locality", outer_net_ip);
                                                        mPreferences.put("localityPort", mOuter_project_port);
                                                        toLoginAp(project_id, outer_net_ip, mOuter_project_port);
                                                    }
                                                }

                                            }

                                            @Override
                                            public void onError(Response<DqfResponse> response) {
                                                // The network error goes to the emitter, so the
                                                // observer's onError counts this probe as failed.
                                                e.onError(response.getException());
                                                super.onError(response);

                                            }
                                        });
                        }
                    });
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {

                        }

                        @Override
                        public void onError(Throwable e) {

                            // Same counting as the inner probe: the fallback waits until mCount
                            // equals the number of probes started.
                            mCount++;
                            toOuterNetIp(mCount, project_id, position);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    //获取远程新ip地址
    private void toOuterNetIps(String project_id, int position) {
        // Fallback for when every probe failed: asks a fixed server for the project's current
        // outer address and, on code 1, passes it to toOuterNetIpSuccess.
        String url = OkGoUtil.getUrl("http://www.smarthome-server.example:8322" + "/SmartHome/AppRest/LoginApp/getOuterNetIp/" + project_id, 3);
        OkGo.<OuterNetIpBean>get(url)
                .tag(this)
                .execute(new JsonCallback<OuterNetIpBean>() {
                    @Override
                    public void onSuccess(Response<OuterNetIpBean> response) {
                        // Only code 1 continues the chain; for other codes nothing more happens
                        // here.
                        if (response.body().getCode() == 1) {
                            toOuterNetIpSuccess(response.body(), project_id, position);
                        }
                    }

                    @Override
                    public void onError(Response<OuterNetIpBean> response) {
                        // A transport error hides progress and asks the user to choose a project
                        // again.
                        super.onError(response);
                        hideGo();
                        ToastUtils.show("网络异常请重新选择项目");
                    }
                });
    }

    /**
     * Falls back to toOuterNetIps only once every started probe has failed.
     */
    private void toOuterNetIp(int count, String project_id, int position) {
        // total is the number of non-empty addresses, that is, the number of probes toPing
        // started.
        int total = (TextUtils.isEmpty(mListBeanList.get(position).getInner_net_ip()) ? 0 : 1)
                + (TextUtils.isEmpty(mListBeanList.get(position).getOuter_net_ip()) ? 0 : 1);
        // Equality is required, so the fallback fires once. With both addresses set, the first
        // failure gives 1 against 2 and waits, and the second gives 2 == 2 and fetches. With only
        // an outer address, the first failure is enough.
        if (count == total) {
            toOuterNetIps(project_id, position);
        }
    }

    /**
     * Rechecks an address fetched from the fixed server and logs in through it when it answers
     * with code 1.
     */
    private void toOuterNetIpSuccess(OuterNetIpBean body, String project_id, int position) {
        // An empty fetched address ends the attempt with progress hidden and a toast.
        if (TextUtils.isEmpty(body.getRe().getOuter_net_ip())) {
            hideGo();
            ToastUtils.show("获取新ip为空,请重新选择项目");
        } else {
            //接受新的ip拼接项目地址
            String url;
            // The URL uses the fetched host and port, with 8322 when the port is empty, matching
            // the outer-probe default.
            if (TextUtils.isEmpty(body.getRe().getProject_port())) {
                url = "http://" + body.getRe().getOuter_net_ip() + ":" + "8322" + "/SmartHome/AppRest/checkSameSegment/" + project_id;
            } else {
                url = "http://" + body.getRe().getOuter_net_ip() + ":" + body.getRe().getProject_port() + "/SmartHome/AppRest/checkSameSegment/" + project_id;
            }
            // The recheck runs on the pool, like the outer probe.
            mFixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    OkGo.<DqfResponse>get(OkGoUtil.getUrl(url, 3))
                            .tag(this)
                            .execute(new JsonCallback<DqfResponse>() {
                                @Override
                                public void onSuccess(Response<DqfResponse> response) {
                                    try {
                                        if (response.body().code == 1) {
                                            if (!isIP) {
                                                // The port is chosen the same way as in the URL
                                                // above, so the login goes to the same host and port
                                                // that answered.
                                                toLoginAp(project_id, body.getRe().getOuter_net_ip(), TextUtils.isEmpty(body.getRe().getProject_port()) ? "8322" : body.getRe().getProject_port());
                                                isIP = true;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // A failed recheck hides progress and asks for a valid project.
                                @Override
                                public void onError(Response<DqfResponse> response) {
                                    super.onError(response);
                                    hideGo();
                                    ToastUtils.show("请选择有效的项目");
                                }
                            });

                }
            });


        }
    }

    //拿到有效houseIP去登陆
    private void toLoginAp(String project_id, String outerNetIp, String projectPort) {
        // Logs into the chosen project's own host with the stored credentials, then makes that
        // host the API base for every later step.
        mLoginAccount = mPreferences.getString("loginAccount", null);
        mLoginPassword = mPreferences.getString("loginPassword", null);
        HttpParams params = new HttpParams();
        params.put("login_account", mLoginAccount);
        params.put("login_password", MD5Encode.telControllerEncrypt(mLoginPassword));
        // The login path from PortUtils.LOGIN_APP is appended directly to the host and port that
        // passed the probe.
        String loginApUrl = "http://" + outerNetIp + ":" + projectPort + PortUtils.LOGIN_APP;
        OkGo.<LoginBean>post(loginApUrl)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<LoginBean>() {
                    @Override
                    public void onSuccess(Response<LoginBean> response) {
                        // A null body is ignored before the HTTP code is even checked.
                        if (response.body() == null) {
                            return;
                        }
                        if (response.code() == 200) {
                            // Replaces the reply from initData, so toCheckMasterInvalid and
                            // toHostProgramVersion read the token and employee of this project's
                            // login.
                            mLoginBean = response.body();
                            if (mLoginBean.getCode() == PortUtils.SUCCESS) {
                                //新ip作为BaseUrl
                                PortUtils.API_URL = "http://" + outerNetIp + ":" + projectPort;
                                // Entry 0 of this list is treated as the project just switched to,
                                // and every read below uses index 0.
                                mListBeanList = mLoginBean.getRe().getProjectList();
                                // The token is stored right away, before the host check, and is
                                // stored again by toCheckMasterInvalid on success.
                                mPreferences.put("token", mLoginBean.getRe().getToken());
                                if (!TextUtils.isEmpty(mListBeanList.get(0).getOuter_net_ip())) {
                                    mPreferences.put("homeOuterIP", "http://" + mListBeanList.get(0).getOuter_net_ip() + ":" + (TextUtils.isEmpty(mListBeanList.get(0).getProject_port()) ? "8322" : mListBeanList.get(0).getProject_port()));
                                } else {
                                    mPreferences.put("homeOuterIP", "http://" + mListBeanList.get(0).getOuter_net_ip() + ":" + mListBeanList.get(0).getProject_port());
                                }
                                // The same rule applies to the inner URL, with 8081 as the default
                                // port.
                                if (!TextUtils.isEmpty(mListBeanList.get(0).getInner_net_ip())) {
                                    mPreferences.put("homeInnerIP", "http://" + mListBeanList.get(0).getInner_net_ip() + ":" + (TextUtils.isEmpty(mListBeanList.get(0).getProject_port()) ? "8081" : mListBeanList.get(0).getProject_port()));

                                } else {
                                    mPreferences.put("homeInnerIP", "http://" + mListBeanList.get(0).getInner_net_ip() + ":" + mListBeanList.get(0).getProject_port());
                                }
                                // Position 0 matches the entry the home addresses were just taken
                                // from.
                                toCheckMasterInvalid(project_id, 0);
                            } else {
                                // A login code other than SUCCESS shows the server's message and
                                // hides progress.
                                ToastUtils.show(mLoginBean.getMsg());
                                hideGo();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<LoginBean> response) {
                        // Transport errors go to handleError; no toast is shown here.
                        handleError(response);
                        super.onError(response);
                    }
                });
    }

    //根据project_id检查主机是否有效, 有效则保存项目信息
    private void toCheckMasterInvalid(String project_id, int position) {
        // Checks the project's host through the API_URL that toLoginAp set. Only when is_invalid
        // is "1" does it save the project and session, then ask for the host version.
        String url = PortUtils.CHECK_MASTER_INVALID + project_id + "/";
        // The path is built first and then prefixed with the base URL, so API_URL must already
        // point at the chosen host.
        url = PortUtils.API_URL + url;
        url = OkGoUtil.getUrl(url, 2);
        OkGo.<CheckMasterInvalid>get(url)
                .tag(this)
                .execute(new JsonCallback<CheckMasterInvalid>() {
                    @Override
                    public void onSuccess(Response<CheckMasterInvalid> response) {
                        if (response.code() == 200) {
                            if(response.body() == null){
                                return;
                            }
                            CheckMasterInvalid bean = response.body();
                            // Code 1 with any is_invalid value other than "1" saves nothing and
                            // goes no further.
                            if (bean.getCode() == 1) {
                                if ("1".equals(bean.getRe().getIs_invalid())) {
                                    mPreferences.put("token", mLoginBean.getRe().getToken());
                                    // The employee fields come from the login stored in
                                    // mLoginBean, while the project fields come from the list
                                    // entry at position.
                                    mPreferences.put("employee_id", mLoginBean.getRe().getEmployeeId());
                                    mPreferences.put("employee_name", mLoginBean.getRe().getEmployeeName());
                                    mPreferences.put("inner_net_ip", mListBeanList.get(position).getInner_net_ip());
                                    mPreferences.put("socket_port", mListBeanList.get(position).getSocket_port());
                                    mPreferences.put("project_id", mListBeanList.get(position).getProject_id());
                                    mPreferences.put("level", mListBeanList.get(position).getLevel());
                                    mPreferences.put("project_port", mListBeanList.get(position).getProject_port());
                                    mPreferences.put("video_port", mListBeanList.get(position).getVideo_port());
                                    mPreferences.put("video_ip", mListBeanList.get(position).getVideo_ip());
                                    mPreferences.put("project_name", mListBeanList.get(position).getProject_name());
                                    mPreferences.put("is_manager", mListBeanList.get(position).getIs_manager());
                                    // Resets sizeList to 0 for the new project.
                                    mPreferences.put("sizeList", 0);
                                    // The project id passed on comes from the saved entry, not the
                                    // original argument.
                                    toHostProgramVersion(mLoginBean.getRe().getEmployeeId(), mListBeanList.get(position).getProject_id());
                                }
                            } else {
                                // A code other than 1 clears the stored token.
                                mPreferences.put("token", null);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<CheckMasterInvalid> response) {
                        handleError(response);
                        super.onError(response);
                    }
                });
    }

    //查询当前房房间系统版本
    private void toHostProgramVersion(String employee_Id, String project_id) {
        // Reads the host's firmware version and uses it to choose between the two room-list
        // endpoints.
        String url = PortUtils.GET_HOST_PROGRAM_VERSION + project_id + "/";
        url = PortUtils.API_URL + url;
        url = OkGoUtil.getUrl(url, 2);
        OkGo.<VersionBean>get(url)
                .tag(this)
                .execute(new JsonCallback<VersionBean>() {
                    @Override
                    public void onSuccess(Response<VersionBean> response) {
                        // Only code 1 updates mVersion; otherwise "5.0.1" is stored, but mVersion
                        // keeps its old value, which is null on a first run.
                        if (response.body().getCode() == 1) {
                            mVersion = response.body().getRe().getVersion();
                            mPreferences.put("version", mVersion);
                        } else {
                            mPreferences.put("version", "5.0.1");
                        }
                        // toRoomList runs only when mVersion is non-null and
                        // StringUtil.compareVersion("5.0.2", mVersion) returns false; in every
                        // other case, including a null mVersion, toRoomByMaster runs.
                        if (mVersion != null && !StringUtil.compareVersion("5.0.2", mVersion)) {
                            toRoomList(project_id, employee_Id);
                        } else {
                            //通过版本号做出相应的判断，固件不同判断也不同
                            toRoomByMaster(project_id, employee_Id);
                        }
                    }

                    @Override
                    public void onError(Response<VersionBean> response) {
                        // As on a non-1 code, the stored version becomes "5.0.1" while the branch
                        // still tests mVersion.
                        mPreferences.put("version", "5.0.1");
                        if (mVersion != null && !StringUtil.compareVersion("5.0.2", mVersion)) {
                            toRoomList(project_id, employee_Id);
                        } else {
                            toRoomByMaster(project_id, employee_Id);
                        }
                    }
                });
    }

    private void toRoomList(String project_id, String employee_id) {
        // Posts the project and employee ids, stores the whole reply, and picks the default room
        // from it.
        String url = PortUtils.API_URL + PortUtils.POST_ROOM_LIST;
        HttpParams params = new HttpParams();
        params.put("project_id", project_id);
        params.put("employee_id", employee_id);
        OkGo.<Object>post(url)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<Object>() {
                    @Override
                    public void onSuccess(Response<Object> response) {
                        // The untyped body is turned back into JSON by Gson, and the same string
                        // is both stored as roomIdData and parsed below.
                        Gson gson = new Gson();
                        mPreferences.put("roomIdData", gson.toJson(response.body()));
                        String strJson = gson.toJson(response.body());
                        try {
                            JSONObject jsonObj = new JSONObject(strJson);
                            String str = jsonObj.get("re").toString();
                            // "re" may be an object holding floors or a plain array of rooms, and
                            // JSONTokener.nextValue shows which.
                            Object json = new JSONTokener(str).nextValue();
                            if (json instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) json;
                                boolean isFloor = jsonObject.optBoolean("isFloor");
                                JSONArray jsonArray = jsonObject.optJSONArray("floorList");
                                // Only the first floor is read; all other floors are skipped.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if (i == 0) {
                                        JSONObject objects = jsonArray.getJSONObject(i);
                                        JSONArray roomList = objects.optJSONArray("roomList");
                                        mFloorName = objects.optString("floor_name");
                                        // The first room becomes the default, and any room whose
                                        // name equals the fixed name checked below replaces it,
                                        // with a later match winning. For rooms A, X, B where X
                                        // has that name, A is stored first and X then overrides
                                        // it.
                                        for (int k = 0; k < roomList.length(); k++) {
                                            JSONObject data = roomList.optJSONObject(k);
                                            String room_id = data.optString("room_id");
                                            String room_name = data.optString("room_name");
                                            String pro_id = data.optString("project_id");
                                            if (k == 0) {
                                                // With floors, the title is "floor-room" and
                                                // floor_name is saved as well.
                                                if (isFloor) {
                                                    mPreferences.put("globalTitle", mFloorName + "-" + room_name);
                                                    mPreferences.put("floor_name", mFloorName);
                                                } else {
                                                    mPreferences.put("globalTitle", room_name);
                                                }
                                                mPreferences.put("room_id", room_id);
                                                mPreferences.put("project_id", pro_id);
                                                // isLogin is set together with the room, so it
                                                // becomes true only when at least one room is read.
                                                mPreferences.put("isLogin", true);
                                            }
                                            if (room_name.equals("客厅")) {
                                                if (isFloor) {
                                                    mPreferences.put("globalTitle", mFloorName + "-" + room_name);
                                                    mPreferences.put("floor_name", mFloorName);
                                                } else {
                                                    mPreferences.put("globalTitle", room_name);
                                                }
                                                mPreferences.put("room_id", room_id);
                                                mPreferences.put("project_id", pro_id);
                                                mPreferences.put("isLogin", true);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A plain array follows the same rule of first room, overridden by
                                // the named room, but without floor names.
                                JSONArray jsonArray = (JSONArray) json;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject baseBean = jsonArray.optJSONObject(i);
                                    String room_id = baseBean.optString("room_id");
                                    String room_name = baseBean.optString("room_name");
                                    String project_id = baseBean.optString("project_id");
                                    if (i == 0) {
                                        mPreferences.put("globalTitle", room_name);
                                        mPreferences.put("room_id", room_id);
                                        mPreferences.put("project_id", project_id);
                                        mPreferences.put("isLogin", true);
                                    }
                                    if (room_name.equals("客厅")) {
                                        mPreferences.put("globalTitle", room_name);
                                        mPreferences.put("room_id", room_id);
                                        mPreferences.put("project_id", project_id);
                                        mPreferences.put("isLogin", true);
                                    }
                                }
                            }
                            // The toast and the move to the home screen happen only after parsing
                            // succeeds; any exception, such as a missing "re", hides progress and
                            // asks for a new choice.
                            ToastUtils.show("已经切换到" + mProject_name);
                            onStartHomeActivity();

                        } catch (Exception e) {
                            e.printStackTrace();
                            hideGo();
                            ToastUtils.show("网络异常请重新选择项目");
                        }
                    }
                });
    }


    /**
     * 获取房间id
     */
    private void toRoomByMaster(String project_id, String employee_id) {
        // Fetches the rooms by host for the project and picks the default room with the same rules
        // as toRoomList, but from the raw string body.
        String url = PortUtils.GET_ROOM_BY_MASTER_ID + project_id + "/";
        url = PortUtils.API_URL + url;
        url = OkGoUtil.getUrl(url, 2);
        OkGo.<String>get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The raw reply is stored before parsing, so it is saved even if parsing
                        // later fails.
                        mPreferences.put("roomIdData", response.body());
                        try {
                            JSONObject jsonObj = new JSONObject(response.body());
                            String str = jsonObj.get("re").toString();

                            Object json = new JSONTokener(str).nextValue();
                            // An object holds floors and an array is a plain room list, as in
                            // toRoomList.
                            if (json instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) json;
                                boolean isFloor = jsonObject.optBoolean("isFloor");
                                JSONArray jsonArray = jsonObject.optJSONArray("floorList");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if (i == 0) {
                                        JSONObject objects = jsonArray.getJSONObject(i);
                                        JSONArray roomList = objects.optJSONArray("roomList");
                                        mFloorName = objects.optString("floor_name");
                                        for (int k = 0; k < roomList.length(); k++) {
                                            JSONObject data = roomList.optJSONObject(k);
                                            String room_id = data.optString("room_id");
                                            String room_name = data.optString("room_name");
                                            String project_id = data.optString("project_id");
                                            if (k == 0) {
                                                // Unlike toRoomList, this path builds the floor
                                                // title but never saves floor_name.
                                                if (isFloor) {
                                                    mPreferences.put("globalTitle", mFloorName + "-" + room_name);
                                                } else {
                                                    mPreferences.put("globalTitle", room_name);
                                                }
                                                mPreferences.put("room_id", room_id);
                                                mPreferences.put("project_id", project_id);
                                                mPreferences.put("isLogin", true);
                                            }
                                            // A room with the fixed name overrides the default
                                            // chosen at index 0.
                                            if (room_name.equals("客厅")) {
                                                if (isFloor) {
                                                    mPreferences.put("globalTitle", mFloorName + "-" + room_name);
                                                } else {
                                                    mPreferences.put("globalTitle", room_name);
                                                }
                                                mPreferences.put("room_id", room_id);
                                                mPreferences.put("project_id", project_id);
                                                mPreferences.put("isLogin", true);
                                            }
                                        }
                                    }
                                }
                            } else {
                                JSONArray jsonArray = (JSONArray) json;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject baseBean = jsonArray.optJSONObject(i);
                                    String room_id = baseBean.optString("room_id");
                                    String room_name = baseBean.optString("room_name");
                                    String project_id = baseBean.optString("project_id");
                                    if (i == 0) {
                                        mPreferences.put("globalTitle", room_name);
                                        mPreferences.put("room_id", room_id);
                                        mPreferences.put("project_id", project_id);
                                        mPreferences.put("isLogin", true);
                                        // Logs which project and room were picked as the first
                                        // default.
                                        LogUtil.verbose(project_id+"=项目id" +"------0------" + "房间id=" + room_id);
                                    }
                                    if (room_name.equals("客厅")) {
                                        mPreferences.put("globalTitle", room_name);
                                        mPreferences.put("room_id", room_id);
                                        mPreferences.put("project_id", project_id);
                                        mPreferences.put("isLogin", true);
                                        LogUtil.verbose(project_id+"=项目id" +"------1------" + "房间id=" + room_id);
                                    }
                                }
                            }
                            // Opening the home screen happens only when parsing completes without
                            // an exception.
                            ToastUtils.show("已经切换到" + mProject_name);
                            onStartHomeActivity();
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideGo();
                            ToastUtils.show("网络异常请重新选择项目");
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        // Transport errors go to handleError; progress is not hidden here.
                        handleError(response);
                        super.onError(response);
                    }
                });

    }

    /**
     * Ends the switch: clears the push alias and tags, hides progress, posts a "Finish" event,
     * then opens HomeActivity and closes this screen.
     */
    private void onStartHomeActivity() {
        // Clears the push binding tied to the previous project before the new one opens.
        mPushInterfaceUtils.deleteAliasCleanTags();
        LogUtil.error("清除极光绑定");
        hideGo();
        HomeActivityVo homeActivityVo = new HomeActivityVo();
        homeActivityVo.setData("Finish");
        // The "Finish" message is posted on the default EventBus before the new HomeActivity is
        // started.
        EventBus.getDefault().post(homeActivityVo);
        // Even with zero delay, posting defers the start and finish until the current message on
        // this thread's looper has been handled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SwitchResidenceListActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        }, 0);

    }
}
