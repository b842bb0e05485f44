/*
 * Binds door locks to rows that show the lock name and a conditional config button. The row takes
 * both click and long click, and the config button takes click, all delivered through the base
 * adapter's child listeners.
 */
package com.obreno.kgd.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.DoorLockListBean;

import java.util.List;

/**
 * 门锁 列表的适配器
 */
public class DoorLockListAdapter extends BaseQuickAdapter<DoorLockListBean.ReBean, BaseViewHolder> {


    public DoorLockListAdapter(int layoutResId, @Nullable List<DoorLockListBean.ReBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoorLockListBean.ReBean item) {
        helper.addOnLongClickListener(R.id.relativeLayout);
        helper.addOnClickListener(R.id.relativeLayout);
        helper.addOnClickListener(R.id.config_next);

        helper.setText(R.id.door_lock_list_item_tv_name, item.getFingerprint_lock_name());

        TextView mNext = helper.getView(R.id.config_next);
        // The config button appears only for a lock with no hardware id whose type uuid is exactly
        // "TYWIFILOCK"; a null type hides it. For example, that type with hardware id "" shows the
        // button, and the same type with any non-empty id hides it.
        if (TextUtils.isEmpty(item.getHardware_id()) && "TYWIFILOCK".equals(item.getType_uuid())) {
            mNext.setVisibility(View.VISIBLE);
        } else{
            mNext.setVisibility(View.GONE);
        }
    }
}
