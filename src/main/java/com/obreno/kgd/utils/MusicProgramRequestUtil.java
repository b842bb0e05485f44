/*
 * Sends POST requests to the music-matrix endpoints and hands each parsed result or error message
 * back to the presenter given at construction. Each request builds its URL from PortUtils and runs
 * through a NewDialogCallback built from the context cast to an Activity. Each override calls
 * super before forwarding, so the callback's own handling runs first. Results arrive
 * asynchronously: the methods return at once and print, rather than rethrow, any exception raised
 * while building the request.
 */
package com.obreno.kgd.utils;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.bean.MusicRoomVo;
import com.obreno.kgd.bean.OutputInputVo;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;

import java.util.HashMap;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

public class MusicProgramRequestUtil {
    Context mContext;
    /**
     * Supplies the employee id and name sent with the power-on command.
     */
    AppPreferences appPreferences;
    IMusicProgramPresenter iMusicProgramPresenter;

    /**
     * context must be an Activity: every request casts it, and a failed cast is caught and
     * printed, so that request is never sent.
     */
    public MusicProgramRequestUtil(Context context, IMusicProgramPresenter iMusicProgramPresenter) {
        mContext = context;
        appPreferences = new AppPreferences(mContext);
        this.iMusicProgramPresenter = iMusicProgramPresenter;
    }

    /**
     * Each lookup request has one success and one fail callback here; requestOpenMusic reports to
     * neither.
     */
    public interface IMusicProgramPresenter {
        void requestGetAudioMatrixModeSuccess(List<HashMap<String, String>> result);

        void requestGetAudioMatrixModeFail(String result);

        void requestGetRoomsByAudioIdSuccess(List<MusicRoomVo> re, boolean isShowRoom);

        void requestGetRoomsByAudioIdFail(String result);

        void requestGetInputOutputDeviceSuccess(OutputInputVo outputInputVo);

        void requestGetInputOutputDeviceFail(String result);
    }

    public void requestGetAudioMatrixMode() {
        try {
            OkGo.<LzyResponse<List<HashMap<String, String>>>>post(PortUtils.API_URL + PortUtils.GET_AUDIO_MATRIX_MODE)
                    .execute(new NewDialogCallback<LzyResponse<List<HashMap<String, String>>>>((Activity) mContext, false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<List<HashMap<String, String>>>> response, String msg) {
                            super.onSuccess(response, msg);
                            // getRe unwraps the payload from the response envelope, and it is
                            // forwarded unchanged.
                            List<HashMap<String, String>> re = response.body().getRe();
                            iMusicProgramPresenter.requestGetAudioMatrixModeSuccess(re);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            super.onFail(code, msg);
                            iMusicProgramPresenter.requestGetAudioMatrixModeFail(msg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isShowRoom is not sent to the server; it is captured and passed back in the success callback
     * alongside the rooms.
     */
    public void requestGetRoomsByAudioId(String audio_id, boolean isShowRoom) {
        try {
            // The audio id goes out under the key audio_matrix_id, the same key
            // requestGetInputOutputDevice uses.
            OkGo.<LzyResponse<List<MusicRoomVo>>>post(PortUtils.API_URL + PortUtils.GET_ROOMS_BY_AUDIO_ID)
                    .params("audio_matrix_id", audio_id)
                    .execute(new NewDialogCallback<LzyResponse<List<MusicRoomVo>>>((Activity) mContext, false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<List<MusicRoomVo>>> response, String msg) {
                            super.onSuccess(response, msg);
                            List<MusicRoomVo> re = response.body().getRe();
                            iMusicProgramPresenter.requestGetRoomsByAudioIdSuccess(re, isShowRoom);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            super.onFail(code, msg);
                            iMusicProgramPresenter.requestGetRoomsByAudioIdFail(msg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestGetInputOutputDevice(String audio_id) {
        try {
            OkGo.<LzyResponse<OutputInputVo>>post(PortUtils.API_URL + PortUtils.GET_INPUT_OUTPUT_DEVICE)
                    .params("audio_matrix_id", audio_id)
                    .execute(new NewDialogCallback<LzyResponse<OutputInputVo>>((Activity) mContext, false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<OutputInputVo>> response, String msg) {
                            super.onSuccess(response, msg);
                            OutputInputVo re = response.body().getRe();
                            iMusicProgramPresenter.requestGetInputOutputDeviceSuccess(re);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            super.onFail(code, msg);
                            iMusicProgramPresenter.requestGetInputOutputDeviceFail(msg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a power_on command for one input and output device pair, tagged with the employee id
     * and name from preferences. The response is left to NewDialogCallback's default handling, and
     * nothing is forwarded to the presenter.
     */
    public void requestOpenMusic(String a_device_input_id, String a_device_output_id) {
        try {
            String url = PortUtils.API_URL + PortUtils.OPERATE_DEVICE;
            HttpParams params = new HttpParams();
            params.put("a_device_input_id", a_device_input_id);
            params.put("a_device_output_id", a_device_output_id);
            params.put("employee_id",appPreferences.getString("employee_id"));
            params.put("operation_command","power_on");
            params.put("employee_name", appPreferences.getString("employee_name"));
            OkGo.<LzyResponse<Object>>post(url)
                    .params(params)
                    .execute(new NewDialogCallback<LzyResponse<Object>>((Activity) mContext, false) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
