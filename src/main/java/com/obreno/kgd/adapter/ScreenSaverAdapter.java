/*
 * Lists screen-saver options held as string maps, showing the "name" value and a check image only
 * on the selected entry.
 */
package com.obreno.kgd.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;

import java.util.HashMap;
import java.util.List;

public class ScreenSaverAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
    public ScreenSaverAdapter(int layoutResId, @Nullable List<HashMap<String, String>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
        helper.setText(R.id.tv_name,item.get("name"));
        ImageView imageView = helper.getView(R.id.image);
        // Only the exact string "true" under "isCheck" shows the image; a missing key or any other
        // value hides it, and putting the constant first avoids a null check.
        if ("true".equals(item.get("isCheck"))){
            imageView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.GONE);
        }
    }
}
