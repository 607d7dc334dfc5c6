/*
 * Process-wide singleton that fans a NetworkState out to every registered listener. It is created
 * lazily with double-checked locking on the volatile instance field.
 */
package torvafen.android.modules.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import torvafen.android.libary.types.NetworkState;

public class NetworkNotifier {

    private NetworkNotifier() {
        // The copy-on-write list lets notifyListeners iterate a snapshot, so a listener added
        // during a pass is not called in that pass.
        listeners = new CopyOnWriteArrayList<NetworkListener>();
    }

    private volatile static NetworkNotifier instance;

    public static NetworkNotifier getInstance() {
        if (instance == null) {
            synchronized (NetworkNotifier.class) {
                if (instance == null) {
                    instance = new NetworkNotifier();
                }
            }
        }
        return instance;
    }

    protected List<NetworkListener> listeners;

    public final void addListener(NetworkListener listener) {
        // There is no duplicate check, so a listener added twice is notified twice.
        listeners.add(listener);
    }

    public final void notifyListeners(NetworkState state) {
        for (NetworkListener listener : listeners) {
            listener.onNetworkStateChanged(state);
        }
    }
}
