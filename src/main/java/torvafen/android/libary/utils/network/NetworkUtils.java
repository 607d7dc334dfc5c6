/*
 * Sorts the current connection into a NetworkState that carries an IP address. getNetworkState
 * takes its NetworkInfo either from a connectivity broadcast intent or from the
 * ConnectivityManager. It maps the connection type to MOBILE or WIFI and fetches the address
 * through one of two private helpers. Anything unrecognised or missing becomes the unknown state.
 * isWifiConnected is a separate check against the active network.
 */
package torvafen.android.libary.utils.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import torvafen.android.libary.types.NetworkState;
import torvafen.android.libary.types.NetworkState.NetworkType;

public final class NetworkUtils {

    /**
     * Pass a connectivity-change broadcast intent to read the network from its extra, or null to
     * ask the system for the active network; a null manager is not checked on that path.
     */
    public static NetworkState getNetworkState(Context context, Intent intentIn) {
        Intent intent = intentIn;
        NetworkInfo currentNetWorkInfo = null;
        if (intent == null) {
            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            currentNetWorkInfo = conManager.getActiveNetworkInfo();
        } else {
            currentNetWorkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        }
        NetworkState networkState = null;
        if (currentNetWorkInfo == null) {
            networkState = getUnknownNetworkState();
        } else {
            // Ethernet is grouped with the mobile types, so a wired link reports MOBILE with an
            // address from the interface scan. WiMAX reports WIFI with the WifiManager address,
            // and any other type falls through to unknown below.
            switch (currentNetWorkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_ETHERNET:
                case ConnectivityManager.TYPE_MOBILE_SUPL: {
                    String ipAddr = getLocalIpAddress();
                    networkState = new NetworkState(NetworkType.MOBILE, ipAddr);
                    break;
                }
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_WIMAX: {
                    String ipAddr = getWifiIpAddress(context);
                    networkState = new NetworkState(NetworkType.WIFI, ipAddr);
                    break;
                }
            }
            if (networkState == null) {
                networkState = getUnknownNetworkState();
            }
            // Logging happens only when network info was found; the null-info branch returns
            // without a log.
            Log.i("UI", "get network state=" + networkState);
        }
        return networkState;
    }

    /**
     * 该方法会返回一个代表不可用网络的{@link NetworkState}信息。
     */
    public static NetworkState getUnknownNetworkState() {
        return new NetworkState(NetworkType.UN_KNOWN, "Unavailable");
    }

    /**
     * Walks the interfaces in enumeration order and returns the first IPv4 address that is neither
     * loopback nor link-local. It returns null when listing fails or nothing qualifies, so a
     * MOBILE state may carry a null address.
     */
    private static String getLocalIpAddress() {
        Log.i("UI", "Begin to get local host adderess.");
        Enumeration<NetworkInterface> en = null;
        try {
            en = NetworkInterface.getNetworkInterfaces();
        } catch (Exception e) {
            Log.i("UI", "IP ADDRESS ERROR:" + e.toString());
            en = null;
        }
        if (en != null) {
            for (; en.hasMoreElements();) {
                NetworkInterface ni = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = ni.getInetAddresses();
                        enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address) {
                        if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                            String address = inetAddress.getHostAddress();
                            return address;
                        }
                    }
                }
            }
        }
        return null;
    }

    private static String getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String address = null;
        if (wifiManager != null) {
            try {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                // The int holds the first octet in its lowest byte, so 0x0100A8C0 gives
                // 192.168.0.1. Masking with 0xff drops the sign extension from >>, which keeps
                // each part within 0–255, and an unset address of 0 gives 0.0.0.0.
                address = ((ipAddress & 0xff) + "." + ((ipAddress >> 8) & 0xff) + "." + ((ipAddress >> 16) & 0xff)
                        + "." + ((ipAddress >> 24) & 0xff));
            } catch (Exception e) {
                // Any failure, such as a null WifiInfo, yields a null address rather than an
                // exception.
                address = null;
            }
        }
        return address;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Only TYPE_WIFI counts here, whereas getNetworkState also treats WiMAX as WIFI; with no
        // active network the result is false.
        return (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }
}
