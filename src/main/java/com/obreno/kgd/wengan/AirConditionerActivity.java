/*
 * Shows one room's climate devices. initData builds a request URL from the project, room and
 * employee ids stored in AppPreferences and asks the server for the room's device list. It splits
 * the result into environment sensors (mWenList) and other devices (mList). The first sensor's
 * readings fill the panel in mGroup, and the other devices fill a grid whose taps open a detail
 * screen. EventBus messages update a device's mode in place. Registration happens in onCreate and
 * is undone in onDestroy.
 */
package com.obreno.kgd.wengan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.AirConditionerfuAdapter;
import com.obreno.kgd.bean.AirConditionerBean;
import com.obreno.kgd.bean.AirConditionerVo;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.home.HomeRoomListActivity;
import com.obreno.kgd.utils.ConditionerUtils;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.CommonToolbar;
import com.obreno.kgd.view.GridSpacingItemDecoration;
import com.obreno.kgd.view.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AirConditionerActivity extends BaseActivity {

    /**
     * 标题视图设置
     */
    CommonToolbar commonToolbar;
    /**
     * Source of project_id, room_id, employee_id and globalTitle; it must exist before initView,
     * which reads the title.
     */
    private AppPreferences mPreferences;
    private MyGridLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    /**
     * Backs the grid adapter. It is cleared and refilled in place, and its positions are the ones
     * the item click listener and the EventBus handler index into.
     */
    private List<AirConditionerBean.ReBean> mList = new ArrayList<>();
    /**
     * Environment-sensor entries; only the first is ever displayed.
     */
    private List<AirConditionerBean.ReBean> mWenList = new ArrayList<>();
    private AirConditionerfuAdapter mAdapter;
    /**
     * Wraps the sensor panel views so they can be shown or hidden together.
     */
    private Group mGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册订阅者
        EventBus.getDefault().register(this);
        // The layout must be set before initView, since every findViewById there depends on it.
        setContentView(R.layout.activity_air_conditioner);

        //初始化
        mPreferences = new AppPreferences(this);
        // initView must run before initData: the response callback uses mAdapter and mGroup, which
        // initView creates.
        initView();
        initData();
    }

    private void initData() {

        // A missing id comes back null, and string concatenation turns it into the text "null" in
        // the URL.
        String projectId = mPreferences.getString("project_id", null);
        String roomId = mPreferences.getString("room_id", null);
        String employee_id = mPreferences.getString("employee_id", null);

        // Example: project "p1", room "r2", employee "e3" gives API_URL + GET_NEST_LIST +
        // "p1/r2/e3/".
        OkGoUtil.getOKGO(PortUtils.API_URL + PortUtils.GET_NEST_LIST + projectId + "/" + roomId + "/" + employee_id + "/", this, 2, new JsonCallback<AirConditionerBean>() {
            @Override
            public void onSuccess(Response<AirConditionerBean> response) {

                try {
                    // Only code 1 counts as success; any other code, or a null body or list,
                    // leaves the lists and views unchanged.
                    if (response.body() != null && response.body().getCode() == 1) {
                                    /*
                                     * 处理返回数据
                                     * */
                        if (response.body().getRe() != null) {

                            // Both lists are emptied first so a repeated load does not duplicate
                            // entries.
                            mList.clear();
                            mWenList.clear();

                            for (int i = 0; i < response.body().getRe().size(); i++) {
                                // The match is exact, and equals is called on the literal, so a
                                // null nest_type goes to mList instead of throwing.
                                if ("ENVIRONMENT_SENSOR".equals(response.body().getRe().get(i).getNest_type())) {
                                    mWenList.add(response.body().getRe().get(i));
                                } else {
                                    mList.add(response.body().getRe().get(i));
                                }
                            }

                            // An exception while filling the panel, such as a
                            // NumberFormatException from a non-numeric reading, lands in the catch
                            // below and skips notifyDataSetChanged.
                            toRefreshView();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        commonToolbar = findViewById(R.id.common_toolbar);
        // Tapping the title opens the room list and finishes this screen, so Back does not return
        // here.
        commonToolbar.getLlTitle().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(AirConditionerActivity.this, HomeRoomListActivity.class);
                AirConditionerActivity.this.startActivity(intent);
                AirConditionerActivity.this.finish();
            }
        });

        // 房间名称
        String roomName = mPreferences.getString("globalTitle", null);
        // With no stored title, the toolbar keeps the text from its layout.
        if (roomName != null) {
            commonToolbar.getTvTitle().setText(roomName);
        }

        // The right-hand text opens the full air-conditioner list and keeps this screen on the
        // back stack.
        commonToolbar.getLlRightText().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(AirConditionerActivity.this, AllAirConditionerActivity.class);
                AirConditionerActivity.this.startActivity(intent);
            }
        });

        mGroup = findViewById(R.id.air_conditioner_group);
        mRecyclerView = findViewById(R.id.air_conditioner_recycler_view);

        //recyclerView适配器
        toAirConditionerRecyclerViewAdapter();

    }

    /**
     * 刷新页面
     */
    private void toRefreshView() {

        // With no sensor, the whole panel is hidden; otherwise only entry 0 is shown.
        if (mWenList.size() > 0) {
            mGroup.setVisibility(View.VISIBLE);
            mGroup.requestLayout();

            String humidity = mWenList.get(0).getHumidity();

            TextView shiDuTv = findViewById(R.id.shi_du_tv);
            shiDuTv.setText(humidity + "%");

            String ambientTemperatureC = mWenList.get(0).getAmbient_temperature_c();

            TextView wenDuTv = findViewById(R.id.wen_du_tv);
            wenDuTv.setText(ambientTemperatureC + "℃");

            String co2 = mWenList.get(0).getCo2();
            String co2Level = mWenList.get(0).getCo2_level();

            TextView co2NumberTv = findViewById(R.id.air_conditioner_text_co2_number);
            TextView co2ExplainTv = findViewById(R.id.air_conditioner_text_co2_explain);

            // Each value and level is written only when non-empty, so an empty field leaves
            // whatever the view showed before, from the layout or an earlier refresh.
            if (!TextUtils.isEmpty(co2Level)) {
                co2ExplainTv.setText(co2Level);
            }
            if (!TextUtils.isEmpty(co2)) {
                // co2 and pm25 are read as float and cut to the int their colour scales take, so a
                // decimal such as "412.5" is coloured like 412.
                co2NumberTv.setTextColor(Color.parseColor(ConditionerUtils.getColorCO2((int) Float.parseFloat(co2))));
                co2NumberTv.setText(co2);
            }

            String pa = mWenList.get(0).getPa();
            String paLevel = mWenList.get(0).getPa_level();

            TextView methanalNumberTv = findViewById(R.id.air_conditioner_text_methanal_number);
            TextView methanalExplainTv = findViewById(R.id.air_conditioner_text_methanal_explain);

            if (!TextUtils.isEmpty(pa)) {
                // pa and tvoc are passed to their colour functions as floats, without the int cut
                // applied to co2 and pm25.
                methanalNumberTv.setTextColor(Color.parseColor(ConditionerUtils.getColorMethanal(Float.parseFloat(pa))));
                methanalNumberTv.setText(pa);
            }

            if (!TextUtils.isEmpty(paLevel)) {
                methanalExplainTv.setText(paLevel);
            }

            String tvoc = mWenList.get(0).getTvoc();
            String tvocLevel = mWenList.get(0).getTvoc_level();
            TextView tvocTv = findViewById(R.id.air_conditioner_text_tvoc_number);

            TextView tvocExplainTv = findViewById(R.id.air_conditioner_text_tvoc_explain);

            if (!TextUtils.isEmpty(tvocLevel)) {
                tvocExplainTv.setText(tvocLevel);
            }

            if (!TextUtils.isEmpty(tvoc)) {
                tvocTv.setText(tvoc);
                // Color.parseColor throws on a string it cannot parse, which would end the refresh
                // in initData's catch.
                tvocTv.setTextColor(Color.parseColor(ConditionerUtils.getColorTvoc(Float.parseFloat(tvoc))));
            }

            String pm25 = mWenList.get(0).getPm25();
            String pm25Level = mWenList.get(0).getPm25_level();

            TextView pmTv = findViewById(R.id.air_conditioner_text_pm_number);
            TextView pmExplainTv = findViewById(R.id.air_conditioner_text_pm_explain);

            if (!TextUtils.isEmpty(pm25Level)) {
                pmExplainTv.setText(pm25Level);
            }
            if (!TextUtils.isEmpty(pm25)) {
                pmTv.setText(pm25);
                pmTv.setTextColor(Color.parseColor(ConditionerUtils.getColorPm25((int) Float.parseFloat(pm25))));
            }
        } else {
            mGroup.setVisibility(View.GONE);
            mGroup.requestLayout();
        }
    }


    /**
     * RecyclerView 适配器
     */
    private void toAirConditionerRecyclerViewAdapter() {
        // 设置   GridLayoutManager 区分平板 三、五列
        if (null == mLayoutManager) {
            // Tablets get 5 columns and other devices 3. The spacing decoration below must use the
            // same column count, so change both together. The null check keeps a second call from
            // adding another manager and decoration.
            if (PortUtils.isTabletDevice) {
                mLayoutManager = new MyGridLayoutManager(AirConditionerActivity.this, 5);
            } else {
                mLayoutManager = new MyGridLayoutManager(AirConditionerActivity.this, 3);
            }

            mRecyclerView.setLayoutManager(mLayoutManager);

            // 设置 分割线 针对平板跟其他设备
            if (PortUtils.isTabletDevice) {
                mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(5, 30, true));
            } else {
                mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 30, true));
            }
        }
        // 设置适配器
        if (null == mAdapter) {
            // The adapter is given mList itself, which is why initData refills that same list.
            mAdapter = new AirConditionerfuAdapter(R.layout.air_conditioner_item_layout, mList);
            mRecyclerView.setAdapter(mAdapter);
        }

        mAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(AirConditionerActivity.this, AirConditionerDetailActivity.class);
                // position indexes mList, which is in the same order as the grid.
                intent.putExtra("nest_id", mList.get(position).getNest_id());
                intent.putExtra("sub_address", mList.get(position).getSub_address());
                intent.putExtra("nest_type", mList.get(position).getNest_type());
                startActivity(intent);
            }
        });
    }


    /**
     * MAIN mode delivers on the UI thread, so the handler can change mList and call the adapter
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(AirConditionerVo vo) {

        if (vo != null) {
            // 空调的模式转变
            try {
                // vo.getData() must be a JSON string holding a "data" object; if that object is
                // missing, getJSONObject throws into the catch, while optString yields "" for
                // missing keys. Example: {"data":{"nest_id":"n1","havc_mode":"cool"}} sets mode
                // "cool" on items with nest_id n1.
                JSONObject jsonObject1 = new JSONObject(vo.getData());
                JSONObject jsonObject = jsonObject1.getJSONObject("data");
                String nest_id = jsonObject.optString("nest_id");
                String havc_mode = jsonObject.optString("havc_mode");

                for (int i = 0; i < mList.size(); i++) {
                    // The loop does not stop at the first match, so every item sharing the id is
                    // updated. An item with a null nest id throws into the catch and stops the
                    // loop there.
                    if (mList.get(i).getNest_id().equals(nest_id)) {
                        mList.get(i).setHvac_mode(havc_mode);
                        mAdapter.notifyItemChanged(i);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 取消注册
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate; without it, the bus would keep delivering
        // events to the destroyed activity.
        EventBus.getDefault().unregister(this);

    }
}
