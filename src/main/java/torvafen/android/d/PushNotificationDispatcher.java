package torvafen.android.d;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import torvafen.android.libary.types.Intents;
import torvafen.android.receiver.PushMessageReceiver;

/**
 * Hands the notifications of XG push (XGPushMessageReceiver) to the app's push handling,
 * PushMessageReceiver, as the pass-through payload it reads.
 */
public final class PushNotificationDispatcher {
    private static final PushNotificationDispatcher INSTANCE = new PushNotificationDispatcher();

    public static PushNotificationDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * show: a pass-through message, whose alert is shown as a notification that opens the screen
     * of its type. Otherwise XG's own notification was clicked, and the app is brought up.
     */
    public void dispatch(Context context, String notificationType, long dataId, String alert, boolean show) {
        if (!show) {
            Intent launch = Intent.makeMainActivity(new ComponentName(context.getPackageName(), Intents.getLauncher()));
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
            return;
        }
        try {
            JSONObject payload = new JSONObject();
            payload.put("notification_type", notificationType);
            payload.put("notification_dataId", String.valueOf(dataId));
            payload.put("notification_content", alert);
            deliver(context, payload);
        } catch (JSONException e) {
            Log.w("UI", "dispatch push notification", e);
        }
    }

    /** Runs PushMessageReceiver on a pass-through message (action 10001) with this payload. */
    static void deliver(Context context, JSONObject payload) {
        Intent intent = new Intent();
        intent.putExtra("action", 10001);
        intent.putExtra("payload", payload.toString().getBytes());
        new PushMessageReceiver().onReceive(context, intent);
    }
}
