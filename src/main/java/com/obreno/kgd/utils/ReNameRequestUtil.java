/*
 * Sends a rename request to the server and reports the result through a callback interface. The
 * constructor stores the context and the presenter; requestSceneReName posts id, name and type to
 * API_URL plus RENAME_DEVICE, and the NewDialogCallback passes success or failure data on to the
 * presenter. The context must be an Activity, because it is cast to one for the callback.
 */
package com.obreno.kgd.utils;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;

import net.grandcentrix.tray.AppPreferences;

/**
 * 重命名    设备 房间重命名
 */
public class ReNameRequestUtil {

    Context mContext;
    IReNamePresenter iReNamePresenter;
    //Tool
    AppPreferences appPreferences;

    public ReNameRequestUtil(Context mContext, IReNamePresenter iReNamePresenter) {
        this.mContext = mContext;
        appPreferences = new AppPreferences(mContext);
        this.iReNamePresenter = iReNamePresenter;
    }

    /**
     * All three values go in as form parameters under the keys id, name and type; the call returns
     * at once and the result arrives later through iReNamePresenter.
     */
    public void requestSceneReName(String RoomID, String roomName, String intent){
        try {

            HttpParams params = new HttpParams();


            params.put("id", RoomID, new boolean[0]);
            params.put("name", roomName, new boolean[0]);
            params.put("type", intent, new boolean[0]);


            PostRequest<LzyResponse<Object>> request = OkGo.<LzyResponse<Object>>post(PortUtils.API_URL + PortUtils.RENAME_DEVICE);
            // The cast throws ClassCastException if mContext is not an Activity; the catch below
            // only prints it, so the presenter then gets neither callback.
            request.params(params)
                    .execute(new NewDialogCallback<LzyResponse<Object>>((Activity) mContext,false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<Object>> response, String data) {
                            super.onSuccess(response, data);
                            iReNamePresenter.requestReNameSuccess(data);
                        }

                        @Override
                        public void onFail(int code, String data) {
                            super.onFail(code, data);
                            iReNamePresenter.requestReNameFail(data);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    //用于通讯
    public interface IReNamePresenter {

        /**
         * Receives the data string that onSuccess was given.
         */
        public void requestReNameSuccess(String msg);

        public void requestReNameFail(String msg);
    }
}
