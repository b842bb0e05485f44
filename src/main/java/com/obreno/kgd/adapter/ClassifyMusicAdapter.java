/*
 * Binds each music category to a row showing its name and its picture, loaded with GlideUtils.
 */
package com.obreno.kgd.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.ClassifyBean;
import com.obreno.kgd.utils.GlideUtils;

import java.util.List;

public class ClassifyMusicAdapter extends BaseQuickAdapter<ClassifyBean.NodeListBean, BaseViewHolder> {

    public ClassifyMusicAdapter(int layoutResId, @Nullable List<ClassifyBean.NodeListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyBean.NodeListBean item) {

        helper.setText(R.id.classify_name, item.getName());

        // The bean's picture URL is passed unchanged to GlideUtils, with no base prefix added.
        GlideUtils.loadFaceImage(mContext, item.getPicUrl(), (ImageView) helper.getView(R.id.classify_img));
    }
}
