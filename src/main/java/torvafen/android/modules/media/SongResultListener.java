package torvafen.android.modules.media;

import com.torvafen.http.model.SongPlayResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.model.MediaPlayModel;

/**
 * On failure sends AUDIO_CHILDSONG_LOAD_PLAYINFO_ERROR. Otherwise it fills the URLs and plays only
 * if saveCurrent accepts the model. That happens when nothing is current or the current item has
 * the same dataId.
 */
final class SongResultListener implements HttpUIExecuter.ExecuteResultListener {

	final AudioModule audioModule;
	final MediaPlayModel model;

	SongResultListener(AudioModule audioModule, MediaPlayModel media) {
		this.audioModule = audioModule;
		this.model = media;
	}

	@Override
	public void onHttpResult(boolean succ, Object data) {
		SongPlayResponse resp = (SongPlayResponse) data;
		if (!succ || resp == null) {
			audioModule.sendMessage(Msg.AUDIO.AUDIO_CHILDSONG_LOAD_PLAYINFO_ERROR);
		} else {
			model.fillPlayUrls(resp);
			if (audioModule.playlist.saveCurrent(model, false)) {
				audioModule.play(model);
			}
		}
	}
}
