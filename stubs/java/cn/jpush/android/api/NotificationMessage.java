// Stand-in for the JPush Android SDK (not served on Maven Central): a notification the user tapped.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationExtras;
}
