/*
 * ViewPager adapter that shows one zoomable PhotoView per FaceInfoListBean, loading each image
 * from API_URL plus "/SmartHome/" plus its image path through GlideUtils.loadRoundCircleImage.
 */
package com.obreno.kgd.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.obreno.kgd.bean.FaceInfoListBean;

import java.util.List;

public class PhotoViewerAdapter extends PagerAdapter {

    Context context;
    List<FaceInfoListBean> list;
    public PhotoViewerAdapter(Context context, List<FaceInfoListBean> list) {
        this.context = context;
        this.list=list;
    }

    @Override
    public int getCount() {
        // list must be non-null, and the page count follows its current size.
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        GlideUtils. loadRoundCircleImage(context, PortUtils.API_URL+"/SmartHome/"+list.get(position).getImgUrl(),photoView,20);
        container.addView(photoView);
        // The page object is the view itself, which is why isViewFromObject compares by identity
        // and destroyItem casts it back to View before removing it.
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
