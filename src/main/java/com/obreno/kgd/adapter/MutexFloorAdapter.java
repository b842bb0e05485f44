/*
 * Lists floors as tabs and highlights the checked one with blue text and the floor_item
 * background.
 */
package com.obreno.kgd.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.SceneAllVo;

import java.util.List;

public class MutexFloorAdapter extends BaseQuickAdapter<SceneAllVo, BaseViewHolder> {

    public MutexFloorAdapter(int layoutResId, @Nullable List<SceneAllVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneAllVo item) {
         TextView textView=helper.getView(R.id.textView);
        textView.setText(item.getFloorName());
        LinearLayout ll_bg=helper.getView(R.id.ll_bg);
        if(item.isCheck()){
            textView.setTextColor( mContext.getResources().getColor(R.color.blue_tv));
            ll_bg.setBackground(mContext.getResources().getDrawable(R.drawable.floor_item));
        }else{
            // Both the background and the text colour are reset because rows are recycled; without
            // this, a previously checked row would keep its highlight.
            ll_bg.setBackground(null);
            textView.setTextColor( mContext.getResources().getColor(R.color.white_FFFFFF));
        }
    }
}
