/*
 * Process-wide location helper: after init it stores a Context and the system LocationManager,
 * getLocation picks an enabled provider and reads its last known fix, and getAddress
 * reverse-geocodes that fix into one Address handed to the registered AddressCallback. No fresh
 * location updates are requested; only cached fixes are read, so when no provider has one the
 * callback is never called. init must run before getLocation, which uses the stored Context and
 * manager directly. The callback should be set before getLocation, since delivery happens
 * synchronously inside that call.
 */
package com.zennomex.service.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationUtils {
    private Context mContext;
    private LocationManager locationManager;
    private Location location;
    private static final String TAG = "LocationUtils";
    private AddressCallback addressCallback;

    public void setAddressCallback(AddressCallback addressCallback) {
        this.addressCallback = addressCallback;
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static LocationUtils instance = new LocationUtils();
    }

    public static LocationUtils getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Replaces any earlier Context and manager, so calling it again re-targets the shared
     * singleton.
     */
    public void init(Context context) {
        mContext = context;
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns false before init, or after stopLocation has cleared the manager.
     */
    public boolean isLocationEnabled() {
        if (locationManager == null) {
            return false;
        }
        return locationManager.isLocationEnabled();
    }

    public void getLocation() {
        // Bails out only when none of fine, coarse or background permission is granted; any one of
        // them is enough to continue.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        List<String> providerList = locationManager.getProviders(true);
        String provider;
        // GPS is preferred over network; the list holds only enabled providers because
        // getProviders is passed true.
        if (providerList.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
            System.out.println("=====GPS_PROVIDER=====");
        } else if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
            System.out.println("=====NETWORK_PROVIDER=====");
        } else {
            System.out.println("=====NO_PROVIDER=====");
            // No provider available: open the location settings
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            mContext.startActivity(intent);
            return;
        }
        // May be null when the chosen provider has no cached fix, for example GPS enabled but
        // never locked.
        location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            getAddress();
        } else {
            getLngAndLatWithNetwork();
        }
    }

    private void getLngAndLatWithNetwork() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The fallback reads the network provider's cached fix through a freshly fetched
        // LocationManager rather than the stored field; if that is also null nothing is reported.
        location = ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE))
                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            getAddress();
        }
    }

    private void getAddress() {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        List<Address> addressList;
        try {
            // Asks for at most one result; an empty or null list, or an IOException from the
            // geocoder, ends without calling the callback.
            addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                if (addressCallback != null) {
                    addressCallback.onGetAddress(address);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopLocation() {
        // Drops the manager reference only while location is enabled; when location is disabled
        // the reference is kept.
        if (locationManager != null && locationManager.isLocationEnabled()) {
            locationManager = null;
        }
    }

    public interface AddressCallback {
        void onGetAddress(Address address);
    }
}
