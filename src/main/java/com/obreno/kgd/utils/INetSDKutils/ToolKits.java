/*
 * Shows a short Toast with the given text in the given context.
 */
package com.obreno.kgd.utils.INetSDKutils;

import android.content.Context;
import android.widget.Toast;

public class ToolKits {
    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
