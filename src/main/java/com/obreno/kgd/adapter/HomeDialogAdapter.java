/*
 * Binds room rows and marks the room whose id matches the "room_id" value stored in
 * AppPreferences. That row's name turns white and its check mark shows; other rows get a hidden
 * check and white_bg_90 text.
 */
package com.obreno.kgd.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.HomeTitleFloorBean;

import java.util.List;

import net.grandcentrix.tray.AppPreferences;

public class HomeDialogAdapter extends BaseQuickAdapter<HomeTitleFloorBean.ReBean.FloorListBean.RoomListBean, BaseViewHolder> {

    AppPreferences mPreferences;
    String roomId;

    public HomeDialogAdapter(int layoutResId, Activity activity, @Nullable List<HomeTitleFloorBean.ReBean.FloorListBean.RoomListBean> data) {
        super(layoutResId, data);
        mPreferences = new AppPreferences(activity);
        // Read once here, so a room chosen after this adapter is built is not marked until a new
        // adapter is created.
        roomId = mPreferences.getString("room_id", "");
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTitleFloorBean.ReBean.FloorListBean.RoomListBean item) {
        TextView tvName = helper.getView(R.id.dialog_list_item_tv);
        TextView tvCheck = helper.getView(R.id.tv_check);
        tvName.setText(item.getRoom_name());
        if (item.getRoom_id().equals(roomId)) {
            tvName.setTextColor(mContext.getResources().getColor(R.color.white_FFFFFF));
            tvCheck.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE keeps the check's space so the names stay aligned.
            tvCheck.setVisibility(View.INVISIBLE);
            tvName.setTextColor(mContext.getResources().getColor(R.color.white_bg_90));
        }

    }
}
