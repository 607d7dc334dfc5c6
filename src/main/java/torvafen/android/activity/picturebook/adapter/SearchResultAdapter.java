/*
 * Drives a two-group expandable search result list: group 0 lists picture books and group 1 songs,
 * read by position from the public books and songs lists. Group headers are inflated fresh on each
 * call and hidden when their list is empty, while child rows share one layout whose book or song
 * part is toggled per group and whose see-more bar appears only under the last child. Tapping a
 * child builds a playlist from its whole group and reports it to the listener with the tapped id
 * and a type code, while the see-more bar opens SearchMoreReadActivity with the keyword and a
 * matching search type.
 */
package torvafen.android.activity.picturebook.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvafen.http.model.BookListDTO;
import com.torvafen.http.model.ReadingSearchResponse;
import com.torvafen.http.model.SongListDTO;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.picturebook.SearchMoreReadActivity;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.view.text.HighlightTextView;
import torvafen.android.model.MediaPlayModel;

public final class SearchResultAdapter extends BaseExpandableListAdapter {
    private Context context;
    private OnResultClickListener listener;
    /**
     * Term highlighted in book names, descriptions and song names; it is also passed to the
     * see-more screen, so it should be set before the list is shown.
     */
    public String keyword;

    public ReadingSearchResponse response;
    /**
     * Both lists start empty, so each group reports zero children until the caller fills them.
     */
    public List<BookListDTO> books = new ArrayList<BookListDTO>();
    public List<SongListDTO> songs = new ArrayList<SongListDTO>();

    public SearchResultAdapter(Context context, OnResultClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        // Always two groups, even when one is empty; an empty group keeps its slot but its header
        // content is hidden in getGroupView.
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition == 0) {
            return books.size();
        } else if (groupPosition == 1) {
            return songs.size();
        }
        // Any other group position has no children.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // No group object is exposed; views are bound straight from books and songs by position.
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
        // Ids are all zero, which is why hasStableIds reports false.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable by the list itself; taps are handled by the listeners
        // attached inside getChildView.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // 第0组为绘本列表，第1组为儿歌列表
        View view = View.inflate(context, R.layout.item_group_child_teacher_search_result, null);
        TextView mTitle = (TextView) view.findViewById(R.id.mTitle);
        View mViewLine = view.findViewById(R.id.mViewLine);

