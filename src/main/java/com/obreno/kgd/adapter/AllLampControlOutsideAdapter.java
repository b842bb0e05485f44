/*
 * Binds a list of lamp devices to rows that each offer an on/off switch, a brightness slider for
 * dimmable types, and, for "LIGHT_GROUP" rows, four R/G/B/W sliders plus a color swatch that opens
 * an eight-preset color popup. convert wires each row's widgets to the item bound there and
 * reports every user change through the static allListener, always passing the stored mPosYI as
 * the last argument. Color names and the indices 0–7 are mapped both ways by setControlType and
 * getControlType, which also repaint the row's swatch as a side effect. A long press can open a
 * rename popup, and opening or closing the color popup runs toggleBright.
 */
package com.obreno.kgd.adapter;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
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
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.AllLampControlBean;
import com.obreno.kgd.home.CreateReNameActivity;
import com.obreno.kgd.utils.AnimUtil;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.CustomReNamePopup;
import com.obreno.kgd.view.IndicatorSeekBar;

import java.util.List;

import net.grandcentrix.tray.AppPreferences;

/**
 * Each row is one DeviceListBean; the holder lets the popup and color methods look up the same
 * row's views again by id.
 */
public class AllLampControlOutsideAdapter extends BaseQuickAdapter<AllLampControlBean.ReBean.DeviceListBean, BaseViewHolder> {

    /**
     * Last checked state reported by any row's switch; it is shared by all rows and read by the
     * switch click handler right after the toggle.
     */
    private boolean isTrue;

    /**
     * Static, so one listener serves every instance of this adapter and a later setter call
     * replaces it for all of them; convert's handlers call it without a null check, so it must be
     * set before the user touches a row.
     */
    public static toAllLampControlOutsideListener allListener;
    /**
     * Stored by toSmu; no shown method reads it.
     */
    private int sumSize;
    /**
     * Opaque value set by setLayoutPosition and forwarded unchanged as the final argument of every
     * listener callback.
     */
    private int mPosYI;

    /**
     * 背景动画持续时间
     */
    private final long DURATION = 500;
    /**
     * 开始透明度
     */
    private final float START_ALPHA = 0.7f;
    /**
     * 结束透明度
     */
    private final float END_ALPHA = 1f;

    /**
     * Background alpha computed by each toggleBright animation frame, between START_ALPHA and
     * END_ALPHA.
     */
    private float bgAlpha = 1f;
    /**
     * Direction flag for toggleBright: false means the next run fades bgAlpha from 1 down to 0.7,
     * true means it rises from 0.7 back to 1; it flips when each run ends.
     */
    private boolean bright = false;
    private AnimUtil animUtil = new AnimUtil();
    /**
     * Only the most recently opened color popup is held here, and toPosColor dismisses that one.
     */
    private PopupWindow mPopupWindow;

    /**
     * Views of the eight preset entries in the color popup, looked up again each time showPop
     * inflates a new popup.
     */
    private TextView tv_1, tv_2, tv_3, tv_4, tv_5, tv_6, tv_7, tv_8;

    public AllLampControlOutsideAdapter(int layoutResId, List<AllLampControlBean.ReBean.DeviceListBean> data) {
        super(layoutResId, data);
    }


    /**
     * Only stores the value; nothing else in the adapter changes.
     */
    public void toSmu(int sumSize) {
        this.sumSize = sumSize;
    }

    /**
     * Static setter, so it affects every adapter instance at once.
     */
    public static void setAllLampControlOutsideListener(toAllLampControlOutsideListener allListener) {
        AllLampControlOutsideAdapter.allListener = allListener;
    }

    /**
     * Takes effect for callbacks fired after the call, since handlers read the field when they
     * fire, not when the row was bound.
     */
    public void setLayoutPosition(int mPosYI) {
        this.mPosYI = mPosYI;
    }

    /**
     * Kept in a field so the rename callback inside the popup it builds can dismiss it; each long
     * press overwrites it.
     */
    BasePopupView basePopupView;

