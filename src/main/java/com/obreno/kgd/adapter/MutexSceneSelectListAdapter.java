/*
 * Shows the chosen mutex scenes by name.
 */
package com.obreno.kgd.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.SceneAllVo;

import java.util.List;

public class MutexSceneSelectListAdapter extends BaseQuickAdapter<SceneAllVo.Devices, BaseViewHolder> {
    public MutexSceneSelectListAdapter(int layoutResId, @Nullable List<SceneAllVo.Devices> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneAllVo.Devices item) {
        TextView textView = helper.getView(R.id.textView);
        ImageView img_selected = helper.getView(R.id.img_selected);
        // Only the name is bound; the selected mark keeps the visibility the layout gives it.
        textView.setText(item.getName());

    }
}
