/*
 * Runs audio playback for the message bus, passing itself to the AudioPlayer as its messager and
 * keeping list and current item in a PlaylistStore. play() borrows missing URLs from stored data
 * and marks the item current. It then resumes or restarts the player, or pauses and asks the
 * server, whose result listener calls play() again. AUDIO_COMPLETE and AUDIO_ERROR from the player
 * advance to the next item, and the control listener serves media buttons.
 */
package torvafen.android.modules.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Message;
import android.util.Log;

import com.torvafen.http.api.BookDetailForPlayCallback;
import com.torvafen.http.api.ReadingApi;
import com.torvafen.http.api.SongDetailForPlayCallback;

import java.util.List;
import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.message.bus.MessageBus;
import torvafen.android.message.bus.ModuleId;
import torvafen.android.model.MediaPlayModel;
import torvafen.android.modules.BaseModule;
import torvafen.android.service.AppService;

public final class AudioModule extends BaseModule {

	/**
	 * Created in onRegistered; play and playNext use playlist and player without null checks, so
	 * they need onRegistered to have run.
	 */
	public PlaylistStore playlist;

	public AudioPlayer player;

	/**
	 * Given to the player, which publishes it in PlaybackRegistry so media buttons reach these
	 * actions.
	 */
	private PlaybackRegistry.PlaybackListener controlListener = new PlaybackRegistry.PlaybackListener() {
		@Override
		public final void onPlayPause() {
			if (player != null) {
				AudioPlayer audioPlayer = player;
				if (audioPlayer.mediaPlayer != null && audioPlayer.mediaPlayer.isPlaying()) {
					audioPlayer.pauseByUser(false);
				} else {
					audioPlayer.resume();
				}
			}
		}

		@Override
		public final void onNext() {
			playNext();
		}

		@Override
		public final void onPrevious() {
			// Matches by dataId because currentItem() returns a separately deserialized copy,
			// never the list's own entry.
			List<MediaPlayModel> list = playlist.loadPlaylist();
			MediaPlayModel prev = null;
			MediaPlayModel currentModel = playlist.currentItem();

			if (!StringUtils.isEmpty(list) && currentModel != null) {
				int currPosition = -1;
				for (MediaPlayModel m : list) {
					if (m.dataId == currentModel.dataId) {
						currPosition = list.indexOf(m);
						break;
					}
				}
				// Index 0, or a current item missing from the list, leaves prev null, so previous
				// on the first item does nothing.
				if (currPosition != -1 && currPosition > 0) {
					prev = list.get(currPosition - 1);
				}
			}
			if (prev != null)
				play(prev);
		}
	};

