/*
 * One adapter serves several record lists, chosen by the type given at construction: favorite
 * picture books, recent plays, favorite songs and borrow history. The type picks which layout is
 * inflated and, through MediaSource type codes, which binding branch runs. Items are untyped and
 * cast in each branch, so the list must hold only the DTO class that matches the type. setItems
 * appends to the list or replaces it, then refreshes.
 */
package torvafen.android.activity.picturebook.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.model.AudioPlayRecordDTO;
import com.torvafen.http.model.BookBorrowedDTO;
import com.torvafen.http.model.BookListDTO;
import com.torvafen.http.model.SongListDTO;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.picturebook.MediaSource;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;

public final class RecordAdapter extends BaseListAdapter {

    /**
     * Set once in the constructor and never changed. It is compared with the literal layout cases
     * 0 to 3 and with MediaSource type codes.
     */
    private int type;

    public RecordAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    /**
     * A null list counts as empty. Append goes through the base addAll, and replace takes the
     * caller's list object as the backing list.
     */
    public void setItems(List items, boolean isAdd) {
        if (items == null)
            items = new ArrayList();
        if (isAdd) {
            addAll(items);
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        // The layout is chosen only when a row is first inflated; a recycled row keeps its layout,
        // which fits because the type never changes. Types 0 and 2 share the song row. A type
        // outside 0 to 3 inflates nothing.
        if (arg1 == null) {
            // 显示列表条目不同
            switch (type) {
            case 0:
            case 2:
                arg1 = inflater.inflate(R.layout.adapter_childsong_item, arg2, false);
                break;
            case 1:
                arg1 = inflater.inflate(R.layout.item_categroy_detail, arg2, false);
                break;
            case 3:
                arg1 = inflater.inflate(R.layout.item_borrow_history, arg2, false);
                break;
            default:
                break;
            }

        }
        // Each branch looks up ids that must exist in the layout inflated for this type above, so
        // the MediaSource codes and the literal cases have to line up.
        if (type == MediaSource.MY_FAVORITE_PICBOOK.typeCode) {
            final ImageView mCategroyDetailLogo = ViewHolders
                    .findViewCached(arg1, R.id.mCategroyDetailLogo);
            final TextView mTodayTitle = ViewHolders.findViewCached(arg1, R.id.mTodayTitle);
            final TextView mTodayContent = ViewHolders.findViewCached(arg1, R.id.mTodayContent);
            final TextView mTodayExper = ViewHolders.findViewCached(arg1, R.id.mTodayExper);
            final TextView mTodayPlayCount = ViewHolders.findViewCached(arg1, R.id.mTodayPlayCount);
            final BookListDTO book = (BookListDTO) getItemAt(arg0);

            com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareThree(book.cover), mCategroyDetailLogo);
            mTodayTitle.setText(book.name);
            mTodayContent.setText(book.desp);
            mTodayExper.setText(context.getResources().getString(R.string.picbooks_thoughts,
                    book.replyCount));
            // INVISIBLE keeps the label's space in the row when there are no plays.
            if (book.playCount <= 0) {
                mTodayPlayCount.setVisibility(View.INVISIBLE);
            } else {
                mTodayPlayCount.setVisibility(View.VISIBLE);
                mTodayPlayCount.setText(context.getResources().getString(
                        R.string.picbooks_play_counts, book.playCount));
            }

        } else if (type == MediaSource.PLAY_RECENT.typeCode) {
            // Recent plays show only the audio name.
            final TextView mChildSongName = ViewHolders.findViewCached(arg1, R.id.mChildSongName);
            final View mPlayButton = ViewHolders.findViewCached(arg1, R.id.mPlayButton);
            final AudioPlayRecordDTO song = (AudioPlayRecordDTO) getItemAt(arg0);

            mChildSongName.setText(song.audioName);

        } else if (type == MediaSource.MY_FAVORITE_SONG.typeCode) {
            final TextView mChildSongName = ViewHolders.findViewCached(arg1, R.id.mChildSongName);
            final View mPlayButton = ViewHolders.findViewCached(arg1, R.id.mPlayButton);
            final SongListDTO song = (SongListDTO) getItemAt(arg0);

            mChildSongName.setText(song.name);

        } else if (type == MediaSource.MY_BORROW_HISTORY.typeCode) {
            final ImageView mBookPic = ViewHolders.findViewCached(arg1, R.id.mBookPic);
            final TextView mBookName = ViewHolders.findViewCached(arg1, R.id.mBookName);
            final TextView mBookContent = ViewHolders.findViewCached(arg1, R.id.mBookContent);
            final TextView mBorrowTime = ViewHolders.findViewCached(arg1, R.id.mBorrowTime);
            final TextView mBorrowStatus = ViewHolders.findViewCached(arg1, R.id.mBorrowStatus);
            final TextView mBorrowCounts = ViewHolders.findViewCached(arg1, R.id.mBorrowCounts);

            final BookBorrowedDTO book = (BookBorrowedDTO) getItemAt(arg0);

            com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareThree(book.cover), mBookPic);
            mBookName.setText(book.name);
            mBookContent.setText(book.desp);
            // The borrow time is rendered through DateUtils.format.
            mBorrowTime.setText(DateUtils.format(book.borrowTime));

            // equals is called on the status, so it must be non-null. Three codes map to labels;
            // any other value leaves whatever text the recycled row already had.
            final String borrowStatus = book.borrowStatus;
            if (borrowStatus.equals("BORROWED")) {
                mBorrowStatus.setText("借阅中");
            } else if (borrowStatus.equals("RETURNED")) {
                mBorrowStatus.setText("已归还");
            } else if (borrowStatus.equals("LOSED")) {
                mBorrowStatus.setText("已丢失");
            }

            // A borrow count of zero or less hides the label (GONE).
            if (book.borrowCount <= 0) {
                mBorrowCounts.setVisibility(View.GONE);
            } else {
                mBorrowCounts.setVisibility(View.VISIBLE);
                mBorrowCounts.setText(context.getResources().getString(
                        R.string.picbooks_borrow_counts, book.borrowCount));
            }
        }
        return arg1;
    }

    /**
     * Three view types, matching the values 0 to 2 returned below.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * AudioPlayRecordDTO maps to 0, SongListDTO to 1 and BookListDTO to 2; any other class,
     * BookBorrowedDTO included, gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        final Object dto = items.get(position);

        int retValue = -1;
        if (dto instanceof AudioPlayRecordDTO)
            retValue = 0;
        else if (dto instanceof SongListDTO)
            retValue = 1;
        else if (dto instanceof BookListDTO)
            retValue = 2;

        return retValue;
    }
}
