/*
 * A Dialog styled with dialog_background whose content view, dialog_layout, is inflated in
 * onCreate; the constructor stores the context it was given.
 */
package com.obreno.kgd.newcallback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.obreno.kgd.R;

public class RequestDialog extends Dialog {

    ImageView imageView;
    Context mContext;

    public RequestDialog(Context context) {
        super(context, R.style.dialog_background);
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);
    }
}
