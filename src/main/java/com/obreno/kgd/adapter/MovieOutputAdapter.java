/*
 * Binds each VideoOutputVo to a row with editable name and IP fields, the control type, a
 * selection icon and an alert icon. Edits report the trimmed text, a name-or-IP flag and the
 * current position; alert taps report the view and position. Both go through the optional
 * OnSelectedItemClickListener. The IP row is shown only for Constant.NET_WORK control, and the
 * alert icon only for that control type with a non-empty guide description. Watchers are removed
 * before any text is set and reattached after, so text set by code never reaches the listener.
 */
package com.obreno.kgd.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.VideoOutputVo;
import com.obreno.kgd.utils.Constant;

import java.util.List;

public class MovieOutputAdapter extends
        BaseQuickAdapter<VideoOutputVo, BaseViewHolder> {

    public MovieOutputAdapter(int layoutResId, List<VideoOutputVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, VideoOutputVo item) {
        helper.setText(R.id.tv_control_type,item.getControlType());
        final EditText editTextName = helper.getView(R.id.ed_dives_name);
        // The holder may come from another row, so this field can still hold the last bind's
        // watcher. Removing it first keeps setText from firing it and stops a second watcher from
        // stacking up.
        detachWatcher(editTextName);
        editTextName.setText(item.getDeviceName());
        final EditText editTextIP = helper.getView(R.id.ed_dives_ip);
        detachWatcher(editTextIP);
        editTextIP.setText(item.getDeviceIp());
        attachWatcher(editTextName, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }
            @Override
            public void onTextChanged(
                    CharSequence s, int start, int before, int count) {
                if (onItemClickListener != null) {
                    // The position is read at typing time rather than bind time; true marks the
                    // name field and the trimmed text drops surrounding spaces.
                    onItemClickListener.onTextChanged(
                            s.toString().trim(), true, helper.getAdapterPosition());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        attachWatcher(editTextIP, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onItemClickListener != null) {
                    // false marks the IP field.
                    onItemClickListener.onTextChanged(
                            s.toString().trim(), false, helper.getAdapterPosition());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        LinearLayout  llShowIp = helper.getView(R.id.ll_show_ip);
        ImageView openImage = helper.getView(R.id.img_open);
        ImageView altertImage = helper.getView(R.id.img_alter);
        // Both branches set the icon, so a reused row never keeps the previous output's selection.
        if (item.getIsSelected()) {
            openImage.setImageResource(R.mipmap.func_icon);
        }else {
            openImage.setImageResource(R.mipmap.func_un_icon);
        }

        // Only Constant.NET_WORK control shows the IP row; any other type, or null, removes it
        // with GONE.
        if(Constant.NET_WORK.equals(item.getControlType())){
            llShowIp.setVisibility(View.VISIBLE);
        }else{
            llShowIp.setVisibility(View.GONE);
        }

        // Either a non-network type or an empty guide hides the icon. INVISIBLE keeps its space so
        // rows stay aligned.
        if(!Constant.NET_WORK.equals(item.getControlType()) || TextUtils.isEmpty(item.getGuide_desc())){
            altertImage.setVisibility(View.INVISIBLE);
        }else{
            altertImage.setVisibility(View.VISIBLE);
        }

        altertImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onSelectedItemClick(
                            v,
                            helper.getAdapterPosition());
                }
            }
        });
    }

    private static void detachWatcher(EditText editText) {
        // Both fields use the name field's id as the tag key. That works because tags are stored
        // per view, so each field's key holds only its own watcher.
        Object old = editText.getTag(R.id.ed_dives_name);
        if (old instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) old);
        }
    }

    private static void attachWatcher(EditText editText, TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
        // Stored under the same key that detachWatcher reads, so the next bind finds and removes
        // this exact watcher.
        editText.setTag(R.id.ed_dives_name, watcher);
    }

    public void setSelectedItemClickListener(
            OnSelectedItemClickListener onItemClickListener
    ) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null until setSelectedItemClickListener is called, so every callback checks it before use.
     */
    OnSelectedItemClickListener onItemClickListener;

    public interface OnSelectedItemClickListener {
        void onSelectedItemClick(View view, int position);

        void onTextChanged(String text, boolean isName, int position);
    }
}
