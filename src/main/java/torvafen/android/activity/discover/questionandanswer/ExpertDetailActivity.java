/*
 * Shows one expert's profile header and a paged grid of their questions. onCreate builds the
 * header and footer views, reads the expert from the intent and registers this activity for
 * pull-to-refresh and load-more. A header refresh requests the home endpoint and
 * AnswerHomeListener fills the profile and first page; load-more requests the list endpoint with
 * the current item count as offset and QuestionListListener appends the results. Views, adapter
 * and expert are package-visible because those listeners update them directly.
 */
package torvafen.android.activity.discover.questionandanswer;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.hedone.api.AnswerHomeCallback;
import com.torvafen.hedone.api.AnswerListCallback;
import com.torvafen.hedone.api.QuestionApi;
import com.torvafen.hedone.model.AnswerManDTO;
import com.torvafen.hedone.model.QuestionListDTO;

import java.util.Iterator;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.discover.questionandanswer.adapter.MyExpertAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;

public class ExpertDetailActivity extends BaseActivity implements HeaderFooterGridView.LoadMoreListener, PullToRefreshView.OnHeaderRefreshListener {
    HeaderFooterGridView questionListView;
    PullToRefreshView refreshView;
    MyExpertAdapter adapter;
    /**
     * Lives inside the grid header, so the empty-state message scrolls with the profile.
     */
    View noAnswerView;
    private View headerView;
    ImageView expertIcon;
    TextView expertTitleView;
    TextView expertNameView;
    TextView expertIntroView;
    TextView answerCountView;
    private Button homeButton;
    private View footerView;
    /**
     * Footer indicators: loadingStateView shows while a page request is in flight, noMoreStateView
     * once a page comes back empty.
     */
    View loadingStateView;
    View noMoreStateView;
    private TextView noMoreTextView;
    AnswerManDTO expert;
    /**
     * Taken from the intent extra once and used to build both endpoint URLs.
     */
    private long expertId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_detail);
        questionListView = (HeaderFooterGridView) findViewById(R.id.mListView);
        refreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        headerView = View.inflate(getBaseContext(), R.layout.myexpert_detail_headview, null);
        expertIcon = (ImageView) headerView.findViewById(R.id.detail_expert_icon);
        expertNameView = (TextView) headerView.findViewById(R.id.detail_expert_name);
        expertTitleView = (TextView) headerView.findViewById(R.id.detail_expert_title);
        expertIntroView = (TextView) headerView.findViewById(R.id.detail_expert_introduction);
        homeButton = (Button) headerView.findViewById(R.id.go_my_question_and_answer_home);
        answerCountView = (TextView) headerView.findViewById(R.id.detail_answer_and_zan_count);
        noAnswerView = headerView.findViewById(R.id.no_answer_data_show);
        questionListView.addHeaderView(headerView);
        footerView = View.inflate(getBaseContext(), R.layout.loading_more_layout, null);
        loadingStateView = footerView.findViewById(R.id.loading_state);
        noMoreStateView = footerView.findViewById(R.id.nomore_state);
        // Both footer states start hidden; only onLoadMore and QuestionListListener change them.
        loadingStateView.setVisibility(View.INVISIBLE);
        noMoreStateView.setVisibility(View.INVISIBLE);
        noMoreTextView = (TextView) footerView.findViewById(R.id.nomore_state_text);
        noMoreTextView.setText("已经全部加载完毕");
        questionListView.addFooterView(footerView);
        // The intent must carry a Parcelable AnswerManDTO under "answer"; without extras this line
        // throws a NullPointerException.
        AnswerManDTO answerMan = (AnswerManDTO) getIntent().getExtras().getParcelable("answer");
        expertId = answerMan.id;
        setTitle(answerMan.name);
        adapter = new MyExpertAdapter(this);
        questionListView.setAdapter(adapter);
        questionListView.setEnableBottomLoadMore(true);
        questionListView.setLoadMoreListener(this);
        // The listeners are registered before startRefresh is called, so a refresh it starts
        // reaches onHeaderRefresh.
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.startRefresh();
        homeButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public final void onLoadMore() {
        loadingStateView.setVisibility(View.VISIBLE);
        noMoreStateView.setVisibility(View.INVISIBLE);
        QuestionApi instance = QuestionApi.getInstance();
        long j = expertId;
        // The item count becomes the offset for the next page: with 20 questions shown the request
        // asks for offset=20. The grid's header and footer are added to the grid view, not the
        // adapter, so they are not part of this count.
        int count = adapter.getCount();
        QuestionListListener callback = new QuestionListListener(this);
        // The expert id replaces the {userId} placeholder in the path, e.g. id 42 gives
        // /question/answer/list/view/v43/42.
        String buildRestURLForNewAPI = "/question/answer/list/view/v43/{userId}".replace("{userId}", String.valueOf(j));
        String format = String.format(Locale.CHINA, "offset=%s&sessionKey=%s", new Object[]{String.valueOf(count), Uris.getSessionKey()});
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURLForNewAPI(buildRestURLForNewAPI, format)), new AnswerListCallback(instance, callback));
    }

    @Override
    public final void onHeaderRefresh(PullToRefreshView view) {
        // Sends no offset, so the response holds the profile plus the first page;
        // AnswerHomeListener replaces the grid contents with it.
        QuestionApi instance = QuestionApi.getInstance();
        long j = expertId;
        AnswerHomeListener callback = new AnswerHomeListener(this);
        String buildRestURLForNewAPI = "/question/answer/home/view/v43/{userId}".replace("{userId}", String.valueOf(j));
        String format = String.format(Locale.CHINA, "sessionKey=%s", new Object[]{Uris.getSessionKey()});
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURLForNewAPI(buildRestURLForNewAPI, format)), new AnswerHomeCallback(instance, callback));
    }

    @Override
    protected final void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);
        switch (msg.what) {
            case Msg.UI.QUESTION_STATE_CHANGE:
                // The message object must be a Long question id; any other type makes this cast
                // throw.
                long questionId = (Long) msg.obj;
                if (adapter != null) {
                    MyExpertAdapter myExpertAdapter = adapter;
                    if (!StringUtils.isEmpty(myExpertAdapter.items)) {
                        Iterator it = myExpertAdapter.items.iterator();
                        while (it.hasNext()) {
                            QuestionListDTO item = (QuestionListDTO) it.next();
                            // Only the first question with a matching id is set to payStatus 2 and
                            // redrawn; the loop stops after it.
                            if (item.id == questionId) {
                                item.payStatus = 2;
                                myExpertAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
