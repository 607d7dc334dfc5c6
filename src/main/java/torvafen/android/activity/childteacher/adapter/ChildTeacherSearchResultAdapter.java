/*
 * Drives a two-group expandable list of search results: group 0 shows the response's video entries
 * and group 1 its info entries, with child counts read straight from those two lists. Group
 * headers hide their title when their list is empty, and a divider appears above the info header
 * only when both lists have items. Each child row is inflated anew, filled with
 * keyword-highlighted text and a cover image, and wired to open a detail screen. The last row of
 * each group also shows a check-more link that opens a search screen for that category alone,
 * sending 1 for videos or 2 for infos along with the keyword. The response and keyword are fixed
 * at construction.
 */
package torvafen.android.activity.childteacher.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvafen.hedone.model.TeacherRemitSearchDTO;
import com.torvafen.hedone.model.TeacherRemitSearchResponse;

import torvafen.android.activity.childteacher.ChildTeacherNewsInfoActivity;
import torvafen.android.activity.childteacher.ChildTeacherVideoDetailActivity;
import torvafen.android.activity.childteacher.OnlySearchResultActivity;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.view.text.HighlightTextView;

/**
 * @des 育儿专家搜索结果的adapter
 */
public final class ChildTeacherSearchResultAdapter extends BaseExpandableListAdapter {
    /**
     * 上下文
     */
    private Context context;

    /**
     * 教育专家的model
     */
    private TeacherRemitSearchResponse searchResult;

    /**
     * 关键字highlight
     */
    private String keyword;

    /**
     * Both result lists are later read with size() and get(), so the response passed here must
     * carry both lists.
     */
    public ChildTeacherSearchResultAdapter(Context context, TeacherRemitSearchResponse searchResult, String keyword) {
        super();
        this.context = context;
        this.searchResult = searchResult;
        this.keyword = keyword;
    }

