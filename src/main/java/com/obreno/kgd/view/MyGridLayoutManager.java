/*
 * Layout manager that passes the context and span count straight to GridLayoutManager and adds
 * nothing of its own.
 */
package com.obreno.kgd.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
