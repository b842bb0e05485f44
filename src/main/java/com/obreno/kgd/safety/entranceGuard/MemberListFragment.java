/*
 * Loads the tablet accounts for the stored project and employee into a pull-to-refresh list.
 * Tapping a row's video or voice icon opens CallActivity with that row serialised to JSON, and
 * then finishes the host activity. onCreateView inflates the layout, builds the views and adapter,
 * creates the preferences, and only then fetches. All requests carry this fragment as their tag
 * and are cancelled in onDestroyView.
 */
package com.obreno.kgd.safety.entranceGuard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.APP;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.MemberListAdapter;
import com.obreno.kgd.bean.MemberListBean;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.PortUtils;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

public class MemberListFragment extends Fragment {

    /**
     * Captured in onAttach and used to inflate the layout, build the layout manager and create
     * intents.
     */
    private Context mContext;
    private View mView;
    private List<MemberListBean.ReBean> mList = new ArrayList<>();
    private MemberListAdapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Keeps the last response with a business code of 1; the rows shown are copied from it into
     * mList.
     */
    private MemberListBean mMemberListBean;
    private LinearLayoutManager mLayoutManager;
    private AppPreferences mPreferences;
    private String mProject_id, mEmployee_id;


    @Override
    public void onAttach(Context context) {
        this.mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout params of its root come from no container.
        mView = View.inflate(mContext, R.layout.member_list_fragment, null);
        initView();
        // Must exist before initData runs below; the pull-to-refresh listener set in initView also
        // relies on it being set by then.
        mPreferences = new AppPreferences(APP.getContext());
        initData();
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Cancels requests still in flight, so no success callback updates this list after its
        // view is gone.
        OkGo.getInstance().cancelTag(this);
        super.onDestroyView();
    }

    private void initView() {
        TextView tx = mView.findViewById(R.id.member_list_fragment_tv_xian);
        // mutate keeps the alpha change (20 out of 255) from reaching other views that share the
        // same background drawable.
        tx.getBackground().mutate().setAlpha(20);
        mRecyclerView = mView.findViewById(R.id.member_list_fragment_review);
        mSmartRefreshLayout = mView.findViewById(R.id.member_list_fragment_refreshLayout);
        // A pull refetches, and the refresh animation ends after 2000 ms whether or not the
        // request has returned.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            initData();
            refreshLayout.finishRefresh(2000);
        });
        // Load-more is switched off, and its listener only closes the footer.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(2000);
        });
        initAdapter();
    }

    private void initAdapter() {
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        // The adapter is created once around mList; later refreshes change mList in place and
        // notify it.
        if (mAdapter == null) {
            mAdapter = new MemberListAdapter(R.layout.member_list_item_layout,mList);
            mRecyclerView.setAdapter(mAdapter);
        }
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.member_list_item_img_video_call) {
                    PortUtils.callState = false;
                    Intent intent = new Intent(mContext, CallActivity.class);
                    Gson gson = new Gson();
                    intent.putExtra("list", gson.toJson(mList.get(position)));
                    startActivity(intent);
                }
                if (view.getId() == R.id.member_list_item_img_voice_call) {
                    //拨打语音电话
                    Intent intent = new Intent(mContext, CallActivity.class);
                    PortUtils.callState = false;
                    Gson gson = new Gson();
                    intent.putExtra("list", gson.toJson(mList.get(position)));
                    startActivity(intent);
                }
                // The host activity is finished after every child click on a row, including clicks
                // on views matched by neither icon check.
                getActivity().finish();
            }
        });
    }

    private void initData() {
        mProject_id = mPreferences.getString("project_id", null);
        mEmployee_id = mPreferences.getString("employee_id", null);
        toTabletAccount();
    }

    private void toTabletAccount() {
        // Path is API_URL + GET_TABLET_ACCOUNT + project + "/" + employee + "/", the same request
        // EntranceGuardsActivity makes for its member tab.
        OkGo.<MemberListBean>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_TABLET_ACCOUNT + mProject_id + "/" + mEmployee_id + "/", 2))
                .tag(this)
                .execute(new JsonCallback<MemberListBean>() {
                    @Override
                    public void onSuccess(Response<MemberListBean> response) {
                        // Rows are replaced only for an HTTP 200 with a body and a business code
                        // of 1; otherwise the old rows stay.
                        if (response.code() == 200 && response.body() != null) {
                            if (response.body().getCode() == 1) {
                                mMemberListBean = response.body();
                                mList.clear();
                                mList.addAll(mMemberListBean.getRe());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }
}
