/*
 * Lets the user choose the screen saver delay from a fixed list of durations and stores the choice
 * in AppPreferences under "SCREEN_SAVER_VALUE". Each row is a map holding a label, a millisecond
 * value as text (or the literal "永不"), and an "isCheck" flag as a string. The stored value decides
 * which row starts checked, and a click checks only the clicked row and saves its value.
 */
package com.obreno.kgd.setting;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.ScreenSaverAdapter;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

public class SettingScreenSaverActivity extends BaseActivity {
    RecyclerView reList;

    /**
     * Default delay in milliseconds, kept as a string so it compares directly with each row's
     * "value"; 300000 ms is the five-minute row.
     */
    String SCREEN_SAVER_VALUE = "300000";
    List<HashMap<String, String>> mapList;
    AppPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_screen_saver);

        mPreferences = new AppPreferences(this);
        SCREEN_SAVER_VALUE = mPreferences.getString("SCREEN_SAVER_VALUE", "300000");

        mapList = new ArrayList<>();
        HashMap<String, String> map_1 = new HashMap<>();
        map_1.put("name", "30秒");
        map_1.put("value", "30000");
        map_1.put("isCheck", "false");
        mapList.add(map_1);

        HashMap<String, String> map_2 = new HashMap<>();
        map_2.put("name", "1分钟");
        map_2.put("value", "60000");
        map_2.put("isCheck", "false");
        mapList.add(map_2);

        HashMap<String, String> map_3 = new HashMap<>();
        map_3.put("name", "5分钟");
        map_3.put("value", "300000");
        map_3.put("isCheck", "true");
        mapList.add(map_3);

        HashMap<String, String> map_4 = new HashMap<>();
        map_4.put("name", "30分钟");
        map_4.put("value", "1800000");
        map_4.put("isCheck", "false");
        mapList.add(map_4);

        HashMap<String, String> map_5 = new HashMap<>();
        map_5.put("name", "1小时");
        map_5.put("value", "3600000");
        map_5.put("isCheck", "false");
        mapList.add(map_5);

        HashMap<String, String> map_6 = new HashMap<>();
        map_6.put("name", "2小时");
        map_6.put("value", "7200000");
        map_6.put("isCheck", "false");
        mapList.add(map_6);

        HashMap<String, String> map_7 = new HashMap<>();
        map_7.put("name", "永不");
        map_7.put("value", "永不");
        map_7.put("isCheck", "false");
        mapList.add(map_7);

        // This loop overrides the "isCheck" values above. A stored "60000" checks only the
        // one-minute row, and a stored value matching no row leaves every row unchecked.
        for (int i = 0; i < mapList.size(); i++) {
            if (SCREEN_SAVER_VALUE.equals(mapList.get(i).get("value"))){
                mapList.get(i).put("isCheck", "true");
            }else {
                mapList.get(i).put("isCheck", "false");
            }
        }

        reList = findViewById(R.id.re_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        reList.setLayoutManager(layoutManager);

        ScreenSaverAdapter saverAdapter = new ScreenSaverAdapter(R.layout.screen_saver_item_layout, mapList);
        reList.setAdapter(saverAdapter);

        // Uses OnMultiAdapterClickListener rather than a plain item listener. The clicked row's
        // value is written immediately, so leaving the screen needs no separate save.
        saverAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < mapList.size(); i++) {
                    if (position == i){
                        mapList.get(i).put("isCheck", "true");
                        mPreferences.put("SCREEN_SAVER_VALUE", mapList.get(i).get("value"));
                    }else {
                        mapList.get(i).put("isCheck", "false");
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
