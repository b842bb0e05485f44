/*
 * Binds devices to grid cells that show the device name and a check icon; the icon follows each
 * device's isCheck flag and appears only in the selection mode set by the constructor.
 */
package com.obreno.kgd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.DeviceTypeAllVo;

import java.util.List;

public class DeviceTypeSonsAdapter extends BaseQuickAdapter<DeviceTypeAllVo.DevicesVo, BaseViewHolder> {

    boolean mIsVisibility;

    public DeviceTypeSonsAdapter(boolean isVisibility, int layoutResId, @Nullable List<DeviceTypeAllVo.DevicesVo> data) {
        super(layoutResId, data);
        mIsVisibility = isVisibility;
    }

    @Override
    protected void convert(final BaseViewHolder helper, DeviceTypeAllVo.DevicesVo item) {
        TextView tv = helper.getView(R.id.textView);

        ImageView img = helper.getView(R.id.img_selected);

        tv.setText(item.getName());

        // Both branches set the image, so a recycled cell never shows another device's check
        // state.
        if (item.isCheck()) {
            img.setImageResource(R.mipmap.func_icon);
        }
        else{
            img.setImageResource(R.mipmap.func_un_icon);
        }
        // Outside selection mode the icon is GONE, so it takes no space in the cell.
        if(mIsVisibility) {
            img.setVisibility(View.VISIBLE);
        }
        else{
            img.setVisibility(View.GONE);
        }
    }

}
