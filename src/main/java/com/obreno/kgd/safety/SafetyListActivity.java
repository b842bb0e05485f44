/*
 * Shows the safety section: a three-column grid of device categories above fixed rows that each
 * open another safety screen. onCreate reads the stored role, title and version from
 * AppPreferences and, in 530 mode, the sub-function list passed in the intent. It then calls
 * initView, which finds the views, wires the click handlers and builds the adapter, and then
 * initData, which fills the shared bean list and shows or hides role- and version-dependent rows.
 * Tapping a grid item opens the door lock, monitoring or entrance guard screen, chosen by list
 * position or, in 530 mode, by the bean's type.
 */
package com.obreno.kgd.safety;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.SafetyListAdapter;
import com.obreno.kgd.bean.HomepageInfoBean530;
import com.obreno.kgd.bean.SafetyListBean;
import com.obreno.kgd.home.HomeRoomListActivity;
import com.obreno.kgd.safety.ImageRecord.ImageRecordActivity;
import com.obreno.kgd.safety.doorLock.DoorLockListActivity;
import com.obreno.kgd.safety.entranceGuard.EntranceGuardsActivity;
import com.obreno.kgd.safety.faceRecognition.FaceRecognitionActivity;
import com.obreno.kgd.safety.magneticDoor.MagneticDoorActivity;
import com.obreno.kgd.safety.monitoring.MonitoringListActivity;
import com.obreno.kgd.safety.recordRecord.RecordRecordActivity;
import com.obreno.kgd.safety.timing.TimingListActivity;
import com.obreno.kgd.safety.wallPlug.WallPlugActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.CommonToolbar;
import com.obreno.kgd.view.GridSpacingItemDecoration;
import com.obreno.kgd.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

/*
 * 安全把界面的设备列表
 */
