/*
 * Reads and saves an employee's per-room function permissions and reports each outcome to an
 * IFuncPermissionPresenter. The query posts the target employee id and the stored employee_id as
 * form params. The save serializes a BaseEmpFunctionVo to JSON, pairing the new room list
 * (changeAfter) with the caller's initialSnapshot rooms. Each callback calls super first and then
 * forwards to the matching presenter method. The Context must be an Activity: the cast runs inside
 * the try, so any other Context is caught there and no request is sent.
 */
package com.obreno.kgd.utils;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obreno.kgd.bean.BaseEmpFunctionVo;
import com.obreno.kgd.bean.EmpFunctionVo;
import com.obreno.kgd.bean.FloorListVo;
import com.obreno.kgd.bean.SetFloorListVo;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.utils.recordingUtils.StringUtil;

import java.util.List;

import net.grandcentrix.tray.AppPreferences;

/**
 *  获取功能权限工具类
 */
public class FuncPermissionRequestUtil {

    Context mContext;
    AppPreferences appPreferences;
    /**
     * Called with no null check, so it must be non-null when a response arrives.
     */
    IFuncPermissionPresenter iFuncPermissionPresenter;

    public FuncPermissionRequestUtil(Context context, IFuncPermissionPresenter iFuncPermissionPresenter) {
        this.mContext = context;
        this.appPreferences = new AppPreferences(context);
        this.iFuncPermissionPresenter = iFuncPermissionPresenter;
    }

    /**
     * 查询区域权限列表
     *
     */
    public void requestListRoomFuncPermission(String mEmployeeId) {
        try {
            HttpParams httpParams = new HttpParams();
            // The parameter employee goes in beAuthorizationEmpId, and the stored employee_id goes
            // in authorizationEmpId.
            httpParams.put("beAuthorizationEmpId", mEmployeeId);
            // Tray's getString without a default throws when the key is absent; the catch below
            // then prints the error and no request is sent.
            httpParams.put("authorizationEmpId", appPreferences.getString("employee_id"));

            OkGo.<LzyResponse<List<FloorListVo>>>post(PortUtils.API_URL + PortUtils.LIST_ROOM_FUNC_PERMISSION)
                    .params(httpParams)
                    .execute(new NewDialogCallback<LzyResponse<List<FloorListVo>>>((Activity) mContext, false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<List<FloorListVo>>> response, String msg) {
                            super.onSuccess(response, msg);
                            // This callback runs after execute has returned, so the surrounding
                            // try does not cover exceptions thrown here.
                            iFuncPermissionPresenter.requestSelectFuncPermissionSuccess(response.body().re);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            super.onFail(code, msg);
                            // Only the message is forwarded; the failure code is not passed to the
                            // presenter.
                            iFuncPermissionPresenter.requestSelectFuncPermissionFail(msg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存功能权限列表
     *
     */
    public void requestSaveListRoomFuncPermission(String employeeId, List<SetFloorListVo> roomList,
                                                  List<FloorListVo> initialSnapshotRooms) {
        try {
            BaseEmpFunctionVo vo = new BaseEmpFunctionVo();

            EmpFunctionVo empFunctionVo = new EmpFunctionVo();
            // employee_name and project_id are read without defaults, so a missing key fails
            // before the request is built.
            empFunctionVo.setCreate_person_name(appPreferences.getString("employee_name"));
            empFunctionVo.setEmployee_id(employeeId);
            empFunctionVo.setProject_id(appPreferences.getString("project_id"));
            empFunctionVo.setRoomList(roomList);

            vo.setChangeAfter(empFunctionVo);
            vo.setInitialSnapshot(initialSnapshotRooms);

            OkGo.<LzyResponse<Object>>post(PortUtils.API_URL + PortUtils.SAVE_ROLE_EMP_FUNCTION)
                    .upRequestBody(StringUtil.getRequestBody(new Gson().toJson(vo)))
                    .execute(new NewDialogCallback<LzyResponse<Object>>((Activity) mContext, false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<Object>> response, String msg) {
                            super.onSuccess(response, msg);
                            // The presenter receives the message text; the response body is not
                            // used.
                            iFuncPermissionPresenter.requestSaveFuncPermissionSuccess(msg);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            super.onFail(code, msg);
                            iFuncPermissionPresenter.requestSaveFuncPermissionFail(msg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * net work callback
     */
    public interface IFuncPermissionPresenter {
        /**
         * Receives the re list from the query response as it is, with no null check.
         */
        void requestSelectFuncPermissionSuccess(List<FloorListVo> rooms);

        void requestSelectFuncPermissionFail(String msg);

        void requestSaveFuncPermissionSuccess(String msg);

        void requestSaveFuncPermissionFail(String msg);
    }
}
