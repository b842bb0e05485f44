/*
 * Defines an XPopup bubble attached to an anchor view that offers an edit action and a comment
 * action, and reports which one was tapped together with the list position given at construction.
 * The first constructor controls the second action through a flag, and the second constructor sets
 * custom labels for both actions. The second action's container is made visible when either the
 * flag is true or a second label is given. The position also decides whether the bubble is forced
 * above its anchor.
 */
package com.obreno.kgd.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BubbleAttachPopupView;
import com.obreno.kgd.R;

public class CustomHorizontalBubbleAttachPopup extends BubbleAttachPopupView {
    private String oneName;
    private String twoName;
    boolean isTuya;

    private OnPopupItemClickListener onItemClickListener;

    public interface OnPopupItemClickListener {
        void onItemEditClick(View view, int position);

        void onItemCommentClick(View view, int position);
    }

    /**
     * Position passed back to every callback and used by isShowUpToTarget.
     */
    int mPosition;

    /**
     * Leaves both names null, so the layout's default labels are kept.
     */
    public CustomHorizontalBubbleAttachPopup(Context context, boolean isTuya, int position,
                                             OnPopupItemClickListener onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
        this.mPosition = position;
        this.isTuya = isTuya;
    }

    /**
     * isTuya stays false here, so the second row's visibility depends on twoName alone.
     */
    public CustomHorizontalBubbleAttachPopup(Context context, String oneName, String twoName, int position,
                                             OnPopupItemClickListener onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
        this.mPosition = position;
        this.oneName = oneName;
        this.twoName = twoName;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_attach_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvEdit  = findViewById(R.id.tv_edit);

        if (!TextUtils.isEmpty(oneName)) {
            tvEdit.setText(oneName);
        }

        // The listener is not null-checked, so a tap with no listener set throws
        // NullPointerException.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemEditClick(v, mPosition);
            }
        });

        TextView tvComment = findViewById(R.id.tv_comment);
        LinearLayout linearLayout = findViewById(R.id.ll);
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemCommentClick(v, mPosition);
            }
        });

        if (isTuya) {
            linearLayout.setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(twoName)) {
            tvComment.setText(twoName);
            linearLayout.setVisibility(VISIBLE);
        }

    }

    /**
     * 修改点击事件回调
     */
    public void setOnItemClickListener(OnPopupItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected boolean isShowUpToTarget() {
        // Returning true asks XPopup to place the bubble above the anchor; only position 0 returns
        // false, so the first item is not forced upward, e.g. position 0 gives false and position
        // 3 gives true.
        if (mPosition == 0) {
            return false;
        }

        return true;
    }
}
