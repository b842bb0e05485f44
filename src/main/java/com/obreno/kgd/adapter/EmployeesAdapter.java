/*
 * Shows each employee's name and phone number in a fixed row layout. Rows are drawn from the list
 * given to the constructor. bindData and updateData maintain the separate mData list and trigger a
 * redraw.
 */
package com.obreno.kgd.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.EmployeesBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EmployeesAdapter extends BaseQuickAdapter<EmployeesBean.ReBean, BaseViewHolder> {

    /**
     * Stays null until bindData receives a non-null collection.
     */
    private List<EmployeesBean.ReBean> mData;

    public EmployeesAdapter(@Nullable List<EmployeesBean.ReBean> data) {
        super(R.layout.employees_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmployeesBean.ReBean item) {
        helper.setText(R.id.user_emp_name_tv, item.getEmp_name());
        helper.setText(R.id.user_tel_tv, item.getTel());
    }

    /**
     * 绑定数据
     */
    public void bindData(Collection<EmployeesBean.ReBean> data) {
        // A null collection is ignored, leaving mData and the display as they were; otherwise
        // mData becomes a new ArrayList copy of the collection.
        if (data != null) {
            mData = new ArrayList<>(data);
            notifyDataSetChanged();
        }
    }


    //刷新数据
    public void updateData(List<EmployeesBean.ReBean> list) {
        // Requires bindData to have run first with non-null data, because mData starts out null.
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }
}
