package torvafen.android.modules.media;

import com.torvafen.http.model.BookPlayResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.model.MediaPlayModel;

/**
 * Like the song listener, but sends 9507 on failure and 9508 when the server marks the audio
 * unplayable, so no replay is attempted.
 */
final class BookResultListener implements HttpUIExecuter.ExecuteResultListener {

	final AudioModule audioModule;
	final MediaPlayModel model;

	BookResultListener(AudioModule audioModule, MediaPlayModel media) {
		this.audioModule = audioModule;
		this.model = media;
	}

	@Override
	public void onHttpResult(boolean succ, Object data) {
		BookPlayResponse resp = (BookPlayResponse) data;
		if (!succ || resp == null) {
			audioModule.sendMessage(9507);
		} else {
			if (resp.audioCanPlay) {
				model.fillPlayUrls(resp);
				// A reply for an item the user has since left still updates its playlist entry,
				// but it is not played.
				if (audioModule.playlist.saveCurrent(model, false)) {
					audioModule.play(model);
				}
			} else { // 音频不可播放
				audioModule.sendMessage(9508);
			}
		}
	}
}
