/*
 * Collects a movie project's name, region, LAN address, ports, subnet details and administrator,
 * then writes them into the host activity's movieProject before switching to tab "2". Fields are
 * prefilled from the MovieConfigVo given to the constructor, from stored preferences and from the
 * detected network values that BadNetworkCase returns through onSetBadCase. The region picker uses
 * three parallel name lists built from province.json, and the chosen positions are mapped back to
 * ids by name. HTTP and TCP domain entries arrive as MovieWebSocketVo events and fill the two port
 * fields. The administrator is found through a RemoteRequestUtil chain: token, then user name,
 * then onGetEmployeeByTelSuccess, which stores the result in byTelBean.
 */
package com.obreno.kgd.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.obreno.kgd.BaseLazyFragment;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.EmployeeByTelBean;
import com.obreno.kgd.bean.JsonBean;
import com.obreno.kgd.bean.LoginBean;
import com.obreno.kgd.bean.MovieConfigVo;
import com.obreno.kgd.bean.MovieWebSocketVo;
import com.obreno.kgd.home.MovieConfigActivity;
import com.obreno.kgd.utils.BadNetworkCase;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.GetJsonDataUtil;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.NetworkUtils;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.RegexUtil;
import com.obreno.kgd.utils.RemoteRequestUtil;
import com.obreno.kgd.view.BoxDialog;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MovieConfigInfoFragment extends BaseLazyFragment implements BadNetworkCase.BadCaseCallback, RemoteRequestUtil.OnRemoteRequestCallBask {

    Button btnNext;
    Button btnGetYu;
    TextView tvType, tvFloor;
    EditText edProjectName, edProjectAddress, edProjectYm, edProjectIp, edPhonePort, edProjectPort, edNetMask, edGateWay, edDnsServer, edProjectAdmin;
    ImageView imgShowIpInfo,img_G_Wifi;
    LinearLayout llNetInfo,llProjectYm,llTabOne,llTabTwo,llThree,llTwo;

    private View mView;
    MovieConfigActivity activity;
    AppPreferences mPreferences;
    /**
     * Read from preferences in onCreateView; mLoginPassword is sent with every token request, and
     * mProjectMode defaults to an empty string until then.
     */
    String loginAccount, mProjectId,mProjectMode="",mLoginPassword;
    Activity mActivity;
    /**
     * Existing configuration that seeds the form and supplies sys_level_id and network_type on
     * save; when it is null, initAddress and onSetBadCase fill nothing.
     */
    MovieConfigVo movieConfigVo;

    @Override
    public void onAttach(Context context) {
        // Kept for the picker builder, so showPickerView needs the fragment to be attached first.
        mContext = context;
        super.onAttach(context);
    }

    private Context mContext;

    /**
     * mActivity is used to inflate the layout and to open province.json, so both steps depend on
     * the activity passed in here.
     */
    public MovieConfigInfoFragment(Activity mActivity, MovieConfigVo movieConfigVo) {
        this.mActivity = mActivity;
        this.movieConfigVo = movieConfigVo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be a MovieConfigActivity; its movieProject,
        // requestProDomainPort and setTabFragment are used throughout.
        activity = (MovieConfigActivity) getActivity();
        mPreferences = new AppPreferences(getActivity());
        mProjectMode = mPreferences.getString(Constant.PROJECT_MODE,"");
        loginAccount = mPreferences.getString("loginAccount", "");
        mLoginPassword = mPreferences.getString("loginPassword", "");
        mProjectId = mPreferences.getString("project_id", "");
        // The same-segment check reports back through onRemoteSuccess, which sets isRemote; that
        // flag later decides which path the administrator dialog takes.
        remoteRequestUtil = new RemoteRequestUtil(getActivity());
        remoteRequestUtil.setRemoteRequestCallBask(this);
        remoteRequestUtil.requestRemoteSameSegment(false);
        // initView must run before initAddress and before BadNetworkCase, because both write into
        // the EditTexts that initView looks up.
        initView();
        initAddress();
        BadNetworkCase bnc = new BadNetworkCase();
        bnc.setBadCaseCallback(MovieConfigInfoFragment.this);
        bnc.showNetworkInfo(getActivity());
        return mView;
    }

    /**
     * Only the one mode string triggers a domain and port request; any other value does nothing.
     */
    private void setWorkModeType(String modeType) {
        if ("intranet_penetration_mode".equals(modeType)) {
            // 设置为内网渗透工作模式
            activity.requestProDomainPort();
        }
    }

    private void initView() {
        mView = View.inflate(mActivity, R.layout.movie_config_info_layout, null);
        edPhonePort = (EditText) mView.findViewById(R.id.ed_phone_port);
        edProjectIp = (EditText) mView.findViewById(R.id.ed_project_ip);
        edProjectName = (EditText) mView.findViewById(R.id.ed_project_name);
        edProjectPort = (EditText) mView.findViewById(R.id.ed_project_port);
        llProjectYm = (LinearLayout) mView.findViewById(R.id.ll_project_ym);
        tvType = (TextView) mView.findViewById(R.id.tv_type);
        tvFloor = (TextView) mView.findViewById(R.id.tv_floor);
        edProjectAdmin = (EditText) mView.findViewById(R.id.ed_project_admin);
        edProjectYm = (EditText) mView.findViewById(R.id.ed_project_ym);
        edProjectAddress = (EditText) mView.findViewById(R.id.ed_project_address);
        edNetMask = (EditText) mView.findViewById(R.id.ed_net_mask);
        edGateWay = (EditText) mView.findViewById(R.id.ed_gate_way);
        edDnsServer = (EditText) mView.findViewById(R.id.ed_dns_server);
        btnNext = (Button) mView.findViewById(R.id.btn_next);
        btnGetYu = (Button) mView.findViewById(R.id.btn_get_yu);
        imgShowIpInfo = (ImageView) mView.findViewById(R.id.img_show_ip_info);
        llNetInfo = (LinearLayout) mView.findViewById(R.id.ll_net_info);

        // Toggles the network detail panel; the arrow is rotated to 90 degrees when the panel is
        // hidden and to 270 when it is shown.
        imgShowIpInfo.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (llNetInfo.getVisibility() == View.VISIBLE) {
                    llNetInfo.setVisibility(View.GONE);
                    imgShowIpInfo.setRotation(90);
                } else {
                    llNetInfo.setVisibility(View.VISIBLE);
                    imgShowIpInfo.setRotation(270);
                }
            }
        });

        // The administrator box opens the phone dialog instead of taking typed text, and byTelBean
        // is filled through that path.
        edProjectAdmin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showInputPhone();
            }
        });

        // Lets the user repeat the domain and port request that initAddress makes automatically
        // when an id is missing.
        btnGetYu.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                activity.requestProDomainPort();
            }
        });

        edProjectAddress.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Hides the keyboard first so it does not stay over the picker.
                hideSoftKeyboard(llProjectYm);
                showPickerView();
            }
        });

        btnNext.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // All validation, saving and the tab switch happen inside setCheckMessage; its
                // result only decides whether to return here.
                if (setCheckMessage()) {
                    return;
                }
            }
        });
    }

    /**
     * Returns true as soon as one check fails, after showing a toast and writing nothing. Checks
     * run in a fixed order, so only the first empty field is reported; for example, a filled name
     * with an empty address stops at the address. Only the project IP is format-checked with
     * RegexUtil.isIp, and the other fields only need to be non-empty. When every check passes, the
     * values are copied into movieProject, tab "2" is shown and false is returned.
     */
    public boolean setCheckMessage() {
        if (TextUtils.isEmpty(edProjectName.getText().toString())) {
            ToastUtils.show("请输入项目名称");
            return true;
        }
        if (TextUtils.isEmpty(edProjectAddress.getText().toString())) {
            ToastUtils.show("请输入项目地址");
            return true;
        }

        if (TextUtils.isEmpty(edProjectPort.getText().toString())) {
            ToastUtils.show("请输入项目项目端口");
            return true;
        }

        if (TextUtils.isEmpty(edPhonePort.getText().toString())) {
            ToastUtils.show("请输入手机端口");
            return true;
        }
        if (TextUtils.isEmpty(edProjectIp.getText().toString())) {
            ToastUtils.show("请输入项目IP");
            return true;
        }

        if (!RegexUtil.isIp(edProjectIp.getText().toString())) {
            ToastUtils.show("项目IP格式错误");
            return true;
        }

        if (TextUtils.isEmpty(edNetMask.getText().toString())) {
            ToastUtils.show("请输入子网掩码");
            return true;
        }
        if (TextUtils.isEmpty(edGateWay.getText().toString())) {
            ToastUtils.show("请输入网关地址");
            return true;
        }
        if (TextUtils.isEmpty(edDnsServer.getText().toString())) {
            ToastUtils.show("请输入DNS服务器");
            return true;
        }
        if (TextUtils.isEmpty(edProjectAdmin.getText().toString())) {
            ToastUtils.show("请输入管理员");
            return true;
        }
        // An exception during the copy is only printed, and execution still reaches the tab switch
        // below.
        try {
            // 电影本地项目
            activity.movieProject.setSys_level_name(edProjectName.getText().toString());
            activity.movieProject.setSys_level_id(movieConfigVo.getSys_level_id());
            // Region ids are stored in fields with coordinate names: city id as longitude, county
            // id as latitude and province id as region. initAddress reads them back using the same
            // mapping.
            activity.movieProject.setLongitude(cityId);
            activity.movieProject.setLatitude(countyId);
            activity.movieProject.setRegion(provinceId);
            activity.movieProject.setCreate_person_id(loginAccount);
            // 获取到项目ip、项目端口、手机端口
            activity.movieProject.setInner_net_ip(edProjectIp.getText().toString());
            activity.movieProject.setProject_port(edProjectPort.getText().toString());
            activity.movieProject.setSocket_port(edPhonePort.getText().toString());
            activity.movieProject.setNetwork_type(movieConfigVo.getNetwork_type());
            // Outer domain values are copied only after both an http and a tcp entry have arrived;
            // otherwise movieProject keeps whatever those fields already held.
            if (httpDomainVo != null && tcpDomainVo != null) {
                activity.movieProject.setOuter_net_ip(httpDomainVo.getDomain_name());
                activity.movieProject.setFrpc_token(httpDomainVo.getFrpc_token());
                activity.movieProject.setTcp_domain_manage_id(tcpDomainVo.getDomain_manage_id());
                activity.movieProject.setHttp_domain_manage_id(httpDomainVo.getDomain_manage_id());
            }
            // Device coordinates from preferences are used only when the configuration has none;
            // when it has them, these movieProject fields are left unchanged here.
            if (TextUtils.isEmpty(movieConfigVo.getProject_latitude())) {
                String lat = mPreferences.getString("lat", "");
                activity.movieProject.setProject_latitude(lat);
            }
            if (TextUtils.isEmpty(movieConfigVo.getProject_longitude())) {
                String lng = mPreferences.getString("lng", "");
                activity.movieProject.setProject_longitude(lng);
            }
            activity.movieProject.setGate_way(edGateWay.getText().toString());
            activity.movieProject.setDns_server(edDnsServer.getText().toString());
            activity.movieProject.setNet_mask(edNetMask.getText().toString());
            // The mode and project mode are written with fixed values on every save.
            activity.movieProject.setMode("0");
            activity.movieProject.setProject_mode("ORDINARY_PROJECT");
            // A missing administrator only shows a toast; the save still completes and the tab
            // still switches, because the earlier check only looks at the text in the
            // administrator box.
            if (byTelBean != null) {
                activity.movieProject.setEmp_uuid(byTelBean.getEmp_uuid());
                activity.movieProject.setEmp_name(byTelBean.getEmp_name());
                activity.movieProject.setDept_name(byTelBean.getDept_name());
                activity.movieProject.setDept_uuid(byTelBean.getDept_uuid());
                activity.movieProject.setTel(byTelBean.getTel());
                activity.movieProject.setLogin_password(byTelBean.getLogin_password());
                activity.movieProject.setUser_id(byTelBean.getUser_id());
            } else {
                ToastUtils.show("管理员信息空");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.setTabFragment("2");
        return false;
    }

    @Override
    protected void loadData() {
        // Builds the region lists when the lazy base fragment asks for its data.
        initJsonData();
    }

    /**
     * Three lists that share indexes: options1Items[p] is a province name, options2Items[p][c] is
     * a city name in that province, and options3Items[p][c] holds that city's county names. The
     * picker and initAddress both depend on these positions lining up.
     */
    private List<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    JsonBean jsonBean;
    /**
     * Administrative area names from preferences, matched against the region names in initAddress.
     */
    String mAdminArea, mLocality, mSubLocality;


    /**
     * For each province, scans every city whose pid equals the province id, and for each match
     * scans every county whose pid equals that city's id. For example, a province with id "1" and
     * cities with pids "1" and "2" gets only the first city. Order follows the JSON file. A
     * province with no cities still gets empty inner lists, so the indexes stay aligned.
     */
    private void initJsonData() {//解析数据
        try {
            GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
            String json = getJsonDataUtil.getJson(mActivity, "province.json");//获取json文件数据
            jsonBean = parseData(json.trim());//解析json数据

            // A null result from parseData leaves all three lists empty; an exception later in the
            // loop leaves them partly filled.
            if (jsonBean == null) {
                return;//如果返回数据为空，则停止运行
            }

            /**
             * 添加省份数据
             *
             * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
             * PickerView会通过getPickerViewText方法获取字符串显示出来。
             */
            for (int i = 0; i < jsonBean.getProvinceList().size(); i++) {
                JsonBean.ListInfo pinfo = jsonBean.getProvinceList().get(i);
                ArrayList<String> options2Items_01 = new ArrayList<>();
                ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();
                for (int j = 0; j < jsonBean.getCityList().size(); j++) {
                    if (pinfo.getId().equals(jsonBean.getCityList().get(j).getPid())) {
                        options2Items_01.add(jsonBean.getCityList().get(j).getName());
                        ArrayList<String> options3Items_01_01 = new ArrayList<>();
                        for (int k = 0; k < jsonBean.getCountyList().size(); k++) {
                            if (jsonBean.getCityList().get(j).getId().equals(jsonBean.getCountyList().get(k).getPid())) {
                                options3Items_01_01.add(jsonBean.getCountyList().get(k).getName());
                            }
                        }

                        options3Items_01.add(options3Items_01_01);


                    }
                }

                // The province name is added only after its inner lists are built, so it ends up
                // at the same index in all three lists.
                options1Items.add(pinfo.getName());

                /**
                 * 添加城市数据
                 */
                options2Items.add(options2Items_01);

                /**
                 * 添加地区数据
                 */
                options3Items.add(options3Items_01);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text is parsed as a JSONObject first, so it must be a JSON object, and then Gson maps it
     * to JsonBean. On any exception it prints the stack trace and returns null.
     */
    public JsonBean parseData(String result) {//Gson 解析
        try {
            JSONObject object = new JSONObject(result);
            Gson gson = new Gson();
            JsonBean dataBean = gson.fromJson(object.toString(), JsonBean.class);
            return dataBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Selected region ids and picker positions. They are set by the picker or by initAddress and
     * saved by setCheckMessage; the positions preselect the picker the next time it opens.
     */
    String provinceId, cityId, countyId;
    int mOptions1, mOptions2, mOptions3;

    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mOptions1 = options1;
                mOptions2 = options2;
                mOptions3 = options3;
                String str = "";
                String provinceName = "";
                String cityName = "";
                String countyName = "";
                // Missing levels give empty names: no provinces gives no province name, a province
                // with no cities gives an empty city name, and a city with no counties gives an
                // empty county name. For example, a province with no cities produces its name
                // followed by two spaces.
                if (options1Items.size() > 0) {
                    provinceName = options1Items.get(options1);
                }
                if (options2Items.size() > 0 && options2Items.get(options1).size() > 0) {
                    cityName = options2Items.get(options1).get(options2);
                }
                if (options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(options2).size() > 0) {
                    countyName = options3Items.get(options1).get(options2).get(options3);
                }

                str = provinceName + " " + cityName + " " + countyName;
                edProjectAddress.setText(str);


                // Ids are found again by name rather than by index. The province id comes from the
                // same position in provinceList. The city must match both the province id and the
                // name, and the county must match both the city id and the name. An empty cityName
                // matches nothing, which leaves both cityId and countyId null. When two entries
                // share a name, the last one wins.
                provinceId = jsonBean.getProvinceList().get(options1).getId();
                cityId = null;
                countyId = null;

                for (int i = 0; i < jsonBean.getCityList().size(); i++) {
                    JsonBean.ListInfo info = jsonBean.getCityList().get(i);
                    if (provinceId.equals(info.getPid()) && cityName.equals(info.getName())) {
                        cityId = info.getId();
                    }
                }

                for (int i = 0; i < jsonBean.getCountyList().size(); i++) {
                    JsonBean.ListInfo info = jsonBean.getCountyList().get(i);
                    if (cityId != null && cityId.equals(info.getPid()) && countyName.equals(info.getName())) {
                        countyId = info.getId();
                    }
                }

                // Logs the resolved ids, which may include null for missing levels.
                LogUtil.error(provinceId + " " + cityId + " " + countyId);
            }
        }).setTitleText("城市选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(16).setItemVisibleCount(12)
                .setSelectOptions(mOptions1, mOptions2, mOptions3).build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();


    }

    /**
     * Shared by both dialogs. Each show replaces the reference, and the listeners read it only
     * when clicked, so they close whichever dialog is current.
     */
    BoxDialog mBoxDialog;

    /**
     * On OK, an empty phone shows a toast. When the phone equals the login account and a cached
     * administrator exists, the cache is used. Otherwise, if isRemote is set, a token is requested
     * directly, and the chain continues through onRemoteTokenSuccess, requestGetUserName and
     * onGetEmployeeByTelSuccess. Otherwise the step dialog opens.
     */
    private void showInputPhone() {
        try {

            View view = View.inflate(getActivity(), R.layout.get_manager_layout, null);
            EditText edPhone = view.findViewById(R.id.ed_phone);


            view.findViewById(R.id.tv_ip_project_cancel).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    mBoxDialog.cancel();
                }
            });

            view.findViewById(R.id.tv_ip_project_ok).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (TextUtils.isEmpty(edPhone.getText().toString())) {
                        ToastUtils.show("请输入手机号");
                        return;
                    }


                    // The cache shortcut applies only to the logged-in account; any other number
                    // always goes through a lookup.
                    if (edPhone.getText().toString().equals(loginAccount)) {
                        String employeeByTelBeanStr = mPreferences.getString("EmployeeByTelBean", "");
                        if (!TextUtils.isEmpty(employeeByTelBeanStr)) {
                            byTelBean = new Gson().fromJson(employeeByTelBeanStr, EmployeeByTelBean.ReBean.class);
                            if (byTelBean != null) {
                                edProjectAdmin.setText(byTelBean.getEmp_name());
                            }
                            // The dialog closes even when the cached JSON parses to null, and in
                            // that case the administrator text is left unchanged.
                            mBoxDialog.cancel();
                        } else {
                            if (isRemote) {
                                hideSoftKeyboard(edPhone);
                                // The stored login password of the current account is sent with
                                // whatever phone number was entered.
                                remoteRequestUtil.requestRemoteToken(edPhone.getText().toString(), mLoginPassword);
                                mBoxDialog.cancel();
                            } else {
                                // This dialog is cancelled before showInputPhoneCheck opens,
                                // because that method replaces mBoxDialog.
                                mBoxDialog.cancel();
                                showInputPhoneCheck(edPhone.getText().toString());
                            }
                        }

                    } else {
                        if (isRemote) {
                            hideSoftKeyboard(edPhone);
                            remoteRequestUtil.requestRemoteToken(edPhone.getText().toString(), mLoginPassword);
                            mBoxDialog.cancel();
                        } else {
                            mBoxDialog.cancel();
                            showInputPhoneCheck(edPhone.getText().toString());
                        }
                    }

                }
            });

            // The dialog is created after its listeners are attached; the listeners read
            // mBoxDialog when clicked, so they see this instance.
            mBoxDialog = new BoxDialog(getActivity(), view, BoxDialog.LocationView.CENTER);
            mBoxDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    TextView tvAlter;
    EmployeeByTelBean.ReBean byTelBean;

    /**
     * Works as three steps, chosen by which panel is visible. Step one needs a network state other
     * than 1 and then shows phone entry. Step two sends the token request and stays open.
     * onGetEmployeeByTelSuccess then shows step three, which needs network state 1 and closes the
     * dialog. The views are kept in fields so that callback can switch panels.
     */
    private void showInputPhoneCheck(String phone) {
        try {

            View view = View.inflate(getActivity(), R.layout.wifi_to_4g_layout, null);
            EditText edPhone = view.findViewById(R.id.ed_phone);
            edPhone.setText(phone);
            LinearLayout llClose = view.findViewById(R.id.ll_close);
            // These fields stay null until this dialog has been opened once, which is why
            // onGetEmployeeByTelSuccess checks llTabTwo for null.
            img_G_Wifi = view.findViewById(R.id.img_g_wifi);
            llTabOne = view.findViewById(R.id.ll_tab_one);
            llTabTwo = view.findViewById(R.id.ll_tab_two);
            llThree = view.findViewById(R.id.ll_three);
            llTwo = view.findViewById(R.id.ll_two);
            tvAlter = view.findViewById(R.id.tv_alter);
            llClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing here leaves byTelBean and the administrator box as they were.
                    mBoxDialog.dismiss();

                }
            });

            view.findViewById(R.id.tv_ip_project_ok).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // 获取当前的网络状态
                    int networkState = NetworkUtils.getNetworkState(getActivity());
                    // The network state is read once per click, before the visible panel is
                    // tested.
                    if (llTabOne.getVisibility() == View.VISIBLE) {
                        if (networkState==1) {
                            ToastUtils.show("请把Wi-Fi状态切换为4G");
                            return;
                        }
                        llTabOne.setVisibility(View.GONE);
                        llTabTwo.setVisibility(View.VISIBLE);
                        img_G_Wifi.setVisibility(View.GONE);
                        llTwo.setVisibility(View.VISIBLE);
                        tvAlter.setText("输入管理员手机号进行认证");
                    } else if (llTabTwo.getVisibility() == View.VISIBLE) {
                        if (TextUtils.isEmpty(edPhone.getText().toString())) {
                            ToastUtils.show("请输入手机号");
                            return;
                        }
                        hideSoftKeyboard(edPhone);
                        // The dialog stays open; only the employee callback moves it on to step
                        // three.
                        remoteRequestUtil.requestRemoteToken(edPhone.getText().toString(), mLoginPassword);

                    } else if (llThree.getVisibility() == View.VISIBLE) {
                        if (networkState!=1) {
                            ToastUtils.show("请把4G状态切换为Wi-Fi");
                            return;
                        }
                        mBoxDialog.cancel();
                    }
                    // Hides the keyboard after every step that is not stopped by an early return.
                    hideSoftKeyboard(edPhone);

                }

            });

            mBoxDialog = new BoxDialog(getActivity(), view, BoxDialog.LocationView.CENTER);
            mBoxDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功    能；EventBus事件注册
     */
    @Override
    public void onStart() {
        super.onStart();
        // The guard stops a second registration on a repeated onStart, which EventBus would
        // reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The latest http and tcp entries received; setCheckMessage needs both of them to copy the
     * outer domain values.
     */
    MovieWebSocketVo.DomainVo httpDomainVo, tcpDomainVo;

    /**
     * MovieWebSocketUtil posts from the socket thread and the handler writes into EditTexts, so it
     * runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onGetEventBus(MovieWebSocketVo bean) {

        try {
            // A null list does nothing. For each entry, port_type "http" fills the project port
            // and "tcp" fills the phone port. A later entry of the same type overwrites an earlier
            // one, and other types are ignored.
            List<MovieWebSocketVo.DomainVo> domainVos = bean.getRe();
            if (domainVos != null) {
                for (int i = 0; i < domainVos.size(); i++) {
                    if ("http".equals(domainVos.get(i).getPort_type())) {
                        httpDomainVo = domainVos.get(i);
                        edProjectPort.setText(httpDomainVo.getRemote_port());
                    }
                    if ("tcp".equals(domainVos.get(i).getPort_type())) {
                        tcpDomainVo = domainVos.get(i);
                        edPhonePort.setText(tcpDomainVo.getRemote_port());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Stays false until onRemoteSuccess reports otherwise; it chooses between a direct token
     * request and the step dialog.
     */
    boolean isRemote=false;

    /**
     * Prefills the form. Name and ports come from the configuration, the IP comes from
     * preferences, and gateway and DNS are set only when the configuration has them. A missing tcp
     * or http domain id starts a domain and port request. The administrator is rebuilt only when
     * emp_name, emp_uuid and user_id are all present. Any exception stops the rest of the prefill,
     * and whatever was set so far stays.
     */
    private void initAddress() {
        try {
            if (movieConfigVo != null) {
                String address = "";
                edProjectName.setText(movieConfigVo.getSys_level_name()); // 项目名称
                edProjectPort.setText(movieConfigVo.getProject_port()); // 项目端口
                edProjectIp.setText(mPreferences.getString("nei_host_ip", "")); // 内网IP
                edPhonePort.setText(movieConfigVo.getSocket_port()); // 手机端口

                if(!TextUtils.isEmpty(movieConfigVo.getNet_mask())) {
                    edNetMask.setText(movieConfigVo.getNet_mask()); // 子网掩码
                }else{
                    // A default mask for when the configuration has none. onSetBadCase may later
                    // replace it, because it tests the configuration value rather than this field.
                    edNetMask.setText("255.255.255.0"); // 子网掩码
                }

                if(!TextUtils.isEmpty(movieConfigVo.getGate_way())) {
                    edGateWay.setText(movieConfigVo.getGate_way()); // 网关
                }

                if(!TextUtils.isEmpty(movieConfigVo.getDns_server())) {
                    edDnsServer.setText(movieConfigVo.getDns_server()); //  dns服务器
                }

                // tcp_domain_manage_id   http_domain_manage_id
                if (TextUtils.isEmpty(movieConfigVo.getTcp_domain_manage_id()) || TextUtils.isEmpty(movieConfigVo.getHttp_domain_manage_id())) {
                    setWorkModeType("intranet_penetration_mode");
                }

                if (!TextUtils.isEmpty(movieConfigVo.getEmp_name()) && !TextUtils.isEmpty(movieConfigVo.getEmp_uuid()) && !TextUtils.isEmpty(movieConfigVo.getUser_id())) {

                    // 赋值管理员信息
                    byTelBean = new EmployeeByTelBean.ReBean();
                    byTelBean.setDept_name(movieConfigVo.getDept_name());
                    byTelBean.setDept_uuid(movieConfigVo.getDept_uuid());
                    byTelBean.setEmp_name(movieConfigVo.getEmp_name());
                    edProjectAdmin.setText(movieConfigVo.getEmp_name());
                    byTelBean.setEmp_uuid(movieConfigVo.getEmp_uuid());
                    byTelBean.setLogin_password(movieConfigVo.getLogin_password());
                    byTelBean.setTel(movieConfigVo.getTel());
                    byTelBean.setUser_id(movieConfigVo.getUser_id());
                }

                // Restores the address and picker positions in one of two ways. When mProjectMode
                // equals the constant and AdminArea is non-empty, preference names are matched: a
                // province whose name is contained in AdminArea, then a city matched by exact name
                // under that province, then a county matched by exact name under that city.
                // Otherwise, the ids stored in region, longitude and latitude are matched.
                if (options1Items != null) {
                    mAdminArea = mPreferences.getString("AdminArea", "");
                    mLocality = mPreferences.getString("Locality", "");
                    mSubLocality = mPreferences.getString("SubLocality", "");
                    if(Constant.PROJECT_MODE.equals(mProjectMode) && !TextUtils.isEmpty(mAdminArea)){

                        for (int i = 0; i < jsonBean.getProvinceList().size(); i++) {
                            JsonBean.ListInfo listInfo = jsonBean.getProvinceList().get(i);
                            // Uses containment, so "Guangdong Province" matches the province name
                            // "Guangdong". When several provinces match, the last index wins.
                            if (mAdminArea.contains(listInfo.getName())) {
                                address = listInfo.getName();
                                mOptions1 = i;
                                provinceId = listInfo.getId();
                            }
                        }
                        for (int i = 0; i < jsonBean.getCityList().size(); i++) {
                            JsonBean.ListInfo listInfo = jsonBean.getCityList().get(i);
                            // When no province matched, mOptions1 still holds its earlier value (0
                            // by default), so cities are checked against that province.
                            if (mLocality.equals(listInfo.getName()) && listInfo.getPid().equals(jsonBean.getProvinceList().get(mOptions1).getId())) {
                                address = address + " " + listInfo.getName();
                                // Converts the matched city into its index within options2Items,
                                // which depends on initJsonData having kept the JSON order.
                                for (int j = 0; j < options2Items.get(mOptions1).size(); j++) {
                                    if (listInfo.getName().equals(options2Items.get(mOptions1).get(j))) {
                                        mOptions2 = j;
                                        cityId = listInfo.getId();
                                    }
                                }
                            }
                        }

                        for (int i = 0; i < jsonBean.getCountyList().size(); i++) {
                            JsonBean.ListInfo listInfo = jsonBean.getCountyList().get(i);
                            // When no city matched, cityId is null and no county can match.
                            if (mSubLocality.equals(listInfo.getName()) && listInfo.getPid().equals(cityId)) {
                                address = address + " " + listInfo.getName();
                                for (int j = 0; j < options3Items.get(mOptions1).get(mOptions2).size(); j++) {
                                    if (listInfo.getName().equals(options3Items.get(mOptions1).get(mOptions2).get(j))) {
                                        mOptions3 = j;
                                        countyId = listInfo.getId();
                                    }
                                }
                            }
                        }
                    }else{
                        for (int i = 0; i < jsonBean.getProvinceList().size(); i++) {
                            JsonBean.ListInfo listInfo = jsonBean.getProvinceList().get(i);
                            if (listInfo.getId().equals(movieConfigVo.getRegion())) {
                                address = listInfo.getName();
                                mOptions1 = i;
                                provinceId = listInfo.getId();
                            }
                        }

                        for (int i = 0; i < jsonBean.getCityList().size(); i++) {
                            JsonBean.ListInfo listInfo = jsonBean.getCityList().get(i);
                            if (listInfo.getId().equals(movieConfigVo.getLongitude())) {
                                address = address + " " + listInfo.getName();
                                for (int j = 0; j < options2Items.get(mOptions1).size(); j++) {
                                    if (listInfo.getName().equals(options2Items.get(mOptions1).get(j))) {
                                        mOptions2 = j;
                                        cityId = listInfo.getId();
                                    }
                                }
                            }
                        }

                        for (int i = 0; i < jsonBean.getCountyList().size(); i++) {
                            JsonBean.ListInfo listInfo = jsonBean.getCountyList().get(i);
                            if (listInfo.getId().equals(movieConfigVo.getLatitude())) {
                                address = address + " " + listInfo.getName();
                                for (int j = 0; j < options3Items.get(mOptions1).get(mOptions2).size(); j++) {
                                    if (listInfo.getName().equals(options3Items.get(mOptions1).get(mOptions2).get(j))) {
                                        mOptions3 = j;
                                        countyId = listInfo.getId();
                                    }
                                }
                            }
                        }
                    }
                    // Set even when only some levels matched; when nothing matched, the box is
                    // left empty.
                    edProjectAddress.setText(address);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters when the fragment is destroyed, which balances the guarded registration in
        // onStart.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 功    能；获取到的网络信息（子网掩码、网关、DNS）
     */
    @Override
    public void onSetBadCase(String mask, String gateway, String dns) {
        try {
            if (movieConfigVo != null) {
                if(TextUtils.isEmpty(movieConfigVo.getNet_mask())){
                    edNetMask.setText(mask);
                }
                if(TextUtils.isEmpty(movieConfigVo.getGate_way())){
                    edGateWay.setText(gateway);
                }
                if(TextUtils.isEmpty(movieConfigVo.getDns_server())){
                    edDnsServer.setText(dns);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This callback is accepted but does nothing, and the same holds for the two telephone check
     * callbacks below.
     */
    @Override
    public void onCheckError() {

    }

    @Override
    public void onCheckTelSuccess() {

    }

    @Override
    public void onCheckTelFail(int code) {

    }

    @Override
    public void onRemoteSuccess(boolean isSuccess) {

        // Stores the result of the same-segment check made in onCreateView.
        isRemote=isSuccess;

        LogUtil.error("远程 onRemoteSuccess()="+isRemote);
    }

    @Override
    public void onRemoteFail() {
        // Closes whichever dialog is current on a failed request; when no dialog has been shown,
        // nothing happens.
        if(mBoxDialog!=null){
            mBoxDialog.dismiss();
        }
    }

    /**
     * byTelBean is replaced even by null, which clears any earlier administrator but leaves the
     * box text unchanged. A non-null bean is cached under the key that showInputPhone reads. When
     * the step dialog has been opened, it also moves on to step three.
     */
    @Override
    public void onGetEmployeeByTelSuccess(EmployeeByTelBean.ReBean bean) {
        // 联网获取的员工信息 返回
        byTelBean = bean;
        if (bean != null) {
            String json = new Gson().toJson(bean);
            mPreferences.put("EmployeeByTelBean", json);
            edProjectAdmin.setText(bean.getEmp_name());
            if(llTabTwo!=null) {
                llTabTwo.setVisibility(View.GONE);
                llThree.setVisibility(View.VISIBLE);
                img_G_Wifi.setVisibility(View.VISIBLE);
                img_G_Wifi.setImageResource(R.mipmap.g_wifi_icon);
                llTwo.setVisibility(View.GONE);
                tvAlter.setText("请把4G状态切换为Wi-Fi，然后点击下一步继续配置");
            }
        }
    }

    RemoteRequestUtil remoteRequestUtil;

    @Override
    public void onRemoteTokenSuccess(LoginBean.ReBean bean, String phone) {
        // Second link of the lookup chain: a null bean stops it, and otherwise the token and phone
        // are used to fetch the employee.
        if(bean!=null){
            remoteRequestUtil.requestGetUserName(bean.getToken(), phone);
        }
    }
}
