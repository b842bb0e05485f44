/*
 * Defines an XPopup bubble with a single rename action that passes the tapped view and the list
 * position given at construction to the registered listener. The type value only affects
 * placement, choosing which leading positions are not forced above the anchor.
 */
package com.obreno.kgd.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BubbleAttachPopupView;
import com.obreno.kgd.R;

public class CustomReNamePopup extends BubbleAttachPopupView {

    private OnPopupItemClickListener onItemClickListener;
    int mPosition;
    /**
     * Selects the placement rule in isShowUpToTarget; values other than 1 and 2 force every
     * position upward.
     */
    int type;

    public interface OnPopupItemClickListener {
        void onItemReNameClick(View view, int position);
    }

    public CustomReNamePopup(Context context, int position, int type,
                             OnPopupItemClickListener onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
        this.mPosition = position;
        this.type = type;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_rename_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvEdit  = findViewById(R.id.tv_edit);

        // The listener must be set before a tap, because it is called without a null check.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemReNameClick(v, mPosition);
            }
        });
    }

    /**
     * 修改点击事件回调
     */
    public void setOnItemClickListener(OnPopupItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected boolean isShowUpToTarget() {

        // For example, type 1 with position 0 and type 2 with position 2 both return false, while
        // type 1 with position 1 and type 2 with position 3 fall through to true.
        if (type == 1 && mPosition == 0) {
            return false;
        }

        if (type == 2) {
            if (mPosition == 0 || mPosition == 1 || mPosition == 2) {
                return false;
            }
        }

        return true;
    }
}
