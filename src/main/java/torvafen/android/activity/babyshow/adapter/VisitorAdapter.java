/*
 * Lists visitor messages for a baby show in a mode given at construction. Mode 1 shows the like
 * marker and mode 3 shows the visitor's message. In mode 2 a row tap opens the visitor's user
 * card, while every other mode opens the referenced record. Each row also previews the referenced
 * record, using its picture when there is one and its text otherwise.
 */
package torvafen.android.activity.babyshow.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.torvafen.http.model.ChildShowVisitMessage;

import java.util.Iterator;

import torvafen.android.activity.babyshow.BabyShowDetailActivity;
import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;

/**
 * 访客列表Adapter
 *
 */
public final class VisitorAdapter extends BaseListAdapter<ChildShowVisitMessage> {

    private final int mode;

    public VisitorAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }


    /**
     * Scans all items and returns the smallest id, or 0 when the list is empty or null. For ids
     * 30, 12 and 45 it holds 30, then 12, then stays at 12. A running value of 0 counts as unset,
     * so after an item with id 0 the next item's id becomes the running minimum.
     */
    public  long getMinId() {
        long id = 0;
        if (!StringUtils.isEmpty(items)) {
            for (Iterator<ChildShowVisitMessage> iterator = items .iterator(); iterator
                    .hasNext();) {
                final ChildShowVisitMessage s = iterator.next();
                if (id == 0) {
                    id = s.id;
                } else {
                    id = s.id < id ? s.id : id;
                }
            }
        }
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(this.context,
                    R.layout.babyshow_recent_visitors_adapter, null);
        }
        // Views are fetched through ViewHolders.findViewCached on each bind instead of through a
        // holder class.
        final ImageView imageView = (ImageView) ViewHolders.findViewCached(convertView, R.id.visitor_picture);
        final TextView textView_name = (TextView) ViewHolders.findViewCached(convertView, R.id.visitor_name);
        final TextView textView_time = (TextView) ViewHolders.findViewCached(convertView, R.id.visitor_time);
        final TextView textView_desc = (TextView) ViewHolders.findViewCached(convertView, R.id.visitor_content);
        final ImageView imageView_ref_picture = (ImageView) ViewHolders.findViewCached(convertView,
                R.id.visitor_ref_picture);
        final TextView textView_ref_desc = (TextView) ViewHolders.findViewCached(convertView,
                R.id.visitor_ref_content);
        final View v = ViewHolders.findViewCached(convertView, R.id.visitor_like);
        final ChildShowVisitMessage visitor = this.items.get(position);
        ImageLoadHelper.displayImageAlt(visitor.userPicture, imageView);
        textView_name.setText(visitor.userName);
        textView_time.setText(DateUtils.formatTime(visitor.updateTime));
        // The like marker is visible only in mode 1 and the message only in mode 3. The message
        // text is set even when it is hidden.
        ViewUtils.setVisible(v, (this.mode == 1));
        ViewUtils.setVisible(textView_desc, (this.mode == 3));
        textView_desc.setText(visitor.message);
        // The picture is used when both picture and text are present. When neither is present,
        // both reference views are hidden so a recycled row shows nothing left over.
        if (!StringUtils.isEmpty((CharSequence) visitor.childRecordPicture)) {
            imageView_ref_picture.setVisibility(View.VISIBLE);
            textView_ref_desc.setVisibility(View.GONE);
            ImageLoader.getInstance().display(
                    ImageUtils.urlSquareQuarter(visitor.childRecordPicture),
                    imageView_ref_picture);
        } else if (!StringUtils.isEmpty((CharSequence) visitor.childRecordContent)) {
            imageView_ref_picture.setVisibility(View.GONE);
            textView_ref_desc.setVisibility(View.VISIBLE);
            textView_ref_desc.setText(visitor.childRecordContent);
        } else {
            imageView_ref_picture.setVisibility(View.GONE);
            textView_ref_desc.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mode != 2 ) {
                    // Outside mode 2, a row without a positive childRecordId does nothing on tap.
                    if (visitor.childRecordId > 0) {
                        BabyShowDetailActivity.start(context, visitor.childRecordId);
                    }
                } else {
                    UserCardActivity.start(context, visitor.userId);
                }
            }
        });
        return convertView;
    }

}
