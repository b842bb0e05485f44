/*
 * Binds music list nodes to rows with a name and icons. Type 0 nodes get one icon and, when
 * Constant.isVersion530 is set and the list is not in selection mode, a tappable move control that
 * hands the node to a registered listener. Nodes of any other type get a second icon and an extra
 * visible image, and the move control is hidden. The listener is read at click time, so
 * setOnClickListener can be called before or after rows are bound.
 */
package com.obreno.kgd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.LocalMusicListBean;
import com.obreno.kgd.utils.Constant;

import java.util.List;

public class LocalMusicListAdapter extends BaseQuickAdapter<LocalMusicListBean.NodeListBean, BaseViewHolder> {

    private OnAddSongSheetClickListener mListener;
    /**
     * Set once by the constructor; when true, the move control stays hidden on every type-0 row
     * whatever the version flag says.
     */
    boolean isSelectMusic;
    public LocalMusicListAdapter(int layoutResId, @Nullable List<LocalMusicListBean.NodeListBean> data,boolean isSelectMusic) {
        super(layoutResId, data);
        this.isSelectMusic=isSelectMusic;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMusicListBean.NodeListBean item) {
        try {
            ImageView img = helper.getView(R.id.local_music_list_item_img);
            ImageView youImg = helper.getView(R.id.local_music_list_item_you_img);
            LinearLayout ivMusicMove = helper.getView(R.id.img_music_move);
            helper.setText(R.id.local_music_list_item_name, item.getName());
            // Type 0 takes this branch; every other type value falls to the else branch.
            if (item.getType() == 0) {
                img.setImageResource(R.mipmap.er_ji);
                youImg.setVisibility(View.GONE);
                if (Constant.isVersion530&&!isSelectMusic) {
                    ivMusicMove.setVisibility(View.VISIBLE);
                    // The click listener is attached again on every bind, so a recycled view
                    // always reports the item it currently shows; with no listener set, the tap
                    // does nothing.
                    ivMusicMove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mListener != null) {
                                mListener.setAddSongSheetClickListener(item);
                            }
                        }
                    });
                } else
                    ivMusicMove.setVisibility(View.GONE);
            } else {
                img.setImageResource(R.mipmap.wenjiajia);
                youImg.setVisibility(View.VISIBLE);
                ivMusicMove.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure while binding is only printed, and the row keeps whatever was set before
            // the failure.
            e.printStackTrace();
        }
    }


    /**
     * Callback for the move control; it receives the node of the tapped row.
     */
    public interface OnAddSongSheetClickListener {
        void setAddSongSheetClickListener(LocalMusicListBean.NodeListBean item);
    }

    /**
     * Replaces any earlier listener; passing null makes later taps do nothing.
     */
    public void setOnClickListener(OnAddSongSheetClickListener mListener) {
        this.mListener = mListener;
    }
}
