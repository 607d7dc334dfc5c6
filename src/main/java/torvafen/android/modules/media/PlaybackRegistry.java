/*
 * Lazily created singleton holding the one playback listener that AudioPlayer publishes and
 * MediaButtonReceiver calls.
 */
package torvafen.android.modules.media;

public final class PlaybackRegistry {

	private static PlaybackRegistry instance = null;
	PlaybackListener listener = null;

	public static PlaybackRegistry getInstance() {
		if (instance == null) {
			instance = new PlaybackRegistry();
		}
		return instance;
	}

	public interface PlaybackListener {
		public void onNext();

		public void onPlayPause();

		public void onPrevious();
	}
}
