/*
 * Gets a one-off location fix through LocationHelper and passes the result or the failure to a
 * host that is both a Context and a callback. The coordinates and area code it returns are read
 * from LocationHelper.
 */
package torvafen.android.libary.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;

/**
 * 定位: 结果与缓存的坐标来自LocationHelper
 */
public final class LocationUtil {

    /**
     * A host implements this to be told the outcome of checkLocation; exactly one of the two
     * methods is called for each outcome LocationHelper reports.
     */
    public interface OnLocationCallBack {
        void onLocationSuccess(AMapLocation location);

        void onLocationFailure();
    }

    private LocationUtil() {
    }

    public static double getLatitude() {
        return LocationHelper.getLatitude();
    }

    public static double getLongitude() {
        return LocationHelper.getLongitude();
    }

    /** 输入提示所用的城市, 取定位到的区域编码 */
    public static String getCityCode() {
        // Gives LocationHelper's area code for callers that ask for a city code.
        return LocationHelper.getAdCode();
    }

    /** 定位一次, 结果交给host */
    public static <T extends Context & OnLocationCallBack> void checkLocation(final T host) {
        // The inner callback holds the host, so the host stays reachable until LocationHelper
        // answers.
        LocationHelper.getInstance(host).requestLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation location) {
                host.onLocationSuccess(location);
            }

            @Override
            public void onLocationFailed() {
                host.onLocationFailure();
            }
        }, true);
    }
}
