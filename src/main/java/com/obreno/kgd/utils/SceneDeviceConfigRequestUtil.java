/*
 * Sends two POST requests for the scene device configuration screen and hands each parsed result
 * to the presenter given to the constructor. Both requests carry the employee id stored under
 * "employee_id" in AppPreferences. Both cast the context to Activity for the dialog callback. A
 * failure of either request arrives at the same requestSceneDeviceConfigFail method, so the
 * presenter cannot tell from the callback alone which call failed.
 */
package com.obreno.kgd.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obreno.kgd.bean.DeviceTypeAllVo;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;

import java.util.HashMap;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

/**
 * Describe : 从场景列表页进入场景设备配置页请求网络工具类
 */
public class SceneDeviceConfigRequestUtil {
    AppPreferences appPreferences;
    Context mContext;
    /**
     * Receives the results of both requests; set in the constructor.
     */
    ISceneDeviceConfigPresenter iSceneDeviceConfigPresenter;

    public SceneDeviceConfigRequestUtil(Context context, ISceneDeviceConfigPresenter iSceneDeviceConfigPresenter) {
        mContext = context;
        appPreferences = new AppPreferences(context);
        this.iSceneDeviceConfigPresenter = iSceneDeviceConfigPresenter;
    }

    /**
     * 查询场景可配置的设备列表
     * @param rom_id
     */
    public void requestAppAvailableConfigurableDevices(String rom_id){
        try {
            HttpParams params = new HttpParams();
            // A null or empty room id is still sent as an empty roomId value rather than leaving
            // the parameter out.
            if(TextUtils.isEmpty(rom_id)){
                params.put("roomId", "", new boolean[0]);
            }else{
                params.put("roomId", rom_id, new boolean[0]);
            }
            params.put("empId", appPreferences.getString("employee_id"), new boolean[0]);
            // Only the latest room's answer is shown: an earlier one still on its way is dropped.
            OkGo.getInstance().cancelTag(this);
            // The tag ties this request to this object so that the cancelTag call above can drop
            // it on the next call. The permission-room request below carries no tag, so that call
            // does not cancel it.
            PostRequest<LzyResponse<DeviceTypeAllVo>> usersPostRequest = OkGo.<LzyResponse<DeviceTypeAllVo>>post(PortUtils.API_URL + PortUtils.APP_AVAILABLE_CONFIGURABLE_DEVICES).tag(this).params(params);
            // The cast throws ClassCastException when the context is not an Activity. The catch
            // below then only prints the trace, and the presenter gets no callback.
            usersPostRequest.execute(new NewDialogCallback<LzyResponse<DeviceTypeAllVo>>((Activity) mContext, false) {
                @Override
                public void onSuccess(Response<LzyResponse<DeviceTypeAllVo>> response, String msg) {
                    super.onSuccess(response, msg);
                    // Forwards only the re payload of the body; msg is not passed to the
                    // presenter.
                    iSceneDeviceConfigPresenter.requestSceneDeviceConfigSuccess(response.body().re);

                }

                @Override
                public void onFail(int code, String msg) {
                    super.onFail(code, msg);
                    iSceneDeviceConfigPresenter.requestSceneDeviceConfigFail(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  查询用户可管理的房间列表
     */
    public void requestListHavePermissionRoom(){
        try {
            HttpParams params = new HttpParams();
            params.put("empId", appPreferences.getString("employee_id"), new boolean[0]);
            PostRequest<LzyResponse<List<HashMap<String,String>>>> usersPostRequest = OkGo.<LzyResponse<List<HashMap<String,String>>>>post(PortUtils.API_URL + PortUtils.LIST_HAVE_PERMISSION_ROOM).params(params);
            usersPostRequest.execute(new NewDialogCallback<LzyResponse<List<HashMap<String,String>>>>((Activity) mContext, false) {
                @Override
                public void onSuccess(Response<LzyResponse<List<HashMap<String,String>>>> response, String msg) {
                    super.onSuccess(response, msg);
                    // Casts re to the list of string maps that the presenter method takes.
                    iSceneDeviceConfigPresenter.requestListHavePermissionRoomSuccess((List<HashMap<String,String>>) response.body().re);
                }

                @Override
                public void onFail(int code, String msg) {
                    super.onFail(code, msg);
                    // Reuses the device-config failure callback, because the interface has no
                    // separate failure method for the room list.
                    iSceneDeviceConfigPresenter.requestSceneDeviceConfigFail(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the screen that owns this helper: one success method per request and one
     * failure method shared by both.
     */
    public interface ISceneDeviceConfigPresenter{
        void requestSceneDeviceConfigSuccess(DeviceTypeAllVo data);
        void requestSceneDeviceConfigFail(String msg);
        void requestListHavePermissionRoomSuccess(List<HashMap<String,String>> Data);
    }
}
