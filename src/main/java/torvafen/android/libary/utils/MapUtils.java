/*
 * Distance on a sphere between two latitude/longitude points, using the mean Earth radius.
 */
package torvafen.android.libary.utils;

/**
 * 地图计算
 */
public final class MapUtils {
    /** 地球平均半径(米) */
    private static final double EARTH_RADIUS = 6371000;

    private MapUtils() {
    }

    /** 两个经纬度点之间的球面距离, 单位米 */
    public static float calculateLineDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat2 - radLat1;
        double dLng = Math.toRadians(lng2 - lng1);
        // Haversine term: the squared sine of half the latitude difference, plus the
        // cosine-weighted squared sine of half the longitude difference.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // The min(1, …) stops rounding error from taking sqrt(a) just above 1, where asin would
        // give NaN for points on opposite sides of the Earth.
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a))));
    }
}
