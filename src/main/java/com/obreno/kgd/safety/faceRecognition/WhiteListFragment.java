/*
 * Shows the project's white-listed faces in a grid, with a blank placeholder entry always first in
 * the list. loadData reads the project and employee ids from AppPreferences and fetches every user
 * face for the project, and onResume fetches again. Each fetch result rebuilds mList as the
 * placeholder plus the WHITE_LIST entries. toMessageEventBus then applies the edit mode from the
 * last EventBus message and rebuilds the adapter. Deleting posts the face id and employee id, and
 * loadData runs again on success. Fetches are skipped until onAttach has stored the activity;
 * EventBus is registered in onStart and unregistered in onDestroy.
 */
package com.obreno.kgd.safety.faceRecognition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.APP;
import com.obreno.kgd.BaseLazyFragment;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.WhiteListAdapter;
import com.obreno.kgd.bean.MessageWrap;
import com.obreno.kgd.bean.WhiteReBean;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WhiteListFragment extends BaseLazyFragment {

    private Context mContext;
    private View mView;
    private RecyclerView mRecyclerView;
    private MyGridLayoutManager mGridLayoutManager;
    /**
     * The adapter is built over this same list object, so rows change by editing it in place.
     * After any finished fetch, index 0 holds mReBean.
     */
    private List<WhiteReBean> mList = new ArrayList<>();
    private WhiteListAdapter mAdapter;
    /**
     * Last message received over EventBus. Only "editor" turns on the edit view for every row; any
     * other value, including null, turns it off.
     */
    private String mMessageEventBus;
    /**
     * Placeholder row with empty image and name. Its head image opens the add screen.
     */
    private WhiteReBean mReBean;
    Activity activity;
    private ImageView mAddImageView;
    private String mProject_id;
    private AppPreferences mPreferences;
    private String mEmployee_id;

    @Override
    protected void loadData() {
        // The preferences object is created once and reused when loadData runs again after a
        // delete.
        if (mPreferences == null) {
            mPreferences = new AppPreferences(APP.getContext());
        }
        // A fresh placeholder is built on every loadData. The next fetch result puts it at index
        // 0.
        mReBean = new WhiteReBean();
        mReBean.setImgUrl("");
        mReBean.setName("");
        mReBean.setIsShowView(false);
        mProject_id = mPreferences.getString("project_id", null);
        mEmployee_id = mPreferences.getString("employee_id", null);
        getUserFaceInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume makes faces added or edited in FacePersonnelEditActivity appear
        // when the user returns.
        getUserFaceInfo();

    }

    private void getUserFaceInfo() {
        // activity is set only in onAttach, and the dialog callback is built with it, so no
        // request is sent before attach.
        if (activity == null) {
            return;
        }

        // The URL is the API base, then the all-faces path, then the project id and "/", passed
        // through OkGoUtil.getUrl with 2.
        OkGo.<LzyResponse<List<WhiteReBean>>>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_ALL_USER_FACE + mProject_id + "/", 2))
                .execute(new NewDialogCallback<LzyResponse<List<WhiteReBean>>>(activity, true) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<WhiteReBean>>> response, String str) {
                        super.onSuccess(response, str);
                        if (response.body() != null) {
                            // Only code 1 counts as success here. A null body or any other code
                            // leaves the list and views unchanged.
                            if (response.body().getCode() == 1) {
                                // Example: re holds 3 faces, 2 of type WHITE_LIST. The list
                                // becomes the placeholder plus those 2, so the grid shows 3 cells.
                                if (response.body().getRe() != null && response.body().getRe().size() > 0) {
                                    mList.clear();
                                    mList.add(mReBean);
                                    for (int i = 0; i < response.body().getRe().size(); i++) {
                                        if ("WHITE_LIST".equals(response.body().getRe().get(i).getUser_face_type())) {
                                            mList.add(response.body().getRe().get(i));
                                        }
                                    }
                                } else {
                                    // An empty or null result still shows the placeholder, so a
                                    // face can be added to an empty list.
                                    mList.clear();
                                    mList.add(mReBean);
                                }
                                // Reapplies the current edit mode to the new rows and rebuilds the
                                // adapter.
                                toMessageEventBus();
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        super.onFail(code, msg);
                        ToastUtils.show(msg);
                        // On failure the message is shown as a toast and the list falls back to
                        // the placeholder alone.
                        mList.clear();
                        mList.add(mReBean);
                        toMessageEventBus();
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only here keeps messages arriving while the fragment is stopped but not
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, and the check stops a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * POSTING runs this on the thread that posted the message, and it rebuilds the adapter on that
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onGetEventBus(MessageWrap messageWrap) {
        mMessageEventBus = messageWrap.message;
        toMessageEventBus();
    }

    /**
     * Sets the flag on every row, including the placeholder, then builds a new adapter instead of
     * notifying the old one.
     */
    private void toMessageEventBus() {
        if ("editor".equals(mMessageEventBus)) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setIsShowView(true);
            }
        } else {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setIsShowView(false);
            }
        }
        initAdapter();
    }

    @Override
    public void onAttach(Context context) {
        this.mContext = context;
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, using the context stored in onAttach.
        mView = View.inflate(mContext, R.layout.white_list_fragment, null);
        initView();
        isVisble = true;
        return mView;
    }

    private void initView() {
        mRecyclerView = mView.findViewById(R.id.white_list_recycler_view);

        // Builds the first adapter over whatever mList holds, which is empty before the first
        // fetch.
        initAdapter();
    }

    private void initAdapter() {
        // Each call creates a new layout manager and adapter and replaces the previous ones.
        // Tablets get 4 columns and the land item layout; other devices get 2 columns.
        mGridLayoutManager = null;
        if (PortUtils.isTabletDevice) {
            mGridLayoutManager = new MyGridLayoutManager(mContext, 4);
            mAdapter = new WhiteListAdapter(R.layout.white_list_item_land_layout, mList);
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mGridLayoutManager = new MyGridLayoutManager(mContext, 2);
            mAdapter = new WhiteListAdapter(R.layout.white_list_item_layout, mList);
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
        }

        // The click listener must be set again because every call makes a new adapter.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The head image opens the add screen with type WHITE_LIST and does not use the
                // position.
                if (view.getId() == R.id.white_list_item_head_img) {
                    Intent intence = new Intent(mContext, FacePersonnelEditActivity.class);
                    intence.putExtra("user_face_type", "WHITE_LIST");
                    startActivity(intence);
                }
                if (view.getId() == R.id.white_list_item_delete_img) {
                    // position indexes mList directly, where index 0 is the placeholder.
                    toDeleteImg(mList.get(position));

                }
                if (view.getId() == R.id.white_list_item_editor_img) {
                    // Opens the edit screen with the chosen row's image URL, name and face id.
                    Intent intence = new Intent(mContext, FacePersonnelEditActivity.class);
                    intence.putExtra("user_face_type", "editor");
                    intence.putExtra("imgUrl", mList.get(position).getImgUrl());
                    intence.putExtra("name", mList.get(position).getName());
                    intence.putExtra("face_id", mList.get(position).getFace_id());
                    startActivity(intence);
                }
            }
        });
    }

    /**
     * Posts the face id with the stored employee id. The request is tagged with this fragment.
     */
    private void toDeleteImg(WhiteReBean reBean) {
        String url = PortUtils.API_URL + PortUtils.DELETE_IMG;
        HttpParams params = new HttpParams();
        params.put("face_id", reBean.getFace_id());
        params.put("employee_id", mEmployee_id);
        OkGo.<LzyResponse<Object>>post(url)
                .tag(this)
                .params(params)
                .execute(new NewDialogCallback<LzyResponse<Object>>(activity, true) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response, String str) {
                        super.onSuccess(response, str);
                        // A successful delete reloads everything, which builds a new placeholder
                        // and fetches the list again.
                        loadData();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        super.onFail(code, msg);
                        // On failure only a toast is shown, and the list stays as it was.
                        ToastUtils.show(msg);
                    }
                });
    }
}
