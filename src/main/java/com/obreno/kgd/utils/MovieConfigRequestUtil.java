/*
 * Posts a project_id to PortUtils.API_URL plus GET_PRO_DOMAIN_PORT through OkGo; the success
 * handling is whatever NewDialogCallback's own onSuccess does.
 */
package com.obreno.kgd.utils;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;

public class MovieConfigRequestUtil {
    Context mContext;
    OnMovieConfigRequestCallBask configRequestCallBask;

    public MovieConfigRequestUtil(Context context) {
        this.mContext = context;
    }

    public void requestGetProDomainPort(String project_id) {
        try {
            String url = PortUtils.GET_PRO_DOMAIN_PORT;
            HttpParams params = new HttpParams();
            params.put("project_id", project_id);
            // As in the other request helpers, the context must be an Activity; otherwise the cast
            // throws and the catch only prints it.
            OkGo.<LzyResponse<Object>>post(PortUtils.API_URL + url).params(params).execute(new NewDialogCallback<LzyResponse<Object>>((Activity) mContext, false) {
                @Override
                public void onSuccess(Response<LzyResponse<Object>> response, String msg) {
                    super.onSuccess(response, msg);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the OnMovieConfigRequestCallBask listener in configRequestCallBask; a null argument
     * clears it.
     */
    public void setLoginRequestCallBask(OnMovieConfigRequestCallBask configRequestCallBask) {
        this.configRequestCallBask = configRequestCallBask;
    }

    public interface OnMovieConfigRequestCallBask {
        void onGetProDomainPortSuccess();

        void onGetProDomainPortFail();
    }
}
