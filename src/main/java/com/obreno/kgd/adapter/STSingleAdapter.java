/*
 * Backs a single-choice list of strings, each row a text and a checkbox. getView rebinds every row
 * from the static checkedItem and attaches a listener to the box. The listener records or clears
 * the choice and then redraws the list. getCheckedItem gives the current choice to callers.
 */
package com.obreno.kgd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obreno.kgd.R;

import java.util.ArrayList;

/**
 * Single-choice rows for SelectTableUtils. Checking a row unchecks the others; the chosen position
 * (-1 for none) is static and a new adapter resets it.
 */
public class STSingleAdapter extends BaseAdapter {
    /**
     * The field is static, so all instances share it and it outlives any one adapter.
     */
    private static int checkedItem = -1;
    private ArrayList<String> list;
    private LayoutInflater inflater;

    public STSingleAdapter(Context context, ArrayList<String> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        checkedItem = -1;
    }

    public static int getCheckedItem() {
        return checkedItem;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.stsel_table_item, parent, false);
            holder = new ViewHolder();
            holder.tv = convertView.findViewById(R.id.stsel_item_tv);
            holder.cb = convertView.findViewById(R.id.stsel_item_cb);
            holder.cb.setClickable(false);
            holder.cb.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(list.get(position));
        // The listener is detached while the row is rebound, so only a toggle changes the choice.
        holder.cb.setOnCheckedChangeListener(null);
        // With checkedItem 2, only row 2 ends up checked. Every other row is set unchecked, which
        // clears any state left over from recycling.
        holder.cb.setChecked(position == checkedItem);
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking row 3 makes checkedItem 3. Unchecking row 3 then sets it to -1, while
                // unchecking some other row leaves the current choice as it is.
                if (isChecked) {
                    checkedItem = position;
                } else if (checkedItem == position) {
                    checkedItem = -1;
                }
                // Redrawing rebinds the previously chosen row as unchecked, and this is what keeps
                // the choice exclusive.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv;
        public CheckBox cb;
    }
}
