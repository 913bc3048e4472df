// Stand-in for the Baidu location SDK's dead-reckoning position solver: moves the anchored position
// one step along the heading; the radius grows with the distance walked.
package com.baidu.location.indoor.mapversion.a;

public class a {
    private static final double METERS_PER_DEGREE = 111320.0;
    private static double lat;
    private static double lon;
    private static double radius;
    private static boolean anchored;

    public static void b(double latitude, double longitude, float accuracy) {
        lat = latitude;
        lon = longitude;
        radius = accuracy;
        anchored = true;
    }

    /** [0] 0 ok / -1 no anchor, [1] lon, [2] lat, [5] radius (m), [6] heading, [8] speed (m/s). */
    public static double[] a(String floor, double stride, double seconds, double heading) {
        double[] result = new double[9];
        if (!anchored) {
            result[0] = -1;
            return result;
        }
        double rad = Math.toRadians(heading);
        lat += stride * Math.cos(rad) / METERS_PER_DEGREE;
        lon += stride * Math.sin(rad) / (METERS_PER_DEGREE * Math.cos(Math.toRadians(lat)));
        radius += stride * 0.1;
        result[1] = lon;
        result[2] = lat;
        result[5] = radius;
        result[6] = heading;
        result[8] = seconds > 0 ? stride / seconds : 0;
        return result;
    }
}
