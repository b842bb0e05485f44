/*
 * Binds each VideoAmplifierVo to a recycled row. It fills the name and IP edit fields and the
 * input-type label, shows the amplifier panel and the selected icon from the item's selection
 * flag, and shows the alert icon only when a guide description exists. Edits and taps do not
 * change the item here; they go to the single OnSelectedItemClickListener, which the owner sets
 * and which may stay null. Each bind removes the watchers that the previous bind stored in the
 * fields' tags, then sets the text, then attaches and stores new watchers, so text set by code is
 * never reported as an edit.
 */
package com.obreno.kgd.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.VideoAmplifierVo;
import com.obreno.kgd.view.AmplifierView;

import java.util.List;

public class MovieAmplifierAdapter extends
        BaseQuickAdapter<VideoAmplifierVo, BaseViewHolder> {

    public MovieAmplifierAdapter(int layoutResId, List<VideoAmplifierVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, VideoAmplifierVo item) {
        // The holder is reused across rows, so its fields still carry the last bind's watchers.
        // Removing them before any setText stops the new item's values from being echoed to the
        // listener as user edits, and stops one more watcher from piling up on each bind.
        clearWatcher(helper.<EditText>getView(R.id.ed_dives_name));
        clearWatcher(helper.<EditText>getView(R.id.ed_dives_ip));
        helper.setText(R.id.ed_dives_name, item.getDeviceName());
        helper.setText(R.id.ed_dives_ip, item.getDeviceIp());
        helper.setText(R.id.tv_type, item.getInputType());
        LinearLayout llType=(LinearLayout) helper.getView(R.id.ll_type);
        // The type row shows only for the exact device type "POWER_AMPLIFIER". Calling equals on
        // the literal also makes a null type hide the row instead of throwing.
        if("POWER_AMPLIFIER".equals(item.getDeviceType())){
            llType.setVisibility(View.VISIBLE);
        }else{
            llType.setVisibility(View.GONE);
        }
        final EditText editTextName = helper.getView(R.id.ed_dives_name);
        editTextName.setText(item.getDeviceName());
        final EditText editTextIP = helper.getView(R.id.ed_dives_ip);
        editTextIP.setText(item.getDeviceIp());
        TextWatcher nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onItemClickListener != null) {
                    // The position is read when the text changes, not captured at bind time, so it
                    // follows the row if items move; true marks the name field.
                    onItemClickListener.onTextChanged(
                            s.toString().trim(), true, helper.getAdapterPosition());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }

        };
        editTextName.addTextChangedListener(nameWatcher);
        // The watcher is kept in the view's plain tag so clearWatcher can find and remove it on
        // the next bind. Anything else stored in this tag is overwritten.
        editTextName.setTag(nameWatcher);
        TextWatcher ipWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onItemClickListener != null) {
                    // false marks the IP field, so one listener method serves both fields.
                    onItemClickListener.onTextChanged(
                            s.toString().trim(), false, helper.getAdapterPosition());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        editTextIP.addTextChangedListener(ipWatcher);
        editTextIP.setTag(ipWatcher);

        ImageView openImage = helper.getView(R.id.img_open);
        ImageView altertImage = helper.getView(R.id.img_alter);
        AmplifierView amplifierView = helper.getView(R.id.amplifier_view);
        TextView tvType = helper.getView(R.id.tv_type);
        // Both branches set the icon and the panel visibility, so a recycled row never keeps the
        // previous item's state. GONE drops the amplifier control from the layout entirely.
        if (item.getIsSelected()) {
            openImage.setImageResource(R.mipmap.func_icon);
            amplifierView.setVisibility(View.VISIBLE);
        }else {
            openImage.setImageResource(R.mipmap.func_un_icon);
            amplifierView.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(item.getGuide_desc())){
            altertImage.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not a
            // guide exists.
            altertImage.setVisibility(View.INVISIBLE);
        }

        altertImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Type code 1 tells the listener that the tap came from the alert icon; the
                    // type label sends 2.
                    onItemClickListener.onSelectedItemClick(
                            v,
                            helper.getAdapterPosition(),1);
                }
            }
        });

        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onSelectedItemClick(
                            v,
                            helper.getAdapterPosition(),2);
                }
            }
        });

    }

    /**
     * Removes the tag only when it holds a TextWatcher, so a field that was never bound is left as
     * it is.
     */
    private static void clearWatcher(EditText editText) {
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
    }

    public void setSelectedItemClickListener(
            OnSelectedItemClickListener onItemClickListener
    ) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shared by all rows and null until setSelectedItemClickListener is called, so every callback
     * checks it first.
     */
    OnSelectedItemClickListener onItemClickListener;

    /**
     * onSelectedItemClick receives the tapped view, the adapter position and a source code (1 for
     * the alert icon, 2 for the type label). onTextChanged receives the trimmed text, whether it
     * came from the name field, and the position.
     */
    public interface OnSelectedItemClickListener {
        void onSelectedItemClick(View view, int position, int type);

        void onTextChanged(String text, boolean isName, int position);
    }
}
