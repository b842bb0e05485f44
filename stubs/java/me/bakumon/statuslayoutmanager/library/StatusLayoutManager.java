// Stand-in for StatusLayoutManager 1.0.x (not served on Maven Central): swaps the content view with loading/empty/error layouts.
package me.bakumon.statuslayoutmanager.library;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class StatusLayoutManager {
    private final Builder builder;
    private View current, loadingLayout, emptyLayout, errorLayout;

    private StatusLayoutManager(Builder builder) {
        this.builder = builder;
        current = builder.contentLayout;
    }

    public void showLoadingLayout() {
        if (loadingLayout == null) {
            FrameLayout box = new FrameLayout(builder.contentLayout.getContext());
            box.addView(new ProgressBar(box.getContext()), new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            box.setBackgroundColor(builder.defaultBackgroundColor);
            loadingLayout = box;
        }
        replace(loadingLayout);
    }

    public void showEmptyLayout() {
        if (emptyLayout == null) emptyLayout = builder.emptyLayout != null ? builder.emptyLayout : defaultText("暂无数据");
        replace(emptyLayout);
    }

    public void showErrorLayout() {
        if (errorLayout == null) {
            errorLayout = builder.errorLayoutId != 0
                    ? LayoutInflater.from(builder.contentLayout.getContext()).inflate(builder.errorLayoutId, null)
                    : defaultText("加载失败");
        }
        replace(errorLayout);
    }

    public void showSuccessLayout() {
        replace(builder.contentLayout);
    }

    private View defaultText(String text) {
        TextView tv = new TextView(builder.contentLayout.getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(builder.defaultBackgroundColor);
        return tv;
    }

    private void replace(View view) {
        ViewGroup parent = (ViewGroup) current.getParent();
        if (view == current || parent == null) return;
        int index = parent.indexOfChild(current);
        parent.removeViewAt(index);
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        parent.addView(view, index, builder.contentLayout.getLayoutParams());
        current = view;
    }

    public static final class Builder {
        private final View contentLayout;
        private View emptyLayout;
        private int errorLayoutId, errorClickViewId, defaultBackgroundColor = 0xFFFFFFFF;

        public Builder(View contentLayout) {
            this.contentLayout = contentLayout;
        }

        public Builder setEmptyLayout(View emptyLayout) {
            this.emptyLayout = emptyLayout;
            return this;
        }

        public Builder setErrorLayout(int errorLayoutId) {
            this.errorLayoutId = errorLayoutId;
            return this;
        }

        /** The view of the error layout that reports clicks to a status child click listener. */
        public Builder setErrorClickViewID(int viewId) {
            // The id is only stored: nothing here attaches a click handler to that view, whereas
            // the library routes its clicks to the status child click listener.
            errorClickViewId = viewId;
            return this;
        }

        public Builder setDefaultLayoutsBackgroundColor(int color) {
            defaultBackgroundColor = color;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
