/*
 * Receives push-service callbacks and acts on two of them: a tapped notification and a
 * pass-through text message. Both parse the message's custom content as JSON, read
 * notification_type and an optional notification_dataId, and hand them to
 * PushNotificationDispatcher. A tap passes no alert and false, while a text message passes its
 * body as the alert and true. A text message can also carry data_sync_event, which is forwarded to
 * DataSyncManager before any dispatch. The register, unregister, tag and shown callbacks do
 * nothing.
 */
package torvafen.android.receiver;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

import torvafen.android.d.DataSyncManager;
import torvafen.android.d.PushNotificationDispatcher;
import torvafen.android.libary.utils.StringUtils;

public class XGPushMessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult result) {
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {

        if (context == null || message == null) {
            return;
        }
        // Only action type 0 is dispatched; type 2 and any other value end without effect.
        if (message.getActionType() == 0L) {
            String content = message.getCustomContent();
            // Null or empty custom content leaves nothing to parse, so the tap is ignored.
            if (content != null && content.length() != 0) {
                try {
                    JSONObject json = new JSONObject(content);
                    // isNull is true both for a missing key and for a JSON null value, and either
                    // case skips dispatch.
                    if (!json.isNull("notification_type")) {
                        String notificationType = json.getString("notification_type");
                        // dataId stays null when the key is absent and is converted by
                        // StringUtils.parseLong before dispatch.
                        String dataId = json.isNull("notification_dataId") ? null : json.getString("notification_dataId");
                        if (!StringUtils.isEmpty((CharSequence) notificationType)) {
                            PushNotificationDispatcher.getInstance().dispatch(context, notificationType, StringUtils.parseLong(dataId), null, false);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, so the tap has no effect.
                    Log.w("UI", "Unknown key for onNotifactionClickedResult");
                }
            }
        } else if (message.getActionType() == 2L) {
            // nothing to handle for this action type
        }

    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String content = message.getCustomContent();
        if (content == null || content.length() == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(content);
            // The sync event is handled independently of the notification fields, so one payload
            // can carry both, and the sync event goes first.
            if (!json.isNull("data_sync_event")) {
                String data_sync_event = json.getString("data_sync_event");
                // If DataSyncManager has no instance, the sync event is dropped.
                if (!StringUtils.isEmpty((CharSequence) data_sync_event) && DataSyncManager.getInstance() != null) {
                    DataSyncManager.getInstance().onSyncEvent(data_sync_event);
                }
            }
            // Dispatch needs both a notification_type key and a non-empty message body, because
            // the body becomes the alert text.
            if (!json.isNull("notification_type") && !StringUtils.isEmpty((CharSequence) message.getContent())) {
                String notificationType = json.getString("notification_type");
                String dataId = json.isNull("notification_dataId") ? null : json.getString("notification_dataId");
                String alert = message.getContent();
                if (!StringUtils.isEmpty((CharSequence) notificationType)) {
                    // True marks the text-message path, as opposed to the false passed from the
                    // tap handler.
                    PushNotificationDispatcher.getInstance().dispatch(context, notificationType, StringUtils.parseLong(dataId), alert, true);
                }
            }

        } catch (Exception e) {
            // Any failure in parsing or in either manager is logged and swallowed; a sync event
            // already forwarded is not undone if the dispatch part fails.
            Log.w("UI", "XG onTextMessage exception", e);
        }
    }

}
