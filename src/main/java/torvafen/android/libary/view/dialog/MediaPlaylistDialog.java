/*
 * Bottom sheet that lists a playlist, highlights the item currently playing and reports a tapped
 * item. The constructor stores the list and the current item and wraps the caller's listener so a
 * selection starts the animated dismissal first. It then calls showWithAnimation(), whose
 * initContent() inflates the layout, binds PlaylistAdapter and sets the title. The caller still
 * has to call present() to put it on screen.
 */
package torvafen.android.libary.view.dialog;


import torvafen.android.libary.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.model.MediaPlayModel;
import torvafen.android.view.listview.BottomLoadMoreListView;

public final class MediaPlaylistDialog extends BaseBottomDialog {
    private TextView titleView;
    private BottomLoadMoreListView playlistView;
    private PlaylistAdapter adapter;
    private List<MediaPlayModel> mediaList;
    private MediaPlayModel currentMedia;

    public MediaPlaylistDialog(Context context, List<MediaPlayModel> playlist, MediaPlayModel currentMediaItem, final MediaSelectListener listener) {
        super(context);
        currentMedia = currentMediaItem;
        mediaList = playlist;
        // The caller's listener must be non-null; it is told of the choice right after the 200 ms
        // dismissal starts.
        adapter = new PlaylistAdapter(this.context, currentMedia, new MediaSelectListener() {
            @Override
            public final void onMediaSelected(MediaPlayModel mediaPlayModel) {
                dismissWithAnimation();
                listener.onMediaSelected(mediaPlayModel);
            }
        });
        // showWithAnimation() 会调用 initContent()，需在 adapter 创建之后调用
        super.showWithAnimation();
    }

    @Override
    public final void onPreDismiss() {

    }

    @Override
    public final void initContent() {
        LayoutInflater.from(context).inflate(R.layout.view_playlist, this.panel, true);
        titleView = (TextView) this.panel.findViewById(R.id.text_title);
        playlistView = (BottomLoadMoreListView) this.panel.findViewById(R.id.playlist);
        playlistView.setAdapter(adapter);
        // mediaList must be non-null, since its size also feeds the title.
        adapter.setItems(mediaList);
        // The title is the item count followed by ")", so five items give "5)".
        titleView.setText("" + mediaList.size() + ")");
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Binds playlist rows, marking the row whose dataId matches the item that was current when the
     * dialog was built. That item is not updated later.
     */
    static final class PlaylistAdapter extends BaseListAdapter<MediaPlayModel> {
        private MediaPlayModel currentMedia;
        private MediaSelectListener listener;

        public PlaylistAdapter(Context context, MediaPlayModel currentMediaModel, MediaSelectListener selectListener) {
            super(context);
            currentMedia = currentMediaModel;
            listener = selectListener;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and a new one is inflated only when none is given.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_playitem, parent, false);
            }
            final MediaPlayModel media = items.get(position);
            View normalContainer = ViewHolders.findViewCached(convertView, R.id.normal_container);
            TextView normalTitle = (TextView) ViewHolders.findViewCached(convertView, R.id.normal_title);
            View playingContainer = ViewHolders.findViewCached(convertView, R.id.playing_container);
            TextView playingTitle = (TextView) ViewHolders.findViewCached(convertView, R.id.playing_title);
            // A null current item leaves every row in the normal style.
            boolean isPlaying = currentMedia != null && media.dataId == currentMedia.dataId;
            // Exactly one of the two containers is visible, and only the visible one gets the
            // title.
            ViewUtils.setVisible(normalContainer, isPlaying ? false : true);
            ViewUtils.setVisible(playingContainer, isPlaying);
            if (isPlaying) {
                playingTitle.setText(media.name);
            } else {
                normalTitle.setText(media.name);
            }
            // Set again on every bind, so a recycled row reports the item it shows now, not one it
            // showed earlier.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    listener.onMediaSelected(media);
                }
            });
            return convertView;
        }
    }

    public interface MediaSelectListener {
        void onMediaSelected(MediaPlayModel mediaData);
    }
}
