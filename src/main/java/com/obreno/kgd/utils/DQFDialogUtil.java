/*
 * Shows a two-button AlertDialog through a lazily created singleton and routes the positive button
 * to eventEnsure and the negative button to eventCancel. The instance holds no state, so every
 * call builds a fresh dialog.
 */
package com.obreno.kgd.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.obreno.kgd.R;

public class DQFDialogUtil {

    public interface DialogCallBack {
        void eventEnsure();
        void eventCancel();
    }

    private static DQFDialogUtil instance;

    /**
     * Created on the first call and reused on every later call.
     */
    public static DQFDialogUtil getInstance() {
        if (instance == null) {
            instance = new DQFDialogUtil();
        }
        return instance;
    }

    private DQFDialogUtil() {
    }

    public void showDialog(Context context, String title, String message, String positiveText, String negativeText, DialogCallBack imgc) {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog);
        mAlertDialog.setTitle(title);
        mAlertDialog.setMessage(message);
        // Cancelling with the back key closes the dialog without calling either callback, because
        // no cancel listener is set.
        mAlertDialog.setCancelable(true);
        // imgc is not checked, so a null callback throws only when a button is clicked, not when
        // the dialog is shown.
        mAlertDialog.setPositiveButton(positiveText, (dialog, which) -> imgc.eventEnsure());
        mAlertDialog.setNegativeButton(negativeText, (dialog, which) -> imgc.eventCancel());
        mAlertDialog.show();
    }
}
