package com.zennomex.service.location;

/**
 * 根据两点经纬度坐标计算两点之间距离（单位：m）
 * */
public class DistanceUtils {

    /**
     * Equatorial radius in metres; every result scales linearly with it.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     *
     * @param lng1 起点经度
     * @param lat1 起点纬度
     * @param lng2 终点经度
     * @param lat2 终点纬度
     * @return 距离（米）
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        // Haversine formula; arguments are longitude first, then latitude. Two points one degree
        // of latitude apart give π/180 × 6378137 ≈ 111319.5 m.
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = toRadians(lng1) - toRadians(lng2);
        double length = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1)
                * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        length = length * EARTH_RADIUS;
        return length;
    }

    /**
     * 获取公里
     * @param lng1 起点经度
     * @param lat1 起点纬度
     * @param lng2 终点经度
     * @param lat2 终点纬度
     * @return 距离（公里）
     */
    public static double getKmDistance(double lng1, double lat1, double lng2, double lat2) {
        return getDistance(lng1, lat1, lng2, lat2) / 1000;
    }

    private static double toRadians(double degrees) {
        return degrees * Math.PI / 180;
    }
}
