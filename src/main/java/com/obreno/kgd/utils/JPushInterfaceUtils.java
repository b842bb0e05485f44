package com.obreno.kgd.utils;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Binds this device's push registration: the alias is the employee id and the tags hold the
 * project id. Results come back to MyJPushMessageReceiver under the sequence given here.
 */
public class JPushInterfaceUtils {
    private final Context mContext;
    private final int mSequence;

    public JPushInterfaceUtils(Context context, int sequence) {
        mContext = context;
        mSequence = sequence;
    }

    public void setAlias(String alias) {
        JPushInterface.setAlias(mContext, mSequence, alias);
    }

    public void setTags(Set<String> tags) {
        JPushInterface.setTags(mContext, mSequence, tags);
    }

    public void deleteAliasCleanTags() {
        JPushInterface.deleteAlias(mContext, mSequence);
        JPushInterface.cleanTags(mContext, mSequence);
    }
}
