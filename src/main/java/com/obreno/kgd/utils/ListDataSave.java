/*
 * setDataList turns the whole list into one JSON string with Gson and stores it under tag,
 * replacing any earlier value; apply writes it to disk in the background.
 */
package com.obreno.kgd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

/**
 * Keeps lists as JSON in the SharedPreferences file named preferenceName.
 */
public class ListDataSave {

    private final SharedPreferences preferences;

    public ListDataSave(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public <T> void setDataList(String tag, List<T> dataList) {
        preferences.edit().putString(tag, new Gson().toJson(dataList)).apply();
    }
}
