/*
 * Shows a bubble popup placed above its target view, with three text buttons. Each button passes
 * its view and the position given at construction to one callback of OnPopupItemClickListener.
 */
package com.obreno.kgd.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BubbleAttachPopupView;
import com.obreno.kgd.R;

/**
 * 原地附加气泡的新的封装
 */
public class SceneHorizontalBubbleAttachPopup extends BubbleAttachPopupView {


    @Override
    protected int getImplLayoutId() {
        return R.layout.scene_attach_popup;
    }


    @Override
    protected boolean isShowUpToTarget() {
        return true;
    }

    /**
     * The listener is read when a click happens, so replacing it through setOnItemClickListener
     * after onCreate still takes effect.
     */
    private OnPopupItemClickListener onItemClickListener;
    /**
     * Fixed at construction; every callback receives this value, not a position found at click
     * time.
     */
    int mPosition;

    public SceneHorizontalBubbleAttachPopup(Context context, int position, OnPopupItemClickListener onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
        this.mPosition = position;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvEdit = findViewById(R.id.tv_edit);
        TextView tvComment = findViewById(R.id.tv_comment);
        TextView tvDel = findViewById(R.id.tv_del);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemEditClick(v, mPosition);
            }
        });
        // The tv_comment button goes to the rename callback, not to a comment callback.
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemReNameClick(v, mPosition);
            }
        });

        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemDelClick(v, mPosition);
            }
        });
    }


    public void setOnItemClickListener(OnPopupItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks for the popup's buttons: tv_edit calls onItemEditClick, tv_comment calls
     * onItemReNameClick and tv_del calls onItemDelClick.
     */
    public interface OnPopupItemClickListener {
        void onItemReNameClick(View view,int position);

        void onItemEditClick(View view,int position);

        void onItemDelClick(View view,int position);
    }

}