public class SafetyListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    /**
     * The order of these names matters: in pre-530 mode each bean's index becomes the click
     * position, so 0, 1 and 2 match cases 0, 1 and 2 of the switch in the item click listener.
     */
    private String[] adapterData = {"门锁", "监控", "门禁"};
    /**
     * The adapter is given this list object itself, and the field is never reassigned, so initData
     * refills it in place with clear() and add() rather than swapping in a new list.
     */
    private List<SafetyListBean> mSafetyListBeans = new ArrayList<>();
    private Group mFace_group;
    private Group mGroup_img_video;

    private String mIs_manager;

    private SafetyListAdapter mAdapter;

    private LinearLayoutManager mLinearLayoutManager;

    GridLayoutManager gridLayoutManager;//网格布局管理器列数
    GridSpacingItemDecoration spacingItemDecoration;//平局分配每行的item项

    private AppPreferences mPreferences;

    CommonToolbar commonToolbar;

    TextView safetyListBelowCutOffRule;
    TextView magneticImageListFen;
    TextView magneticPlayBackFen;

    RelativeLayout safetyFaceRecognition;
    RelativeLayout safetyList;
    RelativeLayout safetyPlayBack;

    /**
     * Firmware or app version read from preferences in onCreate; it decides whether the image
     * record and playback rows are shown.
     */
    String mVersion;

    //530版本的子功能列表
    List<HomepageInfoBean530.SubFunctionList> subFunctionLists;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_list);
        mPreferences = new AppPreferences(this);

        //管理员：1=管理员
        mIs_manager = mPreferences.getString("is_manager", null);
        // When no version is stored, "5.0.1" is used, which keeps the image and playback rows
        // hidden in initData.
        mVersion = mPreferences.getString("version", "5.0.1");


        if (Constant.isVersion530) {
            LogUtil.error("Home加载数据=requestSceneFunction_530=");
            // The cast is unchecked, and the result is null when the caller sent no
            // "SUB_FUNCTION_LIST" extra; initData checks for null and empty before using it.
            subFunctionLists = (List<HomepageInfoBean530.SubFunctionList>) getIntent().getSerializableExtra("SUB_FUNCTION_LIST");
        } else {
            LogUtil.error("Home加载数据=toShortcutData_530之前版本=");
        }


        // initView must run first, because initData sets visibility on the Group, TextView and
        // RelativeLayout fields that initView assigns; calling them the other way round would
        // dereference null fields.
        initView();

        initData();
    }

    private void initData() {
        // Clearing makes initData safe to run more than once without doubling the entries.
        if (mSafetyListBeans.size() > 0) {
            mSafetyListBeans.clear();
        }
        if (!Constant.isVersion530) {
            for (int i = 0; i < adapterData.length; i++) {
                SafetyListBean bean = new SafetyListBean();
                bean.setName(adapterData[i]);
                mSafetyListBeans.add(bean);
            }


            String role = mPreferences.getString("level", "");
            // Face recognition shows only when is_manager is exactly "1" and level is not "low". A
            // missing level reads as "", so a manager with no stored level still sees it, while a
            // null is_manager always hides it.
            if ("1".equals(mIs_manager) && !"low".equals(role)) {
                mFace_group.setVisibility(View.VISIBLE);
                mFace_group.requestLayout();//通知视图系统进行重新布局

                safetyListBelowCutOffRule.setVisibility(View.VISIBLE);
                safetyFaceRecognition.setVisibility(View.VISIBLE);
            } else {
                mFace_group.setVisibility(View.GONE);
                mFace_group.requestLayout();//通知视图系统进行重新布局

                safetyListBelowCutOffRule.setVisibility(View.GONE);
                safetyFaceRecognition.setVisibility(View.GONE);
            }
        } else {
            // A null or empty sub-function list adds nothing here, so the grid then holds only the
            // entrance guard entry added below.
            if (subFunctionLists != null && subFunctionLists.size() > 0) {
                for (int i = 0; i < subFunctionLists.size(); i++) {
                    SafetyListBean bean = new SafetyListBean();
                    bean.setName(subFunctionLists.get(i).getFunction_name());

                    bean.setType(subFunctionLists.get(i).getFunction_type());
                    mSafetyListBeans.add(bean);
                }
            }
            // This entrance guard bean is always appended last in 530 mode, after any server
            // entries, and its type "门禁" is what the click listener maps to position 2.
            SafetyListBean bean = new SafetyListBean();//模拟门禁
            bean.setName("门禁");
            bean.setType("门禁");

            mSafetyListBeans.add(bean);

        }

        // Dot-separated parts are compared as numbers where both are digits. The default "5.0.1" is
        // below "5.0.2", so the image and playback entries stay hidden. "5.0.3" shows them.
        if (!StringUtil.compareVersion("5.0.2", mVersion)) {
            // The Group and the individual rows plus their separators are all toggled together, so
            // the image list and playback entries appear or disappear as one block.
            mGroup_img_video.setVisibility(View.VISIBLE);
            mGroup_img_video.requestLayout();//通知视图系统进行重新布局

            safetyList.setVisibility(View.VISIBLE);
            safetyPlayBack.setVisibility(View.VISIBLE);

            magneticImageListFen.setVisibility(View.VISIBLE);
            magneticPlayBackFen.setVisibility(View.VISIBLE);

        } else {
            mGroup_img_video.setVisibility(View.GONE);
            mGroup_img_video.requestLayout();//通知视图系统进行重新布局

            safetyList.setVisibility(View.GONE);
            safetyPlayBack.setVisibility(View.GONE);

            magneticImageListFen.setVisibility(View.GONE);
            magneticPlayBackFen.setVisibility(View.GONE);
        }
    }

    private void initView() {
        commonToolbar = findViewById(R.id.common_toolbar);
        // The title comes from a shared "globalTitle" preference; when it is absent the toolbar
        // keeps the title from its layout.
        String getTitle = mPreferences.getString("globalTitle", null);

        if (getTitle != null) {//title
            commonToolbar.getTvTitle().setText(getTitle);
        }
        commonToolbar.getLlTitle().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Finishing after the start drops this screen from the back stack, so pressing
                // back in the room list does not return here.
                Intent intent = new Intent(SafetyListActivity.this, HomeRoomListActivity.class);
                startActivity(intent);
                finish();
            }
        });

        mRecyclerView = findViewById(R.id.title_safety_list_review);
        // initAdapter needs mRecyclerView, so the find above must stay before this call; at this
        // point the bean list is still empty and is filled later by initData.
        initAdapter();

        mFace_group = findViewById(R.id.safety_face_group);
        mGroup_img_video = findViewById(R.id.group_img_video);

        safetyListBelowCutOffRule = findViewById(R.id.safety_list_below_cut_off_rule);

        // mutate() gives this view its own copy of the background drawable, so setting alpha 100
        // of 255, about 39% opacity, dims only this separator and not other views that share the
        // same drawable resource. The same pattern is used for each "_fen" separator below.
        safetyListBelowCutOffRule.getBackground().mutate().setAlpha(100);

        safetyFaceRecognition = findViewById(R.id.safety_face_recognition);
        safetyFaceRecognition.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(SafetyListActivity.this, FaceRecognitionActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.face_recognition_fen).getBackground().mutate().setAlpha(100);

        findViewById(R.id.safety_operation_record).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(SafetyListActivity.this, OperationRecordActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.operation_record_fen).getBackground().mutate().setAlpha(100);

        findViewById(R.id.safety_timing_list).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(SafetyListActivity.this, TimingListActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.timing_list_fen).getBackground().mutate().setAlpha(100);

        findViewById(R.id.safety_alarm_history).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(SafetyListActivity.this, AlarmHistoryActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.alarm_history_fen).getBackground().mutate().setAlpha(100);

        findViewById(R.id.safety_wall_plug).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(SafetyListActivity.this, WallPlugActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.wall_plug_fen).getBackground().mutate().setAlpha(100);

        findViewById(R.id.safety_magnetic_door).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(SafetyListActivity.this, MagneticDoorActivity.class);
                startActivity(intent);
            }
        });

        // These separators are kept in fields, unlike the other separators, because initData
        // toggles their visibility along with the image and playback rows.
        magneticImageListFen = findViewById(R.id.magnetic_image_list_fen);
        magneticImageListFen.getBackground().mutate().setAlpha(100);

        safetyList = findViewById(R.id.safety_image_list);
        safetyList.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(SafetyListActivity.this, ImageRecordActivity.class);
                startActivity(intent);
            }
        });

        magneticPlayBackFen = findViewById(R.id.magnetic_play_back_fen);
        magneticPlayBackFen.getBackground().mutate().setAlpha(100);

        safetyPlayBack = findViewById(R.id.safety_play_back);
        safetyPlayBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(SafetyListActivity.this, RecordRecordActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.magnetic_door_fen).getBackground().mutate().setAlpha(100);
        // The toolbar's first right-hand button opens the voice pop-up through showSpeakPop.
        commonToolbar.getLlRightOne().setOnClickListener(v -> showSpeakPop());


    }

    private void initAdapter() {
        try {
            // On the first call mAdapter is still null, so the three-column grid set in either
            // branch below replaces this horizontal manager as the RecyclerView's layout manager;
            // the 24 spacing decoration added here stays attached.
            if (mLinearLayoutManager == null) {
                mLinearLayoutManager = new LinearLayoutManager(this);
                mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                mRecyclerView.addItemDecoration(new SpaceItemDecoration(24));
                mRecyclerView.setLayoutManager(mLinearLayoutManager);
            }

            // Tablets use a different item layout and an extra GridSpacingItemDecoration with 3
            // columns and edge spacing on; phones get the plain 3-column grid and item layout.
            if (isTabletDevice(this)) {
                //平板设备
                if (mAdapter == null) {
                    gridLayoutManager = new GridLayoutManager(this, 3);
                    spacingItemDecoration = new GridSpacingItemDecoration(3, 0, true);

                    mRecyclerView.addItemDecoration(new SpaceItemDecoration(24));
                    mRecyclerView.setLayoutManager(gridLayoutManager);
                    mRecyclerView.addItemDecoration(spacingItemDecoration);
                    mAdapter = new SafetyListAdapter(R.layout.safety_list_item_layout_pin, mSafetyListBeans);
                    mRecyclerView.setAdapter(mAdapter);
                }
            } else {
                // The null check means the adapter and grid are built once; a later call would
                // keep the existing adapter and only reattach the click listener.
                if (mAdapter == null) {
                    gridLayoutManager = new GridLayoutManager(this, 3);
                    mRecyclerView.setLayoutManager(gridLayoutManager);

                    mAdapter = new SafetyListAdapter(R.layout.safety_list_item_layout, mSafetyListBeans);
                    mRecyclerView.setAdapter(mAdapter);
                }
            }

            // The listener is set on every call, outside the null checks, and replaces any earlier
            // listener.
            mAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {

                @Override
                public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                    // In 530 mode the clicked bean's type, not its position, picks the screen. For
                    // example, a "SECURITY_MONITOR" entry at position 0 becomes position 1 and
                    // opens the monitoring list. A type that matches none of the three keeps its
                    // raw position, so an unrecognized entry at position 1 also opens the
                    // monitoring list.
                    if (Constant.isVersion530) {
                        SafetyListBean bean = mSafetyListBeans.get(position);
                        if (bean.getType().equals("门禁")) {
                            position = 2;
                        }
                        if (bean.getType().equals("SECURITY_MONITOR")) {
                            position = 1;
                        }
                        if (bean.getType().equals("SECURITY_DOOR")) {
                            position = 0;
                        }
                    }
                    // Positions other than 0, 1 and 2 match no case, so tapping such an item does
                    // nothing.
                    switch (position) {
                        case 0:
                            Intent intentLock = new Intent(SafetyListActivity.this, DoorLockListActivity.class);
                            startActivity(intentLock);
                            break;
                        case 1:
                            Intent intentMonitoring = new Intent(SafetyListActivity.this, MonitoringListActivity.class);
                            startActivity(intentMonitoring);
                            break;
                        case 2:
                            //门禁
                            Intent intentEntrance = new Intent(SafetyListActivity.this, EntranceGuardsActivity.class);
                            startActivity(intentEntrance);
                            break;
                    }
                }
            });

        } catch (Exception e) {
            // Any exception during adapter setup is printed and swallowed, so the rest of setup
            // after the failing step is skipped and the screen stays open.
            e.printStackTrace();
        }
    }
}
