/*
 * Drives the nested list shown inside rows 1 and 5 of the top-level list, filled from the
 * dummy_item_two array. It repeats the same pattern one level deeper, so its own rows 1 and 3 host
 * a further list driven by RecyclerListAdapterss. Each holder keeps the ItemTouchHelper of its
 * inner list so rebinding can replace it, and onItemMove keeps the backing list in drag order.
 */
package com.obreno.kgd.test;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreno.kgd.R;
import com.obreno.kgd.helper.ItemTouchHelperAdapter;
import com.obreno.kgd.helper.ItemTouchHelperViewHolder;
import com.obreno.kgd.helper.SimpleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RecyclerListAdapters extends RecyclerView.Adapter<RecyclerListAdapters.ItemViewHolder> implements ItemTouchHelperAdapter {
    private final List<String> mItems = new ArrayList<>();
    /**
     * Passed on to the innermost adapter and to its layout manager.
     */
    Context mContext;

    public RecyclerListAdapters(Context context) {
        mContext = context;
        mItems.addAll(Arrays.asList(context.getResources().getStringArray(R.array.dummy_item_two)));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_mains, whose text, container and recyclerView views the holder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mains, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        holder.textView.setText(mItems.get(position));
        final RecyclerView recyclerView = holder.recyclerView;
        final TextView container = holder.container;
        // The listener is set on every bind and replaces the previous one, so the toggle always
        // acts on this holder's own views.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (container.getText().equals("收起")){
                    recyclerView.setVisibility(View.GONE);
                    container.setText("展开");
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    container.setText("收起");
                }
            }
        });
        // Rows 1 and 3 start expanded with the 收起 label; row 2, for example, hides both the toggle
        // and the inner list.
        if (position==1||position==3){
            container.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            container.setText("收起");
            // A new adapter on each bind reloads dummy_item_three, so the inner order resets
            // whenever the row is rebound.
            RecyclerListAdapterss adapters = new RecyclerListAdapterss(mContext);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapters);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

            SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapters);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            // The old helper is detached before the new one attaches, so only one helper handles
            // gestures on this inner list.
            if (holder.touchHelper != null) {
                holder.touchHelper.attachToRecyclerView(null);
            }
            touchHelper.attachToRecyclerView(recyclerView);
            holder.touchHelper = touchHelper;
        } else {
            recyclerView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moving 0 to 1 swaps the first two strings, and notifyItemMoved redraws that one change.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Holds the row's views and, in touchHelper, the helper currently attached to its inner list.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public final TextView textView;
        public final TextView container;
        public final RecyclerView recyclerView;
        ItemTouchHelper touchHelper;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            container = (TextView) itemView.findViewById(R.id.container);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }

        @Override
        public void onItemSelected() {
            // Grey marks the row picked up by a drag until onItemClear resets it to transparent.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }
}