        // The header view is inflated anew on every call and convertView is ignored, so the
        // non-empty branches never need to set the title back to visible.
        if (groupPosition == 0) {
            if (!StringUtils.isEmpty(books)) {
                mViewLine.setVisibility(View.VISIBLE);
                mTitle.setText("绘本");
            } else {
                mTitle.setVisibility(View.GONE);
                mViewLine.setVisibility(View.GONE);
            }
        } else if (groupPosition == 1) {
            // The songs header shows only with at least one song; otherwise the title and the line
            // view are hidden.
            if (songs.size() > 0 && songs != null) {
                mTitle.setText("儿歌");
                mViewLine.setVisibility(View.VISIBLE);
            } else {
                mTitle.setVisibility(View.GONE);
                mViewLine.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // 第0组为绘本列表，第1组为儿歌列表
        final ResultViewHolder resultViewHolder;
        // The holder is created once per inflated row and kept as the view's tag, so recycled rows
        // skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_searchread_item, parent, false);
            resultViewHolder = new ResultViewHolder();
            resultViewHolder.container = convertView.findViewById(R.id.mContainerView);
            resultViewHolder.bookName = (HighlightTextView) convertView.findViewById(R.id.mBookName);
            resultViewHolder.cover = (ImageView) convertView.findViewById(R.id.mBookCover);
            resultViewHolder.desp = (HighlightTextView) convertView.findViewById(R.id.mBookDesp);
            resultViewHolder.replyCount = (TextView) convertView.findViewById(R.id.mReplyCount);
            resultViewHolder.borrowCount = (TextView) convertView.findViewById(R.id.mBorrowCount);
            resultViewHolder.searchMoreLayout = (LinearLayout) convertView.findViewById(R.id.mSearchMoreLay);
            resultViewHolder.childSongLayout = (LinearLayout) convertView.findViewById(R.id.mChildSongLay);
            resultViewHolder.childSongName = (HighlightTextView) convertView.findViewById(R.id.mChildSongName);
            resultViewHolder.seeMoreText = (TextView) convertView.findViewById(R.id.item_seeMore_Tv);
            convertView.setTag(resultViewHolder);
        } else {
            resultViewHolder = (ResultViewHolder) convertView.getTag();
        }

        if (groupPosition == 0) {
            // A recycled row may last have shown a song, so both the book container and the song
            // layout are set explicitly on each bind.
            resultViewHolder.container.setVisibility(View.VISIBLE);
            resultViewHolder.childSongLayout.setVisibility(View.GONE);
            final BookListDTO book = books.get(childPosition);

            resultViewHolder.bookName.highlightText(book.name, keyword);
            com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlWidthQuarterHeight(book.cover), resultViewHolder.cover);
            resultViewHolder.desp.highlightText(book.desp, keyword);

            resultViewHolder.replyCount.setText(book.replyCount + "条心得");
            ViewUtils.setVisible(resultViewHolder.borrowCount, book.playCount > 0);
            resultViewHolder.borrowCount.setText(book.playCount + "次播放");
            // Only the last child of the group gets the see-more bar; with 3 books, childPosition
            // 2 shows it and positions 0 and 1 hide it. The else branch is needed because a
            // recycled row may still show the bar.
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                resultViewHolder.searchMoreLayout.setVisibility(View.VISIBLE);
                resultViewHolder.seeMoreText.setText("查看更多绘本");
                resultViewHolder.searchMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SearchMoreReadActivity.class);
                        intent.putExtra("keyWord", keyword);
                        // Search type 1 is sent from the book group and 2 from the song group,
                        // matching the type codes passed to the listener.
                        intent.putExtra("mSearchType", 1);
                        context.startActivity(intent);
                    }
                });
            } else {
                resultViewHolder.searchMoreLayout.setVisibility(View.GONE);
            }

            resultViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<MediaPlayModel> playList = new ArrayList<MediaPlayModel>();
                    // The playlist holds every book in group order; the loop's book shadows the
                    // captured one only inside the loop, so the id passed after it is the tapped
                    // book's.
                    for (BookListDTO book : books) {
                        MediaPlayModel model = new MediaPlayModel();
                        model.name = book.name;
                        model.dataId = book.bookId;
                        model.cover = book.cover;
                        model.type = MediaPlayModel.TYPE_PICTURE_BOOK;
                        playList.add(model);
                    }
                    listener.onResultClick(playList, book.bookId, 1);  // 1:绘本，2:儿歌
                }
            });
        } else if (groupPosition == 1) {
            // Mirror of the book branch: hide the book container and show the song layout.
            resultViewHolder.container.setVisibility(View.GONE);
            resultViewHolder.childSongLayout.setVisibility(View.VISIBLE);
            final SongListDTO song = songs.get(childPosition);
            resultViewHolder.childSongName.highlightText(song.name, keyword);
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                resultViewHolder.searchMoreLayout.setVisibility(View.VISIBLE);
                resultViewHolder.seeMoreText.setText("查看更多儿歌");
                resultViewHolder.searchMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, SearchMoreReadActivity.class)
                                .putExtra("keyWord", keyword)
                                .putExtra("mSearchType", 2));
                    }
                });
            } else {
                resultViewHolder.searchMoreLayout.setVisibility(View.GONE);
            }

            // 儿歌点击事件
            resultViewHolder.childSongLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<MediaPlayModel> playList = new ArrayList<MediaPlayModel>();
                    // Each song becomes a child-song model using audioCover as its cover, so
                    // tapping any song sends the full song list with that song's id.
                    for (SongListDTO child : songs) {
                        MediaPlayModel model = new MediaPlayModel();
                        model.name = child.name;
                        model.dataId = child.songId;
                        model.cover = child.audioCover;
                        model.type = MediaPlayModel.TYPE_CHILD_SONG;
                        playList.add(model);
                    }
                    listener.onResultClick(playList, song.songId, 2); // 1:绘本，2:儿歌
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the row's child views found at inflation; one holder serves both the book and the
     * song form of the shared layout.
     */
    private final class ResultViewHolder {
        View container;
        HighlightTextView bookName;
        ImageView cover;
        HighlightTextView desp;
        TextView replyCount;
        TextView borrowCount;
        LinearLayout searchMoreLayout;
        TextView seeMoreText;
        // 儿歌布局
        LinearLayout childSongLayout;
        HighlightTextView childSongName;
    }

    /**
     * dataId is a bookId or a songId depending on type.
     */
    public interface OnResultClickListener {
        void onResultClick(List<MediaPlayModel> playList, long dataId, int type);
    }

}
