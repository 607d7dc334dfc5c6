package torvafen.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import torvafen.android.libary.utils.network.NetworkUtils;
import torvafen.android.modules.network.NetworkNotifier;

/**
 * Hands each connectivity change (android.net.conn.CONNECTIVITY_CHANGE) to NetworkNotifier, whose
 * listener NetworkModule tells the other modules.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkNotifier.getInstance().notifyListeners(NetworkUtils.getNetworkState(context, intent));
    }
}
