/*
 * Lets the user add someone by phone number or change an existing user's phone and role, sending
 * requests to one of two backends chosen by the stored "level" preference. The launch extras pick
 * the mode: with tel, emp_name and employee_id all present it edits, otherwise it adds and first
 * runs a network-segment check and a remote login. The role list is fetched at start and fills a
 * picker dialog whose choice sets mIs_manager, which both the add and the edit requests send.
 * Adding looks the employee up by phone with a signed request, then posts the record. On success
 * both paths post a sticky refresh event and finish the screen.
 */
package com.obreno.kgd.setting.addUser;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.obreno.kgd.APP;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.UserRoleDialogAdapter;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.EmployeeByTelBean;
import com.obreno.kgd.bean.LoginBean;
import com.obreno.kgd.bean.MessageWrap;
import com.obreno.kgd.bean.UserRoleBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.utils.MD5Encode;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.BoxDialog;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;

public class AdministratorUserActivity extends BaseActivity {


    private TextView mUserTv;
    /**
     * Shows the chosen role's display name; the submit handler treats empty text here as no role
     * selected.
     */
    private TextView mEditText;
    ImageView imageClear;
    private BoxDialog mBoxDialog;
    /**
     * Phone number input; it is made non-focusable in edit mode, so the tel from the launch extras
     * is the value sent.
     */
    private EditText mIconEditText;
    private TextView mAddOkView;
    private RecyclerView mRecyclerView;
    private String mToken1;
    private String mEmployeeId;
    String isManager;
    /**
     * True in add mode and false in edit mode; set by initData and read by the submit handler to
     * choose between lookup-and-save and edit.
     */
    private boolean isTrue = false;
    /**
     * Preference "level"; the value "high" routes the role, lookup-token and edit calls to
     * PortUtils.API_URL paths, while any other value or null uses the fixed-host paths.
     */
    private String mLevel;
    private AppPreferences mPreferences;
    private String mProject_id;
    /**
     * dic_value of the chosen role, sent as is_manager when saving or editing; it stays null until
     * a role is preselected or picked.
     */
    private String mIs_manager;
    List<UserRoleBean> mUserRoleList = new ArrayList<>();
    private EmployeeByTelBean.ReBean mReBean;
    private String mEmpName;
    private String mToken;
    /**
     * Token from the remote login in toRemoteLogin; the phone lookup uses it when level is "high".
     */
    private String mRemoteToken;
    /**
     * Set by the segment-check response, and adding is allowed only when it is true. It starts
     * false, so a submit before the check answers shows the unsupported toast.
     */
    private boolean isRemote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before initData because initData writes into the views that initView looks
        // up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_administrator_user);
        mPreferences = new AppPreferences(this);

