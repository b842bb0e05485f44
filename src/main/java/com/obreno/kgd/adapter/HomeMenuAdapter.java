/*
 * Binds the home menu grid from a list of function codes. Each known code gets a label and a fixed
 * icon, and the divider lines of each cell are shown or hidden based on the cell's position and
 * the list size. Phones and tablets, chosen at construction, follow different divider rules. The
 * size comes from menuBeans, which the constructor sets to the adapter data and setMenuBeans can
 * replace, so it must be kept in step with the displayed list.
 */
package com.obreno.kgd.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;

import java.util.List;

/**
 * 首页菜单
 */
public class HomeMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    boolean mTabletDevice;
    public int[] pre = new int[]{
            R.mipmap.home_icon_lights,
            R.mipmap.home_curtain,
            R.mipmap.home_music,
            R.mipmap.home_temperature,
            R.mipmap.home_movie,
            R.mipmap.home_security_1
    };
    List<String> menuBeans;

    public HomeMenuAdapter(int layoutResId, List<String> data, boolean mTabletDevice) {
        super(layoutResId, data);
        this.mTabletDevice = mTabletDevice;
        this.menuBeans = data;
    }


    public void setMenuBeans(List<String> menuBeans) {
        this.menuBeans = menuBeans;
    }

    @Override
    protected void convert(BaseViewHolder helper, String code) {
        if (!mTabletDevice) {
            View linView = helper.getView(R.id.vertical_line);
            // Phones: odd positions hide the vertical line. For example, positions 0, 2 and 4 show
            // it, while 1, 3 and 5 do not.
            if ((helper.getLayoutPosition() % 2 != 0)) {
                linView.setVisibility(View.GONE);
            } else {
                linView.setVisibility(View.VISIBLE);
            }
            View horiView = helper.getView(R.id.horizontal_line);
            // With more than two codes, the last cells lose their bottom line. With 6 codes,
            // positions 4 and 5 hide it; with 5 codes, only position 4 does. With two or fewer
            // codes, every cell hides it.
            if (menuBeans.size() > 2) {
                if (menuBeans.size() % 2 == 0) {
                    if (helper.getLayoutPosition() == menuBeans.size() - 1 || helper.getLayoutPosition() == menuBeans.size() - 2) {
                        horiView.setVisibility(View.GONE);
                    } else {
                        horiView.setVisibility((View.VISIBLE));
                    }
                } else {
                    if (helper.getLayoutPosition() == menuBeans.size() - 1) {
                        horiView.setVisibility(View.GONE);
                    } else {
                        horiView.setVisibility((View.VISIBLE));
                    }
                }
            } else {
                horiView.setVisibility(View.GONE);
            }
        } else {
            View linView = helper.getView(R.id.vertical_line);
            // Tablets: positions 0 and 1 show the vertical line. Among the rest, position / 3 == 0
            // holds only for 2, which hides it. Position 5 also hides it, while 3, 4 and every
            // position from 6 on show it.
            if ((helper.getLayoutPosition() == 0 || helper.getLayoutPosition() == 1)) {
                linView.setVisibility(View.VISIBLE);
            } else {
                if (helper.getLayoutPosition() / 3 == 0) {
                    linView.setVisibility(View.GONE);
                } else {
                    linView.setVisibility(View.VISIBLE);
                }
                if (helper.getLayoutPosition() == 5)
                    linView.setVisibility(View.GONE);

            }
            View horiView = helper.getView(R.id.horizontal_line);
            // The horizontal line shows only when there are more than three codes. Positions 3 and
            // above always hide it, so at most positions 0 to 2 show it.
            if (menuBeans.size() > 3) {
                horiView.setVisibility(View.VISIBLE);

            } else {
                horiView.setVisibility((View.GONE));

            }
            if (helper.getLayoutPosition() >= 3)
                horiView.setVisibility((View.GONE));
        }
        ImageView ivIcon = helper.getView(R.id.home_menu_item_img);

        // An unrecognised code sets neither label nor icon, so a recycled cell keeps whatever it
        // showed before.
        if ("LIGHT_CONTROLL".equals(code)) {
            helper.setText(R.id.home_menu_item_tv, "灯控");
            ivIcon.setBackgroundResource(R.mipmap.home_icon_lights);
        } else if ("CURTAIN".equals(code)) {
            helper.setText(R.id.home_menu_item_tv, "窗帘");
            ivIcon.setBackgroundResource(R.mipmap.home_curtain);
        } else if ("MUSIC".equals(code)) {
            helper.setText(R.id.home_menu_item_tv, "音乐");
            ivIcon.setBackgroundResource(R.mipmap.home_music);
        } else if ("THALPOSIS".equals(code)) {
            helper.setText(R.id.home_menu_item_tv, "温感");
            ivIcon.setBackgroundResource(R.mipmap.home_temperature);
        } else if ("MOVIE".equals(code)) {
            helper.setText(R.id.home_menu_item_tv, "观影");
            ivIcon.setBackgroundResource(R.mipmap.home_movie);
        } else if ("SECURITY".equals(code)) {
            helper.setText(R.id.home_menu_item_tv, "安全");
            ivIcon.setBackgroundResource(R.mipmap.home_security_1);
        }
    }
}
