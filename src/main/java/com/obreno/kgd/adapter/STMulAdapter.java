/*
 * Backs a multi-choice list of strings in which each row shows its text and a checkbox. getView
 * reuses rows through a ViewHolder stored in the row's tag, and it copies each box's state from
 * the static map keyed by position. getIsSelected hands out the live map itself, so a change made
 * through it appears only after the list redraws its rows.
 */
package com.obreno.kgd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obreno.kgd.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Multi-choice rows for SelectTableUtils. The checked state of each position lives in the static
 * map, which a new adapter resets to all unchecked.
 */
public class STMulAdapter extends BaseAdapter {
    /**
     * Holds one entry for each position from 0 to size-1 of the list as it stood when the adapter
     * was built. getView unboxes the entry, so the positions it binds must stay in that range.
     */
    private static HashMap<Integer, Boolean> isSelected;
    private ArrayList<String> list;
    private LayoutInflater inflater;

    public STMulAdapter(Context context, ArrayList<String> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        isSelected = new HashMap<>();
        // A list of three strings gives {0=false, 1=false, 2=false}.
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only when there is no recycled row. Otherwise the holder kept in the
        // row's tag avoids calling findViewById again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.stsel_table_item, parent, false);
            holder = new ViewHolder();
            holder.tv = convertView.findViewById(R.id.stsel_item_tv);
            holder.cb = convertView.findViewById(R.id.stsel_item_cb);
            // The row handles the click and toggles the box, so the box itself takes no touches.
            holder.cb.setClickable(false);
            holder.cb.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(list.get(position));
        // This always overwrites the checked state a recycled row had at its previous position.
        holder.cb.setChecked(isSelected.get(position));
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv;
        public CheckBox cb;
    }
}
