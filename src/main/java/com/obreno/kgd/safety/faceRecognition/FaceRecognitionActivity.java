/*
 * Shows the project's face pictures as a grid for either the white list or the black list, and
 * lets the user add, edit, delete or browse them. After each successful load, a blank placeholder
 * tile sits first. The tabs and the edit toggle change mFaceType and isTextView. Every tab switch,
 * delete or bus event ends in requestVersionFaceList, which picks the 530 endpoint
 * (requestGetAllFaceList, one tile per picture group, with the groups kept in mFaceTypeList) or
 * the older endpoint (getUserFaceInfo, filtered by a type string). Both rebuild the shared mList
 * that mAdapter displays, so the grid is reloaded from the server rather than patched locally.
 */
package com.obreno.kgd.safety.faceRecognition;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.WhiteListAdapter;
import com.obreno.kgd.bean.FaceInfoListBean;
import com.obreno.kgd.bean.MessageWrap;
import com.obreno.kgd.bean.WhiteReBean;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.home.HomeRoomListActivity;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceRecognitionActivity extends BaseActivity {
    RecyclerView mRecyclerView;
    TextView tabWhite;
    TextView tabBlack;
    WhiteListAdapter mAdapter;
    MyGridLayoutManager mGridLayoutManager;
    private TextView mEditor;
    private AppPreferences mPreferences;
    /**
     * Edit-mode flag: the title button toggles it, and items built during a load copy it into
     * isShowView, so edit mode survives a refresh or a tab switch.
     */
    private boolean isTextView = false;
    /**
     * Either WHITE_LIST or BLACK_LIST, set by the tabs; the older endpoint compares it directly
     * with each item's user_face_type, while the 530 path only checks whether it equals
     * WHITE_LIST.
     */
    String mFaceType = "WHITE_LIST";
    /**
     * Backing list of mAdapter, cleared and refilled in place and then notified; index 0 holds the
     * placeholder after a load, so grid position p maps to mFaceTypeList index p - 1 in the 530
     * path.
     */
    List<WhiteReBean> mList = new ArrayList<>();
    /**
     * Placeholder tile with empty image and name, kept at index 0 of mList.
     */
    WhiteReBean mReBean;

    String mProject_id;
    String mEmployee_id;
    String mVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_recognition);
        // Registered here and unregistered in onDestroy, so onEventBus reloads only while this
        // screen exists.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // The adapter must exist before any load, because both load callbacks call
        // notifyDataSetChanged on it.
        initAdapter();
        // Must run before requestVersionFaceList: it creates mPreferences and reads project_id,
        // which the older endpoint's URL is built from.
        initDate();
        // Set up before the first request because requestGetAllFaceList passes statusLayoutManager
        // to its callback.
        setupStatusLayoutManager(BaseActivity.StatusType.DEFAULT_STATUS, mRecyclerView);
        requestVersionFaceList();
    }

    private void requestVersionFaceList() {
        mVersion = mPreferences.getString("version", "5.0.1");
        if (Constant.isVersion530) {
            requestGetAllFaceList();
            LogUtil.error("FaceRecognitionActivity requestVersionFaceList_530");
        } else {
            getUserFaceInfo();
            LogUtil.error("FaceRecognitionActivity---530之前版本");
        }
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.white_list_recycler_view);
        tabWhite = findViewById(R.id.tab_white);
        tabBlack = findViewById(R.id.tab_black);
        findViewById(R.id.title_face_recognition_img_back).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        findViewById(R.id.title_face_recognition_img_home).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(FaceRecognitionActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        TextView edge = findViewById(R.id.title_face_recognition_tv);
        edge.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(FaceRecognitionActivity.this, HomeRoomListActivity.class);
                startActivity(intent);
                finish();
            }
        });
        mEditor = findViewById(R.id.title_face_recognition_tv_editor);
        mEditor.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Flips edit mode and sets isShowView on every entry, placeholder included, then
                // redraws the whole grid; with 4 entries, all 4 switch together.
                if (!isTextView) {
                    isTextView = true;
                    mEditor.setText("完成");
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setIsShowView(true);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    isTextView = false;
                    mEditor.setText("编辑");
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setIsShowView(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initListener() {
        // Each tab gives itself a white background with men_jin text and gives the other tab the
        // reverse, sets mFaceType and reloads; edit mode is left as it is.
        tabWhite.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                tabBlack.setTextColor(Color.WHITE);
                tabBlack.setBackgroundColor(getResources().getColor(R.color.men_jin));
                tabWhite.setTextColor(getResources().getColor(R.color.men_jin));
                tabWhite.setBackgroundColor(Color.WHITE);
                mFaceType = "WHITE_LIST";
                requestVersionFaceList();
            }
        });
        tabBlack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                tabWhite.setTextColor(Color.WHITE);
                tabWhite.setBackgroundColor(getResources().getColor(R.color.men_jin));
                tabBlack.setTextColor(getResources().getColor(R.color.men_jin));
                tabBlack.setBackgroundColor(Color.WHITE);
                mFaceType = "BLACK_LIST";
                requestVersionFaceList();
            }
        });
    }

    private void initDate() {
        mPreferences = new AppPreferences(this);
        mReBean = new WhiteReBean();
        mReBean.setImgUrl("");
        mReBean.setName("");
        mReBean.setIsShowView(false);
        mProject_id = mPreferences.getString("project_id", null);
        mEmployee_id = mPreferences.getString("employee_id", null);
    }

    private void initAdapter() {
        // Tablets get 5 columns, other devices 2; both use the same adapter over mList.
        if (PortUtils.isTabletDevice) {
            mGridLayoutManager = new MyGridLayoutManager(this, 5);
            mAdapter = new WhiteListAdapter(R.layout.white_list_item_layout, mList);
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mGridLayoutManager = new MyGridLayoutManager(this, 2);
            mAdapter = new WhiteListAdapter(R.layout.white_list_item_layout, mList);
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
        }

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // All branches run inside one try, so any exception is printed and the tap is
                // otherwise ignored.
                try {
                    if (view.getId() == R.id.white_list_item_head_img) {
                        //跳转人员编辑页面
                        if (Constant.isVersion530) {
                            Intent intent = new Intent(FaceRecognitionActivity.this, FacePersonnelEditActivity530.class);
                            intent.putExtra("TITLE", "人脸新增");
                            // In the 530 path the add page gets USER_FACE_TYPE 4 for the black
                            // list and 3 otherwise; 4 is the same value requestGetAllFaceList
                            // treats as black list.
                            if (mFaceType.equals("BLACK_LIST")) {
                                intent.putExtra("USER_FACE_TYPE", "4");
                            } else {
                                intent.putExtra("USER_FACE_TYPE", "3");
                            }
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(FaceRecognitionActivity.this, FacePersonnelEditActivity.class);
                            intent.putExtra("user_face_type", mFaceType);
                            startActivity(intent);
                        }
                    }
                    if (view.getId() == R.id.white_list_item_delete_img) {

                        // The grid changes only after the server confirms the delete and the list
                        // is fetched again.
                        toDeleteImg(mList.get(position));
                    }
                    if (view.getId() == R.id.white_list_item_editor_img) {
                        if (Constant.isVersion530) {
                            Intent intent = new Intent(FaceRecognitionActivity.this, FacePersonnelEditActivity530.class);
                            intent.putExtra("TITLE", "人脸编辑");
                            // The 530 edit page receives the whole WhiteReBean as one extra, while
                            // the older page receives its fields one by one.
                            intent.putExtra("FACE_INFO", mList.get(position));
                            startActivity(intent);
                        } else {
                            //跳转人员编辑页面
                            Intent intent = new Intent(FaceRecognitionActivity.this, FacePersonnelEditActivity.class);
                            intent.putExtra("user_face_type", "editor");
                            intent.putExtra("imgUrl", mList.get(position).getImgUrl());
                            intent.putExtra("name", mList.get(position).getName());
                            intent.putExtra("face_id", mList.get(position).getFace_id());
                            startActivity(intent);
                        }
                    }

                    // Position 0 is the placeholder, so tile p opens mFaceTypeList index p - 1;
                    // for example, the third tile (position 2) opens group 1. Only
                    // requestGetAllFaceList fills mFaceTypeList.
                    if (view.getId() == R.id.white_list_item_img) {
                        //相册识别
                        PhotoViewerActivity.invoke(FaceRecognitionActivity.this, mFaceTypeList.get(position - 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取人脸照片
    private void getUserFaceInfo() {
        // Fetches all faces of the project by GET, with project_id as the last path segment, and
        // then keeps only those whose user_face_type equals mFaceType.
        OkGo.<LzyResponse<List<WhiteReBean>>>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_ALL_USER_FACE + mProject_id + "/", 2))
                .execute(new NewDialogCallback<LzyResponse<List<WhiteReBean>>>(this, true) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<WhiteReBean>>> response, String s) {
                        super.onSuccess(response, s);
                        try {
                            // A non-empty response rebuilds mList as the placeholder plus the
                            // matching items, each taking the current edit-mode flag; if none
                            // match, only the placeholder remains.
                            if (response.body().getRe() != null && response.body().getRe().size() > 0) {
                                mList.clear();
                                mList.add(mReBean);
                                List<WhiteReBean> re = response.body().getRe();
                                for (int i = 0; i < re.size(); i++) {
                                    if (mFaceType.equals(re.get(i).getUser_face_type())) {
                                        if (isTextView) {
                                            re.get(i).setIsShowView(true);
                                        } else {
                                            re.get(i).setIsShowView(false);
                                        }
                                        mList.add(re.get(i));
                                    }
                                }

                            } else {
                                // A missing or empty list resets mList to a freshly built
                                // placeholder, replacing mReBean as well.
                                mList.clear();
                                mReBean = new WhiteReBean();
                                mReBean.setImgUrl("");
                                mReBean.setName("");
                                mReBean.setIsShowView(false);
                                mList.add(mReBean);
                            }
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int i, String s) {
                        super.onFail(i, s);
                        // On failure the message is shown and mList keeps its previous contents.
                        ToastUtils.show(s);
                    }
                });
    }

    //删除人脸
    private void toDeleteImg(WhiteReBean whiteReBean) {
        String url = PortUtils.API_URL + PortUtils.DELETE_IMG;
        HttpParams httpParams = new HttpParams();
        // The server gets the face by face_id and the acting user by the employee_id read from
        // preferences.
        httpParams.put("face_id", whiteReBean.getFace_id());
        httpParams.put("employee_id", mEmployee_id);
        OkGo.<LzyResponse<Object>>post(url)
                .tag(this)
                .params(httpParams)
                .execute(new NewDialogCallback<LzyResponse<Object>>(this, true) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response, String s) {
                        super.onSuccess(response, s);
                        sendMessageEventBus();
                        // Reloads the current tab so the grid reflects the server after the
                        // delete.
                        requestVersionFaceList();
                    }

                    @Override
                    public void onFail(int i, String s) {
                        super.onFail(i, s);
                        ToastUtils.show(s);
                    }
                });
    }

    /**
     * Any MessageWrap posted on the bus reloads the current tab on the main thread, whatever the
     * event contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageWrap object) {
        //请求接口，获取人脸照片
        requestVersionFaceList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One inner list per picture group from the 530 endpoint, filtered to the current tab; rebuilt
     * on each successful load and indexed by tile position minus one.
     */
    List<List<FaceInfoListBean>> mFaceTypeList;

    /**
     * Posts face_direction=all_face and receives a list of picture groups. Each kept group becomes
     * one tile showing its front-facing picture, or its first picture if none is front-facing.
     */
    public void requestGetAllFaceList() {

        HttpParams httpParams = new HttpParams();
        httpParams.put("face_direction", "all_face");

        String url = PortUtils.API_URL + PortUtils.POST_530_GET_ALL_FACE_LIST;

        OkGo.<LzyResponse<List<List<FaceInfoListBean>>>>post(url)
                .params(httpParams)
                .execute(new NewDialogCallback<LzyResponse<List<List<FaceInfoListBean>>>>(this, false, statusLayoutManager) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<List<FaceInfoListBean>>>> response, String s) {
                        super.onSuccess(response, s);
                        try {

                            // mList is cleared and re-seeded with the placeholder before parsing,
                            // so it holds only the placeholder until groups are added below.
                            mList.clear();
                            mList.add(mReBean);
                            mFaceTypeList = new ArrayList<>();
                            List<List<FaceInfoListBean>> re = response.body().getRe();

                            //首先进来遍历数据，将白名单或者黑名单的数据筛选出来
                            for (int i = 0; re != null && i < re.size(); i++) {
                                // A group's type comes from its first entry alone: user_face_type
                                // 4 goes to the black list tab, any other value to the white list
                                // tab.
                                FaceInfoListBean faceInfoListBean = re.get(i).get(0);
                                if (mFaceType.equals("WHITE_LIST")) {
                                    if (!faceInfoListBean.getUser_face_type().equals("4")){
                                        mFaceTypeList.add(re.get(i));
                                    }

                                } else {
                                    if (faceInfoListBean.getUser_face_type().equals("4")){
                                        mFaceTypeList.add(re.get(i));
                                    }
                                }
                            }
                            // Adds one tile per kept group, so after group i, mList holds the
                            // placeholder plus i + 1 tiles and positions stay aligned with
                            // mFaceTypeList.
                            for (int i = 0; i < mFaceTypeList.size(); i++) {
                                List<FaceInfoListBean> faceListList = mFaceTypeList.get(i);
                                for (int j = 0; j < faceListList.size(); j++) {
                                    FaceInfoListBean faceInfoListBean = faceListList.get(j);
                                    if (PortUtils.FRONT_FACE.equals(faceInfoListBean.getFace_direction())) {
                                        addFaceInfo(faceInfoListBean);
                                        break;
                                    }
                                }
                                // no front face in this group: fall back to its first picture
                                if ((mList.size() - 1) == i) {
                                    addFaceInfo(faceListList.get(0));
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int i, String s) {
                        super.onFail(i, s);
                        ToastUtils.show(s);
                    }
                });

    }


    /**
     * Turns one group entry into a grid item that carries the current edit-mode flag and appends
     * it to mList; the caller notifies the adapter afterwards.
     */
    public void addFaceInfo(FaceInfoListBean faceInfoListBean) {
        try {
            WhiteReBean whiteReBean = new WhiteReBean();
            if (isTextView) {
                whiteReBean.setIsShowView(true);
            } else {
                whiteReBean.setIsShowView(false);
            }
            whiteReBean.setFace_id(faceInfoListBean.getFace_id());
            whiteReBean.setImgUrl(faceInfoListBean.getImgUrl());
            whiteReBean.setName(faceInfoListBean.getName());
            // isRegister is copied only when it is non-empty; otherwise the WhiteReBean's own
            // value stays.
            if (!TextUtils.isEmpty(faceInfoListBean.getIsRegister())){
                whiteReBean.setIsRegister(faceInfoListBean.getIsRegister());
            }
            whiteReBean.setUser_face_type(faceInfoListBean.getUser_face_type());
            mList.add(whiteReBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
