package torvafen.android.activity.books;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.torvafen.http.api.PictureBookRequests;
import com.torvafen.http.api.PictureBookRequests.ChildBorrowHistoryCallback;
import com.torvafen.http.model.BorrowBookHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseAudioActivity;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.model.MediaPlayModel;

public class BookBorrowHistoryActivity extends BaseAudioActivity implements HeaderFooterGridView.LoadMoreListener {
    long childId;
    boolean vipOpen;
    String childPicture, childName;

    HeaderFooterGridView gridView;

    private ImageView childPictureVip, childPictureView;
    private TextView childNameView, nomoreStateText;
    private View loadingState, nomoreState;
    private BorrowHistoryAdapter adapter;
    private boolean canLoadMore = true;

    /**
     * These extra keys must match the ones read in onCreate.
     */
    public static final void launch(Context context, long childId, String childName,
                                    String childPicture, boolean vipOpen) {
        Intent intent = new Intent(context, BookBorrowHistoryActivity.class);
        intent.putExtra("mChildId", childId);
        intent.putExtra("mChildName", childName);
        intent.putExtra("mVipOpen", vipOpen);
        intent.putExtra("mChildPicture", childPicture);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadmore_listview);

        // 0 is used when no child id was passed.
        childId = getIntent().getLongExtra("mChildId", 0);
        childName = getIntent().getStringExtra("mChildName");
        vipOpen = getIntent().getBooleanExtra("mVipOpen", false);
        childPicture = getIntent().getStringExtra("mChildPicture");
        gridView = (HeaderFooterGridView) findViewById(R.id.mGridView);

        View header = LayoutInflater.from(this).inflate(R.layout.header_book_history_detail, null);
        childPictureVip = (ImageView) header.findViewById(R.id.mChildPictureVip);
        childPictureView = (ImageView) header.findViewById(R.id.mChildPictureView);
        childNameView = (TextView) header.findViewById(R.id.mChildNameView);
        gridView.addHeaderView(header);

        View footer = LayoutInflater.from(this).inflate(R.layout.loading_more_layout, null);
        loadingState = footer.findViewById(R.id.loading_state);
        nomoreState = footer.findViewById(R.id.nomore_state);
        nomoreStateText = (TextView) footer.findViewById(R.id.nomore_state_text);
        nomoreStateText.setText("已显示全部");
        loadingState.setVisibility(View.INVISIBLE);
        nomoreState.setVisibility(View.INVISIBLE);
        gridView.addFooterView(footer);

        adapter = new BorrowHistoryAdapter(this, new BorrowHistoryAdapter.OnPlayListener() {
            @Override
            public void onPlayRequested(List<MediaPlayModel> playList, long relationId) {
                // Nothing happens until the audio service is bound. The play list is handed over
                // before the detail screen opens.
                if (serviceAidl != null) {
                    try {
                        serviceAidl.setPlayList(playList);
                    } catch (RemoteException e) {
                    }
                    Intent intent = new Intent(BookBorrowHistoryActivity.this, BookDetailActivity.class);
                    // The extra carries the book id from the clicked row.
                    intent.putExtra("mRelationId", relationId);
                    startActivity(intent);
                }
            }
        });
        gridView.setAdapter(adapter);
        gridView.setEnableBottomLoadMore(true);
        gridView.setLoadMoreListener(this);

        ViewUtils.setInvisible(childPictureVip, vipOpen);
        ImageLoadHelper.displayImage(childPicture, childPictureView);
        childNameView.setText(childName);

