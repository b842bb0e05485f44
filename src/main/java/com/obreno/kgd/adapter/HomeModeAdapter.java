/*
 * Binds scene buttons. The active scene (isTrue 1) gets the blue rounded background at full
 * opacity, and the others a white one at 20% opacity. On phones, the button size comes from a
 * model number fixed at construction; on tablets, the layout's own sizes are kept.
 */
package com.obreno.kgd.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.HomePatternBean;
import com.obreno.kgd.utils.UtilsPX;

import java.util.List;

public class HomeModeAdapter extends BaseQuickAdapter<HomePatternBean, BaseViewHolder> {

    int mModel = 0;
    boolean isPad;

    public HomeModeAdapter(int layoutResId, List<HomePatternBean> mSources, int model, boolean isPad) {
        super(layoutResId, mSources);
        this.mModel = model;
        this.isPad = isPad;


    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions, List<Object> payloads) {
        super.onBindViewHolder(holder, positions, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, positions);
        } else {
            HomePatternBean bean = mData.get(positions);

            convert(holder, bean);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePatternBean item) {
        View homePatternItemBg = helper.getView(R.id.home_pattern_item_bg);
        RelativeLayout homePatternItem = helper.getView(R.id.home_pattern_item);
        if (item.getIsTrue() == 1) {
            homePatternItemBg.setBackgroundResource(R.drawable.circular_5dp_blue);
            homePatternItemBg.setAlpha(1.0f);
        } else {
            homePatternItemBg.setBackgroundResource(R.drawable.circular_home_5dp_white);
            homePatternItemBg.setAlpha(0.2f);
        }
        //设置长宽
        TextView homePatternItemName = helper.getView(R.id.home_pattern_item_name);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);

        homePatternItemName.setText(item.getScene_name());
        if (!isPad) {
            int width = 0;
            int hight = 0;
            // The model picks the size in dp: 0 gives 58 by 56, 1 gives 62 by 58, 2 gives 64 by
            // 60, and any other value gives 74 by 70. Each size is converted to pixels for the
            // current screen.
            if (mModel == 0) {
                width = 58;
                hight = 56;
            } else if (mModel == 1) {
                width = 62;
                hight = 58;
            } else if (mModel == 2) {
                width = 64;
                hight = 60;
            } else {
                width = 74;
                hight = 70;
            }
            params.width = UtilsPX.dip2px(mContext, width);
            params.height = UtilsPX.dip2px(mContext, hight);
            homePatternItemBg.setLayoutParams(params);
            // A second params object copies the pixel size, so the 2 dp side margins apply only to
            // the outer container and the background view's params stay unchanged.
            params = new RelativeLayout.LayoutParams(params.width, params.height);

            params.rightMargin = UtilsPX.dip2px(mContext, 2.0f);
            params.leftMargin = UtilsPX.dip2px(mContext, 2.0f);

            homePatternItem.setLayoutParams(params);
        }

    }
}
