/*
 * Renders each book category as a row with a header showing the category name and its count, up to
 * three book slots, and a "more" button. Each row keeps its view lookups in a view holder stored
 * as the view's tag. Tapping a filled slot turns the category's whole book list into
 * MediaPlayModel entries and passes them, with the tapped book's id, to the listener given at
 * construction. Tapping "more" opens CategoryDetailBooksActivity for that category.
 */
package torvafen.android.activity.picturebook.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.model.BookCategoryDTO;
import com.torvafen.http.model.BookListSimpleDTO;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.picturebook.CategoryDetailBooksActivity;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.model.MediaPlayModel;

public final class BookCategoryAdapter extends BaseListAdapter<BookCategoryDTO> {

    /**
     * Listener type comes from BookListAdapter; it may be null, and then a book tap builds its
     * list but does nothing with it.
     */
    private BookListAdapter.OnBookPlayListener playListener;

    public BookCategoryAdapter(Context context, BookListAdapter.OnBookPlayListener listener) {
        super(context);
        this.playListener = listener;
    }

    /**
     * Caches the child views of one inflated row, so a recycled row skips repeated findViewById
     * calls; it is built only when a new row is inflated.
     */
    final class BookCategoryViewHolder {

        TextView categoryName;

        ImageView bookImage1;

        ImageView bookImage2;

        ImageView bookImage3;
        
        TextView bookName1;

        TextView bookName2;
        
        TextView bookName3;
        
        View bookLayout1;

        View bookLayout2;

        View bookLayout3;

        View moreButton;

        /**
         * Every id looked up here must exist in item_picbook_categroy, or the field stays null and
         * binding in getView fails.
         */
        BookCategoryViewHolder(View convertView) {
            categoryName = (TextView) convertView.findViewById(R.id.mBookCategroyName);
            bookImage1 = (ImageView) convertView.findViewById(R.id.mBookImg1);
            bookImage2 = (ImageView) convertView.findViewById(R.id.mBookImg2);
            bookImage3 = (ImageView) convertView.findViewById(R.id.mBookImg3);
            bookName1 = (TextView) convertView.findViewById(R.id.mBookName1);
            bookName2 = (TextView) convertView.findViewById(R.id.mBookName2);
            bookName3 = (TextView) convertView.findViewById(R.id.mBookName3);
            bookLayout1 = convertView.findViewById(R.id.layout_book1);
            bookLayout2 = convertView.findViewById(R.id.layout_book2);
            bookLayout3 = convertView.findViewById(R.id.layout_book3);
            moreButton = convertView.findViewById(R.id.mMoreStoryBook);
        }
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        // A new row is inflated against the parent with attachToRoot false and gets a fresh holder
        // in its tag; a recycled row (arg1 not null) reuses the holder from its tag.
        BookCategoryViewHolder viewHolder = null;
        if (arg1 == null) {
            arg1 = inflater.inflate(R.layout.item_picbook_categroy, arg2, false);
            viewHolder = new BookCategoryViewHolder(arg1);
            arg1.setTag(viewHolder);
        } else {
            viewHolder = (BookCategoryViewHolder) arg1.getTag();
        }
        final BookCategoryDTO category = getItemAt(arg0);
        
        // 名称和书本数量
        viewHolder.categoryName.setText(category.name + "(" + category.categoryCount + ")");
        
