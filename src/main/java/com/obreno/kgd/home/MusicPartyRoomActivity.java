/*
 * Lets the user pick one or more music rooms from a list passed in the launching intent, and
 * returns their ids to the caller. onCreate reads the list from the "musicRoomVoList" extra,
 * builds the views and binds the list to a MusicRoomPartyAdapter before wiring the listeners. Each
 * room's isTrue flag holds its selection state. The row toggle, the select-all button and the
 * create button all read or change that flag. The select-all label text also records which way
 * that button toggles next. Create joins the selected room_id values with commas and returns them
 * under "ID" with result code 1000.
 */
package com.obreno.kgd.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.MusicRoomPartyAdapter;
import com.obreno.kgd.bean.MusicRoomVo;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.OnMultiClickListener;

import java.util.List;

//创建音乐派对时的房间选择页面
public class MusicPartyRoomActivity extends BaseActivity {

    RecyclerView rlMusicRoom;

    List<MusicRoomVo> musicRoomVoList;
    MusicRoomPartyAdapter sheetAdapter;

    FrameLayout flClose;

    TextView tvAllCheck, tvCreate, tvClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast to a list of MusicRoomVo is unchecked. The listeners below read and flip flags
        // in this list and then call notifyDataSetChanged on the adapter built from it.
        musicRoomVoList = (List<MusicRoomVo>) getIntent().getSerializableExtra("musicRoomVoList");

        initAnimation();
        setContentView(R.layout.music_patry_room_layout);
        initView();
        initData();
        // initListener must run last because it registers on sheetAdapter, which initData creates;
        // called earlier, it would meet a null adapter.
        initListener();
    }

    private void initView() {
        flClose = findViewById(R.id.fl_close);
        rlMusicRoom = findViewById(R.id.rl_music_room);
        tvAllCheck = findViewById(R.id.tv_all_check);
        tvCreate = findViewById(R.id.tv_create);
        tvClose = findViewById(R.id.tv_close);

    }

    private void initListener() {
        flClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        tvClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        sheetAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both the checkbox and the row layout flip the row's flag, so a tap on either one
                // toggles that room.
                if (view.getId() == R.id.select_party_item_cb || view.getId() == R.id.relativeLayout) {
                    MusicRoomVo musicRoomVo = musicRoomVoList.get(position);
                    if (!musicRoomVo.isTrue()) {
                        musicRoomVo.setTrue(true);
                    } else {
                        musicRoomVo.setTrue(false);
                    }
                    //判断是不是全选了
                    int count = 0;
                    // Recounts the selected flags after every toggle. For example, with 3 rooms of
                    // which 2 are selected, selecting the third gives count 3, which equals the
                    // size, so the label becomes 取消 and the next press of that button clears
                    // everything. Any smaller count sets the label to 全选.
                    for (int i = 0; i < musicRoomVoList.size(); i++) {
                        if (musicRoomVoList.get(i).isTrue()) {
                            count = count + 1;
                        }
                    }
                    if (musicRoomVoList.size() == count) {
                        tvAllCheck.setText("取消");
                    } else {
                        tvAllCheck.setText("全选");
                    }
                    sheetAdapter.notifyDataSetChanged();
                }
            }
        });
        tvAllCheck.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                boolean isTrue;
                // The current label decides the action. 全选 selects every room and switches the
                // label to 取消; any other text clears every room and switches it back, matching the
                // rule the row listener uses.
                if (tvAllCheck.getText().equals("全选")) {
                    isTrue = true;
                    tvAllCheck.setText("取消");
                } else {
                    isTrue = false;
                    tvAllCheck.setText("全选");
                }
                for (int i = 0; i < musicRoomVoList.size(); i++) {
                    musicRoomVoList.get(i).setTrue(isTrue);
                }
                sheetAdapter.notifyDataSetChanged();
            }
        });
        tvCreate.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String id = "";
                // Builds a comma-terminated id string from the selected rooms, e.g. rooms 5 and 9
                // selected give "5,9,".
                for (int i = 0; i < musicRoomVoList.size(); i++) {
                    MusicRoomVo musicRoomVo = musicRoomVoList.get(i);
                    if (musicRoomVo.isTrue()) {
                        id = id + musicRoomVo.getRoom_id() + ",";
                    }
                }
                // An empty string means nothing was selected, so a toast asks for a room and the
                // page stays open. Otherwise the trailing comma is cut, giving "5,9", which is
                // returned under "ID" with result code 1000 before closing.
                if (!TextUtils.isEmpty(id)) {
                    id = id.substring(0, id.length() - 1);
                    Intent intent = new Intent();
                    intent.putExtra("ID", id);
                    setResult(1000, intent);
                    finish();
                } else {
                    ToastUtils.show("请选择房间");
                }
                // Logs the id string in both branches; it is empty when nothing was chosen.
                LogUtil.error(id);
            }
        });
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        sheetAdapter = new MusicRoomPartyAdapter(musicRoomVoList);
        rlMusicRoom.setLayoutManager(linearLayoutManager);
        rlMusicRoom.setAdapter(sheetAdapter);
        setupStatusLayoutManager(StatusType.DEFAULT_STATUS, rlMusicRoom);

    }

    @Override
    public void finish() {
        super.finish();
        // Applies the close transition after every finish, including those started by both close
        // controls and by the create button.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }
}
