/*
 * Turns media button broadcasts into calls on the PlaybackRegistry listener. Play, pause, stop,
 * next and previous keys call it at once. Headset hook presses are counted, and after 600 ms a
 * timer sends the count through the Handler, where 1 toggles play and 2 goes to the next item.
 */
package torvafen.android.modules.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import java.util.Timer;
import java.util.TimerTask;

public class MediaButtonReceiver extends BroadcastReceiver {
	/**
	 * Static so every receiver instance shares the count, task and timer.
	 */
	private static int pressCount = 0;
	private static ClickTimeoutTask pendingTask = null;
	private PlaybackRegistry.PlaybackListener listener = null;
	private static Timer timer = null;
	{
		if (timer == null)
			timer = new Timer(true);
		listener = PlaybackRegistry.getInstance().listener;
	}
	
	/**
	 * Bound to the thread that creates the receiver, so the timer thread's count is acted on
	 * there.
	 */
	Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (listener != null) {
				if (msg.what == 1)
					listener.onPlayPause();
				else if (msg.what == 2)
					listener.onNext();
				else if (msg.what == 3)
					listener.onPrevious();
			}
		}
	};
	
	final class ClickTimeoutTask extends TimerTask {
		@Override
		public final void run() {
			try {
				synchronized (MediaButtonReceiver.class) {
					// Example: two presses within 600 ms leave pressCount at 2, so message 2 calls
					// onNext.
					handler.sendEmptyMessage(pressCount);
					cancelPendingTask();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction))
			return;
		
		if (listener == null) { // load listener
			listener = PlaybackRegistry.getInstance().listener;
		}

		if (listener != null) {
			try {
				KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
				// Only key-up events count, so each press is handled once.
				if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
					int keycode = event.getKeyCode();
					if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keycode || KeyEvent.KEYCODE_MEDIA_PLAY == keycode || KeyEvent.KEYCODE_MEDIA_PAUSE == keycode || KeyEvent.KEYCODE_MEDIA_STOP == keycode) {
						listener.onPlayPause();
					} else if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == keycode) {
						listener.onPrevious();
					} else if (KeyEvent.KEYCODE_MEDIA_NEXT == keycode) {
						listener.onNext();
					} else if (KeyEvent.KEYCODE_HEADSETHOOK == keycode) {
						// count headset presses within the timeout: 1 = play/pause, 2 = next, 3 = previous
						synchronized (MediaButtonReceiver.class) {
							if (pressCount == 0) {
								pressCount++;
								pendingTask = new ClickTimeoutTask();
								timer.schedule(pendingTask, 600);
							} else if (pressCount == 1) {
								pressCount++;
							} else if (pressCount == 2) {
								// A third press in the window cancels the timer and goes to the
								// previous item at once.
								cancelPendingTask();
								listener.onPrevious();
							}
						}
					}
				}
			} catch (Exception e) {
			}
			// Consumes the ordered broadcast once a listener exists, so lower-priority receivers
			// miss the button.
			abortBroadcast();
		}
	}

	private static void cancelPendingTask() {
		pendingTask.cancel();
		pressCount = 0;
	}
}
