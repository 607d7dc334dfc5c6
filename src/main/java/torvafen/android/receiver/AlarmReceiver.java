/*
 * Declares a broadcast receiver whose onReceive is empty, so every broadcast delivered to it is
 * ignored.
 */
package torvafen.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

	public AlarmReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
