/*
 * Binds each floor row: it shows the floor name, picks the selected or unselected icon from
 * isSelected (1 means selected), and highlights the row whose check flag is set. A tap on the icon
 * is not handled here. It is passed, as the row's position, to the listener that the owning screen
 * registers through the setter. With no listener set, the tap does nothing.
 */
package com.obreno.kgd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.FloorListVo;

import java.util.List;

public class FloorAdapter extends BaseQuickAdapter<FloorListVo, BaseViewHolder> {

    private OnIsSelectClickListener onIsSelectClickListener;

    public FloorAdapter(int layoutResId, @Nullable List<FloorListVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FloorListVo item) {
        TextView floorTextView = helper.getView(R.id.textView);
        floorTextView.setText(item.getFloorName());

        LinearLayout llLean = helper.getView(R.id.ll_bg);
        ImageView imgSelected = helper.getView(R.id.img_selected);
        // A new click listener is attached on every bind, so a recycled row never reports for its
        // earlier item. The position is read at tap time rather than at bind time, so it stays
        // current after rows move.
        imgSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIsSelectClickListener != null) {
                    onIsSelectClickListener.setIsSelectClickListener(helper.getPosition());
                }
            }
        });
        if (item.getIsSelected() == 1) {
            imgSelected.setImageResource(R.mipmap.func_icon);
        } else {
            imgSelected.setImageResource(R.mipmap.func_un_icon);
        }
        if (item.isCheck()) {
            floorTextView.setTextColor(mContext.getResources().getColor(R.color.blue_tv));
            llLean.setBackground(mContext.getResources().getDrawable(R.drawable.floor_item));
        } else {
            // Clearing the background matters because rows are recycled and could otherwise keep
            // an earlier checked floor's highlight.
            llLean.setBackground(null);
            floorTextView.setTextColor(mContext.getResources().getColor(R.color.white_FFFFFF));
        }

    }

    public void setOnIsSelectClickListener(OnIsSelectClickListener onIsSelectClickListener) {
        this.onIsSelectClickListener = onIsSelectClickListener;
    }

    public interface OnIsSelectClickListener {
        void setIsSelectClickListener(int position);
    }
}