    /**
     * Re-run for every bind, so all listeners are replaced each time and capture this bind's item
     * and helper; the RGBW sliders read the item's channels only when its sub state is "0".
     */
    @Override
    protected void convert(BaseViewHolder helper, final AllLampControlBean.ReBean.DeviceListBean item) {

        ((RelativeLayout) helper.getView(R.id.lc_item_relayout)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // The rename popup is built only when StringUtil.compareVersion returns true for
                // the stored "version" preference, read as "5.0.1" when unset, against
                // Constant.mVersion600; otherwise the long press does nothing visible.
                if (StringUtil.compareVersion(new AppPreferences(mContext).getString("version", "5.0.1"), Constant.mVersion600)) {
                    //创建
                    basePopupView = new XPopup.Builder(mContext)
                            .isDestroyOnDismiss(true)
                            .atView(view) // 依附于所点击的View，内部会自动判断在上方或者下方显示并显示三角指示器
                            .hasShadowBg(false)
                            .isCenterHorizontal(true) //是否与目标水平居中对齐
                            .asCustom(new CustomReNamePopup(mContext, helper.getAdapterPosition(), 0, (v, posYI) -> {
                                // The callback receives the popup's view and a position but uses
                                // neither; it opens the rename screen for this item with the id
                                // turned into a string, then closes the popup, and any exception
                                // along the way is only printed.
                                try {
                                    CreateReNameActivity.startActivity((Activity) mContext, item.getControl_sub_id()+"", item.getControl_sub_name(),item.getControl_sub_type());
                                    basePopupView.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }).setArrowWidth(XPopupUtils.dp2px(mContext, 5)).setArrowHeight(XPopupUtils.dp2px(mContext, 5)))
                            .show();
                }


                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        TextView view = helper.getView(R.id.lc_item_tv);

        // An isShow of 1 selects the light drawable at alpha 70 with white text; any other value
        // selects the dark variant at alpha 140 with blue text.
        if (item.getIsShow() == 1) {
            helper.getView(R.id.lc_item_relayout).setBackgroundResource(R.drawable.circular_5dp_ffffff);
            // mutate() gives this view its own drawable state, so changing the alpha does not
            // alter other views that load the same drawable resource.
            helper.getView(R.id.lc_item_relayout).getBackground().mutate().setAlpha(70);
            view.setTextColor(Color.parseColor("#ffffff"));

        } else {
            helper.getView(R.id.lc_item_relayout).setBackgroundResource(R.drawable.circular_5dp_ffffff_hei);
            helper.getView(R.id.lc_item_relayout).getBackground().mutate().setAlpha(140);//设置透明度
            view.setTextColor(Color.parseColor("#2e91ff"));
        }

        final TextView mTvIndicator = (TextView) helper.getView(R.id.lc_item_tv_indicator);

        helper.setText(R.id.lc_item_tv, item.getControl_sub_name());
        Switch aSwitch = (Switch) helper.getView(R.id.lc_item_switch);
        RelativeLayout itemRe = (RelativeLayout) helper.getView(R.id.lc_item_re);
        final IndicatorSeekBar mSeekBar = (IndicatorSeekBar) helper.getView(R.id.lc_item_sb);

        final RelativeLayout rgbwLayout = (RelativeLayout) helper.getView(R.id.r_g_b_w_rl);
        final RelativeLayout xSeView = (RelativeLayout) helper.getView(R.id.x_se);
        xSeView.getBackground().setAlpha(100);
        final IndicatorSeekBar mSeekBarR = helper.getView(R.id.seek_bar_view_r);
        final TextView tvIndicatorR = helper.getView(R.id.tv_indicator_r);

        final IndicatorSeekBar mSeekBarG = helper.getView(R.id.seek_bar_view_g);
        final TextView tvIndicatorG = helper.getView(R.id.tv_indicator_g);

        final IndicatorSeekBar mSeekBarB = helper.getView(R.id.seek_bar_view_b);
        final TextView tvIndicatorB = helper.getView(R.id.tv_indicator_b);

        final IndicatorSeekBar mSeekBarW = helper.getView(R.id.seek_bar_view_w);
        final TextView tvIndicatorW = helper.getView(R.id.tv_indicator_w);
        // Only "LIGHT_GROUP" rows show the RGBW sliders and the color swatch; the brightness row
        // below is controlled separately by the type check that follows.
        if ("LIGHT_GROUP".equals(item.getControl_sub_type())) {
            rgbwLayout.setVisibility(View.VISIBLE);
            xSeView.setVisibility(View.VISIBLE);
        } else {
            rgbwLayout.setVisibility(View.GONE);
            xSeView.setVisibility(View.GONE);
        }

        // These five sub types are the dimmable ones that show the single brightness slider; the
        // same list is checked again when a drag ends.
        if ("ADJUST_LIGHT".equals(item.getControl_sub_type()) || "BUS_POWER_ADJUST_SUB".equals(item.getControl_sub_type()) || "CLOWIRE_PANEL_DIMMING".equals(item.getControl_sub_type()) || "AllInOne_NETWORK_BUS_POWER_ADJUST_SUB".equals(item.getControl_sub_type()) ||
                "AllInOne_LORA_BUS_POWER_ADJUST_SUB".equals(item.getControl_sub_type())) {
            itemRe.setVisibility(View.VISIBLE);
        } else {
            itemRe.setVisibility(View.GONE);
        }
        // An empty sub state is filled in on the item itself. For a light group with every channel
        // at or below 0, for example R=G=B=W=0, it becomes "1" (switch off); a light group with
        // any channel above 0, and every other type, gets "0".
        if (TextUtils.isEmpty(item.getControl_sub_state())) {
            if ("LIGHT_GROUP".equals(item.getControl_sub_type())) {
                if (item.getB_channel() <= 0 && item.getR_channel() <= 0 && item.getG_channel() <= 0 && item.getW_channel() <= 0)
                    item.setControl_sub_state("1");
                else
                    item.setControl_sub_state("0");
            } else {
                item.setControl_sub_state("0");
            }
        }
        // Sub state "0" means on and checks the switch; any other number unchecks it.
        // Integer.parseInt throws NumberFormatException when the state is not an integer string,
        // which holds for the RGBW checks below as well.
        if (Integer.parseInt(item.getControl_sub_state()) == 0) {
            aSwitch.setChecked(true);
        } else {
            aSwitch.setChecked(false);
        }

        // With an empty control state the swatch is not repainted during this bind.
        if (!TextUtils.isEmpty(item.getControl_state())) {
            setControlType(item.getControl_state(), helper);
        }

        // The checked-change listener is attached after the initial setChecked, so binding alone
        // does not update isTrue from this listener; a tap toggles the switch first, then runs the
        // click handler, which reads the value stored here.
        aSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> AllLampControlOutsideAdapter.this.isTrue = isChecked);
        aSwitch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // For a light group, all four channel sliders are set back to 0 before the switch
                // change is reported, whether it was turned on or off; setting progress in code
                // does not run the drag-end handlers below, so no channel update is sent here.
                if ("LIGHT_GROUP".equals(item.getControl_sub_type())) {
                    mSeekBarR.setProgress(0);
                    mSeekBarG.setProgress(0);
                    mSeekBarB.setProgress(0);
                    mSeekBarW.setProgress(0);
                    allListener.setLightSwitch(isTrue, item, helper.getLayoutPosition(), mPosYI);
                } else {
                    allListener.onItemCheckedListener(isTrue, item, helper.getLayoutPosition(), mPosYI);
                }

            }
        });

        // A negative intensity is shown as 0, for example -1 becomes 0; values of 0 and above are
        // used as they are.
        mSeekBar.setProgress(item.getIntensity() > -1 ? item.getIntensity() : 0);

        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvIndicator.getLayoutParams();
        mSeekBar.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, float offset) {
                // The indicator shows a percentage, for example progress 45 gives "  45% ", and is
                // shifted by the offset the IndicatorSeekBar passes so it follows the thumb.
                String mNewLevel = "  " + progress + "% ";
                mTvIndicator.setText(mNewLevel);
                params.leftMargin = (int) (offset);
                mTvIndicator.setLayoutParams(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTvIndicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                mTvIndicator.setVisibility(View.INVISIBLE);

                // For dimmable types the switch follows the slider when the drag ends: progress 0
                // unchecks it and anything above checks it; setChecked fires the checked-change
                // listener, so isTrue follows as well.
                if ("ADJUST_LIGHT".equals(item.getControl_sub_type()) || "BUS_POWER_ADJUST_SUB".equals(item.getControl_sub_type()) || "CLOWIRE_PANEL_DIMMING".equals(item.getControl_sub_type()) ||
                        "AllInOne_NETWORK_BUS_POWER_ADJUST_SUB".equals(item.getControl_sub_type()) || "AllInOne_LORA_BUS_POWER_ADJUST_SUB".equals(item.getControl_sub_type())
                ) {
                    if (mSeekBar.getProgress() > 0) {
                        aSwitch.setChecked(true);
                    } else {
                        aSwitch.setChecked(false);
                    }

                }

                // The level is reported only when a drag ends, not on each progress change.
                allListener.onItemSeekBarListener(mSeekBar.getProgress(), item, helper.getLayoutPosition(), mPosYI);
            }
        });


        // The red channel is shown only when the item is on (sub state "0"); an off item shows 0
        // while its stored channel value is kept.
        if (Integer.parseInt(item.getControl_sub_state()) == 0) {
            mSeekBarR.setProgress(item.getR_channel());
        } else {
            mSeekBarR.setProgress(0);
        }
        // Unlike the percentage indicator above, the channel indicators show the raw value without
        // a percent sign.
        tvIndicatorR.getBackground().setAlpha(20);
        final LinearLayout.LayoutParams paramsR = (LinearLayout.LayoutParams) tvIndicatorR.getLayoutParams();
        mSeekBarR.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, float offset) {
                String mNewLevel = "  " + progress + " ";
                tvIndicatorR.setText(mNewLevel);
                paramsR.leftMargin = (int) (offset);
                tvIndicatorR.setLayoutParams(paramsR);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tvIndicatorR.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tvIndicatorR.setVisibility(View.INVISIBLE);

                if ("LIGHT_GROUP".equals(item.getControl_sub_type())) {
                    // The switch is on while any of the four channels is above 0, for example R=0,
                    // G=0, B=12, W=0 stays on, and is turned off only when all four are at 0 or
                    // below.
                    if (mSeekBarR.getProgress() <= 0 && mSeekBarG.getProgress() <= 0 && mSeekBarB.getProgress() <= 0 && mSeekBarW.getProgress() <= 0) {
                        aSwitch.setChecked(false);
                    } else {
                        aSwitch.setChecked(true);
                    }
                }

                // Sends all four current channel values, not only this slider's; getControlType
                // repaints the swatch from the item's control state, with null treated as "white",
                // and returns the matching name, or an empty string for a name it does not know.
                allListener.setLightGroupProgress(mSeekBarR.getProgress(), mSeekBarG.getProgress(), mSeekBarB.getProgress(),
                        mSeekBarW.getProgress(), item, getControlType(item.getControl_state(), helper), helper.getLayoutPosition(), true, mPosYI);
            }
        });

        if (Integer.parseInt(item.getControl_sub_state()) == 0) {
            mSeekBarG.setProgress(item.getG_channel());
        } else {
            mSeekBarG.setProgress(0);
        }
        tvIndicatorG.getBackground().setAlpha(20);
        final LinearLayout.LayoutParams paramsG = (LinearLayout.LayoutParams) tvIndicatorG.getLayoutParams();
        mSeekBarG.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, float offset) {
                String mNewLevel = "  " + progress + " ";
                tvIndicatorG.setText(mNewLevel);
                paramsG.leftMargin = (int) (offset);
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
                    if (mSeekBarR.getProgress() <= 0 && mSeekBarG.getProgress() <= 0 && mSeekBarB.getProgress() <= 0 && mSeekBarW.getProgress() <= 0) {
                        aSwitch.setChecked(false);
                    } else {
                        aSwitch.setChecked(true);
                    }
                }


                allListener.setLightGroupProgress(mSeekBarR.getProgress(), mSeekBarG.getProgress(), mSeekBarB.getProgress(),
                        mSeekBarW.getProgress(), item, getControlType(item.getControl_state(), helper), helper.getLayoutPosition(), true, mPosYI);
            }
        });

        if (Integer.parseInt(item.getControl_sub_state()) == 0) {
            mSeekBarB.setProgress(item.getB_channel());
        } else {
            mSeekBarB.setProgress(0);
        }
        tvIndicatorB.getBackground().setAlpha(20);
        final LinearLayout.LayoutParams paramsB = (LinearLayout.LayoutParams) tvIndicatorB.getLayoutParams();
        mSeekBarB.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, float offset) {
                String mNewLevel = "  " + progress + " ";
                tvIndicatorB.setText(mNewLevel);
                paramsB.leftMargin = (int) (offset);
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
                    if (mSeekBarR.getProgress() <= 0 && mSeekBarG.getProgress() <= 0 && mSeekBarB.getProgress() <= 0 && mSeekBarW.getProgress() <= 0) {
                        aSwitch.setChecked(false);
                    } else {
                        aSwitch.setChecked(true);
                    }
                }


                allListener.setLightGroupProgress(mSeekBarR.getProgress(), mSeekBarG.getProgress(), mSeekBarB.getProgress(),
                        mSeekBarW.getProgress(), item, getControlType(item.getControl_state(), helper), helper.getLayoutPosition(), true, mPosYI);
            }
        });

        if (Integer.parseInt(item.getControl_sub_state()) == 0) {
            mSeekBarW.setProgress(item.getW_channel());
        } else {
            mSeekBarW.setProgress(0);
        }
        tvIndicatorW.getBackground().setAlpha(20);
        final LinearLayout.LayoutParams paramsW = (LinearLayout.LayoutParams) tvIndicatorW.getLayoutParams();
        mSeekBarW.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, float offset) {
                String mNewLevel = "  " + progress + " ";
                tvIndicatorW.setText(mNewLevel);
                paramsW.leftMargin = (int) (offset);
                tvIndicatorW.setLayoutParams(paramsW);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tvIndicatorW.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tvIndicatorW.setVisibility(View.INVISIBLE);
                if ("LIGHT_GROUP".equals(item.getControl_sub_type())) {

                    if (mSeekBarR.getProgress() <= 0 && mSeekBarG.getProgress() <= 0 && mSeekBarB.getProgress() <= 0 && mSeekBarW.getProgress() <= 0) {
                        aSwitch.setChecked(false);
                    } else {
                        aSwitch.setChecked(true);
                    }
                }


                // The white slider's drag end sends false as the isUpdateColor flag, while the R,
                // G and B sliders and the presets send true.
                allListener.setLightGroupProgress(mSeekBarR.getProgress(), mSeekBarG.getProgress(), mSeekBarB.getProgress(),
                        mSeekBarW.getProgress(), item, getControlType(item.getControl_state(), helper), helper.getLayoutPosition(), false, mPosYI);
            }
        });

        // Opening the color popup also starts a toggleBright run; the popup's dismiss listener
        // starts the run in the other direction.
        xSeView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                showPop(xSeView, helper, helper.getLayoutPosition());
                toggleBright();
            }
        });
    }

    /**
     * Builds a new PopupWindow on every call; the position is taken when the popup opens and is
     * the one later passed to toPosColor.
     */
    private void showPop(RelativeLayout x_se, final BaseViewHolder holder, final int position) {
        mPopupWindow = new PopupWindow(mContext);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_add, null);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with focusable and outside-touchable, so a tap
        // outside the popup dismisses it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setAnimationStyle(R.style.pop_add);
        //设置外部可点击
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        // The popup is anchored below the swatch view and shifted left 10 and up 40 pixels.
        mPopupWindow.showAsDropDown(x_se, -10, -40);

        // Every way the popup closes, including a tap outside or toPosColor's dismiss, runs
        // toggleBright once.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toggleBright();
            }
        });

        // The eight entries tv_1 to tv_8 map in order to preset indices 0 to 7 in toPosColor.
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
     * Applies one of eight preset colors to the row: it sets the four sliders, paints the swatch
     * and its text, reports the result, and closes the popup.
     */
    private void toPosColor(int i, BaseViewHolder holder, int position) {
        final GradientDrawable background = (GradientDrawable) holder.getView(R.id.spinner).getBackground().mutate();
        TextView view = holder.getView(R.id.spinner);
        IndicatorSeekBar mSeekBarR = holder.getView(R.id.seek_bar_view_r);
        IndicatorSeekBar mSeekBarG = holder.getView(R.id.seek_bar_view_g);
        IndicatorSeekBar mSeekBarB = holder.getView(R.id.seek_bar_view_b);
        IndicatorSeekBar mSeekBarW = holder.getView(R.id.seek_bar_view_w);
        String color = "white";
        // Presets as R,G,B,W: 0 white = 0,0,0,255; 1 yellow = 255,255,0,0; 2 green = 0,255,0,0; 3
        // cyan = 0,255,255,0; 4 blue = 0,0,255,0; 5 orange = 255,128,64,0; 6 red = 255,0,0,0; 7
        // purple = 255,0,255,0. An index outside 0 to 7 changes nothing and keeps the name
        // "white".
        switch (i) {
            case 0:
                mSeekBarR.setProgress(0);
                mSeekBarG.setProgress(0);
                mSeekBarB.setProgress(0);
                mSeekBarW.setProgress(255);
                color = "white";
                background.setColor(Color.WHITE);
                view.setTextColor(Color.WHITE);
                break;
            case 1:
                mSeekBarR.setProgress(255);
                mSeekBarG.setProgress(255);
                mSeekBarB.setProgress(0);
                mSeekBarW.setProgress(0);
                color = "yellow";
                background.setColor(Color.YELLOW);
                view.setTextColor(Color.YELLOW);
                break;
            case 2:
                mSeekBarR.setProgress(0);
                mSeekBarG.setProgress(255);
                mSeekBarB.setProgress(0);
                mSeekBarW.setProgress(0);
                color = "green";
                background.setColor(Color.GREEN);
                view.setTextColor(Color.GREEN);
                break;
            case 3:
                mSeekBarR.setProgress(0);
                mSeekBarG.setProgress(255);
                mSeekBarB.setProgress(255);
                mSeekBarW.setProgress(0);
                color = "cyan";
                background.setColor(Color.CYAN);
                view.setTextColor(Color.CYAN);
                break;
            case 4:
                mSeekBarR.setProgress(0);
                mSeekBarG.setProgress(0);
                mSeekBarB.setProgress(255);
                mSeekBarW.setProgress(0);
                color = "blue";
                background.setColor(Color.BLUE);
                view.setTextColor(Color.BLUE);
                break;
            // Orange and purple take their colors from resources and not from Color constants,
            // both for the swatch and for its text.
            case 5:
                mSeekBarR.setProgress(255);
                mSeekBarG.setProgress(128);
                mSeekBarB.setProgress(64);
                mSeekBarW.setProgress(0);
                color = "orange";
                background.setColor(mContext.getResources().getColor(R.color.colorOrange));
                view.setTextColor(mContext.getResources().getColor(R.color.colorOrange));
                break;
            case 6:
                mSeekBarR.setProgress(255);
                mSeekBarG.setProgress(0);
                mSeekBarB.setProgress(0);
                mSeekBarW.setProgress(0);
                color = "red";
                background.setColor(Color.RED);
                view.setTextColor(Color.RED);
                break;
            case 7:
                mSeekBarR.setProgress(255);
                mSeekBarG.setProgress(0);
                mSeekBarB.setProgress(255);
                mSeekBarW.setProgress(0);
                color = "purple";
                background.setColor(mContext.getResources().getColor(R.color.colorPurple));
                view.setTextColor(mContext.getResources().getColor(R.color.colorPurple));
                break;
        }
        // The slider values are read back from the views after being set, and the item is looked
        // up in mData by the position saved when the popup opened. A position of -1, which a
        // layout position can be when the row is not laid out, skips the report, but the row is
        // still repainted and the popup still closes.
        if (position > -1)
            allListener.setLightGroupProgress(mSeekBarR.getProgress(), mSeekBarG.getProgress(), mSeekBarB.getProgress(),
                    mSeekBarW.getProgress(), mData.get(position), getControlType(color, holder), position, true, mPosYI);
        // Closing here runs the dismiss listener, which starts toggleBright again.
        mPopupWindow.dismiss();
    }


    /**
     * Runs one 500 ms animation from START_ALPHA to END_ALPHA and turns each frame into bgAlpha in
     * the direction given by bright.
     */
    private void toggleBright() {
        //bg的透明度0.7-1
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                // When bright is false the value is mirrored: at progress 0.8, bgAlpha is 0.7 + 1
                // - 0.8 = 0.9, so it moves from 1 toward 0.7; when bright is true it simply
                // follows progress from 0.7 to 1.
                bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
            }
        });
        // bright flips only when the run ends, so each call moves bgAlpha the opposite way from
        // the previous call.
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                //告诉他我们的状态
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }

    /**
     * Turns a color name into its canonical name by way of setControlType's index, so it also
     * repaints the holder's swatch. For example "cyan" gives index 3 and returns "cyan".
     */
    public String getControlType(String mControlType, BaseViewHolder holder) {

        int index;
        // setControlType switches on the string, which throws for null, so a null name is treated
        // as "white" here.
        if (mControlType == null) {
            index = setControlType("white", holder);
        } else {
            index = setControlType(mControlType, holder);
        }

        // The indices follow the same order as toPosColor's presets, so names and indices map back
        // and forth.
        switch (index) {
            case 0:
                return "white";
            case 1:
                return "yellow";
            case 2:
                return "green";
            case 3:
                return "cyan";
            case 4:
                return "blue";
            case 5:
                return "orange";
            case 6:
                return "red";
            case 7:
                return "purple";
            // Index -1, returned for any name setControlType does not match such as "pink", ends
            // up as an empty string.
            default:
                return "";
        }
    }

    /**
     * Paints the holder's swatch background and text with the named color and returns its index
     * from 0 to 7. The match is exact and case-sensitive, so "Red" is not found.
     */
    public int setControlType(String mControlType, BaseViewHolder holder) {

        final GradientDrawable background = (GradientDrawable) holder.getView(R.id.spinner).getBackground().mutate();
        TextView view = holder.getView(R.id.spinner);
        // A null name throws NullPointerException here, which getControlType prevents by passing
        // "white"; convert only calls this with a non-empty state.
        switch (mControlType) {
            case "yellow":
                background.setColor(Color.YELLOW);
                view.setTextColor(Color.YELLOW);
                return 1;
            case "green":
                background.setColor(Color.GREEN);
                view.setTextColor(Color.GREEN);
                return 2;
            case "cyan":
                background.setColor(Color.CYAN);
                view.setTextColor(Color.CYAN);
                return 3;
            case "blue":
                background.setColor(Color.BLUE);
                view.setTextColor(Color.BLUE);
                return 4;
            case "orange":
                background.setColor(mContext.getResources().getColor(R.color.colorOrange));
                view.setTextColor(mContext.getResources().getColor(R.color.colorOrange));
                return 5;
            case "red":
                background.setColor(Color.RED);
                view.setTextColor(Color.RED);
                return 6;
            case "purple":
                background.setColor(mContext.getResources().getColor(R.color.colorPurple));
                view.setTextColor(mContext.getResources().getColor(R.color.colorPurple));
                return 7;
            case "white":
                background.setColor(Color.WHITE);
                view.setTextColor(Color.WHITE);
                return 0;
        }

        // No match leaves the swatch's colors unchanged and returns -1.
        return -1;
    }


    /**
     * Callbacks through which rows report user changes; every method receives the row's layout
     * position and the adapter's mPosYI.
     */
    public interface toAllLampControlOutsideListener {
        /**
         * Called on a switch tap for any type other than "LIGHT_GROUP", with the switch's new
         * checked state.
         */
        void onItemCheckedListener(boolean isTrue, AllLampControlBean.ReBean.DeviceListBean item, int layoutPosition, int mPosYI);

        /**
         * Called on a switch tap for a light group, after its four sliders have been reset to 0.
         */
        void setLightSwitch(boolean isTrue, AllLampControlBean.ReBean.DeviceListBean item, int layoutPosition, int mPosYI);

        /**
         * Called when a brightness drag ends, with the slider's progress.
         */
        void onItemSeekBarListener(int newLevel, AllLampControlBean.ReBean.DeviceListBean item, int layoutPosition, int mPosYI);

        /**
         * Called when an RGBW drag ends or a preset is chosen, with all four channel values and
         * the color name; the flag is false only for the white slider.
         */
        void setLightGroupProgress(int mSeekBarR, int mSeekBarG, int mSeekBarB, int mSeekBarW, AllLampControlBean.ReBean.DeviceListBean item, String mType, int layoutPosition, boolean isUpdateColor, int mPosYI);
    }


}
