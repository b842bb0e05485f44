/*
 * Drives the innermost list, one row per string of the dummy_item_three array. Rows hold only
 * text, so this level has no further nesting or toggle. Drag moves arrive through onItemMove and
 * reorder the backing list, while the holder shades itself during a drag.
 */
package com.obreno.kgd.test;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.kgd.R;
import com.obreno.kgd.helper.ItemTouchHelperAdapter;
import com.obreno.kgd.helper.ItemTouchHelperViewHolder;
import com.obreno.kgd.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RecyclerListAdapterss extends RecyclerView.Adapter<RecyclerListAdapterss.ItemViewHolder> implements ItemTouchHelperAdapter {
    private final List<String> mItems = new ArrayList<>();

    public RecyclerListAdapterss(Context context) {
        // Fills the list once at construction; the context is not kept afterwards.
        mItems.addAll(Arrays.asList(context.getResources().getStringArray(R.array.dummy_item_three)));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mainss, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.textView.setText(mItems.get(position));
        // Logs each bound string through LogUtil.error, once per bind, including rebinds after
        // scrolling.
        LogUtil.error(mItems.get(position));
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swap plus notifyItemMoved keeps list order and on-screen order matching; for example, a
        // move from 1 to 2 exchanges those two entries.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public final TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
        }

        @Override
        public void onItemSelected() {
            // Light grey while selected; onItemClear sets colour 0, which is transparent.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }
}
