/*
 * Feeds push intents straight into XGPushMessageReceiver and checks the notifications it posts.
 * The custom content carries a notification type and a data id, both as strings. For a class
 * notice, the notification's click is sent as an ordered broadcast; once the main looper runs, the
 * launcher has been started and the service binder hands back the notice screen's intent. For a
 * question, the saved click intent itself names the question screen.
 */
package torvafen.android.modules.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.libary.types.Intents;
import torvafen.android.receiver.XGPushMessageReceiver;
import torvafen.android.service.AppService;

/**
 * A class notice pushed to the app: the push message becomes a notification; its click goes
 * through OrderedBroadcastForwarder to PushModule, which brings up the launcher and keeps the
 * notice screen's intent for the main screen (ServiceAIDLImpl.getNextIntent).
 */
@RunWith(RobolectricTestRunner.class)
public class PushModuleTest {

    @Test
    public void noticePushOpensNoticeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created and bound first so its binder can answer getNextIntent at the
        // end.
        AppService service = Robolectric.buildService(AppService.class).create().get();
        IServiceAIDL binder = IServiceAIDL.Stub.asInterface(service.onBind(new Intent(app, AppService.class)));

        Intent push = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE);
        push.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "明天上午开家长会");
        push.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT,
                "{\"notification_type\":\"PARENT_CLASS_NOTICE\",\"notification_dataId\":\"5\"}");
        // onReceive is called directly, so no broadcast delivery is involved in posting the
        // notification.
        new XGPushMessageReceiver().onReceive(app, push);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // There is exactly one notification, and its text is the push's EXTRA_CONTENT unchanged.
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("明天上午开家长会", shadowOf(shown.get(0)).getContentText().toString());

        // The platform starts an ordered broadcast with RESULT_OK; Robolectric starts it with 0.
        IntentFilter first = new IntentFilter(Intents.getIntentForPush());
        // Priority 2 puts this receiver ahead of any receiver with a lower priority for the same
        // action, so the result code is already OK when they run.
        first.setPriority(2);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setResultCode(Activity.RESULT_OK);
            }
        }, first);
        shown.get(0).contentIntent.send();
        // The broadcast and its receivers run on the main looper, so it must be idled before
        // checking which activity was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertNotNull(launcher);
        // The started component's class name must equal Intents.getLauncher.
        assertEquals(Intents.getLauncher(), launcher.getComponent().getClassName());
        Intent notice = binder.getNextIntent();
        assertEquals(Intents.Activity.getClassNotice(), notice.getAction());
        // The data id arrives as the string "5" and comes out as the long extra 5; the default of
        // 0 would mean it was missing.
        assertEquals(5L, notice.getLongExtra("notification_dataId", 0));
    }

    @Test
    public void questionPushKeepsItsOwnScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only creating the service is needed here, because this test stops at the notification
        // and never asks the binder.
        Robolectric.buildService(AppService.class).create();
        Intent push = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE);
        push.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "有家长提问");
        push.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT,
                "{\"notification_type\":\"QUESTION\",\"notification_dataId\":\"8\"}");
        new XGPushMessageReceiver().onReceive(app, push);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // getSavedIntent reads the intent inside the PendingIntent without sending it. The target
        // screen's name sits in the extra keyed "common.def.unique.key".
        Intent click = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(Intents.Activity.getQuestion(), click.getStringExtra("common.def.unique.key"));
    }
}
