// Stand-in for the Tuya Home SDK (com.tuya.smart:tuyasmart, not served on Maven Central): answers
// as a reachable cloud would, with generated ids, on the main thread.
package com.tuya.smart.home.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.UUID;

public class TuyaHomeSdk {
    private static final String TAG = "TuyaHomeSdk";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean sDebug;

    /**
     * Only logs the package name; nothing is set up and no cloud is contacted.
     */
    public static void init(Application application) {
        log("init " + application.getPackageName());
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void onDestroy() {
        MAIN.removeCallbacksAndMessages(null);
    }

    public static UserInstance getUserInstance() {
        return new UserInstance();
    }

    public static HomeManager getHomeManagerInstance() {
        return new HomeManager();
    }

    public static ActivatorInstance getActivatorInstance() {
        return new ActivatorInstance();
    }

    static String newId(int length) {
        return UUID.randomUUID().toString().replace("-", "").substring(0, length);
    }

    static void log(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }

    public static class UserInstance {
        /**
         * Any phone and password are accepted: onSuccess always follows on the main thread and
         * onError is never called, unlike the real SDK, which checks the account with the cloud.
         */
        public void loginWithPhonePassword(String countryCode, final String phone, String passwd, final ILoginCallback callback) {
            log("login " + countryCode + " " + phone);
            final User user = new User(phone);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(user);
                }
            });
        }
    }

    public static class HomeManager {
        public void createHome(final String name, double lon, double lat, String geoName, List<String> rooms,
                               final ITuyaHomeResultCallback callback) {
            log("createHome " + name + " rooms=" + rooms);
            // The home id is made locally from 8 random hex digits plus 1, so it is at least 1,
            // instead of being assigned by the cloud.
            final HomeBean home = new HomeBean(Long.parseLong(newId(8), 16) + 1);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(home);
                }
            });
        }
    }

    public static class ActivatorInstance {
        public void getActivatorToken(long homeId, final ITuyaActivatorGetToken callback) {
            log("getActivatorToken home=" + homeId);
            final String token = newId(8).toUpperCase();
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(token);
                }
            });
        }

        public ITuyaActivator newActivator(final ActivatorBuilder builder) {
            return new ITuyaActivator() {
                private final Object token = new Object();

                // No device is searched for: the find, bind and success steps are posted at once
                // in that order with a made-up device id, so the real activator's waiting, timeout
                // and onError never happen here.
                @Override
                public void start() {
                    log("activator start ssid=" + builder.getSsid() + " model=" + builder.getActivatorModel());
                    final DeviceBean device = new DeviceBean(newId(20));
                    post(new Runnable() {
                        @Override
                        public void run() {
                            builder.getListener().onStep("device_find", device.devId);
                        }
                    });
                    post(new Runnable() {
                        @Override
                        public void run() {
                            builder.getListener().onStep("device_bind_success", device);
                        }
                    });
                    post(new Runnable() {
                        @Override
                        public void run() {
                            builder.getListener().onActiveSuccess(device);
                        }
                    });
                }

                private void post(Runnable r) {
                    MAIN.postAtTime(r, token, android.os.SystemClock.uptimeMillis());
                }

                @Override
                public void stop() {
                    MAIN.removeCallbacksAndMessages(token);
                }

                @Override
                public void onDestroy() {
                    MAIN.removeCallbacksAndMessages(token);
                }
            };
        }
    }
}
