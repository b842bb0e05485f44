/*
 * Pairs a door lock to Wi-Fi while a circular bar tracks progress. It fetches SDK account details
 * from the backend and logs the TuyaHomeSdk user in. It then asks the backend for the home tied to
 * the project, creating and binding a new home when none exists. With a home id it gets a pairing
 * token and runs an EZ-mode activator using the SSID and password from the intent, then reports
 * the new device to the backend. Every failure path goes through requestError or sdkConfigError,
 * which stop the timer and show a retry prompt; tapping the status text then reruns the whole
 * chain from login.
 */
package com.obreno.kgd.home;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.CommonVo;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.CircularProgressView;
import com.obreno.kgd.view.CommonToolbar;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceConfigThreeActivity extends BaseActivity{

    CircularProgressView progressCircular;
    LinearLayout llServiceError;
    Button configNext;
    CommonToolbar commonToolbar;
    TextView tvStatus,tvSdkError,tvServiceError;
    /**
     * name and pwd come from intent extras, the rest from preferences in onCreate; any of them may
     * be null and is sent as it is in the request params.
     */
    String name,pwd,projectId,roomId,roomName,employeeId,employeeName,projectName;
    /**
     * Holds the running activator so a new attempt can stop and destroy the old one first, and
     * onStop and onDestroy can stop and release it.
     */
    ITuyaActivator mTuyaActivator;
    /**
     * Shared by the timer, which increments it, and the retry handler, which resets it to 0; the
     * error paths force the bar to 100 without touching this counter.
     */
    int progress =0;

    /**
     * Runs 100 s with 1 s ticks, so the bar climbs about one step per second toward 100; onFinish
     * does nothing, so on its own the bar just stops near the top.
     */
    CountDownTimer countDownTimer =new CountDownTimer(1000*100,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            progress++;
            progressCircular.setProgress(progress);
        }
        @Override
        public void onFinish() {

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_config_three);
        // Preference values are read once per creation, so changes made elsewhere while this
        // screen is open are not seen.
        projectId = mPreferences.getString("project_id",null);
        roomId = mPreferences.getString("room_id",null);
        roomName = mPreferences.getString("globalTitle",null);
        employeeId = mPreferences.getString("employee_id",null);
        employeeName = mPreferences.getString("employee_name",null);
        projectName = mPreferences.getString("project_name",null);
        progressCircular = findViewById(R.id.progress_circular);
        llServiceError = findViewById(R.id.ll_service_error);
        configNext = findViewById(R.id.config_next);
        tvSdkError = findViewById(R.id.tv_sdk_error);
        tvServiceError = findViewById(R.id.tv_service_error);
        commonToolbar = findViewById(R.id.common_toolbar);
        // Toolbar's right-hand button opens the shared speak popup from BaseActivity.
        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });
        tvStatus = findViewById(R.id.tv_status);
        name = getIntent().getStringExtra("name");
        pwd = getIntent().getStringExtra("pwd");
        // The timer starts before the first request, so the bar moves even while the login request
        // is still pending.
        countDownTimer.start();
        tvStatus.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Both failure texts contain the retry phrase, so taps during a running attempt
                // are ignored; a retry resets progress, restarts the timer, hides the error block
                // and begins again at the login step.
                if(tvStatus.getText().toString().contains("点击重试")){
                    tvStatus.setText("配置中，请稍等...");
                    progress =0;
                    countDownTimer.start();
                    llServiceError.setVisibility(View.GONE);
                    requestTYLoginInfo();
                }
            }
        });
        // The button inside the error block closes the screen instead of retrying.
        configNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // First link of the chain: login info, then the home lookup, then a token, then Wi-Fi
        // pairing, then backend registration.
        requestTYLoginInfo();
    }
    /**
     * 获取涂鸦登录信息
     */
    private void requestTYLoginInfo() {
        try{
            String url = OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.DOOR_LOCK_CONTROLLER_ACCOUNT_INFO, 2);
            OkGo.<LzyResponse<HashMap<String, String>>>get(url)
                    .execute(new NewDialogCallback<LzyResponse<HashMap<String, String>>>(this,false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<HashMap<String, String>>> response, String msg) {
                            super.onSuccess(response, msg);
                            try{
                                LzyResponse<HashMap<String, String>> body = response.body();
                                HashMap<String, String> re = body.getRe();
                                // A body without a map counts as a server failure, so
                                // requestError(null) shows the default connection message.
                                if(re!=null){
                                    // Logging in is required before any home or activator call; on
                                    // success the chain moves to queryHomeList, and on error to
                                    // the SDK error display.
                                    TuyaHomeSdk.getUserInstance().loginWithPhonePassword(
                                            "86",   //国家码区号
                                            re.get("accountNumber"),    //账号
                                            re.get("password"),  //密码
                                            new ILoginCallback(){
                                                @Override
                                                public void onSuccess(User user) {
                                                    //登录完成后查询项目对应的家庭
                                                    LogUtil.error("TUYA="+user.getUsername());
                                                    queryHomeList();
                                                }
                                                @Override
                                                public void onError(String code, String error) {
                                                    LogUtil.error("TUYA= code="+code+" error="+error);
                                                    sdkConfigError("SDK登录失败");
                                                }
                                            });
                                }else{
                                    requestError(null);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onFail(int index, String msg) {
                            super.onFail(index, msg);
                            // onFail and onError both pass their message on, so the server's own
                            // text is shown when it is non-empty.
                            requestError(msg);
                        }

                        @Override
                        public void onError(String errMsg) {
                            super.onError(errMsg);
                            requestError(errMsg);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Marks a backend failure: it shows the service error line, hides the SDK error line and falls
     * back to a default connection message when msg is null or empty.
     */
    public void requestError(String msg){
        try{
            tvStatus.setText("配网失败，点击重试");
            progressCircular.setProgress(100);
            countDownTimer.cancel();
            llServiceError.setVisibility(View.VISIBLE);
            tvServiceError.setVisibility(View.VISIBLE);
            tvSdkError.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(msg)) tvServiceError.setText(msg);
            else tvServiceError.setText("服务器连接异常");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same error state as requestError, but it also shows the SDK error line and uses msg as
     * given, with no fallback.
     */
    public void sdkConfigError(String msg){
        try{
            tvStatus.setText("配网失败，点击重试");
            progressCircular.setProgress(100);
            countDownTimer.cancel();
            llServiceError.setVisibility(View.VISIBLE);
            tvServiceError.setVisibility(View.VISIBLE);
            tvServiceError.setText(msg);
            tvSdkError.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Posts projectId to look up the project's home; a success body is the home id as a decimal
     * string, while onFail is read as "no home yet" and leads to createRoom.
     */
    private void queryHomeList() {
        try{
            HttpParams params = new HttpParams();
            params.put("projectId",projectId);
            OkGo.<LzyResponse<String>>post(PortUtils.API_URL+PortUtils.DOOR_LOCK_CONTROLLER_HOME_ID)
                    .params(params)
                    .execute(new NewDialogCallback<LzyResponse<String>>(this,false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<String>> response, String msg) {
                            super.onSuccess(response, msg);
                            LogUtil.error("TUYA= 查询家庭数据 成功获取 Token");
                            LzyResponse<String> body = response.body();
                            String re = body.getRe();
                            try{
                                // For example, "10452" parses to 10452L and goes to getToken; an
                                // empty or non-numeric body takes the requestError(null) path.
                                if(!TextUtils.isEmpty(re))  getToken(Long.parseLong(re));
                                else requestError(null);
                            }catch (NumberFormatException e){
                                requestError(null);
                            }
                        }
                        @Override
                        public void onError(String errMsg) {
                            super.onError(errMsg);
                            requestError(errMsg);
                        }
                        @Override
                        public void onFail(int code, String msg) {
                            super.onFail(code, msg);
                            LogUtil.error("TUYA= 查询家庭数据null 创建家庭");
                            createRoom(); //找不到家庭表示可以创建
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 创建家庭
     */
    private void createRoom() {
        List<String> roomList = new ArrayList<>();
        roomList.add("客厅");
        String nameDoorLock = "name";
        if (!TextUtils.isEmpty(projectName) && projectName.length() < 20) {//名称不能超过20字
            nameDoorLock = projectName;
        }
        TuyaHomeSdk.getHomeManagerInstance().createHome(
                nameDoorLock, // 家庭名称
                0,  // 经度 非必须
                0, // 纬度 非必须
                "", // 城市信息 非必须
                roomList, // 房间列表
                new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        LogUtil.error("TUYA= 创建家庭成功" + bean.getHomeId() + "=HomeId");
                        requestBindProjectHome(bean.getHomeId());
                    }
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        LogUtil.error("TUYA=" + errorMsg + "=errorMsg +errorCode=" + errorCode);
                        ToastUtils.show("创建家庭失败=" + errorCode + " " + errorMsg);
                        // The toast shows the SDK's code and message, while the status area shows
                        // only a fixed text.
                        sdkConfigError("创建家庭失败");
                    }
                });
    }

    /**
     * 绑定家庭和Project到服务端存储
     */
    public void requestBindProjectHome(long homeID) {
        try{
            HttpParams httpParams  = new HttpParams();
            httpParams.put("projectId",projectId);
            httpParams.put("homeId",homeID);
            OkGo.<LzyResponse<String>>post(PortUtils.API_URL+PortUtils.DOOR_LOCK_CONTROLLER_BIND_PROJECT_HOME)
                    .params(httpParams)
                    .execute(new NewDialogCallback<LzyResponse<String>>(this,false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<String>> response, String msg) {
                            super.onSuccess(response, msg);
                            LogUtil.error("TUYA=绑定家庭成功");
                            getToken(homeID);
                        }
                        @Override
                        public void onError(String errMsg) {
                            super.onError(errMsg);
                            requestError(errMsg);
                        }
                        @Override
                        public void onFail(int code, String msg) {
                            super.onFail(code, msg);
                            LogUtil.error("TUYA=绑定家庭失败");
                            ToastUtils.show(msg);
                            requestError(msg);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 获取配网Token
     */
    public void getToken(long homeId){
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId,
                new ITuyaActivatorGetToken() {
                    @Override
                    public void onSuccess(String token) {
                        LogUtil.error("TUYA=token obtained");
                        configWifi(token);
                    }
                    @Override
                    public void onFailure(String s, String s1) {
                        LogUtil.error("TUYA="+s+"=s   s1="+s1);
                        if(s .equals("PERMISSION_DENIED") ){
                            createRoom();
                        }else{
                            ToastUtils.show(s+" "+s1);
                            finish();
                        }
                    }
                });
    }
    /**
     * Starts EZ-mode pairing with the SSID and password from the intent and the fresh token, using
     * a timeout value of 100; the listener's outcomes drive the status text, the error display or
     * backend registration.
     */
    public void configWifi(String token){
        ActivatorBuilder builder = new ActivatorBuilder()
                .setContext(this)
                .setSsid(name)
                .setPassword(pwd)
                .setActivatorModel(ActivatorModelEnum.TY_EZ)
                .setTimeOut(100)
                .setToken(token)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        LogUtil.error("TUYA="+errorCode+"  "+errorMsg);
                        tvStatus.setText("配置失败，点击重试");
                        sdkConfigError("请检查门锁是否处于等待配网状态");
                    }
                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        LogUtil.error("TUYA=onActiveSuccess="+deviceBean.toString());
                        ToastUtils.show("配置成功");
                        tvStatus.setText("配置成功");
                        // On success the timer is cancelled but the bar keeps its current value.
                        countDownTimer.cancel();
                        requestInitLockInfo(deviceBean.devId);
                    }
                    @Override
                    public void onStep(String step, Object data) {
                        // Only the two step names below change the status text; every step, known
                        // or not, is logged with its data.
                        switch (step) {
                            case "device_find": //发现设备
                                tvStatus.setText("搜索设备成功");
                                break;
                            case "device_bind_success": //设备绑定成功
                                tvStatus.setText("绑定设备成功");
                                break;
                        }
                        LogUtil.error("TUYA=onStep= " + step + " " + data.toString());
                    }
                });
        // Tears down any earlier activator so a retry never leaves two pairing sessions running at
        // once.
        if (mTuyaActivator != null) {
            mTuyaActivator.stop();
            mTuyaActivator.onDestroy();
        }
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newActivator(builder);
        mTuyaActivator.start();
    }


    /**
     * 通知后台初始化门锁信息
     */
    public void requestInitLockInfo(String deviceId) {
        try{
            HttpParams params = new HttpParams();
            params.put("projectId",projectId);
            params.put("roomId",roomId);
            params.put("roomName",roomName);
            params.put("deviceId",deviceId);
            params.put("createPersonId",employeeId);
            params.put("createPersonName",employeeName);
            if(!TextUtils.isEmpty(getIntent().getStringExtra("id")))
                params.put("lockId", getIntent().getStringExtra("id"));
            else
            params.put("lockId","");
            OkGo.<LzyResponse<HashMap<String, String>>>post(PortUtils.API_URL + PortUtils.DOOR_LOCK_CONTROLLER_INIT_LOCK_INFO)
                    .params(params)
                    .execute(new NewDialogCallback<LzyResponse<HashMap<String, String>>>(this,false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<HashMap<String, String>>> response, String msg) {
                            super.onSuccess(response, msg);
                            LzyResponse<HashMap<String, String>> body = response.body();
                            HashMap<String, String> re = body.re;
                            // With a result map, a CommonVo event is posted, which
                            // DeviceConfigTwoActivity finishes on, and the naming screen opens
                            // with the returned lockId and lockName; the screen closes in either
                            // case.
                            if(re!=null){
                                LogUtil.error("TUYA=初始化信息成功");
                                EventBus.getDefault().post(new CommonVo());
                                CreateDoorLockNameActivity.startActivity(DeviceConfigThreeActivity.this,re.get("lockId"),re.get("lockName"));
                            }
                            finish();
                        }
                        @Override
                        public void onFail(int code, String msg) {
                            // A failure still posts CommonVo and closes the screen, so the earlier
                            // Wi-Fi entry screen closes too.
                            super.onFail(code, msg);
                            LogUtil.error("TUYA=初始化信息失败");
                            ToastUtils.show(msg);
                            EventBus.getDefault().post(new CommonVo());
                            finish();
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mTuyaActivator!= null) {
            mTuyaActivator.stop();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTuyaActivator!= null) {
            mTuyaActivator.onDestroy();
        }
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }
}
