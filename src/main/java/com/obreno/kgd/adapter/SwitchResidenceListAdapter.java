/*
 * Lists projects to switch between and shows a check image on each row whose isShowView flag is 1.
 */
package com.obreno.kgd.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.LoginBean;

import java.util.List;

public class SwitchResidenceListAdapter extends BaseQuickAdapter<LoginBean.ReBean.ProjectListBean, BaseViewHolder> {

    public SwitchResidenceListAdapter(int layoutResId, @Nullable List<LoginBean.ReBean.ProjectListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoginBean.ReBean.ProjectListBean item) {
        helper.setText(R.id.switch_residence_list_item_tv,item.getProject_name());
        ImageView imageView = helper.getView(R.id.switch_residence_list_item_img_dui);
        // Both branches set visibility because recycled rows keep their last state; any value
        // other than 1 hides the mark with GONE.
        if (item.getIsShowView()==1){
            imageView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.GONE);
        }
    }
}
