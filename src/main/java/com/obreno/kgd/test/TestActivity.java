/*
 * Shows the top-level list from test_layout, backed by RecyclerListAdapter. It attaches an
 * ItemTouchHelper whose callback wraps that adapter, so drags reach the adapter's onItemMove. The
 * activity passes itself as both the adapter's Context and its OnStartDragListener.
 */
package com.obreno.kgd.test;

import android.os.Bundle;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.helper.OnStartDragListener;
import com.obreno.kgd.helper.SimpleItemTouchHelperCallback;

public class TestActivity extends BaseActivity implements OnStartDragListener {

    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);
        // this serves twice: as the Context for loading resources and as the listener called on a
        // long press.
        RecyclerListAdapter  adapter = new RecyclerListAdapter(this,this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        // Kept in a field so the helper stays reachable after onCreate returns.
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {

    }
}
