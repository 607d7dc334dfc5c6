// Stand-in for the AMap location SDK (com.amap.api.location, not served by any registry). There is
// no location service: the fix comes from the setting "amap.location" (a system property), written
// as "latitude|longitude|province|city|district|road|address|adCode|poiName" (the fields after the
// two numbers may be left out). Without the setting every request answers error code 12 (no fix).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.ArrayList;
import java.util.List;

/**
 * requestLocationData ignores minDistance, so a repeating request is sent on its timer alone,
 * unlike AMap, where minDistance also holds updates back until the device has moved that far.
 */
public class LocationManagerProxy {
    public static final String SETTING = "amap.location";
    public static final int ERROR_NO_FIX = 12;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Request> requests = new ArrayList<Request>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /**
     * A negative interval asks for one fix; otherwise a fix is delivered every interval ms until
     * removeUpdates.
     */
    public void requestLocationData(String provider, long intervalMillis, float minDistance,
            AMapLocationListener listener) {
        Request request = new Request(provider, intervalMillis, listener);
        synchronized (requests) {
            requests.add(request);
        }
        handler.post(request);
    }

    public void removeUpdates(AMapLocationListener listener) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).listener == listener) {
                    handler.removeCallbacks(requests.remove(i));
                }
            }
        }
    }

    static AMapLocation readSetting(String provider) {
        String setting = System.getProperty(SETTING);
        String[] parts = setting == null ? new String[0] : setting.split("\\|", -1);
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            AMapLocation location = new AMapLocation(provider, new AMapLocException(0, "success"));
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            location.province = part(parts, 2);
            location.city = part(parts, 3);
            location.district = part(parts, 4);
            location.road = part(parts, 5);
            location.address = part(parts, 6);
            location.adCode = part(parts, 7);
            location.poiName = part(parts, 8);
            return location;
        } catch (RuntimeException e) {
            return new AMapLocation(provider, new AMapLocException(ERROR_NO_FIX, "no location fix"));
        }
    }

    private static String part(String[] parts, int index) {
        return index < parts.length && parts[index].length() > 0 ? parts[index] : null;
    }

    private final class Request implements Runnable {
        final String provider;
        final long intervalMillis;
        final AMapLocationListener listener;

        Request(String provider, long intervalMillis, AMapLocationListener listener) {
            this.provider = provider;
            this.intervalMillis = intervalMillis;
            this.listener = listener;
        }

        @Override
        public void run() {
            synchronized (requests) {
                if (!requests.contains(this)) {
                    return;
                }
                if (intervalMillis < 0) {
                    requests.remove(this);
                }
            }
            listener.onLocationChanged(readSetting(provider));
            if (intervalMillis >= 0) {
                synchronized (requests) {
                    if (requests.contains(this)) {
                        handler.postDelayed(this, Math.max(intervalMillis, 1000));
                    }
                }
            }
        }
    }
}
