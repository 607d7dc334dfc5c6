/*
 * Persists the playlist and current item as JSON strings in private SharedPreferences, caching the
 * list in memory. saveCurrent merges an item into the list before deciding whether it may become
 * current. nextItem finds the entry after the current one by dataId.
 */
package torvafen.android.modules.media;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.model.MediaPlayModel;

public final class PlaylistStore {

	/**
	 * Filled by loadPlaylist, cleared by savePlaylist; callers get this list itself, so edits to
	 * entries appear before being saved.
	 */
	private List<MediaPlayModel> cachedList;

	private final String prefName = "preference.app.audio";
	private final String playlistKey = "audio.play.list";
	private final String  itemKey = "audio.play.item";

	private SharedPreferences prefs;

	public PlaylistStore(Context context) {
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	public final void savePlaylist(List<MediaPlayModel> list) {
		cachedList = null;
		String serial = JsonUtils.toJson(list);
		prefs.edit().putString(playlistKey, serial).apply();
		if (currentItem() == null && !StringUtils.isEmpty(list)) {
			saveCurrent(list.get(0), false);
		}
	}

	public final List<MediaPlayModel> loadPlaylist() {
		// An empty cache is re-read from storage just like a null one.
		if (StringUtils.isEmpty(cachedList)) {
			String serial = prefs.getString(playlistKey, null);
			if (StringUtils.isTextEmpty((CharSequence) serial))
				return null;
			cachedList = (List<MediaPlayModel>) JsonUtils.fromJson(serial, new TypeToken<List<MediaPlayModel>>() {
			}.getType());
		}
		return cachedList;
	}

	public final MediaPlayModel nextItem() {
		List<MediaPlayModel> playlist = loadPlaylist();
		MediaPlayModel next = null;
		MediaPlayModel currentModel = currentItem();

		if (!StringUtils.isEmpty(playlist) && currentModel != null) {
			int currPosition = -1;
			for (MediaPlayModel m : playlist) {
				if (m.dataId == currentModel.dataId) {
					currPosition = playlist.indexOf(m);
					break;
				}
			}
			if (currPosition == -1) {
				return null;
			}
			// Null at the last entry, e.g. current at index 4 of 5.
			if (currPosition < playlist.size() - 1)
				next = playlist.get(currPosition + 1);
		}
		return next;
	}

	public final boolean saveCurrent(MediaPlayModel model, boolean forcePlay) {
		boolean saved;

		if (model == null && forcePlay) {
			// An empty string, which currentItem reads as no current item.
			prefs.edit().putString(itemKey, "").apply();
			return true;
		}

		// Read before the merge, whose savePlaylist makes the first entry current when none is.
		MediaPlayModel orig = currentItem();
		List<MediaPlayModel> list = loadPlaylist();
		if (list == null) {
			list = new ArrayList<MediaPlayModel>();
		}

		boolean exists = false;
		for (MediaPlayModel m : list) {
			if (m.dataId == model.dataId) {
				if (!m.hasPlayUrls() && model.hasPlayUrls()) {
					m.fillPlayUrls(model);
					savePlaylist(list);
				}
				exists = true;
				break;
			}
		}
		if (!exists) {
			list.add(model);
			savePlaylist(list);
		}

		// Example: the user starts item 7, then item 9; 7's late server result calls this with
		// forcePlay false, orig is 9, so it returns false and 7 is not played.
		if (forcePlay || orig == null || (orig.dataId == model.dataId && model.hasPlayUrls())) {
			String serial = JsonUtils.toJson(model);
			prefs.edit().putString(itemKey, serial).apply();
			saved = true;
		} else {
			saved = false;
		}
		return saved;
	}

	public final MediaPlayModel currentItem() {
		String serial = prefs.getString(itemKey, null);
		// Deserialized anew on each call, so changing the returned model does not change what is
		// stored.
		return StringUtils.isTextEmpty((CharSequence) serial) ? null : JsonUtils.fromJson(serial, MediaPlayModel.class);
	}
}
