/*
 * Shows recorded videos grouped by type: a horizontal tab list and a vertical video list, each
 * filled from the server. The tab request uses the stored "project_id". Its reply selects the
 * first tab, which loads that tab's videos, and tapping a tab loads a different set. Managers
 * (preference "is_manager" equal to "1") can switch the list into edit mode, in which tapping a
 * video opens a rename dialog instead of playing it. A delete control on each row asks for
 * confirmation and removes the row after the server confirms. mDicValue ties each video reply to
 * the currently selected tab, and isTrue keeps edit mode applied to freshly loaded lists.
 */
package com.obreno.kgd.safety.recordRecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.RecordRecordAdapter;
import com.obreno.kgd.adapter.RecordRecordTabAdapter;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.RecordRecordBean;
import com.obreno.kgd.bean.RecordRecordTabBean;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.BoxDialog;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

public class RecordRecordActivity extends BaseActivity {

    private RecyclerView mTabRecyclerView;
    private RecyclerView mRecyclerView;

    private RecordRecordTabAdapter mTabAdapter;
    private RecordRecordAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private LinearLayoutManager mLinearTabLayoutManager;
    /**
     * The tab adapter is built on this list, so it is changed in place rather than replaced.
     */
    private List<RecordRecordTabBean.ReBean> mTabList = new ArrayList<>();
    /**
     * The video adapter is built on this list, which is changed in place. Click handlers read rows
     * from it by adapter position.
     */
    private List<RecordRecordBean.ReBean> mList = new ArrayList<>();
    /**
     * Shared by the rename and delete dialogs; each new dialog replaces the reference, and its
     * buttons dismiss whichever dialog was created last.
     */
    private BoxDialog mBoxDialog;
    private AppPreferences mPreferences;
    private String mProject_id;
    /**
     * The dic_value of the selected tab, set in toUpdateData; video replies for any other value
     * are dropped.
     */
    private String mDicValue;
    /**
     * Edit-mode flag toggled by the edit button; it is reapplied to each newly loaded video list
     * so a reload does not leave edit mode.
     */
    private boolean isTrue = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_record);
        mPreferences = new AppPreferences(this);
        initView();
        // initView must run before initData, because the network replies started there write into
        // adapters that initView creates.
        initData();
    }

    private void initData() {
        // The project id may be null if it was never stored; it is put into the tab-list URL as it
        // stands.
        mProject_id = mPreferences.getString("project_id", null);
        toVideoTypeList();
    }

    private void toVideoList(String dic_value) {
        OkGo.<RecordRecordBean>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_VIDEO_LIST + dic_value + "/",2)).tag(this)
                .execute(new JsonCallback<RecordRecordBean>() {
                    @Override
                    public void onSuccess(Response<RecordRecordBean> response) {
                        // Stale replies are dropped: if tab "a" is requested and the user taps tab
                        // "b" before the reply arrives, mDicValue is then "b", so the reply for
                        // "a" fails TextUtils.equals. Replies with a null body or a code other
                        // than 1 are also dropped.
                        if (TextUtils.equals(dic_value, mDicValue)&&response.body()!=null&&response.body().getCode() == 1) {
                            mAdapter.bindData(response.body().getRe());
                            mList.clear();
                            mList.addAll(response.body().getRe());
                            // Reapplies the current edit mode to the new rows and redraws the
                            // list.
                            isUpdateData(isTrue);
                        }
                    }
                });
    }

    private void toVideoTypeList() {
        OkGo.<RecordRecordTabBean>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_VIDEO_TYPE_LIST + mProject_id + "/",2)).tag(this)
                .execute(new JsonCallback<RecordRecordTabBean>() {
                    @Override
                    public void onSuccess(Response<RecordRecordTabBean> response) {
                        // A null body or a null list would throw here; the exception is printed
                        // and no tab is selected.
                        try {
                            if (response.body().getCode() == 1) {
                                mTabAdapter.bindData(response.body().getRe());
                                mTabList.clear();
                                mTabList.addAll(response.body().getRe());
                                // Selects the first tab, which also starts that tab's video
                                // request. With an empty list the loop in toUpdateData does
                                // nothing, mDicValue keeps its previous value and no video request
                                // is sent.
                                toUpdateData(0);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Marks exactly one tab as selected: for position 2 of four tabs, entries 0, 1 and 3 get false
     * and entry 2 gets true. The video request starts before the tab redraw.
     */
    private void toUpdateData(int position) {
        for (int i = 0; i < mTabList.size(); i++) {
            if (i == position) {
                mTabList.get(i).setTrue(true);
                mDicValue = mTabList.get(i).getDic_value();
                toVideoList(mDicValue);
            } else {
                mTabList.get(i).setTrue(false);
            }

        }
        mTabAdapter.updateData(mTabList);
    }

    private void initView() {
        findViewById(R.id.title_record_record_back).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        findViewById(R.id.title_record_record_img_shout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });
        findViewById(R.id.title_record_record_img_home).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(RecordRecordActivity.this,HomeActivity.class));
            }
        });
        TextView bj = findViewById(R.id.title_record_record_tv_bj);
        bj.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Only users whose stored "is_manager" is "1" can toggle edit mode; others get a
                // toast and the mode stays unchanged.
                if("1".equals(mPreferences.getString("is_manager",null))){
                    if(!isTrue){
                        // The label becomes "完成" while editing and returns to "编辑" when editing
                        // ends.
                        bj.setText("完成");
                        isUpdateData(true);
                        isTrue=true;
                    }else{
                        bj.setText("编辑");
                        isUpdateData(false);
                        isTrue=false;
                    }
                }else{
                    ToastUtils.show("您没有编辑的权限，请联系管理员");
                }
            }
        });
        mTabRecyclerView = findViewById(R.id.record_record_teb_recycler_view);
        mRecyclerView = findViewById(R.id.record_record_recycler_view);

        // Despite its name, initTabAdapter sets up the vertical video list, and initAdapterList
        // below sets up the horizontal tab list.
        initTabAdapter();
        initAdapterList();
    }

    /**
     * Sets the manager flag on every loaded row, which decides both how the adapter draws a row
     * and what a tap on it does.
     */
    private void isUpdateData(boolean is_true) {
        for(int i=0;i<mList.size();i++){
            mList.get(i).setManager(is_true);
        }
        mAdapter.updateData(mList);
    }

    private void initAdapterList() {
        // The null checks mean a second call would only reattach the click listener, not create a
        // new adapter.
        if (mLinearTabLayoutManager == null) {
            mLinearTabLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mTabRecyclerView.setLayoutManager(mLinearTabLayoutManager);
        }

        if (mTabAdapter == null) {
            mTabAdapter = new RecordRecordTabAdapter(mTabList);
            mTabRecyclerView.setAdapter(mTabAdapter);
        }

        mTabAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a tab reselects it and reloads the video list, even when the same tab is
                // tapped again.
                toUpdateData(position);
            }
        });
    }

    private void initTabAdapter() {

        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
        }

        if (mAdapter == null) {
            mAdapter = new RecordRecordAdapter(mList);
            mRecyclerView.setAdapter(mAdapter);
        }

        mAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows flagged by isUpdateData(true) open a rename dialog; other rows start
                // VideoPlayActivity with that row's name and URL.
                if(mList.get(position).isManager()) {
                    View viewFailure = View.inflate(RecordRecordActivity.this, R.layout.app_shu_layout, null);
                    EditText name_ed = viewFailure.findViewById(R.id.name_ed);
                    View tv_ip_project_cancel = viewFailure.findViewById(R.id.tv_ip_project_cancel);
                    View tv_ip_project_ok = viewFailure.findViewById(R.id.tv_ip_project_ok);
                    tv_ip_project_cancel.setOnClickListener((View v) -> {
                        mBoxDialog.dismiss();
                    });
                    tv_ip_project_ok.setOnClickListener((View v) -> {
                        // An empty name is refused with a toast. The local item is renamed and
                        // the list redrawn only when the server answers with code 1.
                        if (!TextUtils.isEmpty(name_ed.getText())) {
                            mBoxDialog.dismiss();
                            // The uuid is read from the row at the position that was tapped when
                            // the dialog opened.
                            toUpdateRecordVideo(name_ed.getText().toString(),mList.get(position).getVideo_uuid());
                        } else {
                            ToastUtils.show("请输入视频名字");
                        }
                    });
                    mBoxDialog = new BoxDialog(RecordRecordActivity.this, viewFailure, BoxDialog.LocationView.CENTER);
                    mBoxDialog.show();  // 显示弹出框
                }else{
                    Intent intent = new Intent(RecordRecordActivity.this,VideoPlayActivity.class);
                    intent.putExtra("videoName",mList.get(position).getVideo_name());
                    intent.putExtra("videoUrl",mList.get(position).getVideo_url());
                    startActivity(intent);
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the row's delete control reacts; other child views with click listeners are
                // ignored.
                if (view.getId() == R.id.delete_tv) {
                    View viewFailure = View.inflate(RecordRecordActivity.this, R.layout.app_exit_layout, null);
                    TextView tv_ip_project = (TextView) viewFailure.findViewById(R.id.tv_ip_project);
                    TextView prompt_ip = (TextView) viewFailure.findViewById(R.id.prompt_ip);
                    View tv_ip_project_cancel = viewFailure.findViewById(R.id.tv_ip_project_cancel);
                    View tv_ip_project_ok = viewFailure.findViewById(R.id.tv_ip_project_ok);
                    tv_ip_project.setText("删除视频");
                    prompt_ip.setText("您确定要删除该视频吗？");
                    tv_ip_project_cancel.setOnClickListener((View v) -> {
                        mBoxDialog.dismiss();
                    });
                    tv_ip_project_ok.setOnClickListener((View v) -> {
                        mBoxDialog.dismiss();
                        // The row object is passed on so the reply can remove that same object
                        // from mList.
                        toDeleteVideo(mList.get(position));
                    });
                    mBoxDialog = new BoxDialog(RecordRecordActivity.this, viewFailure, BoxDialog.LocationView.CENTER);
                    mBoxDialog.show();  // 显示弹出框
                }
            }
        });
    }

    private void toDeleteVideo(RecordRecordBean.ReBean rebean) {
        OkGo.<DqfResponse>get(OkGoUtil.getUrl(PortUtils.API_URL+PortUtils.GET_DELETE_VIDEO+rebean.getVideo_uuid()+"/",2)).tag(this)
                .execute(new JsonCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                        // The row is removed only when the server answers with code 1.
                        // mList.remove deletes the first element equal to the bean, and does
                        // nothing if it is already gone.
                        if(response.body().code==1){
                            ToastUtils.show("删除成功");
                            if(mList.size()>0){
                                mList.remove(rebean);
                                mAdapter.updateData(mList);
                            }
                        }
                    }
                });
    }

    private void toUpdateRecordVideo(String video_name, String video_uuid) {
        // The new name is encoded into a URL path segment, ahead of the uuid.
        OkGo.<DqfResponse>get(OkGoUtil.getUrl(PortUtils.API_URL+PortUtils.GET_UPDATE_RECORD_VIDEO+android.net.Uri.encode(video_name)+"/"+video_uuid+"/",2)).tag(this)
                .execute(new JsonCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                        if(response.body().code==1){
                            ToastUtils.show("修改成功");
                            // Every row carrying the same uuid is renamed, not only the one that
                            // was tapped.
                            for (RecordRecordBean.ReBean bean : mList) {
                                if (TextUtils.equals(bean.getVideo_uuid(), video_uuid)) {
                                    bean.setVideo_name(video_name);
                                }
                            }
                            // With an empty list the adapter is not told to redraw.
                            if(mList.size()>0){
                                mAdapter.updateData(mList);
                            }
                        }
                    }
                });
    }


}
