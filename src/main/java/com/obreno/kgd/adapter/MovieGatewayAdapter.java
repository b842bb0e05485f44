/*
 * Binds each GatewayVo to a read-only row showing the selection icon, name, IP, a labelled version
 * line, and the MAC split into colon-separated pairs.
 */
package com.obreno.kgd.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.GatewayVo;

import java.util.List;

public class MovieGatewayAdapter extends
        BaseQuickAdapter<GatewayVo, BaseViewHolder> {

    public MovieGatewayAdapter(int layoutResId, List<GatewayVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GatewayVo item) {
        ImageView openImage = helper.getView(R.id.img_open);
        // Both branches set an image, so a reused row never shows the previous gateway's
        // selection.
        if (item.isSelected()) {
            openImage.setImageResource(R.mipmap.func_icon);
        }else {
            openImage.setImageResource(R.mipmap.func_un_icon);
        }

        // A colon goes before every even index after 0, so "A1B2C3" becomes "A1:B2:C3". An odd
        // length leaves one lone final character, and an empty or null MAC gives an empty string.
        String txt = "";
        if(!TextUtils.isEmpty(item.getGatewayMac())){
            for (int i = 0; i < item.getGatewayMac().length(); i++) {
                if(i != 0 && i % 2 == 0){
                    txt +=":";
                }
                txt += item.getGatewayMac().charAt(i);
            }
        }

        helper.setText(R.id.tv_name, item.getGatewayName());
        helper.setText(R.id.ed_mac_name, txt);
        helper.setText(R.id.ed_dives_ip, item.getGatewayIp());
        helper.setText(R.id.tv_version, "版本号:" + item.getGatewayVersion());
    }
}
