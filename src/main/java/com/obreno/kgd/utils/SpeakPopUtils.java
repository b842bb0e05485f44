/*
 * Shows a centred channel-picker dialog for the room id stored under "room_id" and opens
 * APIModuleCustomView with the chosen channel. The constructor inflates the layout, wraps it in a
 * BoxDialog and sets up the RecyclerView over an empty list. showSpeak posts the room id to the
 * out-channel endpoint. On a code of 1, it rebuilds the list with a leading "全部" entry followed by
 * the server's channels, resizes the list and shows the dialog. Picking a row closes the dialog
 * and passes the whole list and a position to openView, with -1 for the "全部" entry.
 */
package com.obreno.kgd.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.SpeakAdapter;
import com.obreno.kgd.bean.OutChannelBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.utils.recordingUtils.APIModuleCustomView;
import com.obreno.kgd.view.BoxDialog;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

public class SpeakPopUtils {
    private View mPopupWindowView;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private SpeakAdapter mAdapter;
    private List<OutChannelBean.ReBean> mList = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private Window mWindow;
    private final AppPreferences mPreferences;
    private final String mRoom_id;
    private BoxDialog mBoxDialog;
    private AlertDialog.Builder builder=null;
    private AlertDialog mAlertSpeakDialog;

    private APIModuleCustomView mApiModuleCustomView = null;

    public SpeakPopUtils(Context context) {
        mContext = context;
        mPreferences = new AppPreferences(mContext);
        // Read once at construction, so a room id stored later is not seen by this instance.
        mRoom_id =mPreferences.getString("room_id",null);
        initView();
        if (mApiModuleCustomView==null){
            mApiModuleCustomView = new APIModuleCustomView(mContext);
        }
    }

    private void initView() {
        mPopupWindowView = View.inflate(mContext, R.layout.dialog_review_layout, null);

        TextView tv_project =mPopupWindowView.findViewById(R.id.tv_project);
        tv_project.setText("通道选择");
        TextView tv_project_detail = mPopupWindowView.findViewById(R.id.prompt_ip);
        tv_project_detail.setText("点击对应的选项选择");
        mRecyclerView = mPopupWindowView.findViewById(R.id.dialog_review);

        TextView tv_project_cancel =mPopupWindowView.findViewById(R.id.tv_project_cancel);

        tv_project_cancel.setOnClickListener(v -> {
            // mBoxDialog is assigned below; that works because the lambda only reads it when the
            // cancel view is tapped.
            mBoxDialog.dismiss();
        });
        mBoxDialog = new BoxDialog(mContext, mPopupWindowView, BoxDialog.LocationView.CENTER);
        // At this point mList is empty, so this only creates the layout manager, the divider and
        // the adapter.
        toSpeakAdapter();
    }

    private void toSpeakData() {
        // Without a base URL nothing is requested and the dialog stays hidden, with no message.
        if (PortUtils.API_URL==null){
            return;
        }
        String url = PortUtils.API_URL + PortUtils.GET_OUT_CHANNEL;
        HttpParams params = new HttpParams();
        params.put("room_id", mRoom_id,new boolean[0]);
        // Tagged with this instance so that OkGo can cancel it by tag.
        OkGo.<OutChannelBean>post(url)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<OutChannelBean>() {
            @Override
            public void onSuccess(Response<OutChannelBean> response) {
                // A null body, or a code other than 1, leaves the list and dialog untouched and
                // shows nothing.
                if (response.body()==null){
                    return;
                }
                if (response.body().getCode()==1){

                    // Clearing first keeps repeated showSpeak calls from piling up entries; the
                    // "全部" entry with id "all" sits at position 0.
                    mList.clear();
                    OutChannelBean.ReBean mReBean = new OutChannelBean.ReBean();
                    mReBean.setRoom_name("全部");
                    mReBean.setV_channel_id("all");
                    mList.add(mReBean);
                  List<OutChannelBean.ReBean> speakList=response.body().getRe();
                  if (speakList!=null&&speakList.size()>0){
                      for (int i = 0; i <speakList.size() ; i++) {
                          mList.add(speakList.get(i));
                      }
                  }
                    // Recomputes the list height for the new size before the rows are redrawn and
                    // the dialog is shown.
                    toSpeakAdapter();
                    mAdapter.notifyDataSetChanged();
                    mBoxDialog.show();
                }
            }

            @Override
            public void onError(Response<OutChannelBean> response) {
                super.onError(response);
                // Network and parse errors only show a toast.
                ToastUtils.show("未找到相应设备");
            }
        });
    }

    public void showSpeak() {
        toSpeakData();
    }

    private void toSpeakAdapter() {

        if (mLayoutManager==null){
            mLayoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(mLayoutManager);
            DividerItemDecoration mDecoration = new DividerItemDecoration(mContext,
                    DividerItemDecoration.VERTICAL);
            mDecoration.setDrawable(mContext.getResources().getDrawable(R.drawable.divider));
            mRecyclerView.addItemDecoration(mDecoration);
        }

        ViewGroup.LayoutParams mLayoutParams = mRecyclerView.getLayoutParams();
        // More than six entries ("全部" plus at least six channels) caps the list at 900 px so that
        // it scrolls; fewer entries let it wrap its content.
        if (mList.size()>6){
            mLayoutParams.height=900;
        }else {
            mLayoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mRecyclerView.setLayoutParams(mLayoutParams);

        if (mAdapter==null){
            mAdapter = new SpeakAdapter(R.layout.hierarchy_list_layout,
                    mList);
            mRecyclerView.setAdapter(mAdapter);

        }
        // The listener is set again on each call, replacing the previous one.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // "全部" 项以 -1 表示选中所有通道
            if ("all".equals(mList.get(position).getV_channel_id())){
                toTalkFile(mList,-1);
            }else {
                toTalkFile(mList,position);
            }

        });

    }

    private void toTalkFile(List<OutChannelBean.ReBean> list_old, int position) {
        if (list_old!=null){
            mBoxDialog.dismiss();
            // The list handed over still contains the "全部" entry at index 0.
            mApiModuleCustomView.openView(list_old,position);
        }
    }




}