        initView();
        initData();
    }

    private void initData() {
        String tel = getIntent().getStringExtra("tel");
        mEmpName = getIntent().getStringExtra("emp_name");
        mEmployeeId = getIntent().getStringExtra("employee_id");
        isManager = getIntent().getStringExtra("is_manager");
        mLevel = mPreferences.getString("level", null);
        mToken1 = mPreferences.getString("token", null);
        mProject_id = mPreferences.getString("project_id", null);
        // The role list is fetched in both modes; its callback builds the picker and, in edit
        // mode, preselects the role matching is_manager.
        toUserRole();
        // Edit mode needs all three of tel, emp_name and employee_id; if any is null the screen
        // opens in add mode.
        if (tel != null && mEmpName != null && mEmployeeId != null) {
            mUserTv.setText("修改用户");
            mIconEditText.setText(tel);
            mIconEditText.setFocusable(false);
            mAddOkView.setText("确定修改");
            imageClear.setVisibility(View.INVISIBLE);
            isTrue = false;
        } else {
            // Only add mode runs the segment check and the remote login, since only the add path
            // reads isRemote and, at level "high", mRemoteToken.
            toRemoteLogin();
            mUserTv.setText("添加用户");
            mAddOkView.setText("确定添加");
            isTrue = true;
        }
    }

    // 获取用户角色列表
    private void toUserRole() {
        try {
            // Level "high" builds the URL from API_URL, USERROLE and the project id with a
            // trailing slash; any other level uses a fixed address. An exception while building or
            // sending is only printed.
            GetRequest<LzyResponse<List<UserRoleBean>>> getRequest = OkGo.<LzyResponse<List<UserRoleBean>>>get(OkGoUtil.getUrl("high".equals(mLevel) ? PortUtils.API_URL + PortUtils.USERROLE + mProject_id + "/" : "http://www.smarthome.example:8322/SmartHome/AppRest/getUserRole/", 2)).tag(this);
            getRequest.execute(new NewDialogCallback<LzyResponse<List<UserRoleBean>>>(this, false) {

                @Override
                public void onSuccess(Response<LzyResponse<List<UserRoleBean>>> response, String simpleName) {
                    super.onSuccess(response, simpleName);
                    // Clearing and refilling in place keeps the same list instance that
                    // toDialogAdapter passes to the new adapter.
                    mUserRoleList.clear();
                    mUserRoleList.addAll(response.body().re);
                    // A new dialog and adapter are built on every successful load, replacing
                    // mBoxDialog.
                    toDialogAdapter();
                    // Scans every role without stopping early, so if several share the launch
                    // is_manager value the last one wins. With no is_manager extra, as in add
                    // mode, nothing is preselected.
                    for (int i = 0; i < mUserRoleList.size(); i++) {
                        UserRoleBean userRoleBean = mUserRoleList.get(i);
                        if (!TextUtils.isEmpty(isManager) && isManager.equals(userRoleBean.getDic_value())) {
                            mIs_manager = userRoleBean.getDic_value();
                            mEditText.setText(userRoleBean.getDic_name());
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 根据手机号获取用户信息，成功后保存用户
    private void toEmployeeByTel(String inputTel) {
        // At level "high" the lookup uses the remote-login token; otherwise it uses the token
        // stored in preferences.
        if ("high".equals(mLevel)) {
            mToken = mRemoteToken;
        } else {
            mToken = mToken1;
        }
        // Seconds, e.g. 12345678 ms gives 12345; the same value goes into both the signature and
        // the URL.
        long timestamp = System.currentTimeMillis() / 1000;
        // The signature is the MD5 of the timestamp, token and SECRETKEY strings joined together.
        // It is appended as the last path segment after tel, timestamp and token.
        String value = MD5Encode.encode(timestamp + mToken + PortUtils.SECRETKEY);
        GetRequest<EmployeeByTelBean> getRequest = OkGo.<EmployeeByTelBean>get(OkGoUtil.getUrl(PortUtils.GET_EMPLPOYEE_BY_TEL + inputTel + "/" + timestamp + "/" + mToken + "/" + value, 3)).tag(this);
        getRequest.execute(new JsonCallback<EmployeeByTelBean>() {
                               @Override
                               public void onSuccess(Response<EmployeeByTelBean> response) {
                                   // Code 1 means the phone matched an employee, whose record goes
                                   // straight on to be saved; other codes show the server message
                                   // when it is non-empty.
                                   if (response.body().getCode() == 1) {
                                       mReBean = response.body().getRe();
                                       toSaveEmployee(mReBean);
                                   } else {
                                       if (!TextUtils.isEmpty(response.body().getMsg())) {
                                           ToastUtils.show(response.body().getMsg());
                                       }
                                   }
                               }
                           }
        );
    }

    /**
     * Posts the looked-up employee fields together with the role chosen on this screen and the
     * stored project id, so the saved is_manager comes from the picker rather than from the
     * lookup.
     */
    private void toSaveEmployee(EmployeeByTelBean.ReBean reBean) {
        HttpParams params = new HttpParams();
        params.put("tel", reBean.getTel());
        params.put("login_password", reBean.getLogin_password());
        params.put("user_id", reBean.getUser_id());
        params.put("emp_name", reBean.getEmp_name());
        params.put("dept_name", reBean.getDept_name());
        params.put("dept_uuid", reBean.getDept_uuid());
        params.put("emp_uuid", reBean.getEmp_uuid());
        params.put("is_manager", mIs_manager);
        params.put("project_id", mProject_id);
        params.put("uuid", reBean.getUuid());
        PostRequest<DqfResponse> postRequest = OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.SAVE_EMPLOYEE).tag(this);
        postRequest.params(params).execute(new EncryptCallback<DqfResponse>() {
            @Override
            public void onSuccess(Response<DqfResponse> response) {
                if (response.body().code == 1) {
                    ToastUtils.show("保存成功");
                    // A sticky post lets a subscriber that registers after this screen finishes
                    // still receive refreshEditEmployee.
                    EventBus.getDefault().postSticky(MessageWrap.getInstance("refreshEditEmployee"));
                    finish();
                } else {
                    ToastUtils.show(response.body().msg);
                }
            }
        });
    }

    // 检查是否处于同一网段，并远程登录获取token
    private void toRemoteLogin() {
        // Two independent requests start here without waiting for each other, so their callbacks
        // may arrive in either order.
        GetRequest<DqfResponse> getRequest = OkGo.<DqfResponse>get(OkGoUtil.getUrl(PortUtils.CHECK_SAME_SEGMENT, 3)).tag(this);
        getRequest.execute(new JsonCallback<DqfResponse>() {
            @Override
            public void onSuccess(Response<DqfResponse> response) {
                // Code 1 from the segment check enables adding; any other code or a network error
                // disables it.
                if (response.body().code == 1) {
                    isRemote = true;
                } else {
                    isRemote = false;
                }
            }

            @Override
            public void onError(Response<DqfResponse> response) {
                isRemote = false;
                super.onError(response);
            }
        });

        // Uses the credentials saved in preferences; the password passes through
        // MD5Encode.telControllerEncrypt before it is sent.
        AppPreferences preferences = new AppPreferences(APP.getContext());
        String loginAccount = preferences.getString("loginAccount", null);
        String loginPassword = preferences.getString("loginPassword", null);
        HttpParams params = new HttpParams();
        params.put("login_account", loginAccount);
        params.put("login_password", MD5Encode.telControllerEncrypt(loginPassword));
        PostRequest<LoginBean> postRequest = OkGo.<LoginBean>post(PortUtils.LOGIN_REMOTE).tag(this);
        postRequest.params(params).execute(new EncryptCallback<LoginBean>() {
            @Override
            public void onSuccess(Response<LoginBean> response) {
                // The token is kept only when the response carries one, so a failed login leaves
                // mRemoteToken unchanged, which is null on a fresh screen.
                if (response.body().getRe() != null && response.body().getRe().getToken() != null) {
                    mRemoteToken = response.body().getRe().getToken();
                }
            }

            @Override
            public void onError(Response<LoginBean> response) {
                super.onError(response);
            }
        });
    }

    private void initView() {
        findViewById(R.id.title_user_img_back).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        findViewById(R.id.title_user_img_home).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(AdministratorUserActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.title_user_img_shout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });
        mUserTv = (TextView) findViewById(R.id.title_user_tv);
        mEditText = (TextView) findViewById(R.id.user_ed);
        imageClear = (ImageView) findViewById(R.id.image_clear);
        imageClear.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mIconEditText.setText("");
            }
        });
        // Tapping the role label opens the picker; before the role list has loaded, mBoxDialog is
        // null and the tap does nothing.
        mEditText.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mBoxDialog != null) {
                    mBoxDialog.show();
                }
            }
        });
        mIconEditText = (EditText) findViewById(R.id.icon_ed);

        mAddOkView = (TextView) findViewById(R.id.add_ok_tv);
        mAddOkView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The keyboard is dismissed first. Role and phone are then checked in that order,
                // and an empty role stops before the phone check.
                mIconEditText.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mIconEditText.getWindowToken(), 0); //强制隐藏键盘
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    com.hjq.toast.ToastUtils.show("请选择角色");
                    return;
                }
                if (TextUtils.isEmpty(mIconEditText.getText().toString())) {
                    com.hjq.toast.ToastUtils.show("请输入手机号");
                    return;
                }
                // In add mode the employee is looked up by phone and saved only when the segment
                // check succeeded; otherwise a toast reports the unsupported environment. Edit
                // mode sends the launch emp_name with the field's phone.
                if (isTrue) {
                    if (isRemote) {
                        toEmployeeByTel(mIconEditText.getText().toString());
                    } else {
                        com.hjq.toast.ToastUtils.show("当前环境不支持新增用户");
                        return;
                    }
                } else {
                    toEditEmployee(mEmpName, mIconEditText.getText().toString());
                }

            }
        });
    }

    /**
     * Builds the role picker from a generic list-dialog layout, relabelling its title and prompt
     * for roles.
     */
    private void toDialogAdapter() {
        View inflate = View.inflate(this, R.layout.dialog_review_ip_layout, null);
        ((TextView) inflate.findViewById(R.id.tv_ip_project)).setText("角色类型");
        ((TextView) inflate.findViewById(R.id.prompt_ip)).setText("点击对应的选择类型");
        inflate.findViewById(R.id.tv_ip_project_cancel).setOnClickListener(view -> mBoxDialog.dismiss());
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.dialog_ip_review);
        mBoxDialog = new BoxDialog(this, inflate, BoxDialog.LocationView.CENTER);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        DividerItemDecoration divider = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        // 自定义分割线
        divider.setDrawable(getResources().getDrawable(R.drawable.divider));
        mRecyclerView.addItemDecoration(divider);
        UserRoleDialogAdapter dialogAdapter = new UserRoleDialogAdapter(R.layout.dialog_list_ip_layout, mUserRoleList);
        mRecyclerView.setAdapter(dialogAdapter);
        dialogAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                // Choosing a row stores its dic_value for later requests and shows its dic_name in
                // the label.
                mIs_manager = mUserRoleList.get(position).getDic_value();
                mEditText.setText(mUserRoleList.get(position).getDic_name());
                mBoxDialog.dismiss();
            }
        });
    }

    private void toEditEmployee(String emp_name, String mobile) {
        if ("high".equals(mLevel)) {
            // At level "high" every field goes into the URL path, and only emp_name is
            // URI-encoded, e.g. a space becomes %20. On failure handleError runs before the base
            // error handler.
            GetRequest<DqfResponse> getRequest = OkGo.<DqfResponse>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.EDIT_EMPLOYEE + android.net.Uri.encode(emp_name) + "/" + mobile + "/" + mEmployeeId + "/" + mIs_manager + "/", 2)).tag(this);
            getRequest.execute(new JsonCallback<DqfResponse>() {
                @Override
                public void onSuccess(Response<DqfResponse> response) {
                    // Any code other than 1 leaves the screen open and shows no message.
                    if (response.body().code == 1) {
                        ToastUtils.show("修改成功");
                        EventBus.getDefault().postSticky(MessageWrap.getInstance("refreshEditEmployee"));
                        finish();
                    }
                }

                @Override
                public void onError(Response<DqfResponse> response) {
                    handleError(response);
                    super.onError(response);
                }
            });
        } else {
            // Other levels post emp_uuid, project_id, is_manager and tel to a fixed address, with
            // emp_uuid taken from the employee_id extra.
            HttpParams params = new HttpParams();
            params.put("emp_uuid", mEmployeeId);
            params.put("project_id", mProject_id);
            params.put("is_manager", mIs_manager);
            params.put("tel", mobile);
            PostRequest<DqfResponse> postRequest = OkGo.<DqfResponse>post("http://www.smarthome.example:8322/SmartHome/AppRest/editEmployee").tag(this);
            postRequest.params(params).execute(new EncryptCallback<DqfResponse>() {
                @Override
                public void onSuccess(Response<DqfResponse> response) {
                    if (response.body().code == 1) {
                        ToastUtils.show("修改成功");
                        EventBus.getDefault().postSticky(MessageWrap.getInstance("refreshEditEmployee"));
                        finish();
                    }
                }

            });
        }
    }
}
