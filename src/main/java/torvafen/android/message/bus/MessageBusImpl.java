/*
 * Routes Android Messages between modules held in a concurrent map keyed by ModuleId. send
 * delivers to one module, and broadcast delivers to every registered module.
 */
package torvafen.android.message.bus;

import android.os.Message;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageBusImpl implements MessageBus {
    /**
     * Holds one module per id, because a later registration with the same id replaces the earlier
     * entry.
     */
    private Map<ModuleId, BusModule> modules = new ConcurrentHashMap<>();

    // Modules without an id are ignored.
    public final void registerModule(BusModule busModule) {
        if (busModule.getModuleId() != null) {
            // onRegistered runs before the put, so during that callback the module cannot yet be
            // reached through getModule or send.
            busModule.onRegistered(this);
            this.modules.put(busModule.getModuleId(), busModule);
        }
    }

    @Override
    public final BusModule getModule(ModuleId moduleId) {
        // Returns null for an id that has not been registered.
        return this.modules.get(moduleId);
    }

    @Override
    public final void send(ModuleId fromId, ModuleId toId, Message message) {
        // An unknown target is only logged, and the message is dropped.
        BusModule busModule = this.modules.get(toId);
        if (busModule != null) {
            Log.d("UI", String.format("send message from %s to %s, message what = %d", new Object[]{fromId, toId, Integer.valueOf(message.what)}));
            // Delivery is synchronous on the caller's thread.
            busModule.handleMessage(message);
            return;
        }
        Log.e("UI", String.format("MODULE NOT FOUND: %s, message what = %d", new Object[]{toId, Integer.valueOf(message.what)}));
    }

    // Every module receives its own copy of the message.
    @Override
    public final void broadcast(ModuleId fromId, Message message) {
        Log.d("UI", String.format("send message from %s , message what = %d", new Object[]{fromId, Integer.valueOf(message.what)}));
        for (BusModule busModule : this.modules.values()) {
            busModule.handleMessage(Message.obtain(message));
        }
    }
}
