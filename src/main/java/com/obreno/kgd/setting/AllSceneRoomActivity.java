/*
 * Shows a list of scene rooms in a four-column grid and returns the position the user picks to the
 * calling activity. The static startActivity helper puts the room list and current index into the
 * Intent and starts this screen for a result. onCreate reads both back and builds the adapter. A
 * tap sets result code 1001 with the tapped position under "index", then closes the screen.
 */
package com.obreno.kgd.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.AllSceneRoomAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class AllSceneRoomActivity extends BaseActivity {
    RecyclerView rlSceneRoom;
    List<HashMap<String,String>> roomList;
    int index=0;
    AllSceneRoomAdapter sonAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_scene_room_layout);
        rlSceneRoom=findViewById(R.id.rl_scene_room);
        // The unchecked cast depends on the caller having put a List of HashMap in this extra, as
        // startActivity does.
        roomList=(List<HashMap<String,String>>)getIntent().getSerializableExtra("roomList");
        index=getIntent().getIntExtra("index",0);
        initAdapter();
    }
    private void initAdapter(){
        sonAdapter=new AllSceneRoomAdapter(R.layout.scene_pattern_item_layout,roomList,index);
        rlSceneRoom.setLayoutManager(new GridLayoutManager(this,4));
        rlSceneRoom.setAdapter(sonAdapter);
        sonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The result carries only the grid position, so the caller maps it back into the
                // roomList it sent. The code 1001 matches the request code that startActivity
                // uses.
                setResult(1001,new Intent().putExtra("index",position));
                finish();
            }
        });
    }
    public static void startActivity(Activity activity, List<HashMap<String,String>> roomLists,int index) {
        Intent intent = new Intent(activity, AllSceneRoomActivity.class);
        // The cast throws ClassCastException unless roomLists is a Serializable List
        // implementation such as ArrayList.
        intent.putExtra("roomList", (Serializable) roomLists);
        intent.putExtra("index", index);
        activity.startActivityForResult(intent,1001);
    }
}
