// Stand-in for the AMap location SDK's AMapLocationClient: reports the newest fix the platform
// LocationManager holds, once or every interval, on the main thread.
package com.amap.api.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable locate = this::locate;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private int backgroundId;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    /**
     * Only posts the notification; the AMap SDK also makes its location service a foreground
     * service with it.
     */
    public void enableBackgroundLocation(int id, Notification notification) {
        backgroundId = id;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    public void disableBackgroundLocation(boolean removeNotification) {
        if (removeNotification && backgroundId != 0) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(backgroundId);
        }
        backgroundId = 0;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public boolean isStarted() { return started; }

    /** Releases the client: it stops and reports to no listener any more. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate() {
        AMapLocation location = read();
        if (listener != null) {
            listener.onLocationChanged(location);
        }
        if (started && option.onceLocation) {
            started = false;
        } else if (started) {
            handler.postDelayed(locate, Math.max(1000, option.interval));
        }
    }

    /**
     * Takes only the newer of the platform's last known GPS and network fixes; the AMap SDK
     * computes its own fix, so here nothing is reported until the platform already holds one.
     */
    private AMapLocation read() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = manager.isProviderEnabled(provider) ? manager.getLastKnownLocation(provider) : null;
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "location permission denied");
        }
        if (best == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no location available, check that location is on");
        }
        Address address = null;
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                address = found == null || found.isEmpty() ? null : found.get(0);
            } catch (Exception e) {
                // no address: the fix is reported without one
            }
        }
        return new AMapLocation(best, address);
    }
}
