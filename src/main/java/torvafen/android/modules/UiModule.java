/*
 * Registers on the message bus as the UI module and relays each message it receives to the
 * registered Messenger clients, dropping any client whose send fails.
 */
package torvafen.android.modules;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import torvafen.android.message.bus.BusModule;
import torvafen.android.message.bus.MessageBus;
import torvafen.android.message.bus.ModuleId;

/**
 * UI module, forwards messages to its clients through Messenger
 */
public final class UiModule implements BusModule {
    public MessageBus manager;

    /**
     * While this is null, handleMessage forwards nothing.
     */
    public Set<Messenger> clients = null;

    public Object lock = new Object();

    @Override
    public ModuleId getModuleId() {
        return ModuleId.UI_MODULE;
    }

    @Override
    public void onRegistered(MessageBus manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (lock) {
            if (clients != null) {
                List<Messenger> disconnectMessengers = new ArrayList<Messenger>();
                for (Messenger messenger : clients) {
                    try {
                        // Each client gets its own copy through Message.obtain(msg), since one
                        // Message object cannot be queued more than once.
                        messenger.send(Message.obtain(msg));
                    } catch (RemoteException e) {
                        Log.i("UI", "client is dead, remove it: " + messenger);
                        // The client is dead; it is removed after the loop.
                        disconnectMessengers.add(messenger);
                    }
                }
                // Removal waits until after the loop because changing the set while iterating over
                // it would throw ConcurrentModificationException.
                if (disconnectMessengers.size() > 0) {
                    clients.removeAll(disconnectMessengers);
                }
            }
        }
    }
}
