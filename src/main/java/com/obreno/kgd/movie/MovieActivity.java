/*
 * Shows the video input devices of the project and room stored in AppPreferences as a grid, loaded
 * from the server by toVideoList. Tapping an input saves its id and then chooses an output. With
 * one output it goes straight to OperatingMovieActivity; with several, a BoxDialog lists them
 * first. In both cases the chosen output id is saved before OperatingMovieActivity opens. A long
 * press can open a rename popup that leads to CreateReNameActivity, and an EventBus event from
 * that screen reloads the grid. The activity registers with EventBus in onCreate and unregisters
 * in onDestroy.
 */
package com.obreno.kgd.movie;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.AlertIPDialogAdapter;
import com.obreno.kgd.adapter.MovieListAdapter;
import com.obreno.kgd.bean.CommonVo;
import com.obreno.kgd.bean.MovieListBena;
import com.obreno.kgd.bean.UdpBean;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.home.CreateReNameActivity;
import com.obreno.kgd.home.HomeRoomListActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.BoxDialog;
import com.obreno.kgd.view.CommonToolbar;
import com.obreno.kgd.view.CustomReNamePopup;
import com.obreno.kgd.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MovieActivity extends BaseActivity implements CustomReNamePopup.OnPopupItemClickListener {

    CommonToolbar commonToolbar;
    private SmartRefreshLayout mMovie_refreshLayout;
    private String mEmployee_name;
    private AppPreferences mPreferences;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private GridSpacingItemDecoration mItemOffsetDecoration;
    private ImageView mNull_data_img;
    private String mProject_id;
    private String mRoom_id;
    private String mEmployee_id;
    private MovieListAdapter mMovieListAdapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<MovieListBena.ReBean.VideoDeviceInputsBean> mInputsBeanList = new ArrayList<>();
    /**
     * Positions in this list match the rows of mUdpList, so a dialog position can index it
     * directly.
     */
    private List<MovieListBena.ReBean.VideoDeviceOutputsBean> mOutputsBeanList = new ArrayList<>();
    /**
     * One dialog row per output, rebuilt on each tap and kept in the same order as
     * mOutputsBeanList.
     */
    List<UdpBean> mUdpList = new ArrayList<>();
    private RecyclerView mBoxDialogRecyclerView;
    private BoxDialog boxDialog;
    /**
     * Holds the most recently shown rename popup, which onItemReNameClick dismisses.
     */
    BasePopupView basePopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie);
        // Registration must be matched by the unregister in onDestroy, or the bus keeps a
        // reference to the finished activity.
        EventBus.getDefault().register(this);

        // Preferences are created before initView, because initView already reads "globalTitle"
        // from them.
        mPreferences = new AppPreferences(this);
        initView();
        initData();
    }

    private void initData() {
        mProject_id = mPreferences.getString("project_id", null);
        mRoom_id = mPreferences.getString("room_id", null);
        mEmployee_name = mPreferences.getString("employee_name", null);
        mEmployee_id = mPreferences.getString("employee_id", null);
        toVideoList();
    }

    private void toVideoList() {

        // With project "p1" and room "r2", the path ends in "p1/r2/". A missing id is concatenated
        // as the text "null".
        String video_getVideoList = PortUtils.API_URL+ PortUtils.VIDEO_GET_VIDEO_LIST +mProject_id+"/"+mRoom_id+"/";

        // The request is tagged with this activity, and the callback updates the grid on success.
        OkGo.<MovieListBena>get(OkGoUtil.getUrl(video_getVideoList, 2)).tag(this).execute(new JsonCallback<MovieListBena>() {
            @Override
            public void onSuccess(Response<MovieListBena> response) {

                // Both HTTP 200 and body code 1 are required; any other response leaves both lists
                // as they were.
                if (response.code() == 200) {
                    if (response.body() == null) {
                        return;
                    }
                    MovieListBena bean = response.body();
                    if (bean.getCode() == 1) {
                        //输入设备
                        if (null!= bean.getRe() && bean.getRe().getVideoDeviceInputs().size() > 0) {
                            mNull_data_img.setVisibility(View.GONE);
                            mInputsBeanList.clear();
                            mInputsBeanList.addAll(bean.getRe().getVideoDeviceInputs());
                            mMovieListAdapter.notifyDataSetChanged();
                        }
                        //输出设备
                        if (null!= bean.getRe() && bean.getRe().getVideoDeviceOutputs().size() > 0) {
                            mOutputsBeanList.clear();
                            mOutputsBeanList.addAll(bean.getRe().getVideoDeviceOutputs());
                        }
                    }
                }
            }
        });
    }

    private void initView() {

        commonToolbar = findViewById(R.id.common_toolbar);
        mMovie_refreshLayout = findViewById(R.id.movie_refreshLayout);

        commonToolbar.getLlTitle().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                // Tapping the title switches to the room list and finishes this screen, so going
                // back does not return here.
                Intent intent = new Intent(MovieActivity.this, HomeRoomListActivity.class);
                startActivity(intent);
                finish();

            }
        });
        mNull_data_img = findViewById(R.id.null_data_img);

        String globalTitle = mPreferences.getString("globalTitle", null);

        // With no stored title, the toolbar keeps the title from the layout.
        if (globalTitle != null) {
            commonToolbar.getTvTitle().setText(globalTitle);
        }

        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                showSpeakPop();
            }
        });
        mRecyclerView = findViewById(R.id.movie_review);
        initAdapter();
    }

    private void initAdapter() {
        // The null checks mean repeated calls do not stack extra decorations or replace the
        // adapter. The two listeners are still set again on each call.
        if (mGridLayoutManager == null) {
            // Tablets get 5 columns and phones 3. The spacing decoration below must use the same
            // span count, or the gaps are computed for the wrong column count.
            if (PortUtils.isTabletDevice) {
                mGridLayoutManager = new GridLayoutManager(this, 5);
            } else {
                mGridLayoutManager = new GridLayoutManager(this, 3);
            }
            mRecyclerView.setLayoutManager(mGridLayoutManager);
        }

        if (mItemOffsetDecoration == null) {
            if (PortUtils.isTabletDevice) {
                mItemOffsetDecoration = new GridSpacingItemDecoration(5, 24, true);
            } else {
                mItemOffsetDecoration = new GridSpacingItemDecoration(3, 24, true);
            }
            mRecyclerView.addItemDecoration(mItemOffsetDecoration);
        }

        if (mMovieListAdapter == null) {
            mMovieListAdapter = new MovieListAdapter(R.layout.movie_list_item_layout, mInputsBeanList);
            mRecyclerView.setAdapter(mMovieListAdapter);
        }
        mMovieListAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                // The rename popup appears only when compareVersion returns true for the service
                // version against Constant.mVersion600. Otherwise a long press does nothing
                // visible.
                boolean lowDateV = StringUtil.compareVersion(getServiceVersion(), Constant.mVersion600);
                //对比版本号
                if (lowDateV) {
                    basePopupView = new XPopup.Builder(MovieActivity.this)
                            .isDestroyOnDismiss(true)
                            .atView(view)
                            .hasShadowBg(false)
                            .isCenterHorizontal(true)
                            .asCustom(new CustomReNamePopup(MovieActivity.this, position, 2, MovieActivity.this)
                                    .setArrowWidth(XPopupUtils.dp2px(MovieActivity.this, 5.0F))
                                    .setArrowHeight(XPopupUtils.dp2px(MovieActivity.this, 5.0F)))
                            .show();
                }
                // The listener returns false whether or not the popup was shown.
                return false;
            }
        });

        mMovieListAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {

                String v_device_input_id = mInputsBeanList.get(position).getV_device_input_id();
                // The input id is saved before the output is chosen, so it is stored on both the
                // single-output and dialog paths.
                mPreferences.put("v_device_input_id", v_device_input_id);

                // More than one output opens the chooser, exactly one goes straight on, and none
                // makes the tap do nothing beyond saving the input id.
                if (mOutputsBeanList.size() > 1) {
                    mUdpList.clear();
                    for (int i = 0; i < mOutputsBeanList.size(); i++) {
                        UdpBean udpBean = new UdpBean();

                        // Each output becomes a UdpBean carrying its name in host_ip and "1" in
                        // both port fields. The beans are added in mOutputsBeanList order.
                        udpBean.setHost_ip(mOutputsBeanList.get(i).getV_device_output_name());
                        udpBean.setProject_port("1");
                        udpBean.setSocket_port("1");

                        mUdpList.add(udpBean);
                    }


                    toBoxDialog();
                } else if (!mOutputsBeanList.isEmpty()) {
                    mPreferences.put("v_device_output_id", mOutputsBeanList.get(0).getV_device_output_id());

                    Intent intent = new Intent(MovieActivity.this, OperatingMovieActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void toBoxDialog() {
        // The dialog layout is inflated fresh each time, so the decoration added in
        // tomBoxDialogRecyclerViewAdapter lands on a new RecyclerView and does not accumulate.
        View view = LayoutInflater.from(MovieActivity.this).inflate(R.layout.dialog_review_ip_layout, null, false);
        TextView tv_ip_project = view.findViewById(R.id.tv_ip_project);
        TextView prompt_ip = view.findViewById(R.id.prompt_ip);
        tv_ip_project.setText("选择输出设备");
        prompt_ip.setText("点击对应的选项选择");
        mBoxDialogRecyclerView = view.findViewById(R.id.dialog_ip_review);
        view.findViewById(R.id.tv_ip_project_cancel).setOnClickListener((View v) -> {
            boxDialog.dismiss();
        });
        // boxDialog is kept in a field because the cancel button and the item click both dismiss
        // it.
        boxDialog = new BoxDialog(MovieActivity.this, view, BoxDialog.LocationView.CENTER);
        boxDialog.show();
        // The list adapter is attached after show(), on the RecyclerView captured from the
        // inflated view.
        tomBoxDialogRecyclerViewAdapter();
    }

    private void tomBoxDialogRecyclerViewAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mBoxDialogRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
        mBoxDialogRecyclerView.addItemDecoration(itemDecoration);
        AlertIPDialogAdapter ipDialogAdapter = new AlertIPDialogAdapter(R.layout.dialog_list_ip_layout, mUdpList);
        mBoxDialogRecyclerView.setAdapter(ipDialogAdapter);
        ipDialogAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {

                // The dialog position indexes mOutputsBeanList directly, which works only because
                // mUdpList was built in the same order and size.
                mPreferences.put("v_device_output_id", mOutputsBeanList.get(position).getV_device_output_id());

                Intent intent = new Intent(MovieActivity.this, OperatingMovieActivity.class);
                startActivity(intent);

                boxDialog.dismiss();
            }
        });
    }

    /**
     * Delivered on the main thread, where toVideoList's callback touches views. Only data
     * "CreateReNameActivity" with code 1000 reloads; every other CommonVo is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusData(CommonVo commonVo) {

        if ("CreateReNameActivity".equals(commonVo.getData())) {
            if (1000 == commonVo.getCode()) {
                toVideoList();
            }
        }
    }

    @Override
    public void onItemReNameClick(View view, int adapterPosition) {
        try {
            // adapterPosition comes from the popup created in the long-click listener and indexes
            // mInputsBeanList.
            MovieListBena.ReBean.VideoDeviceInputsBean inputsBean = mInputsBeanList.get(adapterPosition);
            // Prefixing "" turns the id into a String. "videoDeviceInput" is passed as the rename
            // type.
            CreateReNameActivity.startActivity(MovieActivity.this, "" + inputsBean.getV_device_input_id(), inputsBean.getV_device_input_name(), "videoDeviceInput");
            basePopupView.dismiss();
        } catch (Exception e) {
            // Any exception here, such as an out-of-range position, is printed and otherwise
            // ignored, so the popup may stay open.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy() stops further events from reaching this activity
        // as it is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
