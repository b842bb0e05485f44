/*
 * Binds curtain controllers to rows that show a name and three buttons for close, stop and open.
 * The controller state tints the matching button blue and the other two white. Each button is
 * registered as a child-click target, so the host's child-click listener on the base adapter
 * receives the taps. A rebind that carries payloads calls convert directly with the item from
 * mData at that position.
 */
package com.obreno.kgd.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.CurtainBean;

import java.util.List;

/**
 * 窗帘列表的适配器
 */
public class CurtainAdapter extends BaseQuickAdapter<CurtainBean.ReBean, BaseViewHolder> {
    /**
     * Holds the list given to the constructor, the same list handed to the base class, so a
     * position indexes the row being bound.
     */
    List<CurtainBean.ReBean> mData;

    public CurtainAdapter(int layoutResId, @Nullable List<CurtainBean.ReBean> data) {
        super(layoutResId, data);
        mData = data;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // With an empty payload list the ordinary two-argument bind runs; otherwise convert
        // redraws the row from mData at this position.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            convert(holder, mData.get(position));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CurtainBean.ReBean item) {
        View relativeLayout = helper.getView(R.id.curtain_item_relayout);
        // mutate gives this row its own drawable copy, so the alpha of 20 out of 255 (mostly
        // transparent) does not spread to other views that share the resource.
        relativeLayout.getBackground().mutate().setAlpha(20);

        helper.setText(R.id.curtain_item_tv, item.getController_name());

        ImageView imgClose = helper.getView(R.id.curtain_item_close);//关
        ImageView imgStop = helper.getView(R.id.curtain_item_stop);//暂停
        ImageView imgOpen = helper.getView(R.id.curtain_item_open);//开

        int curtainState = item.getController_state();
        // State 0 highlights open, 1 highlights close and 2 highlights stop; any other value
        // leaves the tints as they were.
        switch (curtainState) {
            case 0://开
                imgOpen.setColorFilter(Color.parseColor("#433BE7"));
                imgClose.setColorFilter(Color.parseColor("#ffffff"));
                imgStop.setColorFilter(Color.parseColor("#ffffff"));
                break;

            case 1://关
                imgOpen.setColorFilter(Color.parseColor("#ffffff"));
                imgClose.setColorFilter(Color.parseColor("#433BE7"));
                imgStop.setColorFilter(Color.parseColor("#ffffff"));
                break;
            case 2://暂停
                imgOpen.setColorFilter(Color.parseColor("#ffffff"));
                imgClose.setColorFilter(Color.parseColor("#ffffff"));
                imgStop.setColorFilter(Color.parseColor("#433BE7"));
                break;
        }
        // Registered on every bind, so taps on any of the three buttons reach the adapter's
        // child-click listener.
        helper.addOnClickListener(R.id.curtain_item_stop);
        helper.addOnClickListener(R.id.curtain_item_close);
        helper.addOnClickListener(R.id.curtain_item_open);
    }
}
