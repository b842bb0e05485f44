/*
 * Binds one row per curtain controller, with open, stop and close buttons and a long-press rename
 * popup. Button taps are forwarded as a command string to the static StateView callback. That
 * callback is shared by every instance and must be registered through setStateView before any tap.
 * When the stored version passes the compareVersion check, a long press shows CustomReNamePopup.
 * The popup calls back onItemReNameClick with the row position, which looks the device up in the
 * list held here and opens the rename screen.
 */
package com.obreno.kgd.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.AllCurtainBean;
import com.obreno.kgd.home.CreateReNameActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.CustomReNamePopup;

import java.util.List;

import net.grandcentrix.tray.AppPreferences;

public class AllCurtainItemAdapter extends BaseQuickAdapter<AllCurtainBean.ReBean.DeviceListBean, BaseViewHolder> implements CustomReNamePopup.OnPopupItemClickListener{

    /**
     * This field is static, so the last registered callback serves every instance of this adapter.
     */
    private static StateView toStateView;
    List<AllCurtainBean.ReBean.DeviceListBean> data;
    /**
     * Holds the most recently shown rename popup, so that onItemReNameClick can dismiss it.
     */
    BasePopupView basePopupView;

    public static void setStateView(StateView stateView) {
        toStateView = stateView;
    }

    /**
     * Receives the device and a command string: "0" for open, "1" for close and "2" for stop.
     */
    public interface StateView{
        void setOnItemClick(AllCurtainBean.ReBean.DeviceListBean deviceBean, String str);
    }

    public AllCurtainItemAdapter(int layoutResId, @Nullable List<AllCurtainBean.ReBean.DeviceListBean> data) {
        super(layoutResId, data);

        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, AllCurtainBean.ReBean.DeviceListBean item) {

        helper.setText(R.id.curtain_title_item_tv, item.getController_name());
        ImageView close = helper.getView(R.id.curtain_title_item_close);
        ImageView stop = helper.getView(R.id.curtain_title_item_stop);
        ImageView open = helper.getView(R.id.curtain_title_item_open);
        RelativeLayout rl_layout = helper.getView(R.id.rl_layout);

        // State 0 highlights open, 1 highlights close and 2 highlights stop in the accent colour,
        // with the other two buttons white. Any other value sets no filter, so a recycled row
        // keeps the colours of the device it showed before.
        int controller_state = item.getController_state();
        switch (controller_state) {
            case 0:
                open.setColorFilter(Color.parseColor("#433BE7"));
                close.setColorFilter(Color.parseColor("#ffffff"));
                stop.setColorFilter(Color.parseColor("#ffffff"));
                break;
            case 1:
                open.setColorFilter(Color.parseColor("#ffffff"));
                close.setColorFilter(Color.parseColor("#433BE7"));
                stop.setColorFilter(Color.parseColor("#ffffff"));
                break;
            case 2:
                open.setColorFilter(Color.parseColor("#ffffff"));
                close.setColorFilter(Color.parseColor("#ffffff"));
                stop.setColorFilter(Color.parseColor("#433BE7"));
                break;
        }

        // Each button forwards its command only when the device has a master id. With a null
        // master id, a toast is shown and nothing reaches the callback.
        close.setOnClickListener(v -> {
            if (item.getMaster_id() != null) {
                toStateView.setOnItemClick(item, "1");
            } else {
                ToastUtils.show("当前设备未连接");
            }
        });

        stop.setOnClickListener(v -> {
            if (item.getMaster_id() != null) {
                toStateView.setOnItemClick(item, "2");
            } else {
                ToastUtils.show("当前设备未连接");
            }
        });

        open.setOnClickListener(v -> {
            if (item.getMaster_id() != null) {
                toStateView.setOnItemClick(item, "0");
            } else {
                ToastUtils.show("当前设备未连接");
            }
        });

        rl_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                AppPreferences appPreferences = new AppPreferences(mContext);
                // The stored version falls back to "5.0.1" when nothing has been saved. The rename
                // popup is offered only when compareVersion returns true for it against
                // Constant.mVersion600.
                String version = appPreferences.getString("version", "5.0.1");

                if (StringUtil.compareVersion(version, Constant.mVersion600)) {

                    // The popup is anchored at the pressed row and destroyed on dismiss. It
                    // receives the adapter position at press time, and that value is the pos later
                    // handed to onItemReNameClick.
                    basePopupView = new XPopup.Builder(mContext)
                            .isDestroyOnDismiss(true).atView(view)
                            .hasShadowBg(false)
                            .isCenterHorizontal(true)
                            .asCustom(new CustomReNamePopup(mContext, helper.getAdapterPosition(), 0, AllCurtainItemAdapter.this)
                                    .setArrowWidth(XPopupUtils.dp2px(mContext, 5))
                                    .setArrowHeight(XPopupUtils.dp2px(mContext, 5))).show();
                }

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onItemReNameClick(View view, int pos) {

        try {

            // pos indexes the list passed to the constructor. An out-of-range index, or a null
            // list or popup, throws into the catch, so no further step runs.
            AllCurtainBean.ReBean.DeviceListBean deviceBean = data.get(pos);

            // The controller id is turned into a string by concatenation, and the "_CURTAIN" tag
            // is passed along with the current name.
            CreateReNameActivity.startActivity((Activity)mContext, deviceBean.getController_id()+"", deviceBean.getController_name(), "_CURTAIN");

            basePopupView.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
