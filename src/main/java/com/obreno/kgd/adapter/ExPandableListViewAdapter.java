/*
 * Backs an expandable list whose groups are rooms and whose children are curtain devices. A group
 * row shows the room name, and a child row shows the controller name with close, open and stop
 * buttons. Button taps go to a single StateView held in a static field, with state "1" for close,
 * "0" for open and "2" for stop. So setStateView must be called before any child button is tapped,
 * and the last listener set is shared by every instance. Rows reuse inflated views through holder
 * objects stored as view tags.
 */
package com.obreno.kgd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obreno.kgd.R;
import com.obreno.kgd.bean.AllCurtainBean;

import java.util.ArrayList;
import java.util.List;

public class ExPandableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Starts empty and is refilled in place, so the reference never changes and is never null.
     */
    private List<AllCurtainBean.ReBean> data_list = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Static, so it outlives any single adapter and is shared by all instances.
     */
    private static StateView toStateView;
    private String toControlSub;


    public ExPandableListViewAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * 绑定数据
     */
    public void setExPandableList(List<AllCurtainBean.ReBean> exPandableData) {
        // A null list keeps the current contents, but the view is refreshed either way.
        if (exPandableData != null) {
            data_list.clear();
            data_list.addAll(exPandableData);
        }
        notifyDataSetChanged();
    }

    public static void setStateView(StateView stateViewList) {
        toStateView = stateViewList;
    }


    /**
     * 更改要控制的数据对象
     */
    public void updateChangedItemBean(int groupPosition, int childPosition, AllCurtainBean.ReBean.DeviceListBean deviceBean) {
        // Replaces one child in place; both positions must be in range or the list lookup throws.
        data_list.get(groupPosition).getDeviceList().set(childPosition, deviceBean);
        notifyDataSetChanged();
    }


    /**
     * Stores the string and redraws the whole list.
     */
    public void reloadDataView(String str) {
        toControlSub = str;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return (data_list != null) ? data_list.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A room with a null device list reports zero children.
        return (data_list.get(groupPosition).getDeviceList() != null) ? data_list.get(groupPosition).getDeviceList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data_list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data_list.get(groupPosition).getDeviceList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HodlerViewFather holderFather;
        // On first use the layout is inflated and the title view is cached in a holder tag;
        // recycled views reuse that holder.
        if (convertView == null) {
            holderFather = new HodlerViewFather();
            convertView = mInflater.inflate(R.layout.all_curtain_item_layout, parent, false);
            holderFather.titleView = convertView.findViewById(R.id.all_curtain_item_room_name);
            convertView.setTag(holderFather);
        } else {
            holderFather = (HodlerViewFather) convertView.getTag();
        }


        // A null room name shows the placeholder text "后台没数据" instead.
        if (data_list.get(groupPosition).getRoom_name() == null) {
            holderFather.titleView.setText("后台没数据");
        } else {
            holderFather.titleView.setText(data_list.get(groupPosition).getRoom_name());
        }

        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        List<AllCurtainBean.ReBean.DeviceListBean> childList = data_list.get(groupPosition).getDeviceList();

        HolderView holderView;
        // Follows the same holder pattern as group rows, caching the name text and the three
        // button images.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = mInflater.inflate(R.layout.curtain_item_layout, parent, false);
            holderView.mControllerName = convertView.findViewById(R.id.curtain_item_tv);
            holderView.mImgClose = convertView.findViewById(R.id.curtain_item_close);
            holderView.mImgOpen = convertView.findViewById(R.id.curtain_item_open);
            holderView.mImgStop = convertView.findViewById(R.id.curtain_item_stop);

            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }


        // A null controller name gets the same placeholder text.
        if (childList.get(childPosition).getController_name() == null) {
            holderView.mControllerName.setText("后台没数据");
        } else {
            holderView.mControllerName.setText(childList.get(childPosition).getController_name());
        }

        // The listeners are reattached on every bind, so a recycled view reports the device
        // currently at this group and child position.
        holderView.mImgClose.setOnClickListener(v -> {
            toStateView.setOnItemClick(childList.get(childPosition), "1");
        });

        holderView.mImgOpen.setOnClickListener(v -> {
            toStateView.setOnItemClick(childList.get(childPosition), "0");
        });

        holderView.mImgStop.setOnClickListener(v -> {
            toStateView.setOnItemClick(childList.get(childPosition), "2");
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable.
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private class HolderView {
        TextView mControllerName;
        ImageView mImgClose;
        ImageView mImgOpen;
        ImageView mImgStop;
    }


    private class HodlerViewFather {
        TextView titleView;
    }

    /**
     * Receives the tapped device and the state code string of the pressed button.
     */
    public interface StateView {
        void setOnItemClick(AllCurtainBean.ReBean.DeviceListBean Bean, String state);
    }
}
