/*
 * Shows song search results as rows with the song name highlighted by keyword, using only the song
 * part of a shared result layout. Tapping a row turns every loaded song into a playlist and passes
 * it, with the tapped song's id, to the listener given at construction.
 */
package torvafen.android.activity.picturebook.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torvafen.http.model.SongListDTO;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.view.text.HighlightTextView;
import torvafen.android.model.MediaPlayModel;

public final class SearchSongAdapter extends BaseListAdapter<SongListDTO> {
    private OnSongClickListener listener;
    /**
     * Set by the caller before binding; used only for highlighting the song name.
     */
    public String keyword;

    public SearchSongAdapter(Context context, OnSongClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_searchread_item, null);
        }
        LinearLayout container = (LinearLayout) ViewHolders.findViewCached(convertView, R.id.mChildSongLay);
        HighlightTextView mSongName = (HighlightTextView) ViewHolders.findViewCached(convertView, R.id.mChildSongName);

        // Only the song layout is forced visible; the other parts of the inflated layout are left
        // as they are.
        container.setVisibility(View.VISIBLE);

        final SongListDTO song = items.get(position);
        mSongName.highlightText(song.name, keyword);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<MediaPlayModel> playList = new ArrayList<MediaPlayModel>();
                // Named song1 so the captured song still refers to the tapped row at the listener
                // call below; each model uses audioCover as its cover.
                for (SongListDTO song1 : items) {
                    MediaPlayModel model = new MediaPlayModel();
                    model.name = song1.name;
                    model.dataId = song1.songId;
                    model.cover = song1.audioCover;
                    model.type = MediaPlayModel.TYPE_CHILD_SONG;
                    playList.add(model);
                }
                listener.onSongsClick(playList, song.songId);
            }
        });

        return convertView;
    }

    public interface OnSongClickListener {
        void onSongsClick(List<MediaPlayModel> playList, long songId);
    }


}