	private BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
				if (player != null) {
					player.pauseByUser(false);
				}
			}
		}
	};

	@Override
	public final void onRegistered(MessageBus messageBus) {
		super.onRegistered(messageBus);
		player = new AudioPlayer(this, controlListener);
		playlist = new PlaylistStore(AppService.appContext);

		IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		if (AppService.appContext != null) {
			AppService.appContext.registerReceiver(noisyReceiver, intentFilter);
		}
	}

	@Override
	public final ModuleId getModuleId() {
		return ModuleId.AUDIO_MODULE;
	}

	@Override
	public final void handleMessage(Message msg) {
		// BL_LOGOUT_RESULT clears the playlist and current item, then pauses. AUDIO_COMPLETE and
		// AUDIO_ERROR come from AudioPlayer when an item ends or its last clip fails, and both move
		// on to the next item.
		if (msg.what == Msg.BL.BL_LOGOUT_RESULT) {
			// Also drops the cached list; saveCurrent(null, true) writes an empty item, which
			// currentItem() reads as null.
			playlist.savePlaylist(null);
			playlist.saveCurrent(null, true);
			pause();
		} else if (msg.what == Msg.AUDIO.AUDIO_ERROR) {
			// 音频无法播放也自动下一首
			playNext();
		} else if (msg.what == Msg.AUDIO.AUDIO_COMPLETE) {
			playNext();
		}
	}

	public final void play(MediaPlayModel currentMedia) {

		if (!currentMedia.hasPlayUrls()) {
			// 看看是不是正好和当前播放的Id是一样的，如果是一样的那一下就可以拿到播放的地址了，如果不一样恐怕要从硬盘里面扫一遍
			MediaPlayModel curr = playlist.currentItem();
			// Reusing URLs already resolved for the current item avoids scanning the list or
			// asking the server.
			if (curr != null && curr.hasPlayUrls() && curr.dataId == currentMedia.dataId) {
				currentMedia.fillPlayUrls(curr);
			} else { // 从播放列表里找
				List<MediaPlayModel> playlist = this.playlist.loadPlaylist();
				if (!StringUtils.isEmpty(playlist)) {
					for (MediaPlayModel m : playlist) {
						if (m.dataId == currentMedia.dataId) {
							if (m.hasPlayUrls())
								currentMedia.fillPlayUrls(m);
							break;
						}
					}
				}
			}
		}
		// forcePlay true makes this item current even if another was, which lets its later server
		// result pass saveCurrent in the result listeners.
		playlist.saveCurrent(currentMedia, true);

		if (currentMedia.hasPlayUrls()) {
			AudioPlayer audioPlayer = player;
			// Same item loaded: keep it if playing, resume if a clip with positive duration is
			// loaded, else fall through and reload from the prefix.
			if (audioPlayer.currentModel != null && audioPlayer.currentModel.dataId == currentMedia.dataId) {
				if (audioPlayer.isPlaying()) {
					return;
				}
				if (audioPlayer.isPlayable(false)) { // 重新播放
					audioPlayer.resume();
					return;
				}
			} else {
				// Sent only when the item differs from the one loaded.
				audioPlayer.messager.sendMessage(Msg.AUDIO.AUDIO_CURRENT_CHANGED, currentMedia);
			}
			audioPlayer.currentModel = currentMedia;
			if (audioPlayer.mediaPlayer != null) {
				try {
					audioPlayer.mediaPlayer.stop();
					audioPlayer.mediaPlayer.release();
				} catch (Throwable e) {
					Log.e("UI", "error reset media player", e);
				}
				audioPlayer.mediaPlayer = null;
			}
			// Starts the prefix, content, suffix chain; setState skips stages whose URL is empty.
			audioPlayer.state = PlayState.PRE;
			audioPlayer.setState(audioPlayer.state);
		} else { // 从服务端获取播放地址
			// The old item stops while URLs load; the result listener calls play() again and that
			// call takes the branch above.
			pause();
			// Songs send the id as a songId query parameter; any other type is fetched as a book
			// with the id in the path.
			if (currentMedia.type == MediaPlayModel.TYPE_CHILD_SONG) {
				ReadingApi readingApi = ReadingApi.getInstance();
				long dataId = currentMedia.dataId;
				SongResultListener resultListener = new SongResultListener(this, currentMedia);
				String query = String.format(Locale.CHINA, "songId=%s&sessionKey=%s", String.valueOf(dataId),
						Uris.getSessionKey());
				HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL("/reading/song/detailforplay/v42", query)),
						new SongDetailForPlayCallback(readingApi, resultListener));
			} else {
				ReadingApi readingApi = ReadingApi.getInstance();
				long dataId = currentMedia.dataId;
				BookResultListener resultListener = new BookResultListener(this, currentMedia);
				String path = "/reading/book/detailforplay/v42/{bookId}".replace("{bookId}", String.valueOf(dataId));
				String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
				HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL(path, query)),
						new BookDetailForPlayCallback(readingApi, resultListener));
			}
		}
	}

	public final void playNext() {
		// Null at the end of the list or when the current item is not in it, so playback stops
		// there.
		MediaPlayModel next = playlist.nextItem();
		if (next != null) {
			play(next);
		}
	}

	public final void pause() {
		if (player != null) {
			player.pauseByUser(false);
		}
	}
}
