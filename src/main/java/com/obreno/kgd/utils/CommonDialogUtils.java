/*
 * Shows a centered dialog asking the user to turn on Wi-Fi. Cancel only dismisses it, while
 * confirm opens the system Wi-Fi settings screen and then dismisses it.
 */
package com.obreno.kgd.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.obreno.kgd.R;
import com.obreno.kgd.view.BoxDialog;

public class CommonDialogUtils {

    public static void showWiFiDialog(Context context, BoxDialog dialog) {
        //确定弹框视图
        View vLogin = View.inflate(context, R.layout.app_exit_app_layout, null);
        ((TextView) vLogin.findViewById(R.id.tv_ip_project)).setText("打开WIFI");
        ((TextView) vLogin.findViewById(R.id.prompt_ip)).setText("若使用内网模式，请您打开WIFI。");
        // Reassigning the parameter does not change the caller's variable, so the caller cannot
        // reach this new dialog through the reference it passed in.
        dialog = new BoxDialog(context, vLogin, BoxDialog.LocationView.CENTER);
        dialog.show();
        // A separate effectively final variable is needed because lambdas cannot capture the
        // reassigned parameter.
        BoxDialog boxDialog = dialog;
        vLogin.findViewById(R.id.tv_ip_project_cancel).setOnClickListener(view -> boxDialog.dismiss());
        vLogin.findViewById(R.id.tv_ip_project_ok).setOnClickListener(view -> {
            context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            boxDialog.dismiss();
        });
    }
}
