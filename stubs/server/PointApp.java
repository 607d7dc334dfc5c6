/*
 * Points the app at the stand-in of its server (StandInServer): starts it, writes the saved
 * server config that ServerConfigLoader reads (SharedPreferences "ipPort": the address under "",
 * the port under "Port") and has ServerConfigLoader apply it to UrisServerDefine, which every
 * request of the app reads.
 */
package server;

import android.content.Context;

import java.io.IOException;

import torvafen.android.libary.utils.ServerConfigLoader;

public final class PointApp {

    private PointApp() {
    }

    /** Starts the stand-in (once) and points the app at it; returns its port. */
    public static int start(Context context) throws IOException {
        int port = StandInServer.start();
        context.getSharedPreferences("ipPort", Context.MODE_PRIVATE).edit()
                .putString("", StandInServer.HOST)
                .putString("Port", String.valueOf(port))
                .commit();
        ServerConfigLoader.loadServerConfig(context, null, null);
        return port;
    }
}
