/*
 * Picks which server address the app talks to and stores it in PortUtils.API_URL. toChangeIP reads
 * the saved project id, inner and outer addresses and login flag from AppPreferences; if the user
 * is logged in, it probes the inner and outer addresses at once. The first 200 reply wins: it
 * saves the address, updates locality and posts a HomeActivityVo refresh event. Failures of both
 * probes are counted in the shared mCount, and the second failure with no winner asks a central
 * endpoint for a fresh outer host and port, probes that, and saves it on success. The error paths
 * of these fallback requests post ServiceError instead.
 */
package com.obreno.kgd.utils;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.HomeActivityVo;
import com.obreno.kgd.bean.OuterNetIpBean;
import com.obreno.kgd.callback.JsonCallback;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;

public class ChangeIPUtil {
    private String mProject_id,mHomeInnerIP,mHomeOuterIP;
    private boolean mIsLogin;
    private AppPreferences mPreferences = null;
    private Context mContext;
    private String mLocality;
    /**
     * Failures counted across both probes in the current round; toChangeIP resets it to 0.
     */
    private int mCount =0;
    /**
     * First-success latch shared by both probes: the first 200 reply sets it, and later replies
     * are ignored.
     */
    private boolean isIPSuccess=false;

    public ChangeIPUtil(Context context){
        this.mContext = context;
        if (mPreferences == null) {
            mPreferences = new AppPreferences(context);
        }
    }

    public void toChangeIP(){
        mProject_id = mPreferences.getString("project_id", null);
        mHomeOuterIP = mPreferences.getString("homeOuterIP", null);
        mHomeInnerIP = mPreferences.getString("homeInnerIP", null);
        mLocality = mPreferences.getString("locality", null);
        mIsLogin = mPreferences.getBoolean("isLogin", false);
        if (mIsLogin){
            // Reset before each round so that state left by an earlier call does not decide this
            // one.
            isIPSuccess=false;
            mCount=0;
            requestInnerIp();
            requestOutIp();
        }
    }
    //内网IP
    private void requestInnerIp() {
        String changeUrl = mHomeInnerIP + "/SmartHome/AppRest/checkSameSegment/" + mProject_id;
        LogUtil.error("检测"+changeUrl+"内网");
        // Tagged with this instance, since OkGo tags group requests so they can be cancelled
        // together.
        OkGo.<DqfResponse> get(OkGoUtil.getUrl(changeUrl, 3))
                .tag(this)
                .execute(new JsonCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                        // A reply other than 200 that still reaches onSuccess neither wins nor
                        // adds to mCount.
                        if (response.code()==200) {
                            if (!isIPSuccess) {
                                isIPSuccess = true;
                                // Sets the base address that later requests built from
                                // PortUtils.API_URL use, such as the call-machine scene request.
                                PortUtils.API_URL = mHomeInnerIP;
                                String ipUrl = IPUtil.ipData(mHomeInnerIP);
                                // locality is written only when the value derived by IPUtil.ipData
                                // differs from the stored one.
                                if (!mLocality.equals(ipUrl)) {
                                    mPreferences.put("locality",ipUrl);
                                }
                                onRefreshHome("RefreshService");
                                LogUtil.error("内网IP请求成功--刷新首页");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<DqfResponse> response) {
                        super.onError(response);
                        // If the inner probe fails first, mCount becomes 1 and toOuterNetIp does
                        // nothing; if the outer probe then fails too, mCount becomes 2 and the
                        // fallback runs.
                        mCount++;
                        LogUtil.error("内网IP请求失败"+mCount);
                        toOuterNetIp(mCount);
                    }
                });
    }
	
	//刷新首页
    public void onRefreshHome(String dataRefresh) {
        // Subscribers receive a HomeActivityVo whose data is RefreshService on success or
        // ServiceError on failure, as this class uses it.
        HomeActivityVo vo = new HomeActivityVo();
        vo.setData(dataRefresh);
        EventBus.getDefault().post(vo);
    }
	
