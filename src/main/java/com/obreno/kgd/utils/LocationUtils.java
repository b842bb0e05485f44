/*
 * One lazily made instance, built on the application context, starts location updates as soon as
 * it is created and keeps the latest fix. Each new fix, and each setAddressCallback call, runs
 * showLocation, which reports the coordinates first and then the first geocoded address. Nothing
 * is reported until both a callback and a fix exist.
 */
package com.obreno.kgd.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Follows the device location (best enabled provider) and reports it, with its address, to the
 * AddressCallback. The location permission must be granted first.
 */
public class LocationUtils {

    private static LocationUtils instance;
    private final Context mContext;
    private Location location;
    private AddressCallback addressCallback;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            location = newLocation;
            showLocation();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationUtils(Context context) {
        // The application context keeps the long-lived instance from holding an activity.
        mContext = context.getApplicationContext();
        getLocation();
    }

    public static LocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtils(context);
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    private void getLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // true limits the choice to providers that are enabled.
        String provider = locationManager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            // With no enabled provider, no updates are requested and the location stays null.
            LogUtil.error("没有可用的定位方式");
            return;
        }
        // The last known fix gives a first value at once; it may be null.
        location = locationManager.getLastKnownLocation(provider);
        // Updates come at intervals of at least 60 s (60 * 1000 ms) and only after a move of at
        // least 10 m.
        locationManager.requestLocationUpdates(provider, 60 * 1000, 10, locationListener);
    }

    public void setAddressCallback(AddressCallback addressCallback) {
        this.addressCallback = addressCallback;
        // Reports at once when a fix is already known.
        showLocation();
    }

    private void showLocation() {
        if (addressCallback == null || location == null) {
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        addressCallback.onGetLocation(latitude, longitude);
        try {
            // Geocoding runs on the thread that delivers the fix; an IOException only skips the
            // address, as the coordinates have already been sent.
            List<Address> addresses = new Geocoder(mContext, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                addressCallback.onGetAddress(addresses.get(0));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public interface AddressCallback {
        void onGetAddress(Address address);

        void onGetLocation(double latitude, double longitude);
    }
}
