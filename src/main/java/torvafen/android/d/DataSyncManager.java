package torvafen.android.d;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import torvafen.android.modules.UserSessionModule;
import torvafen.android.service.AppService;

/**
 * Hands the data sync events of XG push to the running session and sync modules, through
 * PushMessageReceiver, which reads them from the pass-through payload.
 */
public final class DataSyncManager {
    private static final DataSyncManager INSTANCE = new DataSyncManager();

    /** Null while the service and its session module are not running. */
    public static DataSyncManager getInstance() {
        return UserSessionModule.getInstance() == null ? null : INSTANCE;
    }

    public void onSyncEvent(String dataSyncEvent) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("data_sync_event", dataSyncEvent);
            PushNotificationDispatcher.deliver(AppService.appContext, payload);
        } catch (JSONException e) {
            Log.w("UI", "sync event", e);
        }
    }
}
