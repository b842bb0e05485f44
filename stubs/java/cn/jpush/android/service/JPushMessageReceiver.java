// Stand-in for the JPush Android SDK (not served on Maven Central): the receiver the app subclasses;
// the stand-in JPushInterface broadcasts to it (declare the subclass in the manifest with action
// cn.jpush.android.intent.RECEIVE_MESSAGE, as the real SDK requires).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_OP = "op";
    public static final String EXTRA_SEQUENCE = "sequence";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_MSG_ID = "msg_id";
    public static final String EXTRA_EXTRAS = "extras";
    public static final String OP_ALIAS = "alias";
    public static final String OP_TAGS = "tags";
    public static final String OP_OPENED = "opened";

    @Override
    public void onReceive(Context context, Intent intent) {
        String op = intent.getStringExtra(EXTRA_OP);
        if (OP_OPENED.equals(op)) {
            NotificationMessage message = new NotificationMessage();
            message.msgId = intent.getStringExtra(EXTRA_MSG_ID);
            message.notificationExtras = intent.getStringExtra(EXTRA_EXTRAS);
            onNotifyMessageOpened(context, message);
        } else if (OP_ALIAS.equals(op) || OP_TAGS.equals(op)) {
            ArrayList<String> tags = intent.getStringArrayListExtra(EXTRA_TAGS);
            // The error code is always 0, so every alias or tag operation reads as a success,
            // whereas the SDK reports failures with nonzero codes.
            JPushMessage message = new JPushMessage(intent.getStringExtra(EXTRA_ALIAS),
                    tags == null ? null : new HashSet<String>(tags), 0, intent.getIntExtra(EXTRA_SEQUENCE, 0));
            if (OP_ALIAS.equals(op)) {
                onAliasOperatorResult(context, message);
            } else {
                onTagOperatorResult(context, message);
            }
        }
    }

    /**
     * onReceive here never calls this method, so custom messages never reach a subclass, unlike
     * the SDK, which delivers them through it.
     */
    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
