/*
 * Draws each fan-speed choice as an icon whose image set depends on the device mode and on whether
 * the item is the active speed. setFenMode only stores the mode and the active value, and convert
 * reads both for every row, so rows show new values only when they are bound again. Rows other
 * than "自动" take their image by layout position from one of four five-entry arrays; the "自动" row
 * uses the matching image numbered 0.
 */
package com.obreno.kgd.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.AirConditionerDetailBean;

import java.util.List;

public class AirConditioningFanAdapter extends BaseQuickAdapter<AirConditionerDetailBean.ReBean.FanListBean, BaseViewHolder> {

    /**
     * Each array lines up with row positions 0–4. fen_bj is the unselected look; fen_zl is the
     * selected look for cool and heat-cool, fen_zr for heat, and fen_zd for any other mode except
     * off.
     */
    private int[] fen_bj = new int[]{R.mipmap.fen1, R.mipmap.fen2, R.mipmap.fen3, R.mipmap.fen4, R.mipmap.fen5};
    private int[] fen_zd = new int[]{R.mipmap.fen_zd1, R.mipmap.fen_zd2, R.mipmap.fen_zd3, R.mipmap.fen_zd4, R.mipmap.fen_zd5};
    private int[] fen_zr = new int[]{R.mipmap.fen_zr1, R.mipmap.fen_zr2, R.mipmap.fen_zr3, R.mipmap.fen_zr4, R.mipmap.fen_zr5};
    private int[] fen_zl = new int[]{R.mipmap.fen_zl1, R.mipmap.fen_zl2, R.mipmap.fen_zl3, R.mipmap.fen_zl4, R.mipmap.fen_zl5};

    private int sum;
    private String mHvacMode;
    private String mFanTimerActive;

    public AirConditioningFanAdapter(int layoutResId, @Nullable List<AirConditionerDetailBean.ReBean.FanListBean> data) {
        super(layoutResId, data);
    }

    public void setFenMode(String hvac_mode, String fan_timer_active) {
        this.mHvacMode = hvac_mode;
        this.mFanTimerActive = fan_timer_active;
    }

    @Override
    protected void convert(BaseViewHolder helper, AirConditionerDetailBean.ReBean.FanListBean item) {
        try {
            ImageView imageView = helper.getView(R.id.air_conditioner_fen_item_img);
            // The layout position doubles as the array index, so a non-auto item must sit at
            // positions 0–4. Position 5 would throw ArrayIndexOutOfBoundsException, which the
            // catch below absorbs without setting an image.
            sum = helper.getLayoutPosition();

            helper.setText(R.id.air_conditioner_fen_item_tv, item.getName());
            if ("cool".equals(mHvacMode)) {//制冷
                // Example: mode "heat", active value "3" and a row at position 2 whose value is
                // "3" gives fen_zr[2], the fen_zr3 image.
                if (item.getValue().equals(mFanTimerActive)) {
                    if (item.getName().equals("自动")) {
                        imageView.setImageResource(R.mipmap.fen_zl0);
                    } else {
                        imageView.setImageResource(fen_zl[sum]);
                    }
                } else {
                    if (item.getName().equals("自动")) {
                        imageView.setImageResource(R.mipmap.fen0);
                    } else {
                        imageView.setImageResource(fen_bj[sum]);
                    }
                }
            } else if ("heat".equals(mHvacMode)) {//制热
                if (item.getValue().equals(mFanTimerActive)) {
                    if (item.getName().equals("自动")) {
                        imageView.setImageResource(R.mipmap.fen_zr0);
                    } else {
                        imageView.setImageResource(fen_zr[sum]);
                    }
                } else {
                    if (item.getName().equals("自动")) {
                        imageView.setImageResource(R.mipmap.fen0);
                    } else {
                        imageView.setImageResource(fen_bj[sum]);
                    }
                }
            } else if ("heat-cool".equals(mHvacMode)) {//自动
                if (item.getValue().equals(mFanTimerActive)) {
                    if (item.getName().equals("自动")) {
                        imageView.setImageResource(R.mipmap.fen_zl0);
                    } else {
                        imageView.setImageResource(fen_zl[sum]);
                    }
                } else {
                    if (item.getName().equals("自动")) {
                        imageView.setImageResource(R.mipmap.fen0);
                    } else {
                        imageView.setImageResource(fen_bj[sum]);
                    }
                }
            } else if ("off".equals(mHvacMode)) {//关闭
                // In off mode the active value is ignored, and every row shows the unselected
                // look.
                if (item.getName().equals("自动")) {
                    imageView.setImageResource(R.mipmap.fen0);
                } else {
                    imageView.setImageResource(fen_bj[sum]);
                }

            } else {//通风
                // A null or unrecognised mode lands here and uses the fen_zd set for the active
                // item.
                if (item.getValue().equals(mFanTimerActive)) {
                    if (item.getName().equals("自动")) {
                        imageView.setImageResource(R.mipmap.fen_zd0);
                    } else {
                        imageView.setImageResource(fen_zd[sum]);
                    }
                } else {
                    if (item.getName().equals("自动")) {
                        imageView.setImageResource(R.mipmap.fen0);
                    } else {
                        imageView.setImageResource(fen_bj[sum]);
                    }
                }
            }
        } catch (Exception e) {
            // A failure, such as a null name or value, is only logged and leaves the icon
            // unchanged.
            e.printStackTrace();
        }
    }
}
