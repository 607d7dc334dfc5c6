package torvafen.android.modules.media;

import com.torvafen.http.model.BookPlayResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.model.MediaPlayModel;

/**
 * Like the song listener, but sends AUDIO_PICTUREBOOK_LOAD_PLAYINFO_ERROR on failure and
 * AUDIO_PICTUREBOOK_NOT_PAIED when the server marks the audio unplayable, so no replay is
 * attempted.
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
			audioModule.sendMessage(Msg.AUDIO.AUDIO_PICTUREBOOK_LOAD_PLAYINFO_ERROR);
		} else {
			if (resp.audioCanPlay) {
				model.fillPlayUrls(resp);
				// A reply for an item the user has since left still updates its playlist entry,
				// but it is not played.
				if (audioModule.playlist.saveCurrent(model, false)) {
					audioModule.play(model);
				}
			} else { // 音频不可播放
				audioModule.sendMessage(Msg.AUDIO.AUDIO_PICTUREBOOK_NOT_PAIED);
			}
		}
	}
}
