/*
 * Lists picture books with a cover, title, description, reply count, play count and a buy marker,
 * and finds its views through ViewHolders.findViewCached on each recycled row. updateBooks either
 * appends to the backing list or replaces it, then refreshes. Tapping a row builds a play list
 * from every non-null book in the current items, marked as picture books, and passes it to the
 * listener with the tapped book's id.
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
import torvafen.android.model.MediaPlayModel;

public final class BookListAdapter extends BaseListAdapter<BookListDTO> {

    /**
     * Receives the complete play list and the id of the entry to start from; BookCategoryAdapter
     * uses it too.
     */
    public interface OnBookPlayListener {

        void onBookPlay(List<MediaPlayModel> videos, long localId);

    }

    private OnBookPlayListener playListener;

    public BookListAdapter(Context context, OnBookPlayListener listener) {
        super(context);
        this.playListener = listener;
    }

    /**
     * A null list counts as empty, so updateBooks(null, false) clears the adapter. With 10 items,
     * updateBooks(five books, true) leaves 15. On replace the caller's list object itself becomes
     * the backing list, so later changes to it show up here.
     */
    public void updateBooks(List<BookListDTO> list, boolean isAdd) {
        if (this.items == null) {
            this.items = new ArrayList<BookListDTO>();
        }
        if (list == null) {
            list = new ArrayList<BookListDTO>();
        }
        if (isAdd) {
            this.items.addAll(list);
        } else {
            this.items = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_categroy_detail, parent, false);
        }
        final LinearLayout mMainContentLay = ViewHolders.findViewCached(convertView,
                R.id.mMainContentLay);
        ImageView mCategroyDetailLogo = ViewHolders.findViewCached(convertView,
                R.id.mCategroyDetailLogo);
        TextView mTodayTitle = ViewHolders.findViewCached(convertView, R.id.mTodayTitle);
        TextView mTodayContent = ViewHolders.findViewCached(convertView, R.id.mTodayContent);
        TextView mTodayExper = ViewHolders.findViewCached(convertView, R.id.mTodayExper);
        TextView mTodayPlayCount = ViewHolders.findViewCached(convertView, R.id.mTodayPlayCount);
        View mBuyEnable = ViewHolders.findViewCached(convertView, R.id.mBuyEnable);
        final BookListDTO book = getItemAt(position);
        
        // The marker is hidden before binding so that a null item, or a recycled row, never keeps
        // the visibility of a previous book; for a real book it is set again from forbidbuy below.
        ViewUtils.setVisible(mBuyEnable, false);

        if (book != null) {
            com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareThree(book.cover), mCategroyDetailLogo);
            mTodayTitle.setText(book.name);
            mTodayContent.setText(book.desp);
            mTodayExper.setText(context.getResources().getString(R.string.picbooks_thoughts, book.replyCount));
            // A play count of zero or less hides the label entirely (GONE).
            if (book.playCount <= 0) {
                mTodayPlayCount.setVisibility(View.GONE);
            } else {
                mTodayPlayCount.setVisibility(View.VISIBLE);
                mTodayPlayCount.setText(context.getResources().getString(
                        R.string.picbooks_play_counts, book.playCount));
            }

            // The marker shows only when buying is not forbidden.
            ViewUtils.setVisible(mBuyEnable,!book.forbidbuy);
        }
        // The listener is attached even for a null item; the tap then returns early.
        mMainContentLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (book == null) {
                    return;
                }
                final List<MediaPlayModel> mediaPlayModelList = new ArrayList<MediaPlayModel>();
                // Reads items at tap time, so the list reflects any updateBooks calls since the
                // row was bound. The loop variable shadows the captured book only inside the loop.
                for (BookListDTO book : items) {
                    if (book == null) {
                        continue;
                    }
                    final MediaPlayModel mediaPlayModel = new MediaPlayModel();
                    mediaPlayModel.name = book.name;
                    mediaPlayModel.dataId = book.bookId;
                    mediaPlayModel.cover = book.cover;
                    // picture book
                    mediaPlayModel.type = MediaPlayModel.TYPE_PICTURE_BOOK;
                    mediaPlayModelList.add(mediaPlayModel);
                }

                // No null check here, so the constructor must receive a non-null listener.
                playListener.onBookPlay(mediaPlayModelList, book.bookId);
            }
        });

        return convertView;
    }

}
