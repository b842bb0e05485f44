/*
 * Lets the user pick a room for the home screen, and a floor as well when the data has floors. By
 * the saved app version, onCreate loads rooms either with a signed GET by project or with an
 * encrypted POST carrying project and employee. Floor data fills mRoomList from the floor at index
 * mSizeList and lists the floors beside it. Flat data shows every room in one list. Picking a room
 * stores its title, room_id and project_id in AppPreferences, posts a HomeActivityVo on EventBus
 * and closes the screen.
 */
package com.obreno.kgd.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.HierarchyRecyclerView;
import com.obreno.kgd.adapter.HomeDialogAdapter;
import com.obreno.kgd.adapter.HomeRoomListAdapter;
import com.obreno.kgd.bean.HomeActivityVo;
import com.obreno.kgd.bean.HomeTitleBean;
import com.obreno.kgd.bean.HomeTitleFloorBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.utils.GsonUtils;
import com.obreno.kgd.utils.MD5Encode;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.CommonToolbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 首页选择楼层\房间列表
 */
public class HomeRoomListActivity extends BaseActivity {

    CommonToolbar commonToolbar;
    private List<HomeTitleFloorBean.ReBean.FloorListBean.RoomListBean> mRoomList = new ArrayList<>(); //房间列表集合
    private HomeDialogAdapter mAdapter;
    private RecyclerView mHrl_review;
    private LinearLayoutManager mLayoutManager;
    /**
     * Last loaded floor data. Its floor list drives the floor column and, through mSizeList, which
     * floor's rooms fill mRoomList.
     */
    private HomeTitleFloorBean.ReBean mListFloorBean;
    /**
     * Floor count of the last load, compared with mSizeList to keep that index in range.
     */
    private int mSize;
    private AppPreferences mPreferences;
    private RecyclerView rlFloor;
    private LinearLayout llFloor;
    /**
     * Index of the shown floor. It starts from the saved "sizeList" preference and is saved again
     * when a room is picked, so the list reopens on the same floor.
     */
    private int mSizeList;
    /**
     * Id and name of the shown floor. A non-empty name makes the saved title "floor-room".
     */
    private String mFloorId;
    private String mFloor_name;
    /**
     * Rooms from the master query when its re is a JSON array. They are shown by
     * mHomeRoomListAdapter instead of mAdapter.
     */
    private List<HomeTitleBean.ReBean> mList = new ArrayList<>();
    private HomeRoomListAdapter mHomeRoomListAdapter;

