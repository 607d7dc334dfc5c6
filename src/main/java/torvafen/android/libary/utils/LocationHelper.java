/*
 * Keeps one shared instance that asks the AMap location proxy for fixes and caches latitude,
 * longitude, area code and an address string from the last successful one. getInstance builds it,
 * and its constructor starts a one-shot request at once; the static getters request again while no
 * fix is stored. Proxy, context, callback and the once flag are static, so each requestLocation
 * call replaces the callback and mode that onLocationChanged uses.
 */
package torvafen.android.libary.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import torvafen.android.libary.utils.network.NetworkUtils;

/**
 * 获取位置信息辅助类
 */
public class LocationHelper implements AMapLocationListener {
    private double latitude = 0;
    private double longitude = 0;
    private String adCode;
    private String address= null;
    private AMapLocation lastLocation;
    /**
     * Rewritten by every requestLocation call; onLocationChanged reads it to decide whether to
     * stop updates after a success.
     */
    public static boolean once = true;

    public static LocationManagerProxy proxy;
    private static Context context;
    private static LocationHelper instance;
    /**
     * Only one callback is held, so each request replaces the previous one, even with null.
     */
    private static LocationHelper.LocationCallback callback;
    
    public interface LocationCallback {
        void onLocationSuccess(AMapLocation location);
        void onLocationFailed();
    }
    
    /**
     * Context is stored before requestLocation because that call reads it to create the proxy.
     */
    private LocationHelper(Context ctx) {
        context = ctx;
        requestLocation(null, true);
    }
  

    /**
     * Returns 0 both before getInstance is called and while no fix has arrived; getAdCode and
     * getAddress return null in the same cases.
     */
    public static  final double getLatitude() {
    	ensureLocated();
        return instance != null ? instance.latitude : 0;
    }
    
    public static  final String getAdCode() {
    	ensureLocated();
        return instance != null ? instance.adCode : null;
    }
    
    public static  final String getAddress() {
    	ensureLocated();
        return instance != null ? instance.address : null;
    }

    public static final double getLongitude() {
    	ensureLocated();
        return instance != null ? instance.longitude : 0;
    }

  
    
    /**
     * Every getter call made before the first successful fix starts another one-shot request with
     * a null callback.
     */
    private static void ensureLocated() {
    	if (instance != null 
    		&& instance.lastLocation == null) {
    		
    		instance.requestLocation(null, true);
    	}
    }
  

    public static LocationHelper getInstance(final Context context) {
        // Locks on the class so concurrent first calls build one instance; the first caller's
        // context is the one kept.
        synchronized (LocationHelper.class) {
            if (instance == null) {
                instance = new LocationHelper(context);
            }
        }
        return instance;
    }

    /**
     * 发起定位请求，once 为 true 时只定位一次
     */
    public final void requestLocation(LocationCallback locationCall, boolean once) {
    	
    	try {
    		LocationHelper.once = once;
	    	if (proxy == null) {
	    		proxy = LocationManagerProxy.getInstance(context);
	    	}
	    	
	        if (proxy != null) {
	        	callback = locationCall;
	        	// One-shot mode passes -1 as the interval and continuous mode passes 2000, both
	        	// with 10 as the distance argument.
	        	proxy.requestLocationData("lbs", once ? -1 : 2000, 10, this);
	        }
      
    	} catch (Exception e) {
    		
    		if (locationCall != null) {
    			locationCall.onLocationFailed();
    		}
			Log.e("UI", "exception where read location", e);
		}
    }

	@Override
	public void onLocationChanged(AMapLocation location) {
		try {
			// Error code 0 is treated as success; a null location counts as failure.
			if (location != null && location.getAMapException().getErrorCode() == 0) {
				if (once) {
					proxy.removeUpdates(this);
				}
				this.latitude = location.getLatitude();
				this.longitude = location.getLongitude();
				this.adCode = location.getAdCode();
				
				// City, or province when the city is null, then district and road when present; if
				// city and province are both null, the text starts with "null".
				String adress = location.getCity() == null ? location.getProvince() : location.getCity();
				adress += location.getDistrict() == null ? "" : location.getDistrict();
				adress += location.getRoad() == null ? "" : location.getRoad();

				this.address = adress;
				this.lastLocation = location;
				
			} else if (location != null && location.getAMapException().getErrorCode() == 32) {
				proxy.removeUpdates(this);
			}
			
			if (callback != null) {
				if (location != null && location.getAMapException().getErrorCode() == 0) {
					callback.onLocationSuccess(location);
				} else {
					callback.onLocationFailed();
				}
			}
			
		} catch (Exception e) {
			
			// Any exception, including one thrown by the callback, stops updates without telling
			// the callback.
			proxy.removeUpdates(this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onProviderDisabled(String provider) {}

	/**
	 * 判断位置服务是否开启
	 * 
	 * @param context
	 * @return
	 */
	public static final boolean isLocationEnabled(Context context) {
		// True when GPS is on, when Wi-Fi is connected, or when the network provider is on; a
		// Wi-Fi connection skips the network-provider check.
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		// GPS位置模式
		final boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		final boolean networkEnabled  = NetworkUtils.isWifiConnected(context) 
				? true 
						: locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		
		return gpsEnabled || networkEnabled;
	}
}