        // 书籍相关
        clearSlot(viewHolder.bookImage1, viewHolder.bookName1, viewHolder.bookLayout1);
        // All three slots, including the first one above, are cleared before binding because a
        // recycled row still holds the books and listeners of the category it showed last. A
        // category with one book would otherwise keep stale entries in slots two and three.
        clearSlot(viewHolder.bookImage2, viewHolder.bookName2, viewHolder.bookLayout2);
        clearSlot(viewHolder.bookImage3, viewHolder.bookName3, viewHolder.bookLayout3);
        // Only indexes 0 to 2 fill a slot, and later entries fall to the default case. A null
        // entry is skipped but still uses up its index: for [null, A], slot one stays empty and A
        // appears in slot two.
        if (category.bookListSimples != null) {
            int size = category.bookListSimples.size();
            for (int i = 0; i < size; i++) {
                final BookListSimpleDTO bookListSimpleDTO = category.bookListSimples.get(i);
                if(bookListSimpleDTO==null)
                    continue;
                switch (i) {
                case 0:
                    com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(bookListSimpleDTO.cover),
                            viewHolder.bookImage1);
                    viewHolder.bookLayout1.setBackgroundResource(R.drawable.bg_layout_clickable_white);
                    viewHolder.bookName1.setText(bookListSimpleDTO.name);
                    // Each tap builds a new list from the category's full book list, not just the
                    // three visible books, and skips nulls. With five books, tapping slot two
                    // sends five models and the id of the book at index 1.
                    viewHolder.bookLayout1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            final List<MediaPlayModel> mediaPlayModelList = new ArrayList<MediaPlayModel>();
                            for (BookListSimpleDTO book : category.bookListSimples) {
                                if (book == null)
                                    continue;
                                final MediaPlayModel mediaPlayModel = new MediaPlayModel();
                                mediaPlayModel.name = book.name;
                                mediaPlayModel.dataId = book.bookId;
                                mediaPlayModel.cover = book.cover;
                                mediaPlayModelList.add(mediaPlayModel);
                            }
                            // With no listener the tap is ignored.
                            if (playListener != null)
                                playListener.onBookPlay(mediaPlayModelList, bookListSimpleDTO.bookId);
                        }
                    });
                    break;
                // Same binding as slot one, but for the entry at index 1 in the second slot.
                case 1:
                    com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(bookListSimpleDTO.cover),
                            viewHolder.bookImage2);
                    viewHolder.bookLayout2.setBackgroundResource(R.drawable.bg_layout_clickable_white);
                    viewHolder.bookName2.setText(bookListSimpleDTO.name);
                    viewHolder.bookLayout2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            final List<MediaPlayModel> mediaPlayModelList = new ArrayList<MediaPlayModel>();
                            for (BookListSimpleDTO book : category.bookListSimples) {
                                if (book == null)
                                    continue;
                                final MediaPlayModel mediaPlayModel = new MediaPlayModel();
                                mediaPlayModel.name = book.name;
                                mediaPlayModel.dataId = book.bookId;
                                mediaPlayModel.cover = book.cover;
                                mediaPlayModelList.add(mediaPlayModel);
                            }
                            if (playListener != null)
                                playListener.onBookPlay(mediaPlayModelList, bookListSimpleDTO.bookId);
                        }
                    });
                    break;
                // Same binding for the entry at index 2 in the third slot.
                case 2:
                    com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(bookListSimpleDTO.cover),
                            viewHolder.bookImage3);
                    viewHolder.bookLayout3.setBackgroundResource(R.drawable.bg_layout_clickable_white);
                    viewHolder.bookName3.setText(bookListSimpleDTO.name);
                    viewHolder.bookLayout3.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            final List<MediaPlayModel> mediaPlayModelList = new ArrayList<MediaPlayModel>();
                            for (BookListSimpleDTO book : category.bookListSimples) {
                                if (book == null)
                                    continue;
                                final MediaPlayModel mediaPlayModel = new MediaPlayModel();
                                mediaPlayModel.name = book.name;
                                mediaPlayModel.dataId = book.bookId;
                                mediaPlayModel.cover = book.cover;
                                mediaPlayModelList.add(mediaPlayModel);
                            }
                            if (playListener != null)
                                playListener.onBookPlay(mediaPlayModelList, bookListSimpleDTO.bookId);
                        }
                    });
                    break;
                // Books past the third are not shown, though they still go into the play list
                // built on a tap.
                default:
                    break;
                }
            }
        }
        
        // 更多分类
        viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The category id and name and a type of 1 go out as extras; the key strings must
                // match the ones the detail activity reads.
                final Intent intent = new Intent(context, CategoryDetailBooksActivity.class);
                intent.putExtra("mCategroyId", category.categoryId);
                intent.putExtra("mCategroyName", category.name);
                intent.putExtra("type", 1);
                context.startActivity(intent);
            }
        });

        return arg1;
    }

    /**
     * Resets the image, the text and the click listener of one slot, which leaves an empty slot
     * unclickable; the background set during binding is not reset.
     */
    private static void clearSlot(ImageView image, TextView name, View layout) {
        image.setImageDrawable(null);
        name.setText(null);
        layout.setOnClickListener(null);
    }

}
