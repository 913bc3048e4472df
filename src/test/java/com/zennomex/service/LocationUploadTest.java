/*
 * Robolectric tests that drive the location upload and the two location backends against the
 * in-process stub server and the shadowed LocationManager, NotificationManager and SensorManager.
 * setUp grants location permissions, stores the login account and tenant, gives the server two
 * shipments for that account and installs a fresh LocationUploader as the singleton. Each test
 * then plants a last known fix with fix(), starts something and moves virtual time with advance().
 * Upload counts are read as offsets from server.locations().size() taken at the test's start,
 * because the server object is shared through a static field and may already hold earlier uploads.
 * tearDown stops the uploader and sets the upload period back to 10 seconds.
 */
package com.zennomex.service;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.hippius.TestHippiusApplication;
import com.zennomex.locationbridge.ILocation;
import com.zennomex.locationbridge.LocationFactory;
import com.zennomex.locationbridge.LocationInfo;
import com.zennomex.locationbridge.LocationListener;
import com.zennomex.service.location.DistanceUtils;
import com.zennomex.service.location.LocationUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Location upload per shipment, the Baidu and AMap backends, indoor dead reckoning. */
@RunWith(RobolectricTestRunner.class)
public class LocationUploadTest {
    private static final String PHONE = "13700000001";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared through a static field of the test application, so its recorded uploads and options
     * outlive each single test.
     */
    private final StubServer server = TestHippiusApplication.server;
    /**
     * Filled by listener below with each fix or error a backend reports, in arrival order.
     */
    private final List<LocationInfo> fixes = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocation(LocationInfo locationInfo) {
            fixes.add(locationInfo);
        }