	//外网IP
    private void requestOutIp() {
        String changeUrl = mHomeOuterIP + "/SmartHome/AppRest/checkSameSegment/" + mProject_id;
        LogUtil.error("检测"+changeUrl+"外网");
        OkGo.<DqfResponse>get(OkGoUtil.getUrl(changeUrl, 3))
                .tag(this)
                .execute(new JsonCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                        if (response.code()==200) {
                            if (!isIPSuccess) {
                                isIPSuccess = true;
                                // The outer probe wins the same way as the inner one; once it
                                // succeeds, a later inner failure only raises mCount to 1 and
                                // starts nothing.
                                PortUtils.API_URL = mHomeOuterIP;
                                String ipUrl = IPUtil.ipData(mHomeOuterIP);
                                if (!mLocality.equals(ipUrl)) {
                                    mPreferences.put("locality",ipUrl);
                                }
                                onRefreshHome("RefreshService");
                                LogUtil.error("外网IP请求成功--刷新首页");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<DqfResponse> response) {
                        super.onError(response);
                        mCount++;
                        LogUtil.error("外网IP请求失败"+mCount);
                        toOuterNetIp(mCount);
                    }
                });
    }


    //如果count=2内外网都不通就请求服务器获取新的外网IP
    private void toOuterNetIp(int count) {
        // count reaches 2 only when both probes of this round have failed; a count of 1 returns
        // without any request.
        if (count==2&&!isIPSuccess) {
            LogUtil.error("count==2内外网都不通---获取新外网IP地址");
            OkGo.<OuterNetIpBean>get(OkGoUtil.getUrl("http://api.example:8322/SmartHome/AppRest/LoginApp/getOuterNetIp/" + mProject_id, 3))
                    .tag(this)
                    .execute(new JsonCallback<OuterNetIpBean>() {
                        @Override
                        public void onSuccess(Response<OuterNetIpBean> response) {
                            // Code 1 with a payload moves on to probing the new address, and code
                            // 1 without one posts ServiceError; any other code posts nothing.
                            if (response.body().getCode()==1) {
                                if (response.body().getRe()!=null) {
                                    toOuterNetIps(response.body());
                                } else {
                                    onRefreshHome("ServiceError");
                                }
                            }
                        }

                        @Override
                        public void onError(Response<OuterNetIpBean> response) {
                            onRefreshHome("ServiceError");
                        }
                    });
        }
    }

    private void toOuterNetIps(final OuterNetIpBean ipBean) {
        try {
            final String outer_net_ip = ipBean.getRe().getOuter_net_ip();
            final String project_port = ipBean.getRe().getProject_port();
            OkGo.<DqfResponse>get(OkGoUtil.getUrl("http://" + outer_net_ip + ":" + project_port + "/SmartHome/AppRest/checkSameSegment/" + mProject_id, 3))
                    .execute(new JsonCallback<DqfResponse>() {
                        @Override
                        public void onSuccess(Response<DqfResponse> response) {
                            if (response.code()==200) {
                                PortUtils.API_URL = "http://" + outer_net_ip + ":" + project_port;
                                mPreferences.put("localityPort", project_port);
                                mPreferences.put("homeOuterIP", PortUtils.API_URL);
                                if (!mLocality.equals(outer_net_ip)) {
                                    mPreferences.put("locality", outer_net_ip);
                                }
                                onRefreshHome("RefreshService");
                                LogUtil.error("获取新外网IP地址成功 刷新首页");
                            }
                        }

                        @Override
                        public void onError(Response<DqfResponse> response) {
                            onRefreshHome("ServiceError");
                        }
                    });
        } catch (Exception e){
            // Any exception while reading the bean or building the request ends the round with a
            // ServiceError event.
            e.printStackTrace();
            onRefreshHome("ServiceError");
        }
    }
}
