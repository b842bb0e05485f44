// Stand-in for Tray 0.12 (not served on Maven Central): app-wide preferences kept as strings in SharedPreferences.
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

import net.grandcentrix.tray.core.ItemNotFoundException;

public class AppPreferences {
    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("tray_app_preferences", Context.MODE_PRIVATE);
    }

    /** A null value removes the key. */
    public boolean put(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean put(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, float value) {
        return put(key, String.valueOf(value));
    }

    public boolean remove(String key) {
        return prefs.edit().remove(key).commit();
    }

    public String getString(String key) throws ItemNotFoundException {
        if (!prefs.contains(key)) throw new ItemNotFoundException("Value for Key <" + key + "> not found");
        return prefs.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return prefs.contains(key) ? prefs.getString(key, null) : defaultValue;
    }

    public boolean getBoolean(String key) throws ItemNotFoundException {
        return Boolean.parseBoolean(getString(key));
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.contains(key) ? Boolean.parseBoolean(prefs.getString(key, null)) : defaultValue;
    }

    public int getInt(String key) throws ItemNotFoundException {
        // A stored value that is not a whole number ends in NumberFormatException here; Tray
        // reports such a value through its own wrong-type exception instead.
        return Integer.parseInt(getString(key));
    }

    public int getInt(String key, int defaultValue) {
        return prefs.contains(key) ? Integer.parseInt(prefs.getString(key, null)) : defaultValue;
    }
}