        loadHistory();
    }

    @Override
    public final void onLoadMore() {
        // Blocks overlapping requests. Only a successful response sets it back to true.
        if (canLoadMore) {
            canLoadMore = false;
            loadingState.setVisibility(View.VISIBLE);
            nomoreState.setVisibility(View.INVISIBLE);
            loadHistory();
        }
    }

    private void loadHistory() {
        // Paging cursor: the smallest id already loaded, or 0 when nothing is loaded. For loaded
        // ids 42, 37 and 40 the next request sends minDataId=37.
        long minDataId = adapter.getMinBorrowHistoryId();
        PictureBookRequests requests = PictureBookRequests.getInstance();
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean success, Object result) {
                List<BorrowBookHistory> histories = (List<BorrowBookHistory>) result;
                if (!success) {
                    return;
                }
                loadingState.setVisibility(View.INVISIBLE);
                // An empty or null page means the end is reached. Load-more stops and the "all
                // shown" footer appears.
                if (StringUtils.isEmpty(histories)) {
                    canLoadMore = false;
                    nomoreState.setVisibility(View.VISIBLE);
                } else {
                    canLoadMore = true;
                    adapter.addAll(histories);
                    nomoreState.setVisibility(View.INVISIBLE);
                }
            }
        };
        // Example: childId 12 gives the path /v4/book/12/history.
        String path = "/v4/book/{childId}/history".replace("{childId}", String.valueOf(childId));
        String query = String.format(Locale.CHINA, "minDataId=%s&sessionKey=%s", String.valueOf(minDataId), Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL(path, query)), new ChildBorrowHistoryCallback(requests, listener));
    }

    static final class BorrowHistoryAdapter extends BaseListAdapter<BorrowBookHistory> {
        private OnPlayListener listener;

        public BorrowHistoryAdapter(Context context, OnPlayListener listener) {
            super(context);
            this.listener = listener;
        }

        public static interface OnPlayListener {
            public void onPlayRequested(List<MediaPlayModel> playList, long relationId);
        }

        /**
         * 0 means "unset" here. An item whose id is 0 never becomes the result while another id
         * exists. For ids 0, 5 and 3 the result is 3.
         */
        public final long getMinBorrowHistoryId() {
            long minBorrowHistoryId = 0;
            if (!StringUtils.isEmpty(items)) {
                for (BorrowBookHistory h : items) {
                    if (minBorrowHistoryId == 0) {
                        minBorrowHistoryId = h.id;
                    } else {
                        minBorrowHistoryId = h.id < minBorrowHistoryId ? h.id : minBorrowHistoryId;
                    }
                }
            }
            return minBorrowHistoryId;
        }

        /**
         * A null argument counts as an empty list, but the adapter is still notified.
         */
        public final void addAll(List<BorrowBookHistory> items) {
            if (this.items == null) {
                this.items = new ArrayList<BorrowBookHistory>();
            }
            if (items == null) {
                items = new ArrayList<BorrowBookHistory>();
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_borrow_history, parent, false);
            }

            View mContainerView = ViewHolders.findViewCached(convertView, R.id.mContainerView);
            TextView mBookName = (TextView) ViewHolders.findViewCached(convertView, R.id.mBookName);
            TextView mBookReplyCount = (TextView) ViewHolders.findViewCached(convertView, R.id.mBookReplyCount);
            TextView mBorrowTime = (TextView) ViewHolders.findViewCached(convertView, R.id.mBorrowTime);
            TextView mBorrowState = (TextView) ViewHolders.findViewCached(convertView, R.id.mBorrowState);
            ImageView mBookCover = (ImageView) ViewHolders.findViewCached(convertView, R.id.mBookCover);
            TextView mBookDesp = (TextView) ViewHolders.findViewCached(convertView, R.id.mBookDesp);

            // Rows are recycled. Every field is set again for each position so no old data shows
            // through.
            final BorrowBookHistory item = items.get(position);

            mBookName.setText(item.bookName);
            mBorrowTime.setText(DateUtils.formatDateTime(item.createTime));
            mBorrowState.setText(getStatusText(item.status));
            // Only BORROWED rows use the main color. All other states are dimmed.
            mBorrowState.setTextColor(context.getResources().getColor("BORROWED".equals(item.status) ? R.color.main_color : R.color.black_50));
            // Turned into a String. An int passed to setText would be read as a resource id.
            mBookReplyCount.setText(item.commentCount + "");
            ImageLoader.getInstance().display(ImageUtils.urlWidthQuarterHeight(item.bookCover), mBookCover);
            mBookDesp.setText(item.desp);

            mContainerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The play list covers every loaded row, not just the one tapped. Each entry
                    // is marked as type 1.
                    List<MediaPlayModel> playList = new ArrayList<MediaPlayModel>();
                    for (BorrowBookHistory bookHistory : items) {
                        MediaPlayModel mediaModel = new MediaPlayModel();
                        mediaModel.name = bookHistory.bookName;
                        mediaModel.dataId = bookHistory.bookId;
                        mediaModel.cover = bookHistory.bookCover;
                        mediaModel.type = MediaPlayModel.TYPE_PICTURE_BOOK;
                        playList.add(mediaModel);
                    }
                    listener.onPlayRequested(playList, item.bookId);
                }
            });
            return convertView;
        }
    }

    @Override
    protected final boolean isAudioVisible() {
        return false;
    }

    public static String getStatusText(String status) {
        // An unknown or null status gives an empty label.
        return "BORROWED".equals(status) ? "借阅中" : "RETURNED".equals(status) ? "已归还" : "LOSED".equals(status) ? "已丢失" : "";
    }
}
