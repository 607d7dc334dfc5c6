/*
 * Shows picture-book search results as rows with highlighted name and description, cover, reply
 * count and an optional play count. Tapping a row turns the whole current result list into a
 * playlist and hands it, with the tapped book's id, to the listener given at construction.
 */
package torvafen.android.activity.picturebook.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvafen.http.model.BookListDTO;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.view.text.HighlightTextView;
import torvafen.android.model.MediaPlayModel;

public final class SearchBookAdapter extends BaseListAdapter<BookListDTO> {
    private OnBookClickListener listener;
    /**
     * Set by the caller before rows are bound; each bind highlights this term in the book name and
     * description.
     */
    public String keyword;

    public SearchBookAdapter(Context context, OnBookClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_searchread_item, null);
        }
        LinearLayout container = (LinearLayout) ViewHolders.findViewCached(convertView, R.id.mContainerView);
        HighlightTextView bookNameView = (HighlightTextView) ViewHolders.findViewCached(convertView, R.id.mBookName);
        ImageView coverView = (ImageView) ViewHolders.findViewCached(convertView, R.id.mBookCover);
        HighlightTextView despView = (HighlightTextView) ViewHolders.findViewCached(convertView, R.id.mBookDesp);
        TextView replyCountView = (TextView) ViewHolders.findViewCached(convertView, R.id.mReplyCount);
        TextView borrowCountView = (TextView) ViewHolders.findViewCached(convertView, R.id.mBorrowCount);

        // The inflated layout also holds song and see-more parts used by other adapters; this one
        // only forces the book container visible.
        container.setVisibility(View.VISIBLE);

        final BookListDTO book = items.get(position);
        bookNameView.highlightText(book.name, keyword);
        com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlWidthQuarterHeight(book.cover), coverView);
        despView.highlightText(book.desp, keyword);
        replyCountView.setText(book.replyCount + "条心得");
        // The play-count view is hidden when playCount is zero or less, though its text is still
        // written.
        ViewUtils.setVisible(borrowCountView, book.playCount > 0);
        borrowCountView.setText(book.playCount + "次播放");

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The playlist covers every item in adapter order, not just the tapped row; with
                // three results and the second tapped, the listener gets three models plus the
                // second book's id.
                List<MediaPlayModel> playList = new ArrayList<MediaPlayModel>();
                for (BookListDTO book : items) {
                    MediaPlayModel model = new MediaPlayModel();
                    model.name = book.name;
                    model.dataId = book.bookId;
                    model.cover = book.cover;
                    model.type = MediaPlayModel.TYPE_PICTURE_BOOK;
                    playList.add(model);
                }
                // Inside the loop, book named the loop element; here it is again the captured row
                // that was tapped.
                listener.onBooksClick(playList, book.bookId);
            }
        });

        return convertView;
    }

    /**
     * Receives the playlist built from all results and the id of the book that was tapped.
     */
    public interface OnBookClickListener {
        void onBooksClick(List<MediaPlayModel> playList, long bookId);
    }

}
