// Stand-in for WebRTC for Android (org.webrtc; the served AARs need native code and EGL the JVM lacks): an EGL context holder with nothing behind it.
package org.webrtc;

public interface EglBase {
    interface Context {
    }

    static EglBase create() {
        final Context context = new Context() {
        };
        return new EglBase() {
            @Override
            public Context getEglBaseContext() {
                return context;
            }

            @Override
            public void release() {
            }
        };
    }

    Context getEglBaseContext();

    void release();
}