    @Override
    public int getGroupCount() {
        // The count stays at two even when a category is empty; that group keeps a header view
        // whose title is hidden instead of being removed.
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: with 3 videos and 5 infos, group 0 has three children and group 1 has five.
        return groupPosition == 0 ? searchResult.vedios.size() : searchResult.infos.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The header is inflated fresh on each call, so the visibility changes below always start
        // from the layout's defaults.
        View view = View.inflate(context, R.layout.item_group_child_teacher_search_result, null);
        TextView title = (TextView) view.findViewById(R.id.mTitle);
        View line = view.findViewById(R.id.mViewLine);
        if (groupPosition == 0) {
            if (searchResult.vedios.size() > 0) {
                title.setText("视频");
            } else {
                title.setVisibility(View.GONE);
            }
            // The video header is the top group, so it never shows the divider line.
            line.setVisibility(View.GONE);
        } else {
            if (searchResult.infos.size() > 0) {
                title.setText("资讯");
                // Example: with 0 videos and 4 infos the info title shows but the line is hidden,
                // so nothing separates it from an empty section above; with 2 videos and 4 infos
                // the line is shown between the two sections.
                if (searchResult.vedios.size() > 0) {
                    line.setVisibility(View.VISIBLE);
                } else {
                    line.setVisibility(View.GONE);
                }
            } else {
                title.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Only the holder matching the group is filled in: group 0 uses the video row layout and
        // group 1 the one-image info layout.
        final InfoViewHolder infoViewHolder;
        final VideoViewHolder videoViewHolder;
        View view;
        if (groupPosition == 0) {
            videoViewHolder = new VideoViewHolder();
            view = View.inflate(context, R.layout.item_child_teacher_search_result_train, null);
            videoViewHolder.mContentView = (LinearLayout) view.findViewById(R.id.mContentView);
            videoViewHolder.mCheckMore = (TextView) view.findViewById(R.id.mCheckMore);
            videoViewHolder.mTitle = (HighlightTextView) view.findViewById(R.id.mSearchResultVideoTitle);
            videoViewHolder.mDesp = (HighlightTextView) view.findViewById(R.id.mSearchResultVideoDesp);
            videoViewHolder.mTime = (TextView) view.findViewById(R.id.mSearchResultVideoTime);
            videoViewHolder.mIcon = (ImageView) view.findViewById(R.id.mSearchResultVideoIcon);
            view.setTag(videoViewHolder);
            // Only the final child shows the check-more link; with 3 videos, child 2 shows it and
            // children 0 and 1 hide it.
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                videoViewHolder.mCheckMore.setVisibility(View.VISIBLE);
            } else {
                videoViewHolder.mCheckMore.setVisibility(View.GONE);
            }
            // The child position stays within the video list because getChildrenCount reports that
            // list's size for group 0.
            final TeacherRemitSearchDTO item = searchResult.vedios.get(childPosition);
            // Video rows use a quarter-square thumbnail and the creation time formatted by
            // DateUtils, whereas info rows use a third-square image and the duration text.
            com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(item.cover), videoViewHolder.mIcon);
            videoViewHolder.mDesp.highlightText(item.subtiTle, keyword);
            videoViewHolder.mTime.setText(DateUtils.formatTime(item.createTime));
            videoViewHolder.mTitle.highlightText(item.title, keyword);
            videoViewHolder.mCheckMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OnlySearchResultActivity.class);
                    // The video group sends 1 as mPosition and the info group sends 2, each with
                    // the same keyword, so the target screen knows which category to list.
                    intent.putExtra("mPosition", 1);
                    intent.putExtra("mKeyWord", keyword);
                    context.startActivity(intent);
                }
            });
            // The item captured at bind time gives the id sent as mVideoID when the content area
            // is tapped.
            videoViewHolder.mContentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChildTeacherVideoDetailActivity.class);
                    intent.putExtra("mVideoID", item.id);
                    context.startActivity(intent);

                }
            });

        } else {
            infoViewHolder = new InfoViewHolder();
            view = View.inflate(context, R.layout.item_information_one_image, null);
            infoViewHolder.mOnePicView = (LinearLayout) view.findViewById(R.id.mOnePicView);
            infoViewHolder.mCheckMore = (TextView) view.findViewById(R.id.mCheckMore);
            infoViewHolder.mTitle = (HighlightTextView) view.findViewById(R.id.mTitleOnePic);
            infoViewHolder.mPic = (ImageView) view.findViewById(R.id.mPicOnePic);
            infoViewHolder.mContent = (HighlightTextView) view.findViewById(R.id.mContentOnePic);
            infoViewHolder.mTime = (TextView) view.findViewById(R.id.mOnePicTime);
            view.setTag(infoViewHolder);
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                infoViewHolder.mCheckMore.setVisibility(View.VISIBLE);
            } else {
                infoViewHolder.mCheckMore.setVisibility(View.GONE);
            }
            // The child position is bounded by the info list's size, which getChildrenCount
            // reports for group 1.
            final TeacherRemitSearchDTO item = searchResult.infos.get(childPosition);
            infoViewHolder.mTitle.highlightText(item.title, keyword);
            com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareThree(item.cover), infoViewHolder.mPic);
            infoViewHolder.mContent.highlightText(item.subtiTle, keyword);
            // Info rows show the item's duration string as their time text, not a formatted
            // creation time.
            infoViewHolder.mTime.setText(item.duration);
            infoViewHolder.mCheckMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OnlySearchResultActivity.class);
                    intent.putExtra("mPosition", 2);
                    intent.putExtra("mKeyWord", keyword);
                    context.startActivity(intent);
                }
            });
            infoViewHolder.mOnePicView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChildTeacherNewsInfoActivity.class);
                    // As in the news list adapter, the info screen receives a URL built from the
                    // id and the id itself as mDataId.
                    intent.putExtra("EXTRA_KEY_URL", Uris.buildChildTeacherInfoUrl(item.id).toString());
                    // 当前显示内容的ID
                    intent.putExtra("mDataId", item.id);
                    context.startActivity(intent);

                }
            });

        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // List-level child clicks are turned off, so navigation happens only through the listeners
        // set on the inner views above.
        return false;
    }

    // 视频holder类
    final class VideoViewHolder {
        /**
         * 全部视频
         */
        TextView mCheckMore;

        /**
         * 主题
         */
        HighlightTextView mTitle;

        /**
         * 简介
         */
        HighlightTextView mDesp;

        /**
         * 时间
         */
        TextView mTime;

        /**
         * 小图片
         */
        ImageView mIcon;

        /**
         * 布局
         */
        View mContentView;
    }

    // 资讯holder类
    final class InfoViewHolder {
        /**
         * 布局
         */
        LinearLayout mOnePicView;

        /**
         * 查看全部资讯
         */
        TextView mCheckMore;

        /**
         * 主题
         */
        HighlightTextView mTitle;

        /**
         * 大图片
         */
        ImageView mPic;

        /**
         * 简介
         */
        HighlightTextView mContent;

        /**
         * 时间
         */
        TextView mTime;
    }

}
