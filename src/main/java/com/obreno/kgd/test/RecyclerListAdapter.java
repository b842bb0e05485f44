/*
 * Builds the top level of a three-level list: each string of the dummy_items array becomes a row,
 * and rows 1 and 5 also host a nested RecyclerView driven by RecyclerListAdapters. Each nested
 * list has its own ItemTouchHelper, stored on the holder so a recycled holder can drop it before
 * the next bind. onItemMove reorders the backing list, and a long press hands the row's holder to
 * the caller's OnStartDragListener.
 */
package com.obreno.kgd.test;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreno.kgd.R;
import com.obreno.kgd.helper.ItemTouchHelperAdapter;
import com.obreno.kgd.helper.ItemTouchHelperViewHolder;
import com.obreno.kgd.helper.OnStartDragListener;
import com.obreno.kgd.helper.SimpleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
    private final List<String> mItems = new ArrayList<>();
    private final OnStartDragListener mDragStartListener;
    Context mContext;

    public RecyclerListAdapter(Context context, OnStartDragListener dragListener) {
        this.mDragStartListener = dragListener;
        mContext = context;
        mItems.addAll(Arrays.asList(context.getResources().getStringArray(R.array.dummy_items)));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        holder.textView.setText(mItems.get(position));
        final RecyclerView recyclerView = holder.recyclerView;
        final TextView container = holder.container;
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the only toggle state: while it reads 收起, a click hides the
                // nested list and shows 展开, and the next click reverses both.
                if (container.getText().equals("收起")){
                    recyclerView.setVisibility(View.GONE);
                    container.setText("展开");
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    container.setText("收起");
                }
            }
        });

        // Only rows 1 and 5 get a nested list; position 4, for example, takes the else branch and
        // hides both views.
        if (position==1||position==5){
            container.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            container.setText("收起");
            // The nested adapter is built anew from its resource array on every bind, so
            // reordering inside the nested list lasts only until this row is rebound.
            RecyclerListAdapters adapters = new RecyclerListAdapters(mContext);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapters);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

            // A recycled holder may still carry a helper attached to this same nested list;
            // detaching it first keeps two helpers from handling one drag.
            if (holder.touchHelper != null) {
                holder.touchHelper.attachToRecyclerView(null);
            }
            SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapters);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(recyclerView);
            holder.touchHelper = touchHelper;
        } else {
            recyclerView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
        }
        // Start a drag when the item is long-pressed
        holder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long click unconsumed, so other long-press handling
                // still runs.
                mDragStartListener.onStartDrag(holder);
                return false;
            }
        });
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A move from 2 to 3 swaps entries 2 and 3, and notifyItemMoved then shows the same
        // change, keeping data and screen in step.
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
        public final TextView container;
        LinearLayout llItem;
        public final RecyclerView recyclerView;
        /**
         * Helper last attached to the nested list, kept so the next bind can detach it.
         */
        ItemTouchHelper touchHelper;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            container = (TextView) itemView.findViewById(R.id.container);
            llItem = (LinearLayout) itemView.findViewById(R.id.item);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // Colour 0 is fully transparent, which undoes the grey set in onItemSelected.
            itemView.setBackgroundColor(0);
        }
    }
}
