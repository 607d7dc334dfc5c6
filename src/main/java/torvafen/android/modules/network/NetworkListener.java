/*
 * Callback through which a new NetworkState is pushed to interested objects.
 */
package torvafen.android.modules.network;

import torvafen.android.libary.types.NetworkState;

public interface NetworkListener {
    void onNetworkStateChanged(NetworkState state);
}
