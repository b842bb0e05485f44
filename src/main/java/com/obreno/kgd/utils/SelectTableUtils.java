/*
 * Builds and shows a dialog as soon as it is constructed, listing the given strings in single- or
 * multi-choice mode, and reports the chosen row positions through the shareData callback.
 * openSelectTable inflates the layout and gives the title a top-rounded bitmap background. It then
 * picks the adapter and click handler for the mode and sizes the window from screen metrics and
 * the measured height of the first row before showing it. When OK is pressed, selection state is
 * read back through static accessors on STMulAdapter and STSingleAdapter, not through the adapter
 * instance created here. Cancel closes the dialog without calling the listener.
 */
package com.obreno.kgd.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.kgd.R;
import com.obreno.kgd.adapter.STMulAdapter;
import com.obreno.kgd.adapter.STSingleAdapter;
import com.obreno.kgd.view.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectTableUtils  {

    private Context mContext;
    private String title;
    private boolean isMultiple = false;
    private Dialog selDialog = null;
    private ArrayList<String> listData;
    /**
     * Receives the selected positions when OK is pressed.
     */
    public shareData sShareData;//声明监听类对象


    public SelectTableUtils(Context ctx, String title, boolean isMultiple, ArrayList<String> listData,shareData mShareData) {
        this.mContext = ctx;
        this.title = title;
        this.isMultiple = isMultiple;
        this.listData = listData;
        this.sShareData = mShareData;
        // The dialog is shown from the constructor, so creating an instance is enough to open it;
        // calling openSelectTable again builds a second dialog.
        openSelectTable();
    }


    public void openSelectTable() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        //获取自定义Dialog布局
        final View dialogView = inflater.inflate(R.layout.stsel_table_dialog, null);
        Bitmap bmpBox = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.selecttablebg);
        // Rounds only the top half of the background bitmap, with radius 50, for the title bar.
        Bitmap bmphalf = Util.getRoundCornerImage(bmpBox, 50, Util.HalfType.TOP);
        TextView dTitle = (TextView) dialogView.findViewById(R.id.dialog_tv_title);
        BitmapDrawable bmpDraw = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.DONUT) {
            bmpDraw = new BitmapDrawable(mContext.getResources(), bmphalf);
        }
        // setBackground needs API 16; older systems get the deprecated setBackgroundDrawable with
        // the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            dTitle.setBackground(bmpDraw);
        } else {
            dTitle.setBackgroundDrawable(bmpDraw);
        }
        dTitle.setText(title);
        //构建对话框
        selDialog = new Dialog(mContext);
        selDialog.setContentView(dialogView);
        // Clears the window's default background so that only the inflated layout's own
        // backgrounds are drawn.
        selDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //得到ListView
        MyListView tabList = (MyListView) dialogView.findViewById(R.id.dialog_lv_items);
        if (isMultiple == true) {
            final STMulAdapter mulryAdapter = new STMulAdapter(mContext, listData);
            AdapterView.OnItemClickListener mulryClick = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                        long resid) {
                    // Relies on the adapter storing its ViewHolder as each row view's tag.
                    STMulAdapter.ViewHolder vHolder = (STMulAdapter.ViewHolder) arg1.getTag();
                    vHolder.cb.toggle();// 在每次获取点击的item时改变checkbox的状态
                    // Writes the new state into the adapter's static selection map, keyed by row
                    // position; the OK handler collects the true entries from that map.
                    STMulAdapter.getIsSelected().put(pos, vHolder.cb.isChecked()); // 同时修改map的值保存状态
                }
            };
            tabList.setAdapter(mulryAdapter);
            tabList.setOnItemClickListener(mulryClick);
        } else {
            STSingleAdapter singleRyAdapter = new STSingleAdapter(mContext, listData);
            tabList.setAdapter(singleRyAdapter);
            tabList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                        long resid) {
                    STSingleAdapter.ViewHolder vHolder = (STSingleAdapter.ViewHolder) arg1.getTag();
                    // Only the checkbox is toggled here; the OK handler takes the chosen row from
                    // STSingleAdapter.getCheckedItem().
                    vHolder.cb.toggle();// 在每次获取点击的item时改变checkbox的状态
                }
            });
        }

        //得到加载view的布局参数
        Window dialogWindow = selDialog.getWindow();
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 获取屏幕尺寸,通常全屏的尺寸
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dim = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dim);
        lp.gravity = Gravity.CENTER;
        // The width is three quarters of the screen width.
        lp.width = (int) (dim.widthPixels * 0.75);
        float iDpi = dim.xdpi;
        // The maximum window height is 61.8% of the screen height; e.g. a 2000 px screen gives dh
        // = 1236.
        int dh = (int) (dim.heightPixels * 0.618);   //高度
        //标题布局
        RelativeLayout tLay = (RelativeLayout) dialogView.findViewById(R.id.dialog_layout_title);
        LinearLayout.LayoutParams tlp = (LinearLayout.LayoutParams) tLay.getLayoutParams();
        // The title bar takes 20% of that maximum: a 2000 px screen gives (int) 247.2 = 247.
        tlp.height = (int) (dim.heightPixels * 0.618 * 0.2);
        //按钮布局
        LinearLayout bLay = (LinearLayout) dialogView.findViewById(R.id.dialog_layout_bottom);
        LinearLayout.LayoutParams blp = (LinearLayout.LayoutParams) bLay.getLayoutParams();
        // The button bar takes 15%: a 2000 px screen gives (int) 185.4 = 185.
        blp.height = (int) (dim.heightPixels * 0.618 * 0.15);
        //ListView主内容布局
        LinearLayout iLay = (LinearLayout) dialogView.findViewById(R.id.dialog_layout_items);
        LinearLayout.LayoutParams ilp = (LinearLayout.LayoutParams) iLay.getLayoutParams();

        ListAdapter listAdapter = tabList.getAdapter();                 //获取ListView的适配器
        if (listAdapter == null) {
            return;
        }
        int mH = 0;
        // Only the first row is measured, and every row is assumed to share its height. This needs
        // listData to hold at least one item.
        View listItem = listAdapter.getView(0, null, tabList);    //获取子项View
        // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height.
        listItem.measure(0, 0);                                         //计算子项View 的宽高
        mH = listItem.getMeasuredHeight();                             //获取子项View的高
        // A measured height of -1 falls back to 40 px per row, with no cap on the window height.
        if (mH == -1){
            ilp.height = listData.size() * 40;
            lp.height = ilp.height + blp.height + tlp.height;
        }else {
            // With a 2000 px screen the list may take 1236 - 185 - 247 = 804 px. Ten 100 px rows
            // (1000 px) fill the capped window and the list scrolls. Five rows (500 px) give a
            // window of 500 + 185 + 247 = 932 px.
            if (listData.size() * mH >= dh - blp.height - tlp.height) {
                lp.height = dh;
                ilp.height = dh - blp.height - tlp.height;
            } else {
                lp.height = listData.size() * mH + blp.height + tlp.height;
                ilp.height = mH * listData.size();
            }
        }
        // The attributes are applied before show so that the dialog opens at the computed size.
        dialogWindow.setAttributes(lp);
        selDialog.show();
        //获取按钮，添加事件
        Button dialokbtu = (Button) dialogView.findViewById(R.id.dialog_button_ok);
        Button dialcancelbtu = (Button) dialogView.findViewById(R.id.dialog_button_cancel);
        dialokbtu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> loadItem = new ArrayList<Integer>();
                // Multi mode collects every position whose map value is true, in the map's
                // iteration order.
                if (isMultiple == true) {
                    for (Map.Entry<Integer, Boolean> entry : STMulAdapter.getIsSelected().entrySet()) {
                        if (entry.getValue() == true) {
                            loadItem.add(entry.getKey());
                        }
                    }
                } else {
                    int loadPos = STSingleAdapter.getCheckedItem();
                    // -1 from getCheckedItem means no row is checked, so nothing is added.
                    if (loadPos != -1) {
                        loadItem.add(loadPos);
                    }
                }
                JSONObject ArrayJson = new JSONObject();
                List<Integer> lsData = new ArrayList<Integer>();
                // Copies the chosen positions into lsData, the list handed to the listener.
                if (loadItem.size() > 0) {
                    Integer[] strArray = new Integer[loadItem.size()];
                    for (int i = 0; i < loadItem.size(); i++){
                        strArray[i] = loadItem.get(i);
                        lsData.add(loadItem.get(i));
                        Log.i("tag2","openSelectTable" +strArray.toString());
                    }
                } else {
                    // 未选中任何项时回传 255
                    Integer none = 255;
                    lsData.add(none);
                }
                // The listener is called before the dialog closes and always receives at least one
                // value.
                sShareData.onItemOKListener(lsData);
                selDialog.dismiss();
            }
        });
        dialcancelbtu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selDialog.dismiss();
            }
        });
    }// end opensel


    //向外提供的接口
    public interface shareData{
        void onItemOKListener(List<Integer> data);
    }
}
