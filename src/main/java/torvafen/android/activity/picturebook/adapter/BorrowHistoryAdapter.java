/*
 * Binds each borrowed-book record from the inherited items list to a row showing cover, title, a
 * status tag, borrow time and borrow count, and opens the book's detail screen when the row is
 * tapped. Row views are recycled, so every bind rewrites each field and the click listener for the
 * record at that position.
 */
package torvafen.android.activity.picturebook.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.model.BookBorrowedDTO;

import torvafen.android.activity.books.BookDetailActivity;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;

public final class BorrowHistoryAdapter extends BaseListAdapter<BookBorrowedDTO> {

    public BorrowHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A view is only inflated when the list has no recycled row to hand over; otherwise the
        // old row is rebound in place.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_vip_borrowhistory_item, null);
        }

        ImageView icon = (ImageView) ViewHolders.findViewCached(convertView, R.id.mPictureBookIcon);
        TextView title = (TextView) ViewHolders.findViewCached(convertView, R.id.mPictureBookTitle);
        TextView status = (TextView) ViewHolders.findViewCached(convertView, R.id.mPictureBookStatus);
        TextView time = (TextView) ViewHolders.findViewCached(convertView, R.id.mPictureBookTime);
        TextView borrowCount = (TextView) ViewHolders.findViewCached(convertView, R.id.mPictureBookCount);

        final BookBorrowedDTO borrow = items.get(position);
        com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlWidthQuarterHeight(borrow.cover), icon);
        title.setText(borrow.name);
        // 借阅状态：RETURNED（归还），BORROWED（借阅），LOSED（丢失）
        status.setText("");
        // Text and background are cleared first because a recycled row may still show a previous
        // record's tag; if borrowStatus is empty or matches none of the three codes below, the tag
        // stays blank.
        status.setBackgroundResource(0);
        if (!StringUtils.isEmptyText((CharSequence)borrow.borrowStatus)) {
            // Matching is exact and case-sensitive, so "returned" in lower case would fall through
            // to the blank tag.
            if (borrow.borrowStatus.equals("RETURNED")) {
                status.setText("已归还");
                status.setTextColor(context.getResources().getColor(R.color.black_40));
                status.setBackgroundResource(R.drawable.shape_rect_gary_tag_normal);
            }
            else if (borrow.borrowStatus.equals("BORROWED")) {
                status.setText("借阅中");
                status.setTextColor(context.getResources().getColor(R.color.main_color));
                status.setBackgroundResource(R.drawable.shape_rect_red_pressed);
            }
            else if (borrow.borrowStatus.equals("LOSED")) {
                status.setText("已丢失");
                status.setTextColor(context.getResources().getColor(R.color.black_40));
                status.setBackgroundResource(R.drawable.shape_rect_gary_tag_normal);
            }
        }
        time.setText("借阅时间：" + DateUtils.formatDate(borrow.borrowTime));
        // The count is appended as is, so a borrowCount of 3 yields "3次借阅".
        borrowCount.setText(borrow.borrowCount + "次借阅");

        // The listener is set again on every bind so it captures this position's record rather
        // than one from the row's earlier use.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BookDetailActivity.class);
                // Intent extras are looked up by key, so these names and the true free-play flag
                // must stay in step with what the detail screen reads.
                intent.putExtra("mRelationId", borrow.bookId);
                intent.putExtra("mFreePlay", true);
                context.startActivity(intent);
            }
        });
        return convertView;
    }


}
