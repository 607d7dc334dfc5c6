/*
 * Reads the saved server address and port from the private "ipPort" SharedPreferences. When they
 * are non-empty, it overwrites the static UrisServerDefine address and port fields, so the new
 * values only affect code that reads those fields afterwards. If the TextViews are not null, it
 * also shows the values in them.
 */
package torvafen.android.libary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import torvafen.android.libary.types.UrisServerDefine;

public final class ServerConfigLoader {

	public static void loadServerConfig(Context context, TextView serverAddr,
			TextView port) {
		Bundle server = null;
		// With a null context nothing is read, and the static server fields keep their current
		// values.
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"ipPort", Context.MODE_PRIVATE);
			String address = sharedPreferences.getString("", "");
			String portStr = sharedPreferences.getString("Port", "");
			server = new Bundle();
			server.putString("", address);
			server.putString("Port", portStr);
		}
		if (server == null) {
			return;
		}

		String ipAddr = server.getString("");
		if (!StringUtils.isEmpty((CharSequence) ipAddr)) {
			UrisServerDefine.DEFAULT_SERVER_ADDR = ipAddr;
			// One specific web host maps to a separate API host, and any other saved address is
			// used for both the web and the API server.
			if ("www.nursery.example".equals(ipAddr)) {
				UrisServerDefine.DEFAULT_API_SERVER_ADDR = "api.nursery.example";
			} else {
				UrisServerDefine.DEFAULT_API_SERVER_ADDR = ipAddr;
			}
			if (serverAddr != null) {
				serverAddr.setText(ipAddr);
			}
		}

		String ipPort = server.getString("Port");
		if (!StringUtils.isEmpty((CharSequence) ipPort)) {
			// The web port and the API port both get the saved value. A port string that is not
			// numeric throws NumberFormatException, which is not caught here.
			UrisServerDefine.HTTP_PORT = Integer.parseInt(ipPort);
			UrisServerDefine.HTTP_API_PORT = Integer.parseInt(ipPort);
			if (port != null) {
				port.setText(ipPort);
			}
		}
	}
}
