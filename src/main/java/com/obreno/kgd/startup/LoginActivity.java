/*
 * Runs the sign-in screen. It checks the account, logs in, picks a project and a reachable host,
 * stores session details in AppPreferences and opens HomeActivity. A normal login goes
 * submitUserData, then toRemoteLogin, then the project picker or straight to toPing or
 * toNannyPing. Those probe inner and outer addresses and set the shared PortUtils.API_URL before
 * toLoginAp logs in against that host. toCheckMasterInvalid (or the 222 branch) then leads to
 * toHostProgramVersion, which picks toRoomList or toRoomByMaster to choose a default room before
 * onStartHomeActivity. Intranet mode instead finds hosts by UDP broadcast, lets toInnerPing set
 * API_URL, and sends the next login press straight to toLoginAp.
 */
package com.obreno.kgd.startup;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.APP;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.AlertIPDialogAdapter;
import com.obreno.kgd.adapter.LoginDialogAdapter;
import com.obreno.kgd.bean.CheckMasterInvalid;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.HomeActivityVo;
import com.obreno.kgd.bean.LoginBean;
import com.obreno.kgd.bean.OuterNetIpBean;
import com.obreno.kgd.bean.UdpBean;
import com.obreno.kgd.bean.VersionBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.GsonUtils;
import com.obreno.kgd.utils.JPushInterfaceUtils;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.MD5Encode;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.networkUtils;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.BoxDialog;
import com.obreno.kgd.view.DelEditText;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.jessyan.autosize.AutoSizeCompat;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

	/**
	 * Project list from the latest login reply. Positions picked in the dialog, and the position
	 * given to toPing, index into it, so it must not be replaced between a pick and the calls that
	 * use it.
	 */
	private List<LoginBean.ReBean.ProjectListBean> mListBeanList;
	private DelEditText mLoginAccount;
	private DelEditText mLoginPassword;
	private Button mLoginLogin;
	private TextView tvAgreement, tvRegister;
	private CheckBox mLoginRememberPassword;
	private CheckBox mIntranetCheckBox;
	private CheckBox agreementCheck;
	private TextView mLoginForgetPassword;
	/**
	 * Tray key-value store shared by every step here: credentials, token, host addresses, project
	 * fields and the room chosen after login are all written to it.
	 */
	private AppPreferences mPreferences;
	private LoginBean mLoginBean;
	private String mEmployeeId;
	private String mEmployeeName;
	/**
	 * Reused for several dialogs: Wi-Fi prompt, unregistered account, project picker and manual IP
	 * entry. Each new BoxDialog replaces the reference, so dismiss handlers act on whichever
	 * dialog was created last.
	 */
	BoxDialog mBoxDialog;
	private BoxDialog mAlertIPDialog;
	private TextView mTv_project_cancel;
	private View mDialogView;
	private RecyclerView mDialog_review;
	private JPushInterfaceUtils mPushInterfaceUtils;
	/**
	 * Mirrors the intranet checkbox. gotoLogin reads it to skip the remote account check and log
	 * in directly against the host chosen through toInnerPing.
	 */
	private boolean mIsIntranetCheckBox;
	/**
	 * Discovery socket. It is created lazily by toUDPData and reused by later scans until a
	 * receive error closes it.
	 */
	private DatagramSocket mDs;
	private String mLocalIpAddress;
	private String mVersion;
	private String mFloorName;
	private String mInnerIP;
	private String mInner_net_ip1;
	private String mOuterIP;
	private String mOuter_net_ip1;
	private RecyclerView mIpRecyclerView;
	private View mAlertIPDialogView;
	/**
	 * Cached pool that launches the nanny probe and the outer-address probe off the calling
	 * thread.
	 */
	private ExecutorService mFixedThreadPool = Executors.newCachedThreadPool();
	/**
	 * Host and port last chosen in intranet mode, filled by toInnerPing from typed text or from a
	 * discovered entry.
	 */
	String host_ip = null;
	String project_port = null;
	/**
	 * Set by whichever probe in toPing succeeds first, so a later success from the other probe
	 * does not start a second login. It is reset in toPing and gotoLogin.
	 */
	private boolean isIP = false;
	/**
	 * Counts failed probes for one toPing run. toOuterNetIp(int, String, int) only acts when the
	 * count reaches exactly 2.
	 */
	private int mCount = 0;
	/**
	 * Discovery results. After toUDPData runs, index 0 is the manual-entry placeholder, and
	 * positions from 1 on are hosts that answered the broadcast.
	 */
	List<UdpBean> mUdpList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局内容
		setContentView(R.layout.activity_login);
		mPreferences = new AppPreferences(APP.getContext());
		// Seeds the stored host version with "5.0.1", the same value toHostProgramVersion falls
		// back to when the host version can't be read.
		mPreferences.put("version", "5.0.1");
		// Push helper whose deleteAliasCleanTags is called by onStartHomeActivity once login
		// completes.
		mPushInterfaceUtils = new JPushInterfaceUtils(getApplicationContext(), 1);
		// 控件初始化
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the stored title each time the screen returns to the foreground; the room parsing
		// after the next login writes a fresh one.
		mPreferences.put("globalTitle", "");
	}

	/**
	 * Turns Wi-Fi on if it is off, reads the device's current IPv4 address and stores its
	 * broadcast form in mLocalIpAddress, which toUDPData sends to.
	 */
	private void getIP() {
		// 获取wifi服务
		WifiManager wifiManager = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// 判断wifi是否开启
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// WifiInfo packs the address into an int whose lowest byte is the first octet, which is
		// the order intToIp unpacks it in.
		int ipAddress = wifiInfo.getIpAddress();
		mLocalIpAddress = intToIp(ipAddress);
	}

	// 转换为本网段的广播地址
	private String intToIp(int i) {

		return (i & 0xFF) + "." +
				((i >> 8) & 0xFF) + "." +
				((i >> 16) & 0xFF) + ".255";
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		// Whether the user chose to remember the password. The password itself is written on every
		// login attempt in submitUserData; this flag only decides whether initView fills it back
		// in. The account name is restored either way.
		boolean aBoolean = mPreferences.getBoolean("isPassword", false);
		mLoginAccount = findViewById(R.id.login_user_ed);
		tvAgreement = findViewById(R.id.tv_agreement);
		tvRegister = findViewById(R.id.tv_register);
		agreementCheck = findViewById(R.id.agreement_check);
		mLoginPassword = findViewById(R.id.login_icon_ed);
		mLoginLogin = findViewById(R.id.login_button);
		mLoginRememberPassword = findViewById(R.id.login_checkBox);
		mLoginForgetPassword = findViewById(R.id.login_textView);
		mIntranetCheckBox = findViewById(R.id.login_intranet_checkBox);
		// 获取保存在本地的账号密码，然后设置编辑框的值
		if (aBoolean) {
			mLoginRememberPassword.setChecked(true);
			// 如果isPassword为true，则查询保存的密码
			String loginPassword = mPreferences.getString("loginPassword", null);
			if (loginPassword != null) {
				mLoginPassword.setText(loginPassword);
			}
		} else {
			mLoginRememberPassword.setChecked(false);
		}
		String loginAccount = mPreferences.getString("loginAccount", null);
		if (loginAccount != null) {
			mLoginAccount.setText(loginAccount);
		}
		// 登录监听
		mLoginLogin.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				// Login only proceeds once the privacy agreement box is ticked; otherwise a toast
				// asks the user to tick it.
				if (agreementCheck.isChecked()) {
					gotoLogin();
				} else {
					ToastUtils.show("请阅读并勾选底部隐私政策");
				}
			}
		});
		// 保存登录密码监听
		mLoginRememberPassword.setOnCheckedChangeListener(
				(buttonView, isChecked) -> {
					// Persists the remember-password choice at once, so initView reads the new
					// value on the next launch.
					mLoginAccount.clearFocus();
					mLoginForgetPassword.clearFocus();
					mIntranetCheckBox.clearFocus();
					if (isChecked) {
						mPreferences.put("isPassword", true);
					} else {
						mPreferences.put("isPassword", false);
					}
				}
		);
		// 内网模式监听
		mIntranetCheckBox.setOnCheckedChangeListener(
				(buttonView, isChecked) -> {
					// Intranet mode also requires the agreement. The box is unticked again so the
					// mode cannot be on without it.
					if (!agreementCheck.isChecked()) {
						mIntranetCheckBox.setChecked(false);
						ToastUtils.show("请阅读并勾选底部隐私政策");
						return;
					}
					// Without Wi-Fi the broadcast has no local network to reach. A dialog offers
					// the system Wi-Fi settings screen, and the box is reset so the user must tick
					// it again afterwards.
					if (!networkUtils.checkWifiIsEnable(LoginActivity.this)) {
						View inflate = View.inflate(LoginActivity.this, R.layout.app_exit_app_layout, null);
						TextView tv_ip_project = inflate.findViewById(R.id.tv_ip_project);
						tv_ip_project.setText("打开WIFI");
						TextView prompt_ip = inflate.findViewById(R.id.prompt_ip);
						prompt_ip.setText("若使用内网模式，请您打开WIFI。");
						TextView tv_ip_project_cancel = inflate.findViewById(R.id.tv_ip_project_cancel);
						tv_ip_project_cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mBoxDialog.dismiss();
							}
						});
						TextView tv_ip_project_ok = inflate.findViewById(R.id.tv_ip_project_ok);
						tv_ip_project_ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
								mBoxDialog.dismiss();
							}
						});
						// Assigned before show so the cancel and OK handlers above dismiss this
						// dialog through mBoxDialog.
						mBoxDialog = new BoxDialog(LoginActivity.this, inflate, BoxDialog.LocationView.CENTER);
						mBoxDialog.show();
						mIntranetCheckBox.setChecked(false);
						return;
					}
					mLoginAccount.clearFocus();
					mLoginForgetPassword.clearFocus();
					mLoginRememberPassword.clearFocus();
					// Ticking starts the loading state and the discovery scan. Unticking only
					// clears the flag, so PortUtils.API_URL keeps any host an earlier toInnerPing
					// set.
					if (isChecked) {
						mIsIntranetCheckBox = true;
						show();
						toUDPData();
					} else {
						mIsIntranetCheckBox = false;
					}
				}
		);
		// 忘记密码
		mLoginForgetPassword.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				// Hands the typed account text to ForgotPasswordActivity under the extra key
				// "loginAccount", even when empty.
				String trim = mLoginAccount.getText().toString();
				Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
				intent.putExtra("loginAccount", trim);
				startActivity(intent);
			}
		});

		// 注册
		tvRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (agreementCheck.isChecked()) {
					Intent intent = new Intent(LoginActivity.this, AccountRegistrationActivity.class);
					startActivity(intent);
				} else {
					ToastUtils.show("请阅读并勾选底部隐私政策");
				}
			}
		});
		// 授权协议
		tvAgreement.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				Intent intent = new Intent(LoginActivity.this, UserAgreementActivity.class);
				intent.putExtra("URL", "http://www.vendor.example/vendor_desc.html");
				startActivity(intent);
			}
		});
	}

	/**
	 * Discovers hosts on the local network. It rebuilds mUdpList with a placeholder row,
	 * broadcasts a fixed text payload to UDP port 8199, and parses every reply as a UdpBean. A
	 * second thread waits 1500 ms and then opens toIPListDialog on the UI thread with whatever has
	 * arrived by then.
	 */
	private void toUDPData() {
		getIP();
		mUdpList.clear();
		UdpBean udpBean = new UdpBean();
		// Placeholder at index 0. toAlertIPDialogAdapter turns a tap on position 0 into manual
		// entry, so this row's port values are never used for a connection.
		udpBean.setHost_ip("手动输入");
		udpBean.setProject_port("111");
		udpBean.setSocket_port("222");
		mUdpList.add(udpBean);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 创建端口
					if (mDs == null)
						mDs = new DatagramSocket(new Random().nextInt(9999));

					// 字符转换为字节
					byte[] bytes = "KattGatt_App".getBytes("utf-8");
					// 创建数据包
					DatagramPacket dp = new DatagramPacket(bytes, bytes.length,
							InetAddress.getByName(mLocalIpAddress), 8199);
					// 发送数据包
					mDs.send(dp);
					// 接收服务器信息，创建一个字节数组，也就是DP（数据包）
					byte[] commandRec = new byte[1024];
					DatagramPacket recP = new DatagramPacket(commandRec, commandRec.length);
					try {
						// receive blocks with no timeout, so this thread keeps collecting replies
						// until the socket errors, at which point the catch closes it.
						while (true) {
							//通过receive方法来接收信息，注意这个方法是阻塞式的
							mDs.receive(recP);
							// Only getLength() bytes are decoded, because the same 1024-byte
							// buffer is reused for every packet and may still hold bytes from a
							// longer earlier reply.
							String receData = new String(recP.getData(), 0, recP.getLength());
							UdpBean udpBean = GsonUtils.toGlass(receData, UdpBean.class);
							mUdpList.add(udpBean);
						}
					} catch (IOException e) {
						e.printStackTrace();
						mDs.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Fixed collection window. Replies arriving after it are still appended to
					// mUdpList, the same list object the dialog adapter is given.
					Thread.sleep(1500);
					if (mUdpList.size() > 0) {
						// Dialog work must run on the UI thread, so the result is posted back
						// through runOnUiThread.
						runOnUiThread(() -> toIPListDialog());
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hide();
								mIntranetCheckBox.setChecked(false);
							}
						});
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Posts a HomeActivityVo carrying "Finish" on the default EventBus every time this screen
		// starts, for any subscriber registered for that type.
		HomeActivityVo homeActivityVo = new HomeActivityVo();
		homeActivityVo.setData("Finish");
		EventBus.getDefault().post(homeActivityVo);
	}

	/**
	 * 登录
	 */
	private void submitUserData() {
		// 验证手机号
		final String loginAccount = mLoginAccount.getText().toString();
		final String loginPassword = mLoginPassword.getText().toString();
		// Entry point of the remote login. Both fields must be non-empty; otherwise a toast is
		// shown and the intranet box is unticked. It then shows the loading state, saves account
		// and password, and asks CHECKTEI whether the account exists before calling toRemoteLogin.
		if (TextUtils.isEmpty(loginAccount)) {
			ToastUtils.show("手机号不能为空");
			mIntranetCheckBox.setChecked(false);
			return;
		}
		if (TextUtils.isEmpty(loginPassword)) {
			ToastUtils.show("密码不能为空");
			mIntranetCheckBox.setChecked(false);
			return;
		}
		// show() is paired with the hideGo() calls on the failure branches below, in the dialogs
		// they open, and in onStartHomeActivity.
		show();
		mPreferences.put("loginAccount", loginAccount);
		mPreferences.put("loginPassword", loginPassword);
		HttpParams params = new HttpParams();
		params.put("login_account", loginAccount);
		OkGo.<DqfResponse>post(PortUtils.CHECKTEI).tag(this)
				.params(params)
				.execute(new EncryptCallback<DqfResponse>() {
					@Override
					public void onSuccess(Response<DqfResponse> response) {
						// Any reply code other than 1 continues to the real login. Code 1 opens
						// the unregistered-account dialog, whose buttons both end the loading
						// state, and one also opens AccountRegistrationActivity.
						if (response.body().code != 1) {
							toRemoteLogin(loginAccount, loginPassword);
						} else {
							View inflate = View.inflate(LoginActivity.this, R.layout.app_exit_app_layout, null);
							TextView tv_ip_project = inflate.findViewById(R.id.tv_ip_project);
							tv_ip_project.setText("账号未注册");
							TextView prompt_ip = inflate.findViewById(R.id.prompt_ip);
							prompt_ip.setText("系统检测到您的新账号");
							TextView tv_ip_project_ok = inflate.findViewById(R.id.tv_ip_project_ok);
							tv_ip_project_ok.setText("注册");
							TextView tv_ip_project_cancel = inflate.findViewById(R.id.tv_ip_project_cancel);
							tv_ip_project_cancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											hideGo();
										}
									});
									mBoxDialog.dismiss();
								}
							});
							tv_ip_project_ok.setOnClickListener(new OnMultiClickListener() {
								@Override
								public void onMultiClick(View v) {
									Intent intent = new Intent(LoginActivity.this, AccountRegistrationActivity.class);
									startActivity(intent);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											hideGo();
										}
									});
									mBoxDialog.dismiss();
								}
							});
							// The dialog is built after its buttons are wired; the handlers reach
							// it through the mBoxDialog field when clicked.
							mBoxDialog = new BoxDialog(LoginActivity.this, inflate, BoxDialog.LocationView.CENTER);
							mBoxDialog.show();
						}
					}

					@Override
					public void onError(Response<DqfResponse> response) {
						super.onError(response);
						try {
							hideGo();
							Throwable e = response.getException();
							if (e != null) e.getStackTrace();
							// 断网
							if (e instanceof UnknownHostException || e instanceof ConnectException) {
								ToastUtils.show("网络连接失败，请连接网络！");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Logs in against the fixed LOGIN_REMOTE endpoint with the encoded password, and on success
	 * stores the token and project list. It then routes: more than one project opens the picker;
	 * one project goes to toNannyPing when is_manager is 2, or toPing(0) otherwise; an empty or
	 * null list ends with a toast.
	 */
	final void toRemoteLogin(String loginAccount, String loginPassword) {
		HttpParams params = new HttpParams();
		params.put("login_account", loginAccount);
		// CR and LF sequences are removed from the encoded password, so an encoder output wrapped
		// over several lines is sent as a single line.
		params.put("login_password", MD5Encode.telControllerEncrypt(loginPassword).replaceAll("(\\\r\\\n|\\\r|\\\n|\\\n\\\r)", ""));
		OkGo.<LoginBean>post(PortUtils.LOGIN_REMOTE).tag(this)
				.params(params)
				.execute(new EncryptCallback<LoginBean>() {
					@Override
					public void onSuccess(Response<LoginBean> response) {
						if (response.code() == 200) {
							mLoginBean = response.body();
							// The HTTP status is checked first, then the body code against
							// PortUtils.SUCCESS. Only a success code stores the token and reads
							// the project list.
							if (response.body().getCode() == PortUtils.SUCCESS) {
								mListBeanList = mLoginBean.getRe().getProjectList();
								mPreferences.put("token", mLoginBean.getRe().getToken());
								if (mListBeanList != null && mListBeanList.size() > 0) {
									// 如果集合元素数量大于1就进入弹窗页面
									if (mListBeanList.size() > 1) {
										toMyDialog();
									} else {
										// 集合只有一个元素就直接进入下个页面
										if (mListBeanList.get(0).getIs_manager() == 2) {
											toNannyPing(mListBeanList.get(0));
										} else {
											toPing(0);
										}
									}
								} else {
									ToastUtils.show("暂未配置项目");
									hideGo();
								}
							} else if (mLoginBean.getCode() == -1) {
								hideGo();
								if (!TextUtils.isEmpty(response.body().getMsg())) {
									ToastUtils.show(response.body().getMsg());
								}
							}
						}
					}

					@Override
					public void onError(Response<LoginBean> response) {
						hideGo();
						super.onError(response);
					}
				});
	}

	/**
	 * 查询项目是否失效
	 */
	private void toCheckMasterInvalid(String projectId, int position) {
		// Asks the host whether the project is still usable, through OkGoUtil.getUrl with mode 2.
		// Only an is_invalid value of "1" proceeds: then the employee and the project at position
		// are written to preferences and toHostProgramVersion chooses the room loader.
		OkGo.<CheckMasterInvalid>get(OkGoUtil.getUrl(PortUtils.API_URL
				+ PortUtils.CHECK_MASTER_INVALID + projectId + "/", 2)).tag(this).execute(new JsonCallback<CheckMasterInvalid>() {
			@Override
			public void onSuccess(Response<CheckMasterInvalid> response) {
				if (response.code() == 200) {
					CheckMasterInvalid checkMasterInvalid = response.body();
					if (checkMasterInvalid.getCode() == 1) {
						String data = checkMasterInvalid.getRe().getIs_invalid();
						// position must still index the same project in mListBeanList that
						// toLoginAp matched by id, since every field below is read from it.
						if ("1".equals(data)) {
							mEmployeeId = mLoginBean.getRe().getEmployeeId();
							mEmployeeName = mLoginBean.getRe().getEmployeeName();
							mPreferences.put("employee_id", mEmployeeId);
							mPreferences.put("employee_name", mEmployeeName);
							mPreferences.put("inner_net_ip", mListBeanList.get(position).getInner_net_ip());
							mPreferences.put("socket_port", mListBeanList.get(position).getSocket_port());
							mPreferences.put("project_id", mListBeanList.get(position).getProject_id());
							mPreferences.put("level", mListBeanList.get(position).getLevel());
							mPreferences.put("project_port", mListBeanList.get(position).getProject_port());
							mPreferences.put("video_port", mListBeanList.get(position).getVideo_port());
							mPreferences.put("video_ip", mListBeanList.get(position).getVideo_ip());
							mPreferences.put("project_name", mListBeanList.get(position).getProject_name());
							mPreferences.put("is_manager", mListBeanList.get(position).getIs_manager());
							mPreferences.put("sizeList", 0);
							// 然后在查询主机的版本号进入不同页面
							toHostProgramVersion(mEmployeeId, mListBeanList.get(position).getProject_id());
						} else {
							hideGo();
							ToastUtils.show("项目失效");
						}
					} else {
						hideGo();
						ToastUtils.show("项目失效");
						// A body code other than 1 also clears the stored token, not just the
						// loading state.
						mPreferences.put("token", null);
					}
				}
			}

			@Override
			public void onError(Response<CheckMasterInvalid> response) {
				// handleError is inherited and receives the failed response before the callback's
				// default error handling runs.
				handleError(response);
				super.onError(response);
			}
		});
	}

	/**
	 * Reads the host program version to choose how rooms are loaded. The request runs inside an
	 * Observable. The version, or "5.0.1" when the body code is not 1 or the request fails, is
	 * both stored under "version" and emitted to onNext on a new thread.
	 */
	private void toHostProgramVersion(String employee_Id, String project_id) {
		String url = PortUtils.API_URL + PortUtils.GET_HOST_PROGRAM_VERSION + project_id + "/";
		Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> e) throws Exception {
				OkGo.<VersionBean>get(OkGoUtil.getUrl(url, 2)).tag(this).execute(new JsonCallback<VersionBean>() {
					@Override
					public void onSuccess(Response<VersionBean> response) {
						if (response.code() == 200) {
							if (response.body().getCode() == 1) {
								mVersion = response.body().getRe().getVersion();
								mPreferences.put("version", mVersion);
								e.onNext(mVersion);
							} else {
								mPreferences.put("version", "5.0.1");
								e.onNext("5.0.1");
							}
						}
					}

					@Override
					public void onError(Response<VersionBean> response) {
						super.onError(response);
						mPreferences.put("version", "5.0.1");
						e.onNext("5.0.1");
					}
				});
			}
		}).subscribeOn(Schedulers.newThread())
				.observeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
			@Override
			public void onSubscribe(Disposable d) {
			}

			@Override
			public void onNext(String s) {
				// A non-null version for which StringUtil.compareVersion("5.0.2", s) returns false
				// goes to the POST-based toRoomList. A null version, a true result, or an
				// Observable error goes to toRoomByMaster.
				if (s != null && !StringUtil.compareVersion("5.0.2", s)) {
					toRoomList(project_id, employee_Id);
				} else {
					// 先查询房间列表,然后在跳转
					toRoomByMaster(project_id, employee_Id);
				}
			}

			@Override
			public void onError(Throwable e) {
				toRoomByMaster(project_id, employee_Id);
			}

			@Override
			public void onComplete() {

			}
		});
	}

	/**
	 * 查询默认房间Id
	 */
	private void toRoomByMaster(String project_id, String employee_Id) {
		// Fetches the project's rooms, stores the raw JSON as roomIdData, picks a default room,
		// and then opens HomeActivity. Every successful response ends in onStartHomeActivity, even
		// when parsing throws part-way.
		String url = PortUtils.API_URL + PortUtils.GET_ROOM_BY_MASTER_ID + project_id + "/";
		OkGo.<String>get(OkGoUtil.getUrl(url, 2)).tag(this).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				mPreferences.put("roomIdData", response.body());
				try {
					JSONObject jsonObject = new JSONObject(response.body());
					// "re" may be an object carrying floors or a plain room array. The first value
					// the tokenizer reads decides which branch parses it.
					String reArray = jsonObject.get("re").toString();
					// 直接用 JSONTokener，传入 json
					Object jsonTokener = new JSONTokener(reArray).nextValue();
					// 判断是集合还是对象
					if (jsonTokener instanceof JSONObject) {
						JSONObject list = (JSONObject) jsonTokener;
						// 是否有楼层，有的话isFloor为true,则在房间前面加楼层+房间
						boolean isFloor = list.optBoolean("isFloor");
						// 取出楼层列表
						JSONArray jsonArray = list.optJSONArray("floorList");
						// 遍历楼层
						for (int i = 0; i < jsonArray.length(); i++) {
							// Only the first floor is read; rooms on later floors are never
							// considered.
							if (i == 0) {
								// 查看第一楼层下房间列表
								JSONObject jsonObject1 = jsonArray.getJSONObject(i);
								// 取出房间列表
								JSONArray roomList = jsonObject1.optJSONArray("roomList");
								// 取出楼层名
								mFloorName = jsonObject1.optString("floor_name");
								// 遍历房间
								for (int j = 0; j < roomList.length(); j++) {
									JSONObject object = roomList.optJSONObject(j);
									// 取出房间Id
									String room_id = object.optString("room_id");
									// 取出房间名
									String room_name = object.optString("room_name");
									// 取出项目Id
									String project_id = object.optString("project_id");
									// The first room becomes the default, and any room named "客厅"
									// overrides it. For example, rooms [A, 客厅, B] leave room_id at
									// 客厅's id, while [A, B] keep A. With isFloor the title is
									// floor name, "-", room name, e.g. "1F-客厅".
									if (j == 0) {
										if (isFloor) {
											// 拼接标题的地方
											mPreferences.put("globalTitle", mFloorName + "-" + room_name);
										} else {
											mPreferences.put("globalTitle", room_name);
										}
										// 保存房间Id
										mPreferences.put("room_id", room_id);
										// 保存项目Id
										mPreferences.put("project_id", project_id);
										// 确认登录完成
										mPreferences.put("isLogin", true);
									}
									// 进入判断如果有房间名则直接进入房间
									if (room_name.equals("客厅")) {
										if (isFloor) {
											// 拼接标题的地方
											mPreferences.put("globalTitle", mFloorName + "-" + room_name);
										} else {
											mPreferences.put("globalTitle", room_name);
										}
										// 保存房间Id
										mPreferences.put("room_id", room_id);
										// 保存项目Id
										mPreferences.put("project_id", project_id);
										// 确认登录完成
										mPreferences.put("isLogin", true);
									}
								}
							}
						}
					} else {
						// Array form: the same first-room default and "客厅" override, with the bare
						// room name as the title.
						JSONArray jsons = (JSONArray) jsonTokener;
						for (int i = 0; i < jsons.length(); i++) {
							JSONObject objectRoom = jsons.optJSONObject(i);
							String room_id = objectRoom.optString("room_id");
							String room_name = objectRoom.optString("room_name");
							String project_id = objectRoom.optString("project_id");
							if (i == 0) {
								mPreferences.put("globalTitle", room_name);
								// 保存房间Id
								mPreferences.put("room_id", room_id);
								// 保存项目Id
								mPreferences.put("project_id", project_id);
								// 确认登录完成
								mPreferences.put("isLogin", true);
							}
							// 进入判断如果有房间名则直接进入房间
							if (room_name.equals("客厅")) {
								mPreferences.put("globalTitle", room_name);
								// 保存房间Id
								mPreferences.put("room_id", room_id);
								// 保存项目Id
								mPreferences.put("project_id", project_id);
								// 确认登录完成
								mPreferences.put("isLogin", true);
								LogUtil.verbose(project_id + "=" + "项目id" + "------1" + "------"
										+ "房间id=" + room_id);
							}
						}
					}
					LogUtil.verbose("绑定极光推送" + url + "---alias=" + employee_Id + "-------tags=" + project_id);
					// Navigation happens whether or not a room was chosen. If parsing fails, the
					// catch still opens HomeActivity with whatever room keys were stored before
					// the exception.
					onStartHomeActivity();
				} catch (Exception e) {
					onStartHomeActivity();
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Response<String> response) {
				handleError(response);
				super.onError(response);
			}
		});
	}

	/**
	 * Same room selection as toRoomByMaster, but fetched by POST with project and employee ids.
	 * When floors are used it also stores the floor name under floor_name.
	 */
	private void toRoomList(String project_id, String employee_Id) {
		String url = PortUtils.API_URL + PortUtils.POST_ROOM_LIST;
		HttpParams params = new HttpParams();
		params.put("project_id", project_id);
		params.put("employee_id", employee_Id);
		OkGo.<Object>post(url).tag(this).params(params)
				.execute(new EncryptCallback<Object>() {
					@Override
					public void onSuccess(Response<Object> response) {
						Gson gson = new Gson();
						// The body arrives as a generic Object, so Gson re-serialises it to JSON
						// text, both for the stored copy and for the org.json parsing below.
						mPreferences.put("roomIdData", gson.toJson(response.body()));
					try {
						JSONObject jsonObject = new JSONObject(gson.toJson(response.body()));
						String reArray = jsonObject.get("re").toString();
						// 直接用 JSONTokener，传入 json
						Object jsonTokener = new JSONTokener(reArray).nextValue();
						// 判断是集合还是对象
						if (jsonTokener instanceof JSONObject) {
							JSONObject list = (JSONObject) jsonTokener;
							// 是否有楼层，有的话isFloor为true,则在房间前面加楼层+房间
							boolean isFloor = list.optBoolean("isFloor");
							// 取出楼层列表
							JSONArray jsonArray = list.optJSONArray("floorList");
							// 遍历楼层
							for (int i = 0; i < jsonArray.length(); i++) {
								if (i == 0) {
									// 查看第一楼层下房间列表
									JSONObject jsonObject1 = jsonArray.getJSONObject(i);
									// 取出房间列表
									JSONArray roomList = jsonObject1.optJSONArray("roomList");
									// 取出楼层名
									mFloorName = jsonObject1.optString("floor_name");
									// 遍历房间
									for (int j = 0; j < roomList.length(); j++) {
										JSONObject object = roomList.optJSONObject(j);
										// 取出房间Id
										String room_id = object.optString("room_id");
										// 取出房间名
										String room_name = object.optString("room_name");
										// 取出项目Id
										String project_id = object.optString("project_id");
										if (j == 0) {
											if (isFloor) {
												// 拼接标题的地方
												mPreferences.put("globalTitle", mFloorName + "-" + room_name);
												// floor_name is written only in the isFloor case, so
												// a value from an earlier login stays in place for
												// projects without floors.
												mPreferences.put("floor_name", mFloorName);
											} else {
												mPreferences.put("globalTitle", room_name);
											}
											// 保存房间Id
											mPreferences.put("room_id", room_id);
											// 保存项目Id
											mPreferences.put("project_id", project_id);
											// 确认登录完成
											mPreferences.put("isLogin", true);
											LogUtil.verbose(project_id + "=" + "项目id" + "------0" + "------"
													+ "房间id=" + room_id);
										}
										// 进入判断如果有房间名则直接进入房间
										if (room_name.equals("客厅")) {
											if (isFloor) {
												// 拼接标题的地方
												mPreferences.put("globalTitle", mFloorName + "-" + room_name);
												mPreferences.put("floor_name", mFloorName);
											} else {
												mPreferences.put("globalTitle", room_name);
											}
											// 保存房间Id
											mPreferences.put("room_id", room_id);
											// 保存项目Id
											mPreferences.put("project_id", project_id);
											// 确认登录完成
											mPreferences.put("isLogin", true);
											LogUtil.verbose(project_id + "=" + "项目id" + "------1" + "------"
													+ "房间id=" + room_id);
										}
									}
								}
							}
						} else {
							JSONArray jsons = (JSONArray) jsonTokener;
							for (int i = 0; i < jsons.length(); i++) {
								JSONObject objectRoom = jsons.optJSONObject(i);
								String room_id = objectRoom.optString("room_id");
								String room_name = objectRoom.optString("room_name");
								String project_id = objectRoom.optString("project_id");
								if (i == 0) {
									mPreferences.put("globalTitle", room_name);
									// 保存房间Id
									mPreferences.put("room_id", room_id);
									// 保存项目Id
									mPreferences.put("project_id", project_id);
									// 确认登录完成
									mPreferences.put("isLogin", true);
									LogUtil.verbose(project_id + "=" + "项目id" + "-----0" + "------"
											+ "房间id=" + room_id);
								}
								// 进入判断如果有房间名则直接进入房间
								if (room_name.equals("客厅")) {
									mPreferences.put("globalTitle", room_name);
									// 保存房间Id
									mPreferences.put("room_id", room_id);
									// 保存项目Id
									mPreferences.put("project_id", project_id);
									// 确认登录完成
									mPreferences.put("isLogin", true);
									LogUtil.verbose(project_id + "=" + "项目id" + "------1" + "------"
											+ "房间id=" + room_id);
								}
							}
						}
						LogUtil.verbose("绑定极光推送toRoomList=" + url + "---alias=" + employee_Id + "-------tags=" + project_id);
						// As in toRoomByMaster, success and parse failure both continue to
						// HomeActivity.
						onStartHomeActivity();
					} catch (Exception e) {
						onStartHomeActivity();
						e.printStackTrace();
					}
					}
				});
	}

	/**
	 * Final step of every successful login path. It calls deleteAliasCleanTags on the push helper,
	 * marks isLogin, ends the loading state, opens HomeActivity, and finishes this screen so Back
	 * does not return to it.
	 */
	private void onStartHomeActivity() {
		// 清除极光的别名和标签
		mPushInterfaceUtils.deleteAliasCleanTags();
		mPreferences.put("isLogin", true);
		hideGo();
		// 进入HOME页面
		startActivity(new Intent(LoginActivity.this, HomeActivity.class));
		// 销毁此页面
		finish();
	}

	/**
	 * 弹窗选择项目
	 */
	private void toMyDialog() {
		// Shows the project picker built from mListBeanList. Cancel ends the loading state; taps
		// on rows are handled in toMyDialogAdapter, which is set up after the dialog is shown.
		mDialogView = View.inflate(this, R.layout.dialog_review_layout, null);
		// 标题项目
		TextView tv_project = mDialogView.findViewById(R.id.tv_project);
		tv_project.setText("选择您的项目");
		// 操作点示
		TextView prompt_ip = mDialogView.findViewById(R.id.prompt_ip);
		prompt_ip.setText("点击对应的选项选择");
		// 绑定控件
		mDialog_review = mDialogView.findViewById(R.id.dialog_review);
		// 取消
		mTv_project_cancel = mDialogView.findViewById(R.id.tv_project_cancel);
		// 把要显示的布局添加到 以下mDialogView 布局中...
		mBoxDialog = new BoxDialog(this, mDialogView, false, BoxDialog.LocationView.CENTER);
		mTv_project_cancel.setOnClickListener(v -> {
					hideGo();
					mBoxDialog.dismiss();
				}
		);
		mBoxDialog.show();
		// 列表适配器
		toMyDialogAdapter();
	}

	/**
	 * 弹窗选择UDP
	 */
	private void toIPListDialog() {
		// Shows the discovered hosts from mUdpList, passing their count to BoxDialog. Cancel
		// unticks intranet mode and ends the loading state; row taps are wired in
		// toAlertIPDialogAdapter.
		LayoutInflater inflater = LayoutInflater.from(this);
		mAlertIPDialogView = inflater.inflate(R.layout.dialog_review_ip_layout, null, false);
		// 标题项目
		TextView tv_ip_project = mAlertIPDialogView.findViewById(R.id.tv_ip_project);
		// 操作点示
		TextView prompt_ip = mAlertIPDialogView.findViewById(R.id.prompt_ip);
		// 绑定控件
		mIpRecyclerView = mAlertIPDialogView.findViewById(R.id.dialog_ip_review);
		// 取消
		TextView tv_ip_mProjectCancel = mAlertIPDialogView.findViewById(R.id.tv_ip_project_cancel);
		tv_ip_mProjectCancel.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				// Unticking runs the checkbox listener, which clears mIsIntranetCheckBox, so the
				// next login press uses the remote flow.
				mIntranetCheckBox.setChecked(false);
				hideGo();
				mAlertIPDialog.dismiss();
			}
		});
		// 把要显示的布局添加到 以下mDialogView 布局中...
		mAlertIPDialog = new BoxDialog(this, mAlertIPDialogView, BoxDialog.LocationView.CENTER, mUdpList.size());
		mAlertIPDialog.show();
		// 列表适配器
		toAlertIPDialogAdapter();
	}

	// IP列表适配器
	private void toAlertIPDialogAdapter() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mIpRecyclerView.setLayoutManager(layoutManager);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
		mIpRecyclerView.addItemDecoration(dividerItemDecoration);
		ViewGroup.LayoutParams layoutParams = mIpRecyclerView.getLayoutParams();
		// More than 6 hosts fixes the list at 900 px so it scrolls inside the dialog; 6 or fewer
		// wrap their content.
		if (mUdpList.size() > 6) {
			layoutParams.height = 900;
		} else {
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		mIpRecyclerView.setLayoutParams(layoutParams);
		AlertIPDialogAdapter mAlertIPDialogAdapter = new AlertIPDialogAdapter(R.layout.dialog_list_ip_layout, mUdpList);
		mIpRecyclerView.setAdapter(mAlertIPDialogAdapter);
		mAlertIPDialogAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
			@Override
			public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
				// Row 0 is the placeholder, so it opens manual entry; any other row probes that
				// discovered host.
				if (position == 0) {
					toWriteOwnIp();
				} else {
					toInnerPing(position, null);
				}
				mAlertIPDialog.dismiss();
			}
		});
	}

	// 手动输入IP
	private void toWriteOwnIp() {
		// Asks for "host:port" with "192.168." prefilled. OK passes the text to toInnerPing with
		// the manual-entry code 211; cancel unticks intranet mode and ends the loading state.
		View inflate = View. inflate(LoginActivity.this, R.layout.app_shu_layout, null);
		TextView tv_ip_project = inflate.findViewById(R.id.tv_ip_project);
		tv_ip_project.setText("请输入主机IP和端口");
		TextView prompt_ip = inflate.findViewById(R.id.prompt_ip);
		prompt_ip.setText("例如:192.168.1.110:8081");
		EditText editText = inflate.findViewById(R.id.name_ed);
		editText.setText("192.168.");
		TextView tv_ip_project_cancel = inflate.findViewById(R.id.tv_ip_project_cancel);
		tv_ip_project_cancel.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Hides the soft keyboard before dismissing, so it does not stay over the login
				// screen after the dialog closes.
				if (imm.isActive(editText)) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
				editText.clearFocus();
				mIntranetCheckBox.setChecked(false);
				mBoxDialog.dismiss();
				hideGo();
			}
		});
		TextView tv_ip_project_ok = inflate.findViewById(R.id.tv_ip_project_ok);
		tv_ip_project_ok.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive(editText)) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
				editText.clearFocus();
				mBoxDialog.dismiss();
				String ipAndPort = editText.getText().toString();
				toInnerPing(211, ipAndPort);
			}
		});
		mBoxDialog = new BoxDialog(LoginActivity.this, inflate, BoxDialog.LocationView.CENTER);
		mBoxDialog.show();
	}

	// 选择的内网IP，211表示手动输入
	private void toInnerPing(int position, String ipAndPort) {
		// Picks the intranet host, either from typed "ip:port" (code 211) or from the mUdpList
		// entry at position. It stores the host and probes checkSameSegment/null on it. A body
		// code of 1 makes that host PortUtils.API_URL for the next login press.
		if (position == 211) {
			// 分离IP和端口
			if (!ipAndPort.contains(":") || ipAndPort.split(":").length < 2) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideGo();
						mIntranetCheckBox.setChecked(false);
					}
				});
				ToastUtils.show("格式不对重新输入");
				return;
			}
			String[] split = ipAndPort.split(":");
			// Every pass assigns parts 0 and 1, so anything after a second colon is ignored.
			for (int i = 0; i < split.length; i++) {
				host_ip = split[0];
				project_port = split[1];
			}
		} else {
			host_ip = mUdpList.get(position).getHost_ip();
			project_port = mUdpList.get(position).getProject_port();
		}
		LogUtil.verbose("===========查看获取IP和端口========" + host_ip + "-------" + project_port);
		mPreferences.put("nei_host_ip", host_ip);
		mPreferences.put("nei_project_port", project_port);
		// Discovered entries may lack a host or a port. These checks stop before any URL is built
		// from them.
		if (host_ip == null) {
			ToastUtils.show("查看配置没有IP地址");
			hideGo();
			return;
		}
		if (project_port == null) {
			ToastUtils.show("查看配置没有端口地址");
			hideGo();
			return;
		}
		// 拼接内网IP
		String innerIP = "http://" + host_ip + ":" + project_port;
		// 拼接内网检查路基
		String url = innerIP + "/SmartHome/AppRest/checkSameSegment/null";
		// homeInnerIP is stored before the probe, so it keeps this address even if the probe
		// fails.
		mPreferences.put("homeInnerIP", "http://" + host_ip + ":" + project_port);
		LogUtil.verbose("内网拼接路基==" + url);
		OkGo.<DqfResponse>get(url).tag(this)// 请求方式和请求url
				.execute(new JsonCallback<DqfResponse>() {
					@Override
					public void onSuccess(Response<DqfResponse> response) {
						if (response.body().code == 1) {
							LogUtil.verbose("内网模式");
							// From here on, every request built from PortUtils.API_URL goes to
							// this intranet host, including toLoginAp and the room requests after
							// it.
							PortUtils.API_URL = innerIP;
							mPreferences.put("locality", host_ip);
							mPreferences.put("localityPort", project_port);
							ToastUtils.show("验证成功请登录");
							hideGo();
						} else {
							hideGo();
							ToastUtils.show("网络错误重新输入");
							mIntranetCheckBox.setChecked(false);
						}
					}

					@Override
					public void onError(Response<DqfResponse> response) {
						super.onError(response);
						hideGo();
						ToastUtils.show("网络错误重新输入");
						mIntranetCheckBox.setChecked(false);
					}
				});
	}

	/**
	 * 列表适配器
	 */
	private void toMyDialogAdapter() {
		// Fills the picker with mListBeanList. A tap dismisses the dialog and routes that project:
		// is_manager 2 goes to toNannyPing, anything else to toPing with the tapped position.
		mDialog_review.setNestedScrollingEnabled(false);
		mDialog_review.setHasFixedSize(true);
		mDialog_review.setFocusable(false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mDialog_review.setLayoutManager(layoutManager);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
		mDialog_review.addItemDecoration(dividerItemDecoration);
		ViewGroup.LayoutParams layoutParams = mDialog_review.getLayoutParams();
		// More than 6 projects cap the list at 600 px; fewer wrap their content.
		if (mListBeanList.size() > 6) {
			layoutParams.height = 600;
		} else {
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		mDialog_review.setLayoutParams(layoutParams);
		LoginDialogAdapter mRecordsAdapter = new LoginDialogAdapter(R.layout.dialog_list_ip_layout, mListBeanList);
		mDialog_review.setAdapter(mRecordsAdapter);
		mRecordsAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
			@Override
			public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
				mBoxDialog.dismiss();
				if (mListBeanList.get(position).getIs_manager() == 2) {
					toNannyPing(mListBeanList.get(position));
				} else {
					toPing(position);
				}
			}
		});
	}

	// 保姆登录
	private void toNannyPing(LoginBean.ReBean.ProjectListBean projectListBean) {
		// Handles projects whose is_manager is 2: only the inner address is tried, with port 8081
		// when none is set. A body code of 1 sets API_URL and logs in with code 222, so the first
		// project of the new reply is used. A missing address, another code, or a failed request
		// each end with the same toast.
		String project_nanny_id = projectListBean.getProject_id();
		if (!TextUtils.isEmpty(projectListBean.getInner_net_ip())) {
			String inner_net_ip = projectListBean.getInner_net_ip();
			// 拼接内网IP
			String innerIP = "http://" + inner_net_ip;
			mFixedThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					String project_port;
					if (TextUtils.isEmpty(projectListBean.getProject_port())) {
						project_port = "8081";
					} else {
						project_port = projectListBean.getProject_port();
					}
					OkGo.<DqfResponse>get(OkGoUtil.getUrl(innerIP + ":" + project_port +
							"/SmartHome/AppRest/checkSameSegment/"
							+ project_nanny_id, 3)).tag(this)// 请求方式和请求url
							.execute(new JsonCallback<DqfResponse>() {
								@Override
								public void onSuccess(Response<DqfResponse> response) {
									if (response.body().code == 1) {
										PortUtils.API_URL = innerIP + ":" + project_port;
										mPreferences.put("locality", inner_net_ip);
										mPreferences.put("localityPort", project_port);
										// 登录
										toLoginAp(project_nanny_id, 222);
									} else {
										hideGo();
										ToastUtils.show("账号无外网权限");
									}
								}

								@Override
								public void onError(Response<DqfResponse> response) {
									super.onError(response);
									hideGo();
									ToastUtils.show("账号无外网权限");
								}
							});
				}
			});
		} else {
			hideGo();
			ToastUtils.show("账号无外网权限");
		}
	}

	/**
	 * 判断IP地址是内网还是外网
	 */
	private void toPing(int position) {
		// Probes the project's inner address (port 8081 by default) and outer address (port 8322
		// by default) in parallel. The first HTTP 200 sets API_URL and the locality keys, sets
		// isIP, and calls toLoginAp(projectId, position). mCount starts at 1 when either address
		// is empty, and 0 when both are present.
		String projectId = mListBeanList.get(position).getProject_id();
		// 没有的地址算作一次失败的检测
		mCount = TextUtils.isEmpty(mListBeanList.get(position).getInner_net_ip())
				|| TextUtils.isEmpty(mListBeanList.get(position).getOuter_net_ip()) ? 1 : 0;
		// With that start, a single failure is enough when only one address exists, while two
		// failures are needed when both exist. For example, with only an inner address, its
		// failure takes mCount from 1 to 2 and triggers the outer-address lookup.
		isIP = false;
		// 查看是否有内网IP
		if (!TextUtils.isEmpty(mListBeanList.get(position).getInner_net_ip())) {
			// 内网IP
			Observable.create(new ObservableOnSubscribe<Boolean>() {
				@Override
				public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
					mInner_net_ip1 = mListBeanList.get(position).getInner_net_ip();
					// 拼接内网IP
					mInnerIP = "http://" + mInner_net_ip1;
					String project_port;
					if (TextUtils.isEmpty(mListBeanList.get(position).getProject_port())) {
						project_port = "8081";
					} else {
						project_port = mListBeanList.get(position).getProject_port();
					}
					// 拼接内网检查路基
					String url = mInnerIP + ":" + project_port + "/SmartHome/AppRest/checkSameSegment/" + projectId;
					// homeInnerIP is stored as soon as the probe is built, before knowing whether
					// it answers.
					mPreferences.put("homeInnerIP", mInnerIP + ":" + project_port);
					OkGo.<DqfResponse>get(OkGoUtil.getUrl(url, 3)).tag(this)
							.execute(new JsonCallback<DqfResponse>() {
								@Override
								public void onSuccess(Response<DqfResponse> response) {
									// Only the HTTP status is checked here, not the body code.
									// isIP makes the first success the only one that logs in.
									if (response.code() == 200 && !isIP) {
										isIP = true;
										PortUtils.API_URL = mInnerIP + ":" + project_port;
										LogUtil.verbose("内网模式");
										mPreferences.put("locality", mInner_net_ip1);
										mPreferences.put("localityPort", project_port);
										// 登录
										toLoginAp(projectId, position);
									}
								}

								@Override
								public void onError(Response<DqfResponse> response) {
									// The probe failure becomes an Observable error, whose onError
									// below increments mCount.
									e.onError(response.getException());
									super.onError(response);
								}
							});
				}
			}).subscribeOn(Schedulers.newThread())
					.observeOn(Schedulers.newThread()).subscribe(new Observer<Boolean>() {
				@Override
				public void onSubscribe(Disposable d) {

				}

				@Override
				public void onNext(Boolean aBoolean) {

				}

				@Override
				public void onError(Throwable e) {
					// Counts this failure and hands the total to toOuterNetIp, which looks up the
					// address only on reaching 2.
					mCount++;
					toOuterNetIp(mCount, projectId, position);
				}

				@Override
				public void onComplete() {
				}
			});
		}
		if (!TextUtils.isEmpty(mListBeanList.get(position).getOuter_net_ip())) {
			// 异步外网网络判断
			Observable.create(new ObservableOnSubscribe<Boolean>() {
				@Override
				public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
					mOuter_net_ip1 = mListBeanList.get(position).getOuter_net_ip();
					// 拼接外网IP
					mOuterIP = "http://" + mOuter_net_ip1;
					// The outer probe is launched from the cached pool rather than on the Rx
					// thread that ran subscribe.
					mFixedThreadPool.execute(new Runnable() {
						@Override
						public void run() {
							String project_port;
							if (TextUtils.isEmpty(mListBeanList.get(position).getProject_port())) {
								// The outer default port is 8322, unlike the 8081 used for the
								// inner address.
								project_port = "8322";
							} else {
								project_port = mListBeanList.get(position).getProject_port();
							}
							// 拼接外网检查路基
							String url = mOuterIP + ":" + project_port + "/SmartHome/AppRest/checkSameSegment/" + projectId;
							mPreferences.put("homeOuterIP", mOuterIP + ":" + project_port);
							LogUtil.verbose("------outerNetIp----------" + url);
							OkGo.<DqfResponse>get(OkGoUtil.getUrl(url, 3)).tag(this)
									.execute(new JsonCallback<DqfResponse>() {
										@Override
										public void onSuccess(Response<DqfResponse> response) {
											LogUtil.verbose(isIP + "==========" + response.code());
											if (response.code() == 200 && !isIP) {
												isIP = true;
												PortUtils.API_URL = mOuterIP + ":" + project_port;
												LogUtil.verbose("外网模式");
												mPreferences.put("locality", mOuter_net_ip1);
												mPreferences.put("localityPort", project_port);
												// 登录
												toLoginAp(projectId, position);
											}
										}

										@Override
										public void onError(Response<DqfResponse> response) {
											// e is the emitter captured from subscribe, so this
											// failure reaches the observer's onError and counts
											// toward mCount.
											e.onError(response.getException());
											super.onError(response);
										}
									});
						}
					});
				}
			}).subscribeOn(Schedulers.newThread())
					.observeOn(Schedulers.newThread()).subscribe(new Observer<Boolean>() {
				@Override
				public void onSubscribe(Disposable d) {

				}

				@Override
				public void onNext(Boolean aBoolean) {

				}

				@Override
				public void onError(Throwable e) {
					mCount++;
					toOuterNetIp(mCount, projectId, position);
				}

				@Override
				public void onComplete() {
				}
			});
		}
	}

	/**
	 * Acts only when count equals 2. Each toPing run makes at most two probes, from a start of 0
	 * or 1, so this lookup happens at most once per run.
	 */
	private void toOuterNetIp(int count, String projectId, int position) {
		if (count == 2) {
			// 两次检测都失败后查询外网IP地址
			toOuterNetIp(projectId, position);
		}
	}

	/**
	 * Logs in against the host now in PortUtils.API_URL. Code 222 (intranet or nanny login) takes
	 * the first project of the reply and goes straight to toHostProgramVersion. Any other position
	 * finds the project matching projectId and validates it with toCheckMasterInvalid. A failure
	 * code clears the token and shows the server's message.
	 */
	private void toLoginAp(String projectId, int position) {
		// 验证手机号
		final String loginAccount = mLoginAccount.getText().toString();
		final String loginPassword = mLoginPassword.getText().toString();
		LogUtil.verbose(loginAccount + "---------");
		// The fields are read again rather than passed in, so edits made while the probes ran are
		// the values sent.
		if (TextUtils.isEmpty(loginAccount)) {
			ToastUtils.show("手机号错误");
			return;
		}
		if (TextUtils.isEmpty(loginPassword)) {
			ToastUtils.show("密码错误");
			return;
		}
		show();
		mPreferences.put("loginAccount", loginAccount);
		mPreferences.put("loginPassword", loginPassword);
		HttpParams params = new HttpParams();
		params.put("login_account", loginAccount);
		// Sends the encoder output as is, without the line-break stripping toRemoteLogin applies.
		params.put("login_password", MD5Encode.telControllerEncrypt(loginPassword));
		// 登录
		OkGo.<LoginBean>post(PortUtils.API_URL + PortUtils.LOGIN_APP).tag(this)
				.params(params)
				.execute(new EncryptCallback<LoginBean>() {
					@Override
					public void onSuccess(Response<LoginBean> response) {
						try {
							LogUtil.verbose("登录请求成功login");
							mLoginBean = response.body();
							if (mLoginBean.getCode() == PortUtils.SUCCESS) {
								mListBeanList = mLoginBean.getRe().getProjectList();
								mPreferences.put("token", mLoginBean.getRe().getToken());
								// 222表示内网或保姆登录，直接使用第一个项目
								if (position == 222) {
									// initRequest stores homeOuterIP and homeInnerIP for the first
									// project before its other fields are written.
									initRequest(mListBeanList.get(0));
									mEmployeeId = mLoginBean.getRe().getEmployeeId();
									mEmployeeName = mLoginBean.getRe().getEmployeeName();
									mPreferences.put("employee_id", mEmployeeId);
									mPreferences.put("employee_name", mEmployeeName);
									mPreferences.put("inner_net_ip", mListBeanList.get(0).getInner_net_ip());
									mPreferences.put("socket_port", mListBeanList.get(0).getSocket_port());
									mPreferences.put("project_id", mListBeanList.get(0).getProject_id());
									mPreferences.put("level", mListBeanList.get(0).getLevel());
									mPreferences.put("project_port", mListBeanList.get(0).getProject_port());
									mPreferences.put("video_port", mListBeanList.get(0).getVideo_port());
									mPreferences.put("video_ip", mListBeanList.get(0).getVideo_ip());
									mPreferences.put("project_name", mListBeanList.get(0).getProject_name());
									mPreferences.put("is_manager", mListBeanList.get(0).getIs_manager());
									mPreferences.put("sizeList", 0);
									mPreferences.put("outer_net_ip", mListBeanList.get(0).getOuter_net_ip());
									// 然后在查询主机的版本号进入不同页面
									toHostProgramVersion(mEmployeeId, mListBeanList.get(0).getProject_id());
								} else {
									// Every project whose id matches starts initRequest and a
									// validity check, so a duplicate id would start a second chain
									// for the same login.
									for (int i = 0; i < mListBeanList.size(); i++) {
										LoginBean.ReBean.ProjectListBean projectListBean = mListBeanList.get(i);
										if (projectId.equals(projectListBean.getProject_id())) {
											initRequest(mListBeanList.get(i));
											toCheckMasterInvalid(projectId, i);
										}
									}
								}
							} else {
								hideGo();
								mPreferences.put("token", null);
								ToastUtils.show(mLoginBean.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any exception while handling the reply, such as an empty project
							// list read at index 0, is reported with a toast.
							ToastUtils.show("登录异常");
						}
					}

					@Override
					public void onError(Response<LoginBean> response) {
						super.onError(response);
						hideGo();
						ToastUtils.show("项目失效重新登录");
					}
				});
	}

	// 保存内外网地址
	private void initRequest(LoginBean.ReBean.ProjectListBean projectListBean) {
		if (!TextUtils.isEmpty(projectListBean.getOuter_net_ip())) {
			String outer_net_ip = "http://" + projectListBean.getOuter_net_ip();
			String project_port;
			if (TextUtils.isEmpty(projectListBean.getProject_port())) {
				project_port = "8322";
			} else {
				project_port = projectListBean.getProject_port();
			}
			mPreferences.put("homeOuterIP", outer_net_ip + ":" + project_port);
		} else {
			mPreferences.put("homeOuterIP", "http://" + projectListBean.getOuter_net_ip() + ":" + projectListBean.getProject_port());
		}
		if (!TextUtils.isEmpty(projectListBean.getInner_net_ip())) {
			String inner_net_ip = "http://" + projectListBean.getInner_net_ip();
			String project_port;
			if (TextUtils.isEmpty(projectListBean.getProject_port())) {
				project_port = "8081";
			} else {
				project_port = projectListBean.getProject_port();
			}
			mPreferences.put("homeInnerIP", inner_net_ip + ":" + project_port);
		} else {
			mPreferences.put("homeInnerIP", "http://" + projectListBean.getInner_net_ip() + ":" + projectListBean.getProject_port());
		}
	}

	/**
	 * Asks a fixed central server for the project's current outer address. A reply with code 1 and
	 * a non-null re goes on to toOuterNetIp1; anything else ends with a toast.
	 */
	private void toOuterNetIp(String projectId, int position) {
		OkGo.<OuterNetIpBean>get(OkGoUtil.getUrl("http://www.vendor.example:8322/SmartHome/AppRest/LoginApp/getOuterNetIp/"
				+ projectId, 3))
				.tag(this)// 请求方式和请求url
				.execute(new JsonCallback<OuterNetIpBean>() {
					@Override
					public void onSuccess(Response<OuterNetIpBean> response) {
						if (response.body().getCode() == 1 && response.body().getRe() != null) {
							toOuterNetIp1(response.body(), projectId, position);
						} else {
							hideGo();
							ToastUtils.show("登录外网IP错误，请检查");
						}
					}

					@Override
					public void onError(Response<OuterNetIpBean> response) {
						hideGo();
						super.onError(response);
					}
				});
	}

	/**
	 * Probes the outer address returned by the lookup, with port 8322 when none is given, and
	 * checks the body code rather than only the HTTP status. Code 1 sets API_URL and the locality
	 * keys and calls toLoginAp with the same project and position.
	 */
	private void toOuterNetIp1(OuterNetIpBean outerNetIpBean, String projectId, int position) {
		if (TextUtils.isEmpty(outerNetIpBean.getRe().getOuter_net_ip())) {
			hideGo();
			ToastUtils.show("登录外网IP错误，请检查");
			return;
		}
		String outer_net_ip = outerNetIpBean.getRe().getOuter_net_ip();
		String project_port;
		if (TextUtils.isEmpty(outerNetIpBean.getRe().getProject_port())) {
			project_port = "8322";
		} else {
			project_port = outerNetIpBean.getRe().getProject_port();
		}
		// 拼接检查本机是否在同一网段内
		String url1 = "http://" + outer_net_ip + ":" + project_port + "/SmartHome/AppRest/checkSameSegment/" + projectId;
		OkGo.<DqfResponse>get(OkGoUtil.getUrl(url1, 3))
				.execute(new JsonCallback<DqfResponse>() {
					@Override
					public void onSuccess(Response<DqfResponse> response) {
						DqfResponse body = response.body();
						// Body code 1 confirms the host answered this project's check; any other
						// code ends the loading state with the same error toast as a failed
						// request.
						if (body.code == 1) {
							// 同一网段内
							PortUtils.API_URL = "http://" + outer_net_ip + ":" + project_port;
							mPreferences.put("locality", outer_net_ip);
							mPreferences.put("localityPort", project_port);
							// 登录
							toLoginAp(projectId, position);
						} else {
							hideGo();
							ToastUtils.show("登录外网IP错误，请检查");
						}
					}

					@Override
					public void onError(Response<DqfResponse> response) {
						super.onError(response);
						hideGo();
						ToastUtils.show("登录外网IP错误，请检查");
					}
				});
	}

	/**
	 * 退出应用
	 */
	private long exitTime = 0;

	// 监听返回按钮，按返回按钮执行的操作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches super, so it does not finish this screen; exit decides what happens
		// instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void exit() {
		// A second press within 2000 ms sends the task to the background. For example, presses at
		// 0 and 1500 ms exit, while presses at 0 and 2500 ms only repeat the toast and restart the
		// timer. With exitTime starting at 0, the first press always shows the toast.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			// 显示正在提示的消息
			ToastUtils.show("再按一次退出");
			exitTime = System.currentTimeMillis();
		} else {
			// 退出应用程序，回到手机界面中
			moveTaskToBack(true);
		}
	}

	/**
	 * Intranet mode skips the remote account check and logs in directly against the host set by
	 * toInnerPing, with projectId "null" and code 222. Otherwise the remote flow starts. isIP is
	 * reset so a new probe round can succeed.
	 */
	private void gotoLogin() {
		mLoginAccount.clearFocus();
		mLoginForgetPassword.clearFocus();
		isIP = false;
		if (mIsIntranetCheckBox) {
			toLoginAp("null", 222);
		} else {
			submitUserData();
		}
	}

	@Override
	public Resources getResources() {
		// Applies AutoSize density on every resource lookup, with Constant.MUSIC_SIZE_DP as the
		// design size; false bases the adaptation on screen height.
		AutoSizeCompat.autoConvertDensity(super.getResources(), Constant.MUSIC_SIZE_DP, false);
		return super.getResources();
	}
}
