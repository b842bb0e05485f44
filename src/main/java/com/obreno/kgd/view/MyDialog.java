package com.obreno.kgd.view;

import android.app.Dialog;
import android.content.Context;

import com.obreno.kgd.R;

/**
 * Plain dialog in the BoxDialog style; the caller sets its content view.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context) {
        super(context, R.style.BoxDialog);
    }
}
