/*
 * Binds each ClassNoticeVisitorDTO of the inherited items list to one row of the
 * babyshow_recent_visitors_adapter layout, showing its picture through ImageLoadHelper, its user
 * name, and its last visit time formatted by DateUtils.
 */
package torvafen.android.activity.classgroup.notice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.hedone.model.ClassNoticeVisitorDTO;

import torvafen.android.activity.R;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.DateUtils;

/**
 * Readers of a class notice (BabyShowRecentVisitorsActivity, type 5): picture, name and when
 * each last read it, on the recent-visitors row.
 */
public class ReaderAdapter extends BaseListAdapter<ClassNoticeVisitorDTO> {

    public ReaderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when the list offers no recycled view; a recycled row
            // keeps its children and just gets new data.
            convertView = View.inflate(context, R.layout.babyshow_recent_visitors_adapter, null);
        }
        ImageView picture = (ImageView) ViewHolders.findViewCached(convertView, R.id.visitor_picture);
        TextView name = (TextView) ViewHolders.findViewCached(convertView, R.id.visitor_name);
        TextView time = (TextView) ViewHolders.findViewCached(convertView, R.id.visitor_time);
        // position indexes items directly, with no bounds check.
        ClassNoticeVisitorDTO reader = items.get(position);
        ImageLoadHelper.displayImageAlt(reader.pictrue, picture);
        name.setText(reader.userName);
        time.setText(DateUtils.formatDateTime(reader.lastVisitorTime));
        return convertView;
    }
}
