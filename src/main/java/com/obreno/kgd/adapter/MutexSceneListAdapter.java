/*
 * Shows the scenes of one room as a grid of names, each with a selected mark.
 */
package com.obreno.kgd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.SceneAllVo;

import java.util.List;

public class MutexSceneListAdapter extends BaseQuickAdapter<SceneAllVo.Devices, BaseViewHolder> {


    public MutexSceneListAdapter(int layoutResId, @Nullable List<SceneAllVo.Devices> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneAllVo.Devices item) {

        TextView textView = helper.getView(R.id.textView);
        ImageView img_selected = helper.getView(R.id.img_selected);
        textView.setText(item.getName());
        // The mark is set both ways on every bind, so a recycled cell never keeps the mark of the
        // scene it showed before. The isCheck flag is flipped by the click handler in
        // MutexSceneRoomListAdapter.
        if (item.isCheck()) {
            img_selected.setVisibility(View.VISIBLE);

        } else {
            img_selected.setVisibility(View.GONE);
        }

    }

}