    /**
     * 主Handler/刷新页面
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 6666) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_home_room_list);
        mPreferences = new AppPreferences(this);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        commonToolbar = findViewById(R.id.common_toolbar);
        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });
        mHrl_review = findViewById(R.id.hrl_review);
        rlFloor = findViewById(R.id.rl_floor);
        llFloor = findViewById(R.id.ll_floor);
        mHrl_review.setNestedScrollingEnabled(false);
        mHrl_review.setHasFixedSize(true);
        mHrl_review.setFocusable(false);
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(this);
            mHrl_review.setLayoutManager(mLayoutManager);
        }
    }

    private void initData() {
                // With no saved value this is 0, the first floor.
                mSizeList = mPreferences.getInt("sizeList", 0);
        String projectId = mPreferences.getString("project_id", null);
        String token = mPreferences.getString("token", null);
        String employeeId = mPreferences.getString("employee_id", null);
        String version = mPreferences.getString("version", "5.0.1");
        // Versions compare part by part as numbers. "5.1.0" takes the POST room list, while the
        // default "5.0.1" and "5.0.2" itself take the master query.
        if (!StringUtil.compareVersion("5.0.2", version)) {

            toRoomList(projectId,employeeId);
        } else {
            toRoomByMaster(projectId);

        }
    }


    /**
     * Builds a signed GET: sign is the MD5 of the current Unix second, the token and
     * PortUtils.SECRETKEY joined as text. time, token and sign then follow projectId as path
     * segments.
     */
    private void toRoomByMaster(String projectId) {
        long time = System.currentTimeMillis() / 1000;
        String token = mPreferences.getString("token", null);
        String ts = time + token + PortUtils.SECRETKEY;
        String sign = MD5Encode.encode(ts);
        String url = PortUtils.API_URL + PortUtils.GET_ROOM_BY_MASTER_ID + projectId + "/" + time + "/" + token + "/" + sign;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().get().url(url).build();
            // OkHttp runs these callbacks off the main thread, so every view and adapter change
            // below goes through runOnUiThread. A failure only shows a toast.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ToastUtils.show("网络异常");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // The body can be read only once. re is then tokenized again to learn its
                        // shape, and Gson parses the whole response again into the bean that fits
                        // that shape.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        Object re = jsonObject.get("re");
                        String s = re.toString();
                        Object json = new JSONTokener(s).nextValue();
                        // An object re is taken as floor data and goes straight to the per-floor
                        // display, without the isIsFloor check that the POST path makes.
                        if (json instanceof JSONObject) {
                            JSONObject reJson = (JSONObject) json;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    HomeTitleFloorBean homeTitleFloorBean = GsonUtils.toGlass(jsonObject.toString(), HomeTitleFloorBean.class);
                                    mListFloorBean = homeTitleFloorBean.getRe();
                                    toAdapterData();
                                    toHomeRoomAdapter();


                                }
                            });
                        }
                        // An array re is a flat room list. It replaces mList and gets its own
                        // adapter, created once.
                        if (json instanceof JSONArray) {
                            JSONArray jsonArray = (JSONArray) json;
                            if (jsonArray != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HomeTitleBean homeTitleBean = GsonUtils.toGlass(jsonObject.toString(), HomeTitleBean.class);
                                        mList.clear();
                                        mList.addAll(homeTitleBean.getRe());
                                        if (mHomeRoomListAdapter == null) {
                                            mHomeRoomListAdapter = new HomeRoomListAdapter(R.layout.dialog_list_layout, mList);
                                            mHrl_review.setAdapter(mHomeRoomListAdapter);
                                        }
                                        mHomeRoomListAdapter.notifyDataSetChanged();
                                        // Rooms picked here save no floor_name or sizeList, so
                                        // globalTitle is just the room name.
                                        mHomeRoomListAdapter.setOnItemClickListener((adapter, view, position) -> {
                                            mPreferences.put("globalTitle", mList.get(position).getRoom_name());
                                            mPreferences.put("room_id", mList.get(position).getRoom_id());
                                            mPreferences.put("project_id", mList.get(position).getProject_id());
                                            HomeActivityVo homeActivityVo = new HomeActivityVo();
                                            homeActivityVo.setData("HomeRoomListActivity");
                                            EventBus.getDefault().post(homeActivityVo);
                                            finish();
                                        });
                                        //平板显示楼层栏，其他设备隐藏
                                        if (isTabletDevice(HomeRoomListActivity.this)) {
                                            llFloor.setBackgroundColor(getResources().getColor(R.color.floor_bg));
                                        } else {
                                            llFloor.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is logged and reported, and the list keeps its previous contents.
                        e.printStackTrace();
                        ToastUtils.show("网络异常");
                    }
                }


            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toRoomList(String projectId,String employeeId) {
        String url = PortUtils.API_URL+PortUtils.POST_ROOM_LIST;
        HttpParams httpParams = new HttpParams();
        httpParams.put("project_id", projectId);
        httpParams.put("employee_id", employeeId);
        OkGo.<HomeTitleFloorBean>post(url).tag(this).params(httpParams).execute(new EncryptCallback<HomeTitleFloorBean>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<HomeTitleFloorBean> response) {
                // A null re leaves the screen unchanged.
                mListFloorBean = response.body().getRe();
                //分楼层时按楼层展示，否则合并所有房间
                if (mListFloorBean != null) {
                    if (mListFloorBean.isIsFloor()) {
                        toAdapterData();
                        toHomeRoomAdapter();
                    } else {
                        // mFloor_name stays unset on this path, so a pick saves the room name
                        // alone as globalTitle.
                        List<HomeTitleFloorBean.ReBean.FloorListBean> floorList = mListFloorBean.getFloorList();
                        if (floorList != null) {
                            mRoomList.clear();
                            // Example: floors holding 2 and 3 rooms give one list of 5, in floor
                            // order.
                            for (int i = 0; i < floorList.size(); i++) {
                                mRoomList.addAll(floorList.get(i).getRoomList());
                            }
                            toHomeRoomAdapter();
                        }
                        //平板显示楼层栏，其他设备隐藏
                        if (isTabletDevice(HomeRoomListActivity.this)) {
                            llFloor.setBackgroundColor(getResources().getColor(R.color.floor_bg));
                        } else {
                            llFloor.setVisibility(View.GONE);
                        }

                    }
                }

            }

            @Override
            public void onError(com.lzy.okgo.model.Response<HomeTitleFloorBean> response) {
                ToastUtils.show("网络异常");
                super.onError(response);
            }
        });
    }

    /**
     * 加载所选楼层的房间数据
     */
    private void toAdapterData() {
        // Any exception, such as a null floor list, is printed and ends this method, which also
        // skips toFloorAdapter.
        try {
            mSize = mListFloorBean.getFloorList().size();
            if (mSize > 0) {
                mRoomList.clear();
                // Keeps the saved index in range. With 3 floors, a saved index of 3 or more falls
                // back to 0, while 2 is kept.
                if (mSize <= mSizeList) {
                    mSizeList = 0;
                }
                mRoomList.addAll(mListFloorBean.getFloorList().get(mSizeList).getRoomList());
                mFloor_name = mListFloorBean.getFloorList().get(mSizeList).getFloor_name();
                mFloorId = mListFloorBean.getFloorList().get(mSizeList).getFloor_id();
                // On the first load mAdapter is still null here; toHomeRoomAdapter, called next,
                // creates it over this same mRoomList.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Also runs with zero floors, which gives an empty floor column.
            toFloorAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载列表适配器
     */
    private void toHomeRoomAdapter() {
        try {
            // The adapter is created and attached only once over mRoomList. Later loads refill
            // that list in place and notify. The click listener is set again on every call.
            if (mAdapter == null) {
                mAdapter = new HomeDialogAdapter(R.layout.dialog_list_layout, HomeRoomListActivity.this, mRoomList);
                mHrl_review.setAdapter(mAdapter);
            }
            mAdapter.notifyDataSetChanged();
            //选择房间
            mAdapter.setOnItemClickListener((adapter, view, position) -> {

                // With a floor shown, the title is the floor name, a dash and the room name; for
                // example "3F" and "301" give "3F-301". The floor index is saved for the next
                // opening.
                if (!TextUtils.isEmpty(mFloor_name)) {
                    mPreferences.put("globalTitle", mFloor_name + "-" + mRoomList.get(position).getRoom_name());
                    mPreferences.put("floor_name", mFloor_name);
                    mPreferences.put("sizeList", mSizeList);
                } else {
                    mPreferences.put("globalTitle", mRoomList.get(position).getRoom_name());
                }
                mPreferences.put("room_id", mRoomList.get(position).getRoom_id());
                mPreferences.put("project_id", mRoomList.get(position).getProject_id());
                // The home screen hears of the choice through this EventBus post, and then this
                // screen closes.
                HomeActivityVo homeActivityVo = new HomeActivityVo();
                homeActivityVo.setData("HomeRoomListActivity");
                EventBus.getDefault().post(homeActivityVo);
                finish();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示楼层
     */
    private void toFloorAdapter() {
        // A new layout manager and adapter are built on each call, so the floor column is rebuilt
        // with the current mFloorId whenever a floor's rooms load.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlFloor.setLayoutManager(layoutManager);
        if (mListFloorBean != null && mListFloorBean.getFloorList() != null) {
            HierarchyRecyclerView adapter = new HierarchyRecyclerView(R.layout.floor_list_layout, mFloorId, mListFloorBean.getFloorList());
            rlFloor.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
                @Override
                public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                    // toAdapterData reads the name and id again from this index, reloads mRoomList
                    // and rebuilds this column.
                    mSizeList = position;
                    mFloor_name = mListFloorBean.getFloorList().get(position).getFloor_name();
                    mFloorId = mListFloorBean.getFloorList().get(position).getFloor_id();
                    toAdapterData();
                }
            });
        }
    }

}
