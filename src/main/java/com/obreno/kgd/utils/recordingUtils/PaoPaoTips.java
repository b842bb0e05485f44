/*
 * Shows a short Toast with the given text in the given context.
 */
package com.obreno.kgd.utils.recordingUtils;

import android.content.Context;
import android.widget.Toast;

public class PaoPaoTips {
    public static void showDefault(Context context, String content) {

        Toast.makeText(context,content,Toast.LENGTH_SHORT).show();
    }
}
