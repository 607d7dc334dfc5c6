/*
 * Checks MessageBusImpl routing, using modules that only record what they receive. registerModule
 * hands each module the bus through onRegistered and makes it findable by its ModuleId. send
 * delivers one message to one target, and broadcast gives each registered module a copy of its
 * own.
 */
package torvafen.android.message.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageBusImplTest {

    /**
     * Stores each delivered Message in arrival order and keeps the bus passed at registration, so
     * a test can check both delivery and the registration callback.
     */
    static final class RecordingModule implements BusModule {
        final ModuleId id;
        final List<Message> received = new ArrayList<Message>();
        MessageBus bus;

        RecordingModule(ModuleId id) {
            this.id = id;
        }

        @Override
        public void handleMessage(Message message) {
            received.add(message);
        }

        @Override
        public ModuleId getModuleId() {
            return id;
        }

        @Override
        public void onRegistered(MessageBus messageBus) {
            bus = messageBus;
        }
    }

    @Test
    public void sendReachesOnlyTheRegisteredTargetAndUnknownTargetsDrop() {
        MessageBusImpl bus = new MessageBusImpl();
        RecordingModule ui = new RecordingModule(ModuleId.UI_MODULE);
        RecordingModule network = new RecordingModule(ModuleId.NETWORK_MODULE);
        bus.registerModule(ui);
        bus.registerModule(network);
        // Registration must call onRegistered with this very bus instance.
        assertSame(bus, ui.bus);
        assertSame(network, bus.getModule(ModuleId.NETWORK_MODULE));

        // The Message has what 7 and no target Handler, so it is the bus, not a Handler, that
        // delivers it.
        Message message = Message.obtain(null, 7);
        // The sender is UI, yet only the network target receives it; the sender gets nothing back.
        bus.send(ModuleId.UI_MODULE, ModuleId.NETWORK_MODULE, message);
        assertEquals(1, network.received.size());
        assertSame(message, network.received.get(0));
        assertTrue(ui.received.isEmpty());

        // PUSH_MODULE was never registered, so the message is dropped without an error, and both
        // counts stay at 1 and 0.
        bus.send(ModuleId.UI_MODULE, ModuleId.PUSH_MODULE, Message.obtain(null, 8));
        assertEquals(1, network.received.size());
        assertTrue(ui.received.isEmpty());
    }

    @Test
    public void broadcastGivesEveryModuleItsOwnCopy() {
        MessageBusImpl bus = new MessageBusImpl();
        RecordingModule ui = new RecordingModule(ModuleId.UI_MODULE);
        RecordingModule audio = new RecordingModule(ModuleId.AUDIO_MODULE);
        bus.registerModule(ui);
        bus.registerModule(audio);
        // A module with a null id is registered as well; the broadcast must still finish and reach
        // the other two.
        bus.registerModule(new RecordingModule(null));

        Message message = Message.obtain(null, 3);
        // The sending UI module also gets a copy, so broadcast does not skip the sender.
        bus.broadcast(ModuleId.UI_MODULE, message);
        assertEquals(1, ui.received.size());
        assertEquals(1, audio.received.size());
        assertEquals(3, ui.received.get(0).what);
        assertEquals(3, audio.received.get(0).what);
        // The copies keep what 3 but are separate objects from each other and from the original,
        // so a change one module makes to its Message fields does not show in another's.
        assertNotSame(ui.received.get(0), audio.received.get(0));
        assertNotSame(message, ui.received.get(0));
    }
}
