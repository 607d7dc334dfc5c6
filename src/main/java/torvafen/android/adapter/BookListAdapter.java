/*
 * Lists picture books with title, description, comment count and cover. At most one book is marked
 * by audioCanPlay, and that mark is shown as the row's checkbox. Tapping a row or loading a
 * non-empty list moves the mark, and each move refreshes the list.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.model.PictureBookDTO;

import java.util.List;

import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import com.lantemex.ImageDisplayer;

public final class BookListAdapter extends BaseListAdapter<PictureBookDTO> {

    public BookListAdapter(Context context) {
        super(context);
    }

    /**
     * Clears audioCanPlay on every item and then sets it on bean alone. With a null or empty items
     * list nothing changes and no refresh happens.
     */
    private void selectAudio(PictureBookDTO bean) {
        if (!StringUtils.isListEmpty(items)) {
            for (PictureBookDTO picBook : items) {
                picBook.audioCanPlay = false;
            }
            bean.audioCanPlay = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public void setItems(List<PictureBookDTO> items) {
        // selectAudio works on the items field, so the super call comes first. The first book of a
        // new non-empty list starts out selected.
        super.setItems(items);
        if (!StringUtils.isListEmpty(items)) {
            selectAudio(items.get(0));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_borrow_list_item, parent, false);
        }
        View container = ViewHolders.findViewCached(view, R.id.mContainerView);
        TextView title = (TextView) ViewHolders.findViewCached(view, R.id.mBookName);
        ImageView cover = (ImageView) ViewHolders.findViewCached(view, R.id.mBookCover);
        TextView desp = (TextView) ViewHolders.findViewCached(view, R.id.mBookDesp);
        TextView replyCount = (TextView) ViewHolders.findViewCached(view, R.id.mReplyCount);
        CheckBox checkbox = (CheckBox) ViewHolders.findViewCached(view, R.id.mCheckBox);

        final PictureBookDTO book = items.get(position);
        title.setText(book.title);
        desp.setText(book.desp);
        replyCount.setText(book.commentCount + "条心得");
        // The checkbox only mirrors audioCanPlay. A tap on the container changes the data, and the
        // refresh that follows redraws every checkbox.
        checkbox.setChecked(book.audioCanPlay);
        ImageDisplayer.getInstance().display(ImageUtils.urlWidthQuarterHeight(book.cover), cover);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAudio(book);
            }
        });
        return view;
    }
}
