/*
 * Shows room names taken from maps under the "roomName" key. It highlights the single row whose
 * position equals the index given at construction.
 */
package com.obreno.kgd.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;

import java.util.HashMap;
import java.util.List;

public class AllSceneRoomAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {

    /**
     * The selected position, given at construction; no setter is declared in this class.
     */
    int mIndex;

    public AllSceneRoomAdapter(int layoutResId, @Nullable List<HashMap<String, String>> data, int index) {
        super(layoutResId, data);

        mIndex = index;
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {


        TextView home_pattern_item_name = helper.getView(R.id.home_pattern_item_name);
        View home_pattern_item_bg = helper.getView(R.id.home_pattern_item_bg);

        // The chosen row gets the blue background at full opacity, and every other row gets the
        // white one at 0.2 alpha. Both branches set both properties, so a recycled row never keeps
        // the other style.
        if (mIndex == helper.getPosition()) {
            home_pattern_item_bg.setBackgroundResource(R.drawable.circular_5dp_blue);
            home_pattern_item_bg.setAlpha(1f);
        } else {
            home_pattern_item_bg.setBackgroundResource(R.drawable.circular_home_5dp_white);
            home_pattern_item_bg.setAlpha(0.2f);
        }

        // A map with no "roomName" entry yields null text.
        home_pattern_item_name.setText(item.get("roomName"));
    }
}
