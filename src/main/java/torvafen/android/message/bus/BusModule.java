/*
 * Contract for a module that the message bus registers and delivers messages to.
 */
package torvafen.android.message.bus;

import android.os.Message;

public interface BusModule {
    void handleMessage(Message message);

    ModuleId getModuleId();

    void onRegistered(MessageBus messageBus);
}
