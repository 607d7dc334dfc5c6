/*
 * Starts AppService, then rebroadcasts the received push as an ordered broadcast carrying the push
 * action and all of the original extras. Before sending, it refreshes the unread count for the
 * sender when the push names a positive data id that differs from the current class.
 */
package torvafen.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import torvafen.android.libary.types.Intents;
import torvafen.android.libary.types.Uris;
import torvafen.android.modules.UserSessionModule;
import torvafen.android.service.AppService;

/**
 * 拉起服务并把推送转发为有序广播
 * 
 */
public class OrderedBroadcastForwarder extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The service is started first, so it is already requested by the time ordered receivers
		// get the forwarded intent.
		context.startService(new Intent(context, AppService.class));
		Intent realIntent = new Intent(Intents.getIntentForPush());
		realIntent.putExtras(intent);
		if (intent.hasExtra("notification_dataId")) {
			long uid = intent.getLongExtra("notification_dataId", -1);
			// A missing or non-positive id reads as -1 or less and is skipped, and so is an id
			// equal to the current class.
			if (uid > 0 && uid != Uris.getCurrentClass()) {
				UserSessionModule usageUser = UserSessionModule.getInstance();
				if (usageUser != null)
					usageUser.refreshPeerUnread(uid, false);
			}
		}
		context.sendOrderedBroadcast(realIntent, null);
	}
}
