/*
 * Shows each song as a row of text. A tap converts every item into a MediaPlayModel marked as a
 * child song and passes the list and the tapped song's id to the listener.
 */
package torvafen.android.activity.picturebook.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvafen.http.model.SongListDTO;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.model.MediaPlayModel;

public final class ChildSongAdapter extends BaseListAdapter<SongListDTO> {
    /**
     * Gets the full song list as play models plus the id of the song to start from.
     */
    public interface OnSongPlayListener {

        void onSongPlay(List<MediaPlayModel> videos, long localId);

    }

    private OnSongPlayListener playListener;

    public ChildSongAdapter(Context mContext, OnSongPlayListener listener) {
        super(mContext);
        this.playListener = listener;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        if (arg1 == null) {
            // Inflated without a parent, so the row's root layout params come from the item layout
            // alone.
            arg1 = inflater.inflate(R.layout.adapter_childsong_item, null);
        }
        final TextView mChildSongName = ViewHolders.findViewCached(arg1, R.id.mChildSongName);
        final SongListDTO song = items.get(arg0);

        mChildSongName.setText(song.name);

        arg1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final List<MediaPlayModel> mediaPlayModelList = new ArrayList<MediaPlayModel>();
                // Every item is converted with no null check, so the list must not hold null
                // entries.
                for (SongListDTO songListDTO : items) {
                    final MediaPlayModel mediaPlayModel = new MediaPlayModel();
                    mediaPlayModel.name = songListDTO.name;
                    mediaPlayModel.dataId = songListDTO.songId;
                    mediaPlayModel.cover = songListDTO.audioCover;
                    // song
                    mediaPlayModel.type = MediaPlayModel.TYPE_CHILD_SONG;
                    mediaPlayModelList.add(mediaPlayModel);
                }

                // The listener must be non-null, since it is called without a check.
                playListener.onSongPlay(mediaPlayModelList, song.songId);
            }
        });

        return arg1;
    }
}
