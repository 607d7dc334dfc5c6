/*
 * Binds each video search result held in the base adapter's list into the video row layout, with
 * keyword-highlighted title and subtitle, the duration as time text and a quarter-square cover
 * thumbnail. The public keyword is read on every bind, so callers set it before redrawing. Tapping
 * anywhere on the row opens the video detail screen with the item's id.
 */
package torvafen.android.activity.childteacher.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.hedone.model.TeacherRemitSearchDTO;

import torvafen.android.activity.childteacher.ChildTeacherVideoDetailActivity;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.view.text.HighlightTextView;

public final class ChildTeacherVideoAdapter2 extends BaseListAdapter<TeacherRemitSearchDTO> {
    /**
     * 关键字
     */
    public String keyword;

    public ChildTeacherVideoAdapter2(Context context) {
        super(context);

    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A row layout is inflated only when the list hands in no recycled view; every field is
        // rebound below regardless.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_child_teacher_search_result_train, null);
        }
        // 主题
        HighlightTextView subject = (HighlightTextView) convertView.findViewById(R.id.mSearchResultVideoTitle);
        // 简介
        HighlightTextView content = (HighlightTextView) convertView.findViewById(R.id.mSearchResultVideoDesp);
        // 时间
        TextView time = (TextView) convertView.findViewById(R.id.mSearchResultVideoTime);
        // 图片
        ImageView pic = (ImageView) convertView.findViewById(R.id.mSearchResultVideoIcon);
        final TeacherRemitSearchDTO item = items.get(position);
        com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(item.cover), pic);
        content.highlightText(item.subtiTle, keyword);
        // The time field shows the item's duration string as given, with no date formatting.
        time.setText(item.duration);
        subject.highlightText(item.title, keyword);
        // The listener is set on the whole row and replaced on each bind, capturing this call's
        // item so a reused row opens the video it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ChildTeacherVideoDetailActivity.class);
                i.putExtra("mVideoID", item.id);
                context.startActivity(i);
            }
        });

        return convertView;
    }

}
