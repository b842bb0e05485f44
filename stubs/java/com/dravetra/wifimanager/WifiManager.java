// Stand-in for the dravetra wifimanager library (not served on Maven Central): IWifiManager over android.net.wifi.WifiManager.
package com.dravetra.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class WifiManager implements IWifiManager {
    private final Context context;
    private final android.net.wifi.WifiManager manager;
    private final List<IWifi> wifis = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnWifiChangeListener onWifiChangeListener;
    private OnWifiConnectListener onWifiConnectListener;
    private OnWifiStateChangeListener onWifiStateChangeListener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String action = String.valueOf(intent.getAction());
            if (action.equals(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                int s = intent.getIntExtra(android.net.wifi.WifiManager.EXTRA_WIFI_STATE, android.net.wifi.WifiManager.WIFI_STATE_UNKNOWN);
                State[] states = {State.DISABLING, State.DISABLED, State.ENABLING, State.ENABLED, State.UNKNOWN};
                if (s == android.net.wifi.WifiManager.WIFI_STATE_ENABLED) manager.startScan();
                State state = s >= 0 && s < states.length ? states[s] : State.UNKNOWN;
                handler.post(() -> {
                    if (onWifiStateChangeListener != null) onWifiStateChangeListener.onStateChanged(state);
                });
            } else if (action.equals(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                modifyWifi();
            } else if (action.equals(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(android.net.wifi.WifiManager.EXTRA_NETWORK_INFO);
                if (info == null) return;
                boolean connected = info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED;
                handler.post(() -> {
                    if (onWifiConnectListener != null) onWifiConnectListener.onConnectChanged(connected);
                });
                modifyWifi();
            }
        }
    };

    private WifiManager(Context context) {
        this.context = context;
        manager = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
        if (manager.isWifiEnabled()) {
            manager.startScan();
            modifyWifi();
        }
    }

    public static IWifiManager create(Context context) {
        return new WifiManager(context);
    }

    /** Rebuilds the list from the last scan, the saved networks and the current connection. */
    private void modifyWifi() {
        List<WifiConfiguration> configurations = manager.getConfiguredNetworks();
        WifiInfo info = manager.getConnectionInfo();
        String connectedSSID = info == null ? null : info.getSSID();
        int ip = info == null ? 0 : info.getIpAddress();
        List<IWifi> list = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (ScanResult result : manager.getScanResults()) {
            if (result.SSID == null || result.SSID.isEmpty() || seen.contains(result.SSID)) continue;
            seen.add(result.SSID);
            list.add(new Wifi(result, configurations, connectedSSID, ip));
        }
        handler.post(() -> {
            wifis.clear();
            wifis.addAll(list);
            if (onWifiChangeListener != null) onWifiChangeListener.onWifiChanged(wifis);
        });
    }

    @Override
    public boolean isOpened() {
        return manager.isWifiEnabled();
    }

    @Override
    public void openWifi() {
        if (!manager.isWifiEnabled()) manager.setWifiEnabled(true);
    }

    @Override
    public boolean connectEncryptWifi(IWifi wifi, String password) {
        WifiInfo info = manager.getConnectionInfo();
        if (info != null && ("\"" + wifi.name() + "\"").equals(info.getSSID())) return true;
        return manager.enableNetwork(configOrCreate(wifi, password), true);
    }

    @Override
    public boolean connectSavedWifi(IWifi wifi) {
        return manager.enableNetwork(configOrCreate(wifi, null), true);
    }

    /** The saved network's id, or a new network's (with the password, when given). */
    private int configOrCreate(IWifi wifi, String password) {
        String ssid = "\"" + wifi.name() + "\"";
        List<WifiConfiguration> configurations = manager.getConfiguredNetworks();
        if (configurations != null) {
            for (WifiConfiguration c : configurations) {
                if (ssid.equals(c.SSID)) return c.networkId;
            }
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;
        if (password == null) config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        else config.preSharedKey = "\"" + password + "\"";
        return manager.addNetwork(config);
    }

    @Override
    public void setOnWifiChangeListener(OnWifiChangeListener listener) {
        onWifiChangeListener = listener;
    }

    @Override
    public void setOnWifiConnectListener(OnWifiConnectListener listener) {
        onWifiConnectListener = listener;
    }

    @Override
    public void setOnWifiStateChangeListener(OnWifiStateChangeListener listener) {
        onWifiStateChangeListener = listener;
    }

    @Override
    public void destroy() {
        context.unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
    }

    private static class Wifi implements IWifi {
        private final String name, ip, state, description;
        private final boolean encrypt, saved, connected;

        Wifi(ScanResult result, List<WifiConfiguration> configurations, String connectedSSID, int ipAddress) {
            name = result.SSID;
            String ssid = "\"" + name + "\"";
            connected = ssid.equals(connectedSSID);
            String caps = result.capabilities == null ? "" : result.capabilities.toUpperCase();
            boolean wpa = caps.contains("WPA-PSK"), wpa2 = caps.contains("WPA2-PSK");
            encrypt = wpa || wpa2;
            boolean isSaved = false;
            if (configurations != null) {
                for (WifiConfiguration c : configurations) isSaved |= ssid.equals(c.SSID);
            }
            saved = isSaved;
            ip = connected ? String.format("%d.%d.%d.%d", ipAddress & 0xff, ipAddress >> 8 & 0xff, ipAddress >> 16 & 0xff, ipAddress >> 24 & 0xff) : "";
            state = connected ? "已连接" : null;
            description = connected ? "已连接" : saved ? "已保存" : wpa && wpa2 ? "WPA/WPA2" : wpa ? "WPA" : wpa2 ? "WPA2" : "";
        }

        @Override
        public String name() {
            return name;
        }

        @Override
        public boolean isEncrypt() {
            return encrypt;
        }

        @Override
        public boolean isSaved() {
            return saved;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public String state() {
            return state;
        }

        @Override
        public String description() {
            return description;
        }

        @Override
        public String ip() {
            return ip;
        }
    }
}
