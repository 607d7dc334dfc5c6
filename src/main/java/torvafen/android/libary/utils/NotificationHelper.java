/*
 * Posts a status-bar notification carrying one text unless the system-notification preference flag
 * is set, with its title chosen by app variant. Tapping it either brings the caller's class to the
 * front as a launcher activity or fires the supplied intent as a broadcast. Sound, vibration and
 * lights are on, and the notification clears itself when tapped.
 */
package torvafen.android.libary.utils;


import torvafen.android.libary.R;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import java.util.UUID;

import torvafen.android.db.PreferenceFlags;
import torvafen.android.libary.types.VersionDefine;

public final class NotificationHelper {
    public static void showNotification(final Context context, String contentText, int noticeId, Intent intent) {
        Resources resources = context.getResources();
        // Nothing happens when isSysNotifEnabled returns true; the notification is built only when
        // it returns false.
        if (!PreferenceFlags.isSysNotifEnabled()) {
            String contextTitle = VersionDefine.isParentVersion() ? resources.getString(R.string
                    .notification_title) : resources.getString(R.string.notification_title_teacher);
            // The condition is constant false, so the time shown is always the current time.
            long when = 0 > 0 ? 0 : System.currentTimeMillis();
            PendingIntent pendingIntent;
            if (intent == null) {
                // The intent targets the passed context's own class, and SINGLE_TOP reuses an
                // instance already on top.
                Intent contentIntent = new Intent(context, context.getClass());
                contentIntent.setAction(Intent.ACTION_MAIN);
                contentIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                contentIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT
                // does not overwrite the intent of a notification still showing.
                pendingIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), contentIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                // A supplied intent is delivered to broadcast receivers, not started as an
                // activity.
                pendingIntent = PendingIntent.getBroadcast(context, UUID.randomUUID().hashCode(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setTicker(contentText);
            // 默认有声音，有震动，有灯光
            mBuilder.mNotification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
            mBuilder.mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
            mBuilder.mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            mBuilder = mBuilder.setContentTitle(contextTitle)
                    .setContentText(contentText);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.mNotification.icon = R.drawable.notification_icon;
            mBuilder.mLargeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable
                    .ic_launcher_app_list);
            mBuilder.mNotification.when = when;
            mBuilder = mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));
            // Posting again with the same noticeId replaces the earlier notification instead of
            // adding a new one.
            mNM.notify(noticeId, mBuilder.build());
        }
    }
}
