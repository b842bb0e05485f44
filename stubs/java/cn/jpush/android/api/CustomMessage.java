// Stand-in for the JPush Android SDK (not served on Maven Central): a custom (pass-through) message.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
}
