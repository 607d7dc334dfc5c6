/*
 * Contract for routing messages between modules, either to one ModuleId or to all modules.
 */
package torvafen.android.message.bus;

import android.os.Message;

public interface MessageBus {
    void send(ModuleId from, ModuleId to, Message message);

    void broadcast(ModuleId from, Message message);

    BusModule getModule(ModuleId moduleId);
}
