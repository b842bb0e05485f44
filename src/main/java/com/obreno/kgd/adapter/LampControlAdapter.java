/*
 * Binds each LampControlBean.ReBean row to a list item that has a switch, a single dimming bar for
 * the dimmer sub types, and four R, G, B and W bars plus a colour preset picker for LIGHT_GROUP
 * rows. Every user action is reported through the OnItemChangeListener, so setOnItemChangeListener
 * must be called before the user touches a row. setPopupWindow must be called before the picker is
 * tapped, because one shared PopupWindow is reused for every row. setControlType turns a preset
 * name into an index and paints the picker, and getControlType turns that index back into a name.
 * Both read and write the same picker view. mData is the list given to the constructor, and
 * updateChangedItemBean replaces entries in it before a full refresh.
 */
package com.obreno.kgd.adapter;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.LampControlBean;
import com.obreno.kgd.utils.AnimUtil;
import com.obreno.kgd.view.IndicatorSeekBar;

import java.util.List;

/*
 * 控制页面adapter
 * */

public class LampControlAdapter extends BaseQuickAdapter<LampControlBean.ReBean, BaseViewHolder> {
    /**
     * Stored by toSmu and read nowhere else in this class.
     */
    private int sumSize;

    /**
     * One popup shared by all rows. showPop gives it new content each time it opens, so only the
     * last opened picker is live.
     */
    private PopupWindow mPopupWindow;

    /**
     * Receives every switch, bar and preset event. Each callback reads it without a null check, so
     * it must be set before any row is touched.
     */
    private OnItemChangeListener mListener;
    private boolean isProgress = false;
    /**
     * Holds the last progress reported by whichever row's dimming bar moved, not a per-row value.
     */
    private int mCalibration = 0; // 调光进度
    /**
     * The list passed to the constructor. updateChangedItemBean and toPosColor index it by adapter
     * position, so positions must match its indexes.
     */
    List<LampControlBean.ReBean> mData;
    /**
     * The eight preset labels of the popup. They are reassigned each time showPop inflates new
     * content.
     */
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv_5;
    private TextView tv_6;
    private TextView tv_7;
    private TextView tv_8;
    /**
     * Feeds toggleBright, which animates from START_ALPHA to END_ALPHA over DURATION milliseconds,
     * so each run goes from 0.7 to 1.0 in half a second.
     */
    private final long DURATION = 500;// 动画时间
    private final float START_ALPHA = 0.7f;// 开始透明度
    private final float END_ALPHA = 1.0f;// 结束透明度
    private AnimUtil animUtil;
    /**
     * Flipped at the end of every toggleBright animation. Opening and dismissing the popup each
     * start one run, so a full open-and-close cycle flips it twice.
     */
    private boolean bright = false;

    /**
     * Keeps its own reference to data so that index lookups and replacements work on the same list
     * the base adapter was built with.
     */
    public LampControlAdapter(int layoutResId, List<LampControlBean.ReBean> data) {
        super(layoutResId, data);
        this.mData = data;
        animUtil = new AnimUtil();
    }


    public void toSmu(int sumSize) {
        this.sumSize = sumSize;
    }

    public void setPopupWindow(PopupWindow mPopupWindow) {
        this.mPopupWindow = mPopupWindow;
    }

    public void setOnItemChangeListener(OnItemChangeListener mListener) {
        this.mListener = mListener;
    }


    /**
     * Three callbacks come from user actions. A switch tap on a non-group row sends
     * onItemCheckedListener, and a switch tap on a LIGHT_GROUP row sends setLightSwitch. Releasing
     * the single dimming bar sends onItemSeekBarListener.
     */
    public interface OnItemChangeListener {

        /**
         * isChecked is the switch state after the tap, where true means on. i is the row's layout
         * position at the moment the delayed action runs.
         */
        void onItemCheckedListener(boolean isChecked, LampControlBean.ReBean d, int i);

