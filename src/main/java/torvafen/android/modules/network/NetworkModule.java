/*
 * Turns network state reports into message-bus broadcasts. The constructor adds the module to the
 * NetworkNotifier listener list and posts a one-off loader on a Handler. That loader fetches the
 * current state itself only if no callback has arrived first. States from either path go through
 * onNetworkStateChanged, which broadcasts NW_CHANGED only when the state actually changes.
 */
package torvafen.android.modules.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.NetworkState;
import torvafen.android.libary.utils.network.NetworkUtils;
import torvafen.android.message.bus.BusModule;
import torvafen.android.message.bus.MessageBus;
import torvafen.android.message.bus.ModuleId;
import torvafen.android.service.AppService;

public final class NetworkModule implements BusModule, NetworkListener {
    private MessageBus messager;
    /**
     * Holds the last state seen. It is volatile so the loader's null check sees a value written by
     * a callback on another thread.
     */
    volatile NetworkState networkState = null;
    Object lock = new Object();

    public NetworkModule() {
        // add myself
        NetworkNotifier.getInstance().addListener(this);

        // A no-argument Handler binds to the constructing thread's Looper, so the loader runs
        // there after the constructor has returned.
        Handler handler = new Handler();
        handler.post(stateLoader);
    }

    Context context = AppService.instance;

    private Runnable stateLoader = new Runnable() {
        @Override
        public final void run() {
            // The state is checked twice, once outside and once inside the lock, so it is read
            // only while nothing has been recorded yet. If a notifier callback landed first, that
            // callback wins.
            if (networkState == null) {
                synchronized (lock) {
                    if (networkState == null) {
                        onNetworkStateChanged(NetworkUtils.getNetworkState(context, null));
                    }
                }
            }
        }
    };

    @Override
    public final void handleMessage(Message msg) {
    }

    @Override
    public final ModuleId getModuleId() {
        return ModuleId.NETWORK_MODULE;
    }

    @Override
    public final void onRegistered(MessageBus messageBus) {
        this.messager = messageBus;
    }

    @Override
    public final void onNetworkStateChanged(NetworkState state) {
        // state must be non-null, because it is dereferenced here before the comparison.
        Log.i("UI", state.getType() + state.getIpAddr());
        // Broadcasts NW_CHANGED only on the first state or when the state differs from the last
        // one. Repeated equal states are dropped. messager comes from onRegistered.
        if (networkState == null || !networkState.equals(state)) {
            networkState = state;
            Message msg = Message.obtain();
            msg.obj = networkState;
            msg.what = Msg.NETWORK.NW_CHANGED;
            messager.broadcast(ModuleId.NETWORK_MODULE, msg);
        }
    }

}
