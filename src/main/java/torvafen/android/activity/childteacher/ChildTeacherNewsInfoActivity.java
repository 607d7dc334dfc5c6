/*
 * Shows a news item in the shared web view and, once the page reports ready, fills a list of its
 * replies. onCreate picks the URL (the extra, or one built from the news id), wires the loading
 * views and the reply adapter, and registers itself as page listener before starting the web view.
 * onPageReady fetches the replies and swaps them into the list the adapter reads. Reply row
 * actions go to a listener whose methods do nothing.
 */
package torvafen.android.activity.childteacher;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.torvafen.http.api.TeacherNewsApi;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.childteacher.adapter.TopicReplyAdapter;
import com.torvafen.http.model.TopicPostReplyResponse;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;

/**
 * 幼师汇 - 资讯详情: the news page (BaseWebActivity, PageType.NEWS_TYPE) and, once it has loaded, its
 * replies (GET v1/teacher/news/{id}/reply/list). Extras EXTRA_KEY_URL (String; the news page, else
 * Uris.buildChildTeacherInfoUrl) and mDataId (long, the news id).
 */
public class ChildTeacherNewsInfoActivity extends BaseWebActivity implements BaseWebActivity.PageLoadListener {

    /** What a reply row's buttons ask of the screen (TopicReplyAdapter). */
    public interface ReplyActionListener {
        void onReplyAction(long replyId, int position, int subPosition);

        void onReplyToUser(int position, long replyId, long userId, String userName);

        void onLikeClick(TopicPostReplyResponse reply, int position);

        void onItemClick(int position);

        void onPostAction(long replyId);
    }

    /**
     * News id, 0 when the extra is absent. It builds the fallback URL, is passed to setupWebView
     * and is used to ask for replies.
     */
    long mDataId;
    ListView mReplyListView;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    final List<TopicPostReplyResponse> replies = new ArrayList<TopicPostReplyResponse>();
    TopicReplyAdapter replyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_teacher_web);
        mDataId = getIntent().getLongExtra("mDataId", 0);
        String url = getIntent().getStringExtra("EXTRA_KEY_URL");
        // An empty or missing URL falls back to the page built from the news id.
        if (StringUtils.isEmpty(url)) {
            url = Uris.buildChildTeacherInfoUrl(mDataId).toString();
        }
        loadingView = findViewById(R.id.mLoadingView);
        progressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        mReplyListView = (ListView) findViewById(R.id.mReplyListView);
        // replyActions is a field initializer, which runs during construction before onCreate, so
        // it is already set when the adapter receives it.
        replyAdapter = new TopicReplyAdapter(this, replies, replyActions);
        mReplyListView.setAdapter(replyAdapter);
        // The listener is set before setupWebView starts loading the page.
        pageListener = this;
        setupWebView(findViewById(R.id.mWebRoot), url, mDataId);
    }

    @Override
    public int getPageType() {
        return PageType.NEWS_TYPE;
    }

    @Override
    public void onPageReady() {
        // Replies are requested only after the page is ready, so the list fills in after the news
        // content.
        TeacherNewsApi.getInstance().getNewsReplyList(mDataId, 0, new HttpUIExecuter.ExecuteResultListener<List<TopicPostReplyResponse>>() {
            @Override
            public void onHttpResult(boolean ok, List<TopicPostReplyResponse> result) {
                // A failed call or a null list leaves the current rows as they are. A successful
                // one replaces them all, so a repeated call does not duplicate rows.
                if (ok && result != null) {
                    replies.clear();
                    replies.addAll(result);
                    replyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // The news API has no reply, like or delete call for a news reply (the page's own form takes
    // replies), so the rows' buttons change nothing here.
    final ReplyActionListener replyActions = new ReplyActionListener() {
        @Override
        public void onReplyAction(long replyId, int position, int subPosition) {
        }

        @Override
        public void onReplyToUser(int position, long replyId, long userId, String userName) {
        }

        @Override
        public void onLikeClick(TopicPostReplyResponse reply, int position) {
        }

        @Override
        public void onItemClick(int position) {
        }

        @Override
        public void onPostAction(long replyId) {
        }
    };
}
