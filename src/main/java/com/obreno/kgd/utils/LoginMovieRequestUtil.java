/*
 * Asks the backend for a project's movie configuration: requestFindProjectInfo posts project_id to
 * PortUtils.API_URL plus FIND_PROJECT_INFO through OkGo, and a successful, non-null MovieConfigVo
 * is handed to the listener set with setLoginRequestCallBask.
 */
package com.obreno.kgd.utils;

import android.app.Activity;
import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.bean.MovieConfigVo;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;

import net.grandcentrix.tray.AppPreferences;

public class LoginMovieRequestUtil {
    Context mContext;
    AppPreferences mPreferences;
    OnLoginRequestCallBask onLoginRequestCallBask;

    public LoginMovieRequestUtil(Context context) {
        this.mContext = context;
        mPreferences = new AppPreferences(mContext);
    }

    public void requestFindProjectInfo(String project_id) {
        try {
            String url = PortUtils.FIND_PROJECT_INFO;
            HttpParams params = new HttpParams();
            params.put("project_id", project_id);
            // The stored context is cast to Activity for the dialog callback, so the constructor
            // must receive an Activity; any other context throws a ClassCastException that the
            // catch only prints.
            OkGo.<LzyResponse<MovieConfigVo>>post(PortUtils.API_URL + url).params(params).execute(new NewDialogCallback<LzyResponse<MovieConfigVo>>((Activity) mContext, false) {
                @Override
                public void onSuccess(Response<LzyResponse<MovieConfigVo>> response, String msg) {
                    super.onSuccess(response, msg);
                    MovieConfigVo movieConfigVo = response.body().getRe();
                    // A success with no re body, or with no listener set, is dropped without
                    // notice.
                    if (movieConfigVo != null && onLoginRequestCallBask != null) {
                        onLoginRequestCallBask.onFindProjectInfoSuccess(movieConfigVo);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    super.onFail(code, msg);
                    // Failures are only shown as a toast; the listener has no failure callback.
                    ToastUtils.show(msg);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setLoginRequestCallBask(OnLoginRequestCallBask onLoginRequestCallBask) {
        this.onLoginRequestCallBask = onLoginRequestCallBask;
    }

    public interface OnLoginRequestCallBask {
        void onFindProjectInfoSuccess(MovieConfigVo movieConfigVo);
    }

}
