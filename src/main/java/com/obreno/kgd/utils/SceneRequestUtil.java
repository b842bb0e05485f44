/*
 * Wraps the scene list's network calls (renaming, deleting, sorting and loading one scene's
 * shortcut details) and reports each one back through a presenter interface. Each constructor
 * stores only one of the two presenter types and leaves the other null. Rename calls therefore
 * need an instance built with ISceneReNamePresenter, and delete, select and sort calls need one
 * built with IScenePresenter. Every request is sent asynchronously with OkGo and casts the stored
 * context to Activity for its dialog callback.
 */
package com.obreno.kgd.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obreno.kgd.bean.HomePatternBean;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.utils.recordingUtils.StringUtil;

import java.util.List;

import net.grandcentrix.tray.AppPreferences;

/**
 * Describe : 请求网络工具类
 */
public class SceneRequestUtil {
    /**
     * Set only by the first constructor and used only by requestSceneReName.
     */
    ISceneReNamePresenter iSceneReNamePresenter;
    /**
     * Set only by the second constructor and used by the delete, select and sort requests.
     */
    IScenePresenter iScenePresenter;
    AppPreferences appPreferences;
    Context mContext;

    public SceneRequestUtil(Context context,ISceneReNamePresenter iScenePresenter){
        mContext = context;
        appPreferences = new AppPreferences(context);
        this.iSceneReNamePresenter = iScenePresenter;
    }

    public SceneRequestUtil(Context context,IScenePresenter iPresenter){
        mContext = context;
        appPreferences = new AppPreferences(context);
        this.iScenePresenter = iPresenter;
    }

    /**
     * 重命名场景菜单名称
     *
     * @param sceneId
     * @param name
     */
    public void requestSceneReName(String sceneId, String name) {
        try {
            HttpParams params = new HttpParams();
            params.put("scene_id", sceneId, new boolean[0]);
            params.put("scene_name", name, new boolean[0]);
            PostRequest<LzyResponse<Object>> usersPostRequest = OkGo.<LzyResponse<Object>>post(PortUtils.API_URL + PortUtils.EDIT_SCENE_NAME).params(params);
            usersPostRequest.execute(new NewDialogCallback<LzyResponse<Object>>((Activity) mContext, false) {
                @Override
                public void onSuccess(Response<LzyResponse<Object>> response, String msg) {
                    super.onSuccess(response, msg);
                    // Passes the server message to the presenter; the response body is not read.
                    iSceneReNamePresenter.requestSceneReNameSuccess(msg);
                }

                @Override
                public void onFail(int code, String msg) {
                    super.onFail(code, msg);
                    iSceneReNamePresenter.requestSceneReNameFail(msg);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or starting the request are only printed; the
            // presenter gets no failure call.
            e.printStackTrace();
        }
    }

    /**
     * 删除场景菜单
     *
     * @param sceneId
     */
    public void requestSceneDelName(String sceneId) {

        try {
            HttpParams params = new HttpParams();
            // This endpoint takes the key sceneId, while the rename call uses scene_id.
            params.put("sceneId", sceneId, new boolean[0]);
            PostRequest<LzyResponse<Object>> usersPostRequest = OkGo.<LzyResponse<Object>>post(PortUtils.API_URL + PortUtils.DEL_SCENE).params(params);
            usersPostRequest.execute(new NewDialogCallback<LzyResponse<Object>>((Activity) mContext, false) {
                @Override
                public void onSuccess(Response<LzyResponse<Object>> response, String msg) {
                    super.onSuccess(response, msg);
                    iScenePresenter.requestSceneDelSuccess(msg);
                }

                @Override
                public void onFail(int code, String msg) {
                    super.onFail(code, msg);
                    iScenePresenter.requestSceneDelFail(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择场景
     *
     * @param menuId
     */
    public void requestSelectScene(String menuId) {
        // The menu id becomes a path segment with a trailing slash, e.g. menuId "12" gives API_URL
        // + GET_SHORTCUT_DETAIL_LIST_NEW + "12/".
        String url = PortUtils.API_URL + PortUtils.GET_SHORTCUT_DETAIL_LIST_NEW + menuId + "/";
        Log.e("url-----------",url);
        // Unlike the other requests, this one is a GET with no try block, so a ClassCastException
        // from the Activity cast reaches the caller.
        OkGo.<LzyResponse<List<HomePatternBean>>>get(OkGoUtil.getUrl(url, 2)).execute(new NewDialogCallback<LzyResponse<List<HomePatternBean>>>((Activity) mContext, false) {
            @Override
            public void onSuccess(Response<LzyResponse<List<HomePatternBean>>> response, String msg) {
                super.onSuccess(response, msg);
                iScenePresenter.requestSelectSceneSuccess(response.body().getRe());
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                // Failures go to a toast, not to the presenter, because IScenePresenter has no
                // failure method for this request.
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * 对场景菜单项进行排序
     * @param list
     */
    public void requestSortSceneMenu(List<HomePatternBean> list){
        try {
            // The whole list is sent as one JSON body built by Gson instead of as form parameters,
            // so the server receives the menu items in the list's current order.
            PostRequest<LzyResponse<Object>> usersPostRequest = OkGo.<LzyResponse<Object>>post(PortUtils.API_URL + PortUtils.SORT_SCENE_MENU)
                    .upRequestBody(StringUtil.getRequestBody(new Gson().toJson(list)));
            usersPostRequest.execute(new NewDialogCallback<LzyResponse<Object>>((Activity) mContext, false) {
                @Override
                public void onSuccess(Response<LzyResponse<Object>> response, String msg) {
                    super.onSuccess(response, msg);
                    iScenePresenter.requestSceneSortSuccess(msg);
                }

                @Override
                public void onFail(int code, String msg) {
                    super.onFail(code, msg);
                    iScenePresenter.requestSceneSortFail(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks for the rename request; each one is given the server message.
     */
    public interface ISceneReNamePresenter{
        void requestSceneReNameSuccess(String msg);
        void requestSceneReNameFail(String msg);
    }

    /**
     * Callbacks for delete, select and sort. Select receives the parsed scene list; the others
     * receive only the server message.
     */
    public interface IScenePresenter{
        void requestSceneDelSuccess(String msg);
        void requestSceneDelFail(String msg);
        void requestSelectSceneSuccess(List<HomePatternBean> Data);
        void requestSceneSortSuccess(String msg);
        void requestSceneSortFail(String msg);
    }
}
