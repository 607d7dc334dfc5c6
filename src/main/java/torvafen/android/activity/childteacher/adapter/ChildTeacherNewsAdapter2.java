/*
 * Binds each search result held in the base adapter's list into a one-image row, highlighting the
 * public keyword in the title and subtitle and loading a small square cover image. The keyword is
 * read on every bind, so callers set it before the list redraws to change what is highlighted.
 * Tapping the row's content area opens the info screen for that item, passing both a URL built
 * from the item id and the bare id.
 */
package torvafen.android.activity.childteacher.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvafen.hedone.model.TeacherRemitSearchDTO;

import torvafen.android.activity.childteacher.ChildTeacherNewsInfoActivity;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.view.text.HighlightTextView;

public final class ChildTeacherNewsAdapter2 extends BaseListAdapter<TeacherRemitSearchDTO> {
    /**
     * 关键字
     */
    public String keyword;

    public ChildTeacherNewsAdapter2(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled by the list; a layout is inflated only when no old view is handed in,
        // and the title, picture and content are rebound on every call either way.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_information_one_image, null);
        }
        HighlightTextView title = (HighlightTextView) convertView.findViewById(R.id.mTitleOnePic);
        ImageView pic = (ImageView) convertView.findViewById(R.id.mPicOnePic);
        HighlightTextView content = (HighlightTextView) convertView.findViewById(R.id.mContentOnePic);
        LinearLayout contentLayout = (LinearLayout) convertView.findViewById(R.id.mContentView);
        convertView.findViewById(R.id.mOnePicTime);
        // The position indexes the inherited items list directly, so it must be below that list's
        // size.
        final TeacherRemitSearchDTO item = items.get(position);
        title.highlightText(item.title, keyword);
        com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareThree(item.cover), pic);
        content.highlightText(item.subtiTle, keyword);
        // A new listener replaces the old one on each bind and captures this call's item, so a
        // reused row opens the entry it currently shows.
        contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChildTeacherNewsInfoActivity.class);
                // The same id goes out twice: once inside the built URL and once as mDataId.
                intent.putExtra("EXTRA_KEY_URL", Uris.buildChildTeacherInfoUrl(item.id).toString());
                // 当前显示内容的ID
                intent.putExtra("mDataId", item.id);
                context.startActivity(intent);

            }
        });

        return convertView;
    }
}