        @Override
        public void onError(String error) {
            errors.add(error);
        }
    };
    private LocationUploader uploader;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SPConfig.putString("sp_login_account", PHONE);
        SPConfig.putString("sp_tenantid", "7");
        // Two shipments for PHONE, so every fix is uploaded twice, once per shipment; the gids 11
        // and 22 come back in attribute25, as the first test checks.
        server.setOption("shipment:" + PHONE, "[{\"shipmentGid\":11,\"shipmentXid\":\"SH11\",\"orderMovementXid\":\"OM11\"},"
                + "{\"shipmentGid\":22,\"shipmentXid\":\"SH22\",\"orderMovementXid\":\"OM22\"}]");
        // Built through reflection and stored in the static field instance of LocationUploader's
        // first declared nested class. Tests start through getInstance() but stop through this
        // field, so both must be the same object. This relies on that holder being the first
        // nested class declared.
        uploader = ReflectionHelpers.callConstructor(LocationUploader.class);
        ReflectionHelpers.setStaticField(LocationUploader.class.getDeclaredClasses()[0], "instance", uploader);
    }

    @After
    public void tearDown() {
        // Stops whatever a test started, even after a failed assertion, and sets the period back
        // to 10 seconds after the two tests that change it.
        uploader.stopLocationUpload();
        server.setOption("periodSeconds", "10");
    }

    /**
     * Makes provider the only enabled provider and gives it a last known fix at lat, longitude
     * 116.4, stamped now. The backend stubs report the newest last known fix of an enabled
     * provider, so this decides what they report.
     */
    private void fix(String provider, double lat) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, LocationManager.GPS_PROVIDER.equals(provider));
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, LocationManager.NETWORK_PROVIDER.equals(provider));
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(116.4);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(provider, location);
    }

    /**
     * Waits until at least count uploads are recorded, then asserts exactly count, so an extra
     * upload fails the test instead of just ending the wait.
     */
    private void awaitUploads(int count) {
        TestHippiusApplication.await(() -> server.locations().size() >= count);
        assertEquals(count, server.locations().size());
    }

    /**
     * Runs the main looper over that much virtual time, so runnables posted with a delay of up to
     * seconds run now.
     */
    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        TestHippiusApplication.await(() -> true);
    }

    private static JsonObject paramIn(JsonObject upload) {
        return upload.getAsJsonObject("paramIn");
    }

    @Test
    public void uploadsEachFixOncePerShipmentUntilStopped() {
        int before = server.locations().size();
        server.setOption("periodSeconds", "3");
        fix(LocationManager.GPS_PROVIDER, 39.9);
        LocationUploader.getInstance().startLocationUpload();
        // One fix and two shipments give two uploads.
        awaitUploads(before + 2);
        Set<String> shipments = new HashSet<>();
        for (JsonObject upload : server.locations().subList(before, before + 2)) {
            assertEquals("TMS_LC_SAVE", upload.get("macroCode").getAsString());
            assertEquals("7", upload.get("organizationId").getAsString());
            JsonObject p = paramIn(upload);
            assertEquals("39.9", p.get("lat").getAsString());
            assertEquals("GPS", p.get("positioningType").getAsString());
            // Collected as shipmentXid/orderMovementXid/attribute25 in a set, so the check below
            // ignores upload order; attribute25 carries the shipment gid.
            shipments.add(p.get("shipmentXid").getAsString() + "/" + p.get("orderMovementXid").getAsString() + "/" + p.get("attribute25").getAsInt());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("SH11/OM11/11", "SH22/OM22/22")), shipments);

        // One 3-second period later, each shipment is uploaded once more: before + 4.
        advance(3);
        awaitUploads(before + 4);
        uploader.stopLocationUpload();
        // Ten seconds after stopping, no further upload may appear.
        advance(10);
        assertEquals(before + 4, server.locations().size());
    }

    @Test
    public void periodFallsBackToTenSecondsAndNetworkFixIsTyped() {
        int before = server.locations().size();
        // An unparseable period; the uploader falls back to 10 seconds, as traced below.
        server.setOption("periodSeconds", "not a number");
        fix(LocationManager.NETWORK_PROVIDER, 31.2);
        LocationUploader.getInstance().startLocationUpload();
        awaitUploads(before + 2);
        assertEquals("Network", paramIn(server.locations().get(before)).get("positioningType").getAsString());
        // After 9 seconds there is no second round yet; the 10th second brings it (before + 4).
        advance(9);
        assertEquals(before + 2, server.locations().size());
        advance(1);
        awaitUploads(before + 4);
    }

    @Test
    public void backendsReportPlatformFixesWithBackgroundNotification() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        fix(LocationManager.GPS_PROVIDER, 22.5);
        // With these arguments the AMap backend keeps a background notification while running and
        // reports every 2 seconds, as the next assertions show.
        ILocation gaode = LocationFactory.getLocation("gaode", "N", 2000, true);
        gaode.setLocationListener(listener);
        gaode.startLocation();
        TestHippiusApplication.await(() -> fixes.size() == 1);
        assertEquals("22.5", fixes.get(0).getLatitude());
        assertEquals(1, shadowOf(notifications).size());
        advance(2);
        assertEquals(2, fixes.size());
        // Stopping must also remove that notification.
        gaode.stopLocation();
        assertEquals(0, shadowOf(notifications).size());

        fix(LocationManager.NETWORK_PROVIDER, 23.5);
        // With these arguments the Baidu backend locates once: 5 seconds later there are still
        // only 3 fixes.
        ILocation baidu = LocationFactory.getLocation("baidu", "Y", 0, false);
        baidu.setLocationListener(listener);
        baidu.startLocation();
        TestHippiusApplication.await(() -> fixes.size() == 3);
        // 161 is BDLocation.TypeNetWorkLocation, which the Baidu stub gives to network-provider
        // fixes.
        assertEquals(161, fixes.get(2).getLocationType());
        advance(5);
        assertEquals(3, fixes.size());
        baidu.stopLocation();

        // fix() had already turned GPS off, so with network also off no provider is enabled and
        // starting the Baidu backend again ends in onError instead of a fix.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        baidu.startLocation();
        TestHippiusApplication.await(() -> errors.size() == 1);
        baidu.stopLocation();

        // starting again replaces the running client: one fix at once and one an interval, not two
        fix(LocationManager.GPS_PROVIDER, 24.5);
        int before = fixes.size();
        gaode.startLocation();
        gaode.startLocation();
        advance(2);
        assertEquals(before + 2, fixes.size());
        gaode.stopLocation();
        // Once stopped, the running client must post nothing more.
        advance(2);
        assertEquals(before + 2, fixes.size());
    }

    @Test
    public void deadReckoningStepIsDispatchedToTheClientListeners() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Registers a step detector sensor so that a step event can be sent to listeners below.
        Sensor step = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadowOf(sensors).addSensor(step);
        fix(LocationManager.GPS_PROVIDER, 30.0);
        // A 60-second interval, so the second fix in this test cannot come from the timer and must
        // come from the step event.
        ILocation baidu = LocationFactory.getLocation("baidu", "N", 60000, false);
        baidu.setLocationListener(listener);
        baidu.startLocation();
        TestHippiusApplication.await(() -> fixes.size() == 1);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(step).setValues(new float[]{1}).build());
        TestHippiusApplication.await(() -> fixes.size() == 2);
        // The dead-reckoned fix lies north of the GPS fix at 30.0 and carries type 161, not the
        // GPS type 61.
        assertTrue(Double.parseDouble(fixes.get(1).getLatitude()) > 30.0);
        assertEquals(161, fixes.get(1).getLocationType());
        baidu.stopLocation();
    }

    @Test
    public void distanceAndLastKnownLocation() {
        // 111.3195 km is one degree of arc on a sphere of radius 6378.137 km (6378.137 × π / 180 ≈
        // 111.3195), the span between latitudes 39 and 40 at one longitude.
        assertEquals(111.3195, DistanceUtils.getKmDistance(116.0, 39.0, 116.0, 40.0), 0.0001);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, getLocation() has to send the user to the location source
        // settings, checked below as the next started activity.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        LocationUtils.getInstance().init(activity);
        LocationUtils.getInstance().getLocation();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }
}
