/*
 * Shows the project's black-list face entries in a grid and lets the user open the add/edit screen
 * or delete an entry. loadData reads the project and employee ids from preferences and fetches
 * every face for the project. The response is filtered into mList, which always starts with a
 * placeholder entry. toMessageEventBus then sets each entry's show flag from the last EventBus
 * message and rebuilds the adapter. Deleting an entry posts to the server and, when the server
 * accepts, reloads the list, and onResume reloads it again whenever the fragment comes back.
 */
package com.obreno.kgd.safety.faceRecognition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.obreno.kgd.APP;
import com.obreno.kgd.BaseLazyFragment;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.BlackListAdapter;
import com.obreno.kgd.bean.BlackListBean;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.MessageWrap;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlackListFragment extends BaseLazyFragment {

    private Context mContext;
    private MyGridLayoutManager mGridLayoutManager;
    private BlackListAdapter mAdapter;
    private View mView;
    private RecyclerView mRecyclerView;
    private AppPreferences mPreferences;
    /**
     * Both ids are read from preferences on every loadData call and stay null when nothing is
     * stored; mEmployee_id is sent with each delete request.
     */
    private String mProject_id;
    private String mEmployee_id;
    /**
     * Holds the text of the last MessageWrap received; only the value "editor" switches the
     * per-item views on.
     */
    private String mMessageEventBus;
    /**
     * Placeholder entry with an empty image URL and an empty name; it is rebuilt on each load and
     * always placed first in mList.
     */
    private BlackListBean.ReBean mReBean;
    /**
     * Backing list shared with the adapter, so it must be refilled in place and then followed by
     * initAdapter for the grid to change.
     */
    private List<BlackListBean.ReBean> mList = new ArrayList<>();

    @Override
    protected void loadData() {
        // The preferences object is created once and reused across later loads.
        if (mPreferences == null) {
            mPreferences = new AppPreferences(APP.getContext());
        }
        mProject_id = mPreferences.getString("project_id", null);
        mEmployee_id = mPreferences.getString("employee_id", null);
        // The request is asynchronous, so the placeholder below is normally built before the
        // callback uses it.
        getUserFaceInfo();
        mReBean = new BlackListBean.ReBean();
        mReBean.setImgUrl("");
        mReBean.setName("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running loadData here refreshes the grid each time the user returns, for example after
        // the edit screen finishes.
        loadData();
    }

    private void getUserFaceInfo() {
        GetRequest<BlackListBean> getRequest = (GetRequest<BlackListBean>) OkGo.<BlackListBean>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_ALL_USER_FACE + mProject_id + "/", 2)).tag(this);
        getRequest.execute(new JsonCallback<BlackListBean>() {
            @Override
            public void onSuccess(Response<BlackListBean> response) {
                // If the code is not 1 or the body or its list is null, mList and the grid are
                // left as they were.
                if (response.body() != null && response.body().getCode() == 1) {
                    if (response.body().getRe() != null) {
                        mList.clear();
                        mList.add(mReBean);
                        for (int i = 0; i < response.body().getRe().size(); i++) {
                            // Only entries typed "BLACK_LIST" are kept; for example, 3 server
                            // entries of which 2 are black-listed give a list of 3 items: the
                            // placeholder plus those 2.
                            boolean black_list = "BLACK_LIST".equals(response.body().getRe().get(i).getUser_face_type());
                            if (black_list) {
                                mList.add(response.body().getRe().get(i));
                            }
                        }
                        toMessageEventBus();
                    }
                }
            }

            @Override
            public void onError(Response<BlackListBean> response) {
                super.onError(response);
                // On a failed request the grid falls back to the placeholder alone, so entries
                // from an earlier load are dropped.
                mList.clear();
                mList.add(mReBean);
                toMessageEventBus();
            }
        });
    }

    private void toMessageEventBus() {
        // For example, the "editorSuccess" message posted by the edit screen is not "editor", so
        // every item's flag is set to false.
        boolean editor = "editor".equals(mMessageEventBus);
        if (editor) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setIsShowView(true);
            }
        } else {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setIsShowView(false);
            }
        }
        // A new layout manager and adapter are built on each refresh rather than notifying the
        // existing adapter.
        initAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times over the fragment's life, and the check keeps it from
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        // The stored context is used for inflating the layout, building the layout managers and
        // creating the intents.
        this.mContext = context;
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = View.inflate(mContext, R.layout.black_list_fragment, null);
        initView();
        // Sets the base class's isVisble flag as soon as the view exists.
        isVisble = true;
        return mView;
    }

    private void initView() {
        mRecyclerView = mView.findViewById(R.id.black_list_recycler_view);
        initAdapter();
    }

    private void initAdapter() {
        // Tablets get a 4-column grid with the landscape item layout; other devices get 2 columns.
        if (PortUtils.isTabletDevice) {
            mGridLayoutManager = new MyGridLayoutManager(mContext, 4);
            mAdapter = new BlackListAdapter(R.layout.white_list_item_land_layout, mList);
        } else {
            mGridLayoutManager = new MyGridLayoutManager(mContext, 2);
            mAdapter = new BlackListAdapter(R.layout.white_list_item_layout, mList);
        }
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The head image click opens the edit screen in add mode with the black-list type,
                // so a new entry is created with that type.
                if (view.getId() == R.id.white_list_item_head_img) {
                    Intent intent = new Intent(mContext, FacePersonnelEditActivity.class);
                    intent.putExtra("user_face_type", "BLACK_LIST");
                    startActivity(intent);
                }
                if (view.getId() == R.id.white_list_item_delete_img) {
                    toDeleteImg(mList.get(position));
                }
                // Edit mode passes the entry's image URL, name and face id so the edit screen can
                // fill in its fields and update that face.
                if (view.getId() == R.id.white_list_item_editor_img) {
                    Intent intent = new Intent(mContext, FacePersonnelEditActivity.class);
                    intent.putExtra("user_face_type", "editor");
                    intent.putExtra("imgUrl", mList.get(position).getImgUrl());
                    intent.putExtra("name", mList.get(position).getName());
                    intent.putExtra("face_id", mList.get(position).getFace_id());
                    startActivity(intent);
                }
            }
        });
    }

    private void toDeleteImg(BlackListBean.ReBean reBean) {
        // show() opens the progress display, and hide() closes it in both callbacks.
        show();
        String url = PortUtils.API_URL + PortUtils.DELETE_IMG;
        HttpParams params = new HttpParams();
        params.put("face_id", reBean.getFace_id());
        params.put("employee_id", mEmployee_id);
        PostRequest<DqfResponse> deletePostRequest = (PostRequest<DqfResponse>) OkGo.<DqfResponse>post(url).tag(this);
        deletePostRequest.params(params);
        deletePostRequest.execute(new EncryptCallback<DqfResponse>() {
            @Override
            public void onSuccess(Response<DqfResponse> response) {
                // hide() runs whatever the code. A successful delete reloads the whole
                // list from the server.
                if (response.body().code == 1) {
                    loadData();
                }
                hide();
            }

            @Override
            public void onError(Response<DqfResponse> response) {
                super.onError(response);
                hide();
            }
        });
    }

    /**
     * POSTING delivers the event on the poster's thread, and the view flags are refreshed right
     * away.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onGetEventBus(MessageWrap messageWrap) {
        mMessageEventBus = messageWrap.message;
        toMessageEventBus();
    }
}