        /*
         * 数据
         * SeekBar progress  数值
         * */
        void onItemSeekBarListener(int progress, LampControlBean.ReBean d, int i);

        /**
         * color is one of the eight preset names from getControlType, or "" when the stored name
         * matches none. i is the row's layout position. isLightGroup is false from the W bar and true from the R, G and B
         * bars and the preset picker.
         */
        void setLightGroupProgress(int progressR, int progressG, int progressB, int progressW,
                                   LampControlBean.ReBean d, String color, int i, boolean isLightGroup);

        /**
         * Sent instead of onItemCheckedListener for LIGHT_GROUP rows. The bars are zeroed on
         * screen first, but their values are not part of this call.
         */
        void setLightSwitch(boolean isChecked, LampControlBean.ReBean d, int i);
    }

    /**
     * Replaces the entry at i and then redraws every row. An index out of range, or any other
     * exception, is printed and no refresh happens.
     */
    public void updateChangedItemBean(int i, LampControlBean.ReBean bean) {
        try {
            mData.set(i, bean);
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one. The refresh waits until the current message finishes, which lets a
            // callback started from a row finish before that row is rebound.
            new Handler().post(new Runnable() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The super call runs the normal bind. With no payloads the row is bound again through the
     * two-argument path. With payloads, convert is called directly with mData.get(position), which
     * assumes position is a direct index into mData.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        try {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                convert(holder, mData.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds one row from item. It sets colours and visibility, normalises the on/off state,
     * loads the bar values and attaches fresh listeners to every control. The listeners capture
     * this item and holder, so a recycled view always reports the item it was last bound to. Any
     * exception stops the rest of the binding and is only printed.
     */
    @Override
    protected void convert(BaseViewHolder helper, LampControlBean.ReBean item) {
        try {
            TextView tv = helper.getView(R.id.lc_item_tv);
            // isShow of 1 gives a white translucent card (alpha 70 of 255) with white text. Any
            // other value gives the darker card at alpha 140 with blue text. mutate() keeps the
            // alpha change from reaching other views that share the same drawable resource.
            if (item.getIsShow() == 1) {
                helper.getView(R.id.lc_item_relayout).setBackgroundResource(R.drawable.circular_5dp_ffffff);
                helper.getView(R.id.lc_item_relayout).getBackground().mutate().setAlpha(70);
                tv.setTextColor(Color.parseColor("#ffffff"));
            } else {
                helper.getView(R.id.lc_item_relayout).setBackgroundResource(R.drawable.circular_5dp_ffffff_hei);
                helper.getView(R.id.lc_item_relayout).getBackground().mutate().setAlpha(140);
                tv.setTextColor(Color.parseColor("#2e91ff"));
            }

            TextView mTvIndicator = helper.getView(R.id.lc_item_tv_indicator);
            helper.setText(R.id.lc_item_tv, item.getControl_sub_name());
            Switch aSwitch = helper.getView(R.id.lc_item_switch);
            RelativeLayout reLayout = helper.getView(R.id.lc_item_re);

            IndicatorSeekBar mSeekBar = helper.getView(R.id.lc_item_sb);

            final RelativeLayout rgbwLayout = helper.getView(R.id.r_g_b_w_rl);
            final RelativeLayout x_se = helper.getView(R.id.x_se);
            x_se.getBackground().setAlpha(100);
            final IndicatorSeekBar mSeekBarR = helper.getView(R.id.seek_bar_view_r);
            final TextView tvIndicatorR = helper.getView(R.id.tv_indicator_r);

            final IndicatorSeekBar mSeekBarG = helper.getView(R.id.seek_bar_view_g);
            final TextView tvIndicatorG = helper.getView(R.id.tv_indicator_g);

            final IndicatorSeekBar mSeekBarB = helper.getView(R.id.seek_bar_view_b);
            final TextView tvIndicatorB = helper.getView(R.id.tv_indicator_b);

            final IndicatorSeekBar mSeekBarW = helper.getView(R.id.seek_bar_view_w);
            final TextView tvIndicatorW = helper.getView(R.id.tv_indicator_w);
            // Only LIGHT_GROUP rows show the RGBW bars and the colour picker. All other types hide
            // both with GONE, so they take no space.
            if ("LIGHT_GROUP".equals(item.getControl_sub_type())) {
                rgbwLayout.setVisibility(View.VISIBLE);
                x_se.setVisibility(View.VISIBLE);
            } else {
                rgbwLayout.setVisibility(View.GONE);
                x_se.setVisibility(View.GONE);
            }
            // Only these five dimmer sub types show the single intensity bar. The same list is
            // checked again when the bar is released.
            if ("ADJUST_LIGHT".equals(item.getControl_sub_type()) ||
                    "BUS_POWER_ADJUST_SUB".equals(item.getControl_sub_type()) ||
                    "CLOWIRE_PANEL_DIMMING".equals(item.getControl_sub_type()) ||
                    "AllInOne_NETWORK_BUS_POWER_ADJUST_SUB".equals(item.getControl_sub_type()) ||
                    "AllInOne_LORA_BUS_POWER_ADJUST_SUB".equals(item.getControl_sub_type())) {
                reLayout.setVisibility(View.VISIBLE);
            } else {
                reLayout.setVisibility(View.GONE);
            }
            // An empty state is filled in on the item itself, so the bean keeps the value after
            // binding. A LIGHT_GROUP row whose four channels are all 0 or below becomes "1" (off).
            // One with any channel above 0 becomes "0" (on). Every other type defaults to "0".
            if (TextUtils.isEmpty(item.getControl_sub_state())) {
                if ("LIGHT_GROUP".equals(item.getControl_sub_type())) {
                    if (item.getB_channel() <= 0 &&
                            item.getR_channel() <= 0 &&
                            item.getG_channel() <= 0 &&
                            item.getW_channel() <= 0) {
                        item.setControl_sub_state("1");
                    } else {
                        item.setControl_sub_state("0");
                    }
                } else {
                    item.setControl_sub_state("0");
                }
            }

            // A state of "0" means on. Any other number means off. A state that is not a number
            // makes parseInt throw, so the rest of the row is left as the recycled view had it.
            if (Integer.parseInt(item.getControl_sub_state()) == 0) {
                aSwitch.setChecked(true);
            } else {
                aSwitch.setChecked(false);
            }

            // Copies every checked change into the adapter-wide field isTrue, which all rows
            // share. On a recycled view the previous binding's listener is still attached when
            // setChecked runs above, so that call also writes the field.
            aSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                isTrue = isChecked;
            });

            // Paints the picker with the stored preset. An empty state leaves the picker colour
            // from the view's last binding.
            if (!TextUtils.isEmpty(item.getControl_state())) {
                setControlType(item.getControl_state(), helper);
            }

            // Intensity values of -1 or below show as 0. For example, -1 gives 0 and 35 gives 35.
            mSeekBar.setProgress(item.getIntensity() > -1 ? item.getIntensity() : 0);
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvIndicator.getLayoutParams();
            // While the bar is dragged, the percentage label follows the thumb. Its left margin is
            // set to offsetPercent cut down to an int, and it shows text such as "  35% ".
            mSeekBar.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, float offsetPercent) {
                    mCalibration = i;
                    mTvIndicator.setText("  " + i + "% ");
                    params.leftMargin = (int) offsetPercent;
                    mTvIndicator.setLayoutParams(params);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mTvIndicator.setVisibility(View.VISIBLE);
                }

                // The device is told only when the bar is released, never during the drag. For the
                // five dimmer types the switch is first set to match: any progress above 0 means
                // on, and exactly 0 means off.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mTvIndicator.setVisibility(View.INVISIBLE);
                    if ("ADJUST_LIGHT".equals(item.getControl_sub_type()) ||
                            "BUS_POWER_ADJUST_SUB".equals(item.getControl_sub_type()) ||
                            "CLOWIRE_PANEL_DIMMING".equals(item.getControl_sub_type()) ||
                            "AllInOne_NETWORK_BUS_POWER_ADJUST_SUB".equals(item.getControl_sub_type()) ||
                            "AllInOne_LORA_BUS_POWER_ADJUST_SUB".equals(item.getControl_sub_type())) {
                        if (mSeekBar.getProgress() > 0) {
                            // setChecked does not run the switch's click listener, so changing the
                            // switch here sends no onItemCheckedListener event.
                            aSwitch.setChecked(true);
                        } else {
                            aSwitch.setChecked(false);
                        }
                    }
                    // The progress is read from the bar, not from mCalibration, so the value sent
                    // is the one the thumb was released at.
                    mListener.onItemSeekBarListener(mSeekBar.getProgress(), item, helper.getLayoutPosition());
                }
            });

            // A channel of -1 or below leaves this bar at whatever progress the recycled view
            // already had. When the row is off, the bar shows 0 even though the stored channel is
            // kept.
            if (item.getR_channel() > -1) {
                if (Integer.parseInt(item.getControl_sub_state()) == 0) {
                    mSeekBarR.setProgress(item.getR_channel());
                } else {
                    mSeekBarR.setProgress(0);
                }
            }
            // Sets the bubble background to alpha 20 of 255. No mutate() is called, so the change
            // applies to the drawable as returned.
            tvIndicatorR.getBackground().setAlpha(20);
            final LinearLayout.LayoutParams paramsR = (LinearLayout.LayoutParams) tvIndicatorR.getLayoutParams();
            mSeekBarR.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, float offsetPercent) {
                    tvIndicatorR.setText("  " + i + " ");
                    paramsR.leftMargin = (int) offsetPercent;
                    tvIndicatorR.setLayoutParams(paramsR);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    tvIndicatorR.setVisibility(View.VISIBLE);
                }

