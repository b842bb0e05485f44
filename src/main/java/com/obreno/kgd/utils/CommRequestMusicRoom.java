/*
 * Fetches the background-music room list from the server and passes it to an IMusicRoomResponse
 * listener. The constructor reads the project, employee and room ids from AppPreferences once, so
 * later changes to those preferences are not seen by an existing instance. getMusicRoomList
 * chooses between two endpoints using the global Constant.isVersion530 flag. The newer endpoint is
 * a form POST carrying all three ids. The older one is a GET with the project and room ids in the
 * path. Both deliver the list through onMusicRoomSuccess, and only when the body and its list are
 * non-null.
 */
package com.obreno.kgd.utils;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.obreno.kgd.bean.MusicControlBean;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;

import java.util.List;

import net.grandcentrix.tray.AppPreferences;

/**
 * 描述：请求背景音房间 <br>
 */
public class CommRequestMusicRoom {

    /**
     * Context used to build the preferences and as the Activity handed to the dialog callback on
     * the newer endpoint.
     */
    Context mContext;
    IMusicRoomResponse iMusicRoomResponse;
    AppPreferences mPreferences;
    String mEmployeeId;
    String mRoomId;
    String mProjectId;

    public interface IMusicRoomResponse {
        void onMusicRoomSuccess(List<MusicControlBean.ReBean> musicList);
        void onMusicRoomError();
    }

    public CommRequestMusicRoom(Context mContext, IMusicRoomResponse iMusicRoomResponse) {
        this.mPreferences = new AppPreferences(mContext);
        this.mContext = mContext;
        this.iMusicRoomResponse = iMusicRoomResponse;

        // A missing key leaves the field null, because null is the default passed in here.
        mEmployeeId = mPreferences.getString("employee_id", null);
        mRoomId = mPreferences.getString("room_id", null);
        mProjectId = mPreferences.getString("project_id", null);
    }

    /**
     * get music room list
     */
    public void getMusicRoomList() {
        // Constant declares this flag false, so the older endpoint runs unless the flag is set to
        // true at runtime.
        if (Constant.isVersion530) {
            getMusicRoomListNew();
            LogUtil.error("5.3.0版本接口 获取房间列表");
        } else {
            getMusicRoomListOld();
            LogUtil.error("5.3.0之前版本 获取房间列表");
        }
    }

    /**
     * get music room list new
     * 5.3.0
     */
    public void getMusicRoomListNew() {
        try {
            String url = PortUtils.API_URL + PortUtils.POST_530_GET_MUSIC_ROOM_LIST;
            HttpParams httpParams = new HttpParams();
            httpParams.put("project_id", mProjectId);
            httpParams.put("employee_id", mEmployeeId);
            httpParams.put("room_id", mRoomId);

            // The (Activity) cast runs inside the try, so a Context that is not an Activity throws
            // ClassCastException there, the catch prints it, and no request is sent.
            OkGo.<LzyResponse<List<MusicControlBean.ReBean>>>post(url)
                    .params(httpParams)
                    .execute(new NewDialogCallback<LzyResponse<List<MusicControlBean.ReBean>>>((Activity) mContext, false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<List<MusicControlBean.ReBean>>> response, String msg) {
                            super.onSuccess(response, msg);

                            // A null body or null list returns without calling either listener
                            // method, so the caller gets no signal for that case.
                            if (response.body() == null) {
                                return;
                            }

                            List<MusicControlBean.ReBean> list = response.body().re;
                            if (list == null) {
                                return;
                            }
                            // The listener may be null; the result is then dropped.
                            if (iMusicRoomResponse != null) {
                                iMusicRoomResponse.onMusicRoomSuccess(list);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get music room list old
     * 5.3.0 之前版本
     */
    public void getMusicRoomListOld() {
        try {
            // Ids are joined into the path by string concatenation, so a null id becomes the text
            // "null". For example, project "p1" and room "r2" give API_URL + GET_SHARE_ROOM_LIST +
            // "p1/r2/".
            String url = PortUtils.API_URL + PortUtils.GET_SHARE_ROOM_LIST + mProjectId + "/" + mRoomId + "/";
            url = OkGoUtil.getUrl(url, 2);
            // tag(this) marks the request with this instance, so OkGo can cancel it by that tag.
            // The newer endpoint sets no tag.
            OkGo.<MusicControlBean>get(url)
                    .tag(this)
                    .execute(new JsonCallback<MusicControlBean>() {
                        @Override
                        public void onSuccess(Response<MusicControlBean> response) {
                            MusicControlBean bean = response.body();
                            if (bean == null) return;

                            // Here the list comes from the bean's getRe(), while the newer
                            // endpoint reads the re field of the LzyResponse wrapper.
                            List<MusicControlBean.ReBean> musicList = bean.getRe();
                            if (musicList == null) {
                                return;
                            }

                            if (iMusicRoomResponse != null) {
                                iMusicRoomResponse.onMusicRoomSuccess(musicList);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
