package torvafen.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.lang.ref.WeakReference;

import torvafen.android.aidl.ServiceAIDLImpl;
import torvafen.android.db.DbContextHolder;
import torvafen.android.libary.types.UrisServerDefine;
import torvafen.android.message.bus.MessageBusImpl;
import torvafen.android.modules.DataSyncModule;
import torvafen.android.modules.UiModule;
import torvafen.android.modules.UpgradeModule;
import torvafen.android.modules.UserSessionModule;
import torvafen.android.modules.media.AudioModule;
import torvafen.android.modules.network.NetworkModule;
import torvafen.android.modules.push.PushModule;
import torvafen.android.modules.shopping.ShoppingModule;

/**
 * The app's background service. It owns the message bus and its modules, and hands the screens
 * ServiceAIDLImpl as their IServiceAIDL binder (BaseActivity, BaseFragment bind it).
 */
public class AppService extends Service {
    /** The running service, read by the modules that need a context. */
    public static AppService instance;
    public static Context context;
    public static Context appContext;

    private MessageBusImpl messageBus;
    private ServiceAIDLImpl binder;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("UI", "-------------> AppService onCreate");
        // The contexts are set before the modules are built, since their constructors read them.
        instance = this;
        context = this;
        appContext = getApplicationContext();
        // The databases open on first use with this context; the system database is kept per
        // server, as the users' databases are.
        DbContextHolder.contextRef = new WeakReference<Context>(appContext);
        DbContextHolder.dbPrefix = UrisServerDefine.DEFAULT_SERVER_ADDR + "_";

        messageBus = new MessageBusImpl();
        // The session module comes last: its registration restores the saved login and sends to
        // the push and data sync modules.
        messageBus.registerModule(new UiModule());
        messageBus.registerModule(new NetworkModule());
        messageBus.registerModule(new DataSyncModule());
        messageBus.registerModule(new PushModule());
        messageBus.registerModule(new AudioModule());
        messageBus.registerModule(new UpgradeModule());
        messageBus.registerModule(new ShoppingModule());
        messageBus.registerModule(new UserSessionModule());
        binder = new ServiceAIDLImpl(messageBus);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