                // The R, G and B bars share the same release logic. For a group, the switch turns
                // on if any of the four bars is above 0. The current values of all four bars are
                // then sent together with the row's preset name and isLightGroup set to true.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    tvIndicatorR.setVisibility(View.INVISIBLE);

                    if ("LIGHT_GROUP".equals(item.getControl_sub_type())) {
                        if (mSeekBarR.getProgress() > 0 ||
                                mSeekBarG.getProgress() > 0 ||
                                mSeekBarB.getProgress() > 0 ||
                                mSeekBarW.getProgress() > 0
                        ) {
                            aSwitch.setChecked(true);
                        } else {
                            aSwitch.setChecked(false);
                        }
                    }
                    mListener.setLightGroupProgress(
                            mSeekBarR.getProgress(),
                            mSeekBarG.getProgress(),
                            mSeekBarB.getProgress(),
                            mSeekBarW.getProgress(),
                            item,
                            getControlType(item.getControl_state(), helper),
                            helper.getLayoutPosition(),
                            true);
                }
            });

            if (item.getG_channel() > -1) {
                if (Integer.parseInt(item.getControl_sub_state()) == 0) {
                    mSeekBarG.setProgress(item.getG_channel());
                } else {
                    mSeekBarG.setProgress(0);
                }
            }
            tvIndicatorG.getBackground().setAlpha(20);
            final LinearLayout.LayoutParams paramsG = (LinearLayout.LayoutParams) tvIndicatorG.getLayoutParams();
            mSeekBarG.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, float offsetPercent) {
                    tvIndicatorG.setText("  " + i + " ");
                    paramsG.leftMargin = (int) offsetPercent;
                    tvIndicatorG.setLayoutParams(paramsG);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    tvIndicatorG.setVisibility(View.VISIBLE);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    tvIndicatorG.setVisibility(View.INVISIBLE);

                    if ("LIGHT_GROUP".equals(item.getControl_sub_type())) {
                        if (mSeekBarR.getProgress() > 0 ||
                                mSeekBarG.getProgress() > 0 ||
                                mSeekBarB.getProgress() > 0 ||
                                mSeekBarW.getProgress() > 0
                        ) {
                            aSwitch.setChecked(true);
                        } else {
                            aSwitch.setChecked(false);
                        }
                    }
                    mListener.setLightGroupProgress(
                            mSeekBarR.getProgress(),
                            mSeekBarG.getProgress(),
                            mSeekBarB.getProgress(),
                            mSeekBarW.getProgress(),
                            item,
                            getControlType(item.getControl_state(), helper),
                            helper.getLayoutPosition(),
                            true);
                }
            });


            if (item.getB_channel() > -1) {
                if (Integer.parseInt(item.getControl_sub_state()) == 0) {
                    mSeekBarB.setProgress(item.getB_channel());
                } else {
                    mSeekBarB.setProgress(0);
                }
            }
            tvIndicatorB.getBackground().setAlpha(20);
            final LinearLayout.LayoutParams paramsB = (LinearLayout.LayoutParams) tvIndicatorB.getLayoutParams();
            mSeekBarB.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, float offsetPercent) {
                    tvIndicatorB.setText("  " + i + " ");
                    paramsB.leftMargin = (int) offsetPercent;
                    tvIndicatorB.setLayoutParams(paramsB);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    tvIndicatorB.setVisibility(View.VISIBLE);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    tvIndicatorB.setVisibility(View.INVISIBLE);
                    if ("LIGHT_GROUP".equals(item.getControl_sub_type())) {
                        if (mSeekBarR.getProgress() > 0 ||
                                mSeekBarG.getProgress() > 0 ||
                                mSeekBarB.getProgress() > 0 ||
                                mSeekBarW.getProgress() > 0
                        ) {
                            aSwitch.setChecked(true);
                        } else {
                            aSwitch.setChecked(false);
                        }
                    }
                    mListener.setLightGroupProgress(
                            mSeekBarR.getProgress(),
                            mSeekBarG.getProgress(),
                            mSeekBarB.getProgress(),
                            mSeekBarW.getProgress(),
                            item,
                            getControlType(item.getControl_state(), helper),
                            helper.getLayoutPosition(),
                            true);
                }
            });

            // The W bar is loaded the same way as the R, G and B bars. Only its release sends
            // isLightGroup as false.
            if (item.getW_channel() > -1) {
                if (Integer.parseInt(item.getControl_sub_state()) == 0) {
                    mSeekBarW.setProgress(item.getW_channel());
                } else {
                    mSeekBarW.setProgress(0);
                }
            }


            tvIndicatorW.getBackground().setAlpha(20);
            final LinearLayout.LayoutParams paramsW = (LinearLayout.LayoutParams) tvIndicatorW.getLayoutParams();
            mSeekBarW.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, float offsetPercent) {
                    tvIndicatorW.setText("  " + i + " ");
                    paramsW.leftMargin = (int) offsetPercent;
                    tvIndicatorW.setLayoutParams(paramsW);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    tvIndicatorW.setVisibility(View.VISIBLE);
                }

                // Sends the same four values as the other bars, but with isLightGroup false, so
                // the receiver can tell a white-channel change from a colour change.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    tvIndicatorW.setVisibility(View.INVISIBLE);
                    if ("LIGHT_GROUP".equals(item.getControl_sub_type())) {
                        if (mSeekBarR.getProgress() > 0 ||
                                mSeekBarG.getProgress() > 0 ||
                                mSeekBarB.getProgress() > 0 ||
                                mSeekBarW.getProgress() > 0
                        ) {
                            aSwitch.setChecked(true);
                        } else {
                            aSwitch.setChecked(false);
                        }
                    }
                    mListener.setLightGroupProgress(
                            mSeekBarR.getProgress(),
                            mSeekBarG.getProgress(),
                            mSeekBarB.getProgress(),
                            mSeekBarW.getProgress(),
                            item,
                            getControlType(item.getControl_state(), helper),
                            helper.getLayoutPosition(),
                            false);
                }
            });


            // Opening the picker starts one brightness animation, and dismissing it starts another
            // through the dismiss listener in showPop. The row position is read at tap time and
            // kept by the popup's label handlers.
            x_se.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showPop(x_se, helper, helper.getLayoutPosition());
                    toggleBright();
                }
            });


            View.OnClickListener c = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The switch has already toggled by the time onClick runs, so its checked
                    // state is taken here. The action runs 70 ms later with that state. For a
                    // group, the four bars are zeroed on screen whichever way the switch went.
                    // Only setLightSwitch is sent, not the zeroed channel values.
                    final boolean checked = ((Switch) v).isChecked();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if ("LIGHT_GROUP".equals(item.getControl_sub_type())) {
                                mSeekBarR.setProgress(0);
                                mSeekBarG.setProgress(0);
                                mSeekBarB.setProgress(0);
                                mSeekBarW.setProgress(0);
                                mListener.setLightSwitch(checked, item, helper.getLayoutPosition());
                            } else {
                                mListener.onItemCheckedListener(checked, item, helper.getLayoutPosition());
                            }
                        }
                    }, 70);
                }
            };
            // A click listener is used instead of a checked-change listener, so only real taps
            // send switch events. The setChecked calls from the bar handlers stay silent.
            aSwitch.setOnClickListener(c);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adapter-wide record of the last checked change from any row's switch.
     */
    boolean isTrue = false;


    /**
     * Inflates new preset content into the shared popup and shows it 10 pixels left of and 40
     * pixels above the normal drop-down spot under view. Each of the eight labels calls toPosColor
     * with its index from 0 to 7, together with the holder and position captured when the popup
     * opened.
     */
    private void showPop(final View view, final BaseViewHolder holder, final int position) {
        mPopupWindow.setContentView(LayoutInflater.from(mContext).inflate(R.layout.pop_add, null));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent background, so only the inflated layout is visible. Focusable and
        // outside-touchable let a tap outside the popup close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setAnimationStyle(R.style.pop_add);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(view, -10, -40);
        // Dismissal by any path, including the dismiss() call in toPosColor, starts the second
        // brightness animation.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toggleBright();
            }
        });
        tv_1 = mPopupWindow.getContentView().findViewById(R.id.tv_1);
        tv_2 = mPopupWindow.getContentView().findViewById(R.id.tv_2);
        tv_3 = mPopupWindow.getContentView().findViewById(R.id.tv_3);
        tv_4 = mPopupWindow.getContentView().findViewById(R.id.tv_4);
        tv_5 = mPopupWindow.getContentView().findViewById(R.id.tv_5);
        tv_6 = mPopupWindow.getContentView().findViewById(R.id.tv_6);
        tv_7 = mPopupWindow.getContentView().findViewById(R.id.tv_7);
        tv_8 = mPopupWindow.getContentView().findViewById(R.id.tv_8);
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPosColor(0, holder, position);
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPosColor(1, holder, position);
            }
        });
        tv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPosColor(2, holder, position);
            }
        });
        tv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPosColor(3, holder, position);
            }
        });
        tv_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPosColor(4, holder, position);
            }
        });
        tv_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPosColor(5, holder, position);
            }
        });
        tv_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPosColor(6, holder, position);
            }
        });
        tv_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPosColor(7, holder, position);
            }
        });
    }

    /**
     * Applies preset pos to the row: it sets all four bars, paints the picker, reports the result
     * and closes the popup. The presets are fixed R, G, B, W values. For example, 5 (orange) sets
     * R=255, G=128, B=64, W=0. Index 0 (white) uses only the W channel at 255. A pos outside 0 to
     * 7 leaves the bars unchanged and reports "white".
     */
    private void toPosColor(int pos, BaseViewHolder holder, int position) {
        //获取下拉框背景的shape
        GradientDrawable shape = (GradientDrawable) holder.getView(R.id.spinner).getBackground().mutate();
        TextView tv = holder.getView(R.id.spinner);
        IndicatorSeekBar mSeekBarR = holder.getView(R.id.seek_bar_view_r);
        IndicatorSeekBar mSeekBarG = holder.getView(R.id.seek_bar_view_g);
        IndicatorSeekBar mSeekBarB = holder.getView(R.id.seek_bar_view_b);
        IndicatorSeekBar mSeekBarW = holder.getView(R.id.seek_bar_view_w);
        // The name sent to the listener. It is not written back into the item's stored state, so
        // the next bind paints the picker from the item's old state.
        String control_state = "white";

        switch (pos) {
            case 0:
                mSeekBarR.setProgress(0);
                mSeekBarG.setProgress(0);
                mSeekBarB.setProgress(0);
                mSeekBarW.setProgress(255);
                //设置shape的颜色
                shape.setColor(Color.WHITE);
                tv.setTextColor(Color.WHITE);
                control_state = "white";
                break;
            case 1:
                mSeekBarR.setProgress(255);
                mSeekBarG.setProgress(255);
                mSeekBarB.setProgress(0);
                mSeekBarW.setProgress(0);
                //设置shape的颜色
                shape.setColor(Color.YELLOW);
                tv.setTextColor(Color.YELLOW);
                control_state = "yellow";
                break;
            case 2:
                mSeekBarR.setProgress(0);
                mSeekBarG.setProgress(255);
                mSeekBarB.setProgress(0);
                mSeekBarW.setProgress(0);
                //设置shape的颜色
                shape.setColor(Color.GREEN);
                tv.setTextColor(Color.GREEN);
                control_state = "green";
                break;
            case 3:
                mSeekBarR.setProgress(0);
                mSeekBarG.setProgress(255);
                mSeekBarB.setProgress(255);
                mSeekBarW.setProgress(0);
                //设置shape的颜色
                shape.setColor(Color.CYAN);
                tv.setTextColor(Color.CYAN);
                control_state = "cyan";
                break;
            case 4:
                mSeekBarR.setProgress(0);
                mSeekBarG.setProgress(0);
                mSeekBarB.setProgress(255);
                mSeekBarW.setProgress(0);
                //设置shape的颜色
                shape.setColor(Color.BLUE);
                tv.setTextColor(Color.BLUE);
                control_state = "blue";

                break;
            case 5:
                mSeekBarR.setProgress(255);
                mSeekBarG.setProgress(128);
                mSeekBarB.setProgress(64);
                mSeekBarW.setProgress(0);
                //设置shape的颜色
                shape.setColor(mContext.getResources().getColor(R.color.colorOrange));
                tv.setTextColor(mContext.getResources().getColor(R.color.colorOrange));
                control_state = "orange";
                break;
            case 6:
                mSeekBarR.setProgress(255);
                mSeekBarG.setProgress(0);
                mSeekBarB.setProgress(0);
                mSeekBarW.setProgress(0);
                //设置shape的颜色
                shape.setColor(Color.RED);
                tv.setTextColor(Color.RED);
                control_state = "red";
                break;
            case 7:
                mSeekBarR.setProgress(255);
                mSeekBarG.setProgress(0);
                mSeekBarB.setProgress(255);
                mSeekBarW.setProgress(0);
                //设置shape的颜色
                shape.setColor(mContext.getResources().getColor(R.color.colorPurple));
                tv.setTextColor(mContext.getResources().getColor(R.color.colorPurple));
                control_state = "purple";
                break;
        }
        // getLayoutPosition gives -1 once the row is no longer laid out. The bars and picker still
        // change, but nothing is sent. The row's position is sent.
        if (position > -1) {
            mListener.setLightGroupProgress(
                    mSeekBarR.getProgress(),
                    mSeekBarG.getProgress(),
                    mSeekBarB.getProgress(),
                    mSeekBarW.getProgress(),
                    mData.get(position),
                    getControlType(control_state, holder),
                    position,
                    true);
        }
        // Closing here also starts the dismiss listener's brightness animation.
        mPopupWindow.dismiss();
    }


    /**
     * Runs AnimUtil from 0.7 to 1.0 over 500 ms. The per-frame listener does nothing. Only the end
     * listener has an effect, and it flips bright.
     */
    private void toggleBright() {
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                bright = !bright;
            }
        });
        animUtil.startAnimator();

    }

    /**
     * Turns a stored state into one of the eight preset names and paints the picker as a side
     * effect. Null is treated as "white", which matters because setControlType's string switch
     * would throw on null. A name that matches no preset returns "". For example, "orange" gives
     * index 5 and returns "orange", while "pink" gives -1 and returns "".
     */
    public String getControlType(String control_state, BaseViewHolder holder) {
        String controlType = "";
        int index = control_state == null ? setControlType("white", holder) : setControlType(control_state, holder);
        switch (index) {
            case 0:
                controlType = "white";
                break;
            case 1:
                controlType = "yellow";
                break;
            case 2:
                controlType = "green";
                break;
            case 3:
                controlType = "cyan";
                break;
            case 4:
                controlType = "blue";
                break;
            case 5:
                controlType = "orange";
                break;
            case 6:
                controlType = "red";
                break;
            case 7:
                controlType = "purple";
                break;
            default:
                break;
        }
        return controlType;
    }

    /**
     * Paints the picker shape and its text in the colour of control_state and returns that
     * preset's index from 0 to 7. The index order matches toPosColor's pos and getControlType's
     * switch. An unknown name returns -1 and leaves the picker as it was. Orange and purple come
     * from colour resources, and the rest use the fixed Color constants.
     */
    public int setControlType(String control_state, BaseViewHolder holder) {
        int index = -1;
        TextView tv = holder.getView(R.id.spinner);
        GradientDrawable shape = (GradientDrawable) tv.getBackground().mutate();
        switch (control_state) {
            case "white":
                //设置shape的颜色
                shape.setColor(Color.WHITE);
                tv.setTextColor(Color.WHITE);
                index = 0;
                break;
            case "yellow":
                //设置shape的颜色
                shape.setColor(Color.YELLOW);
                tv.setTextColor(Color.YELLOW);
                index = 1;
                break;
            case "green":
                //设置shape的颜色
                shape.setColor(Color.GREEN);
                tv.setTextColor(Color.GREEN);
                index = 2;
                break;
            case "cyan":
                //设置shape的颜色
                shape.setColor(Color.CYAN);
                tv.setTextColor(Color.CYAN);
                index = 3;
                break;
            case "blue":
                //设置shape的颜色
                shape.setColor(Color.BLUE);
                tv.setTextColor(Color.BLUE);
                index = 4;
                break;
            case "orange":
                //设置shape的颜色
                shape.setColor(mContext.getResources().getColor(R.color.colorOrange));
                tv.setTextColor(mContext.getResources().getColor(R.color.colorOrange));
                index = 5;
                break;
            case "red":
                //设置shape的颜色
                shape.setColor(Color.RED);
                tv.setTextColor(Color.RED);
                index = 6;
                break;
            case "purple":
                //设置shape的颜色
                shape.setColor(mContext.getResources().getColor(R.color.colorPurple));
                tv.setTextColor(mContext.getResources().getColor(R.color.colorPurple));
                index = 7;
                break;
        }
        return index;
    }
}
