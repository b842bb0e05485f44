/*
 * Binds the home menu grid from a server-supplied function list. Each cell shows the function name
 * and an icon fetched from the API server. Divider lines are shown or hidden based on the cell's
 * position and the list size, with separate rules for phones and tablets. Any exception during
 * binding is caught and printed, which leaves that cell partly bound.
 */
package com.obreno.kgd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.HomepageInfoBean530;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.PortUtils;

import java.util.List;

/**
 * 首页菜单
 */
public class HomeMenuAdapter530 extends BaseQuickAdapter<HomepageInfoBean530.FunctionList, BaseViewHolder> {
    boolean mTabletDevice;
    /**
     * Holds the constructor's context and hides the base class field of the same name, so Glide
     * here uses the context passed in.
     */
    Context mContext;
    /**
     * The same list given to the base class; its size drives the divider rules below.
     */
    List<HomepageInfoBean530.FunctionList> mHomepageList;


    public HomeMenuAdapter530(Context context, int layoutResId, List<HomepageInfoBean530.FunctionList> list, boolean mTabletDevice) {
        super(layoutResId, list);
        this.mTabletDevice = mTabletDevice;
        this.mContext = context;
        mHomepageList = list;
    }


    @Override
    protected void convert(BaseViewHolder helper, HomepageInfoBean530.FunctionList item) {
        try {
            if (!mTabletDevice) {
                View linView = helper.getView(R.id.vertical_line);
                if ((helper.getLayoutPosition() % 2 != 0)) {
                    linView.setVisibility(View.GONE);
                } else {
                    linView.setVisibility(View.VISIBLE);
                }
                View horiView = helper.getView(R.id.horizontal_line);
                // Phones: with 6 items, positions 4 and 5 hide the bottom line; with 5 items,
                // position 4 hides it. With two or fewer items, every cell hides it.
                if (mHomepageList.size() > 2) {
                    if (mHomepageList.size() % 2 == 0) {
                        if (helper.getLayoutPosition() == mHomepageList.size() - 1 || helper.getLayoutPosition() == mHomepageList.size() - 2) {
                            horiView.setVisibility(View.GONE);
                        } else {
                            horiView.setVisibility((View.VISIBLE));
                        }
                    } else {
                        if (helper.getLayoutPosition() == mHomepageList.size() - 1) {
                            horiView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    horiView.setVisibility(View.GONE);
                }
            } else {
                View linView = helper.getView(R.id.vertical_line);
                // Tablets: the vertical line shows at 0, 1, 3, 4 and from 6 on. Position 2, the
                // only one here where position / 3 == 0, hides it, and so does position 5.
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
                if (mHomepageList.size() > 3) {
                    horiView.setVisibility(View.VISIBLE);
                }
                // Positions 3 and above always hide the horizontal line.
                if (helper.getLayoutPosition() >= 3)
                    horiView.setVisibility((View.GONE));
            }
            helper.setText(R.id.home_menu_item_tv, item.getFunction_name());
            ImageView ivIcon = helper.getView(R.id.home_menu_item_img);
            // The icon URL is API_URL + "/SmartHome/" + image_url. For example, an image_url of
            // "a.png" gives API_URL/SmartHome/a.png.
            String image_url = PortUtils.API_URL + "/SmartHome/" + item.getImage_url();
            LogUtil.error("5.3.0版本首页菜单权限图片路径" + image_url);
            // Memory and disk caching are both skipped, so each bind fetches the icon again and a
            // changed server image shows at once. The menu icon fills in while loading and on
            // failure.
            Glide.with(mContext).load(image_url).placeholder(R.mipmap.home_muen_icom).error(R.mipmap.home_muen_icom).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivIcon);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
