// Stand-in for the JPush Android SDK (cn.jiguang.sdk:jpush, not served on Maven Central): keeps the
// alias and tags locally and answers every operation through the app's JPushMessageReceiver.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.helper.Logger;
import cn.jpush.android.service.JPushMessageReceiver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";

    public static void init(Context context) {
        // Only logs here, unlike the JPush SDK, whose init registers the device with the JPush
        // service.
        Logger.i(TAG, "init " + context.getPackageName());
    }

    public static void setAlias(Context context, int sequence, String alias) {
        // The alias is kept in local preferences and answered at once by broadcast, whereas the
        // SDK sets it at the JPush server and calls back when that is done.
        prefs(context).edit().putString("alias", alias).apply();
        reply(context, JPushMessageReceiver.OP_ALIAS, sequence, alias, null);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        reply(context, JPushMessageReceiver.OP_ALIAS, sequence, null, null);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", new HashSet<String>(tags)).apply();
        reply(context, JPushMessageReceiver.OP_TAGS, sequence, null, tags);
    }

    public static void cleanTags(Context context, int sequence) {
        prefs(context).edit().remove("tags").apply();
        reply(context, JPushMessageReceiver.OP_TAGS, sequence, null, new HashSet<String>());
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        // Only logs; unlike the SDK, nothing is reported to the JPush service.
        Logger.i(TAG, "notification opened: " + msgId + " (sdk " + whichPushSDK + ")");
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    /**
     * Stand-in only: push arrives from outside, so a run or test hands the app a tapped
     * notification carrying these extras (a JSON object string).
     */
    public static void deliverNotificationOpened(Context context, String msgId, String notificationExtras) {
        Intent intent = receiverIntent(context, JPushMessageReceiver.OP_OPENED);
        intent.putExtra(JPushMessageReceiver.EXTRA_MSG_ID, msgId);
        intent.putExtra(JPushMessageReceiver.EXTRA_EXTRAS, notificationExtras);
        context.sendBroadcast(intent);
    }

    private static void reply(Context context, String op, int sequence, String alias, Set<String> tags) {
        Intent intent = receiverIntent(context, op);
        intent.putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence);
        intent.putExtra(JPushMessageReceiver.EXTRA_ALIAS, alias);
        if (tags != null) {
            intent.putStringArrayListExtra(JPushMessageReceiver.EXTRA_TAGS, new ArrayList<String>(tags));
        }
        context.sendBroadcast(intent);
    }

    private static Intent receiverIntent(Context context, String op) {
        Intent intent = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_OP, op);
        return intent;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
