/*
 * Binds a list of string maps to rows that show a day name and a check image, reading each map by
 * its "day" and "isCheck" keys.
 */
package com.obreno.kgd.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;

import java.util.HashMap;
import java.util.List;

//条件选择日期
public class IfTimeAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {

    public IfTimeAdapter(int layoutResId, @Nullable List<HashMap<String, String>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
        ImageView imgWeek = helper.getView(R.id.img_week);
        // Only the exact string "false" shows the unchecked image, and any other value shows the
        // checked icon; a missing "isCheck" key throws here because equals is called on null.
        if (item.get("isCheck").equals("false"))
            imgWeek.setImageResource(R.drawable.if_time_white);
        else
            imgWeek.setImageResource(R.mipmap.mutex_scene_icon);
        helper.setText(R.id.tv_name, item.get("day"));
    }
}
