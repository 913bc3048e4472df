// Stand-in for the Baidu location SDK's LocationClient: reports the newest fix the platform
// LocationManager holds (GPS -> type 61, network -> 161), once or every scan span, on the main
// thread; while started, its indoor engine adds dead-reckoning steps after a fix.
package com.baidu.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.indoor.g;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable locate = this::locate;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private int foregroundId;
    private g indoor;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) { listeners.add(listener); }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) { listeners.remove(listener); }

    public void setLocOption(LocationClientOption option) { this.option = option; }

    /**
     * Only posts the notification; the Baidu SDK also runs its location service in the foreground
     * with it.
     */
    public void enableLocInForeground(int id, Notification notification) {
        foregroundId = id;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    public void disableLocInForeground(boolean removeNotification) {
        if (removeNotification && foregroundId != 0) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(foregroundId);
        }
        foregroundId = 0;
    }

    public void start() {
        if (!started) {
            started = true;
            indoor = new g(this, context);
            handler.post(locate);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
        if (indoor != null) {
            indoor.b();
            indoor = null;
        }
    }

    public boolean isStarted() { return started; }

    /** Hands a fix to every registered listener. */
    public void dispatch(BDLocation location) {
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private void locate() {
        BDLocation location = read();
        if (indoor != null && location.getLocType() != BDLocation.TypeCriteriaException
                && location.getLocType() != BDLocation.TypeServerError) {
            indoor.a(location);
        }
        dispatch(location);
        if (started && !option.onceLocation && option.scanSpan >= 1000) {
            handler.postDelayed(locate, option.scanSpan);
        }
    }

    /**
     * Takes only the newer of the platform's last known GPS and network fixes; the Baidu SDK
     * computes its own fix from satellites, Wi-Fi and cell towers.
     */
    private BDLocation read() {
        BDLocation location = new BDLocation();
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
            location.setLocType(BDLocation.TypeServerError);
            location.locTypeDescription = "location permission denied";
            return location;
        }
        if (best == null) {
            location.setLocType(BDLocation.TypeCriteriaException);
            location.locTypeDescription = "no location available, check that location is on";
            return location;
        }
        location.setLocType(LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        location.setLatitude(best.getLatitude());
        location.setLongitude(best.getLongitude());
        location.setRadius(best.getAccuracy());
        location.setSpeed(best.getSpeed() * 3.6f);
        location.setDirection(best.getBearing());
        location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(best.getTime())));
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<android.location.Address> found = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    location.address = new Address(found.get(0));
                }
            } catch (Exception e) {
                // no address: the fix is reported without one
            }
        }
        if (best.isFromMockProvider()) {
            location.realLocation = new BDLocation(location);
            location.mockGps = 1;
        }
        return location;
    }
}
