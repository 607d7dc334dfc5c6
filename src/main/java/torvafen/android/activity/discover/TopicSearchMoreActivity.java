/*
 * Shows a paged list of either topic posts or users that match a keyword. The intent's mIntentType
 * chooses the kind: 1 means topics and any other value means users. The intent also supplies the
 * group id and the starting keyword. A search from the button or Enter reloads with mode 1 from
 * offset 0, replacing the list, and the grid's load-more callback requests mode 2 from the
 * adapter's count and appends. Both loaders share one footer view, whose no-more message appears
 * whenever a page comes back empty.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.hedone.api.TopicPostSearchApi;
import com.torvafen.hedone.api.TopicPostSearchCallback;
import com.torvafen.hedone.api.UserSearchApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.dialog.LoadingHelper;

public class TopicSearchMoreActivity extends BaseActivity implements View.OnKeyListener, HeaderFooterGridView.LoadMoreListener {
    /**
     * 1 selects topic search and the topic title; every other value falls through to user search.
     */
    int searchType;
    HeaderFooterGridView resultList;
    EditText searchEdit;
    TextView searchButton;
    ImageView backImage;
    TextView titleView;
    long topicMenuId;
    /**
     * Updated from the box only when the button or Enter triggers a search, not while typing, and
     * read by both loaders when they build a request.
     */
    String keyword;
    int offset;
    private SearchResultAdapter adapter;
    // loading相关
    private View loadingView;
    private View loadingState;
    private View nomoreState;
    private TextView nomoreText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_topic_more);

        searchType = getIntent().getIntExtra("mIntentType", 0);
        topicMenuId = getIntent().getLongExtra("mTopicMenuId", 0);
        offset = getIntent().getIntExtra("mOffset", 0);
        keyword = getIntent().getStringExtra("mKeyWord");

        resultList = (HeaderFooterGridView) findViewById(R.id.mSearchTopicMoreList);
        searchEdit = (EditText) findViewById(R.id.mSearchEdittext);
        searchButton = (TextView) findViewById(R.id.mSearchBook);
        backImage = (ImageView) findViewById(R.id.mBackImg);
        titleView = (TextView) findViewById(R.id.mSearchTopicMoreTitle);

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DeviceUtils.hideKeyboard(TopicSearchMoreActivity.this);
                keyword = searchEdit.getText().toString().trim();
                if (!StringUtils.isEmpty((CharSequence) keyword)) {
                    if (searchType == 1)
                        loadTopics(0, 1);
                    else
                        loadUsers(0, 1);
                }
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DeviceUtils.hideKeyboard(TopicSearchMoreActivity.this);
                finish();
            }
        });
        setActionBarHidden(true);
        searchEdit.setOnKeyListener(this);
        // The text is set before the TextWatcher is attached, so the watcher does not run for this
        // initial value and the button keeps the state it already had.
        searchEdit.setText(keyword);

        // One footer holds both a loading indicator and a no-more message; both start invisible,
        // and only the no-more part is toggled by the loaders.
        loadingView = LayoutInflater.from(this).inflate(R.layout.loading_more_layout_transparent, null);
        loadingState = loadingView.findViewById(R.id.loading_state);
        nomoreState = loadingView.findViewById(R.id.nomore_state);
        nomoreText = (TextView) loadingView.findViewById(R.id.nomore_state_text);
        loadingState.setVisibility(View.INVISIBLE);
        nomoreState.setVisibility(View.INVISIBLE);
        resultList.addFooterView(loadingView);
        resultList.setEnableBottomLoadMore(true);
        resultList.setLoadMoreListener(this);

        adapter = new SearchResultAdapter(this, searchType);
        adapter.mKeyword = keyword;
        resultList.setAdapter(adapter);

        // The first page is requested right away with mode 1 and offset 0, using the keyword
        // passed in the intent.
        if (searchType == 1) {
            titleView.setText("话题");
            loadTopics(0, 1);
        }
        else {
            titleView.setText("用户");
            loadUsers(0, 1);
        }
        // 监听搜索框内容改变情况，来控制搜索按钮的可用性
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isEmpty((CharSequence) searchEdit.getText().toString().trim())) {
                    searchButton.setTextColor(getResources().getColor(R.color.black_40));
                    searchButton.setEnabled(false);
                }
                else {
                    searchButton.setTextColor(getResources().getColor(R.color.main_color));
                    searchButton.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * mode 1 replaces the current list and mode 2 appends a page; loadOffset becomes the offset
     * query parameter.
     */
    void loadTopics(int loadOffset, final int mode) {
        TopicPostSearchApi searchApi = TopicPostSearchApi.getInstance();
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {

            @Override
            public void onHttpResult(boolean success, Object result) {
                List tempTopicInfos = (List) result;
                if (success) {
                    if (StringUtils.isEmptyList(tempTopicInfos)) {
                        // 加载更多时保留已有结果
                        if (mode != 2) {
                            adapter.mTopics = new ArrayList<>();
                            adapter.mUsers = new ArrayList<>();
                            adapter.notifyDataSetChanged();
                        }
                        nomoreState.setVisibility(View.VISIBLE);
                        nomoreText.setVisibility(View.VISIBLE);
                        nomoreText.setText("没有更多话题了");
                    }
                    else {
                        nomoreState.setVisibility(View.GONE);
                        nomoreText.setVisibility(View.GONE);
                    }
                    // Read when the response arrives, so it holds the keyword of the latest
                    // triggered search, not necessarily the one this response answers.
                    adapter.mKeyword = keyword;
                    // Append mode notifies only when rows were added; an empty page leaves the
                    // list as it is and just shows the no-more footer.
                    if (mode == 2) {
                        if (!StringUtils.isEmptyList(tempTopicInfos)) {
                            adapter.mTopics.addAll(tempTopicInfos);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    else {
                        // A fresh search empties the list before adding the page and always
                        // notifies, so an empty result redraws the grid with no rows.
                        adapter.mTopics.clear();
                        if (!StringUtils.isEmptyList(tempTopicInfos)) {
                            adapter.mTopics.addAll(tempTopicInfos);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        LoadingHelper loading = loadingDialog;
        // With topicMenuId 7 and offset 20 the query reads groupId=7&offset=20&sessionKey=
        // followed by the session key, while the keyword is sent in the body.
        String params = String.format(Locale.CHINA, "groupId=%s&offset=%s&sessionKey=%s", String.valueOf(topicMenuId),
                String.valueOf(loadOffset), Uris.getSessionKey());
        PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/search/topic", params));
        request.setBody(keyword);
        if (loading != null) {
            loading.show();
        }
        HttpUIExecuter.execute(request, new TopicPostSearchCallback(searchApi, loading, listener));
    }

    /**
     * Uses the same mode rules as loadTopics, but UserSearchApi builds the request from keyword
     * and offset, and the shared loading dialog is handed to it.
     */
    void loadUsers(int loadOffset, final int mode) {
        UserSearchApi.getInstance().searchUsers(keyword, loadOffset,
                new HttpUIExecuter.ExecuteResultListener() {

                    @Override
                    public void onHttpResult(boolean success, Object result) {
                        List users = (List) result;
                        if (success) {
                            // Unlike the topic loader, no lists are replaced on an empty fresh
                            // search; the clear in mode 1 below still empties the user list.
                            if (StringUtils.isEmptyList(users)) {
                                nomoreState.setVisibility(View.VISIBLE);
                                nomoreText.setVisibility(View.VISIBLE);
                                nomoreText.setText("没有更多用户了");
                            }
                            else {
                                nomoreState.setVisibility(View.GONE);
                                nomoreText.setVisibility(View.GONE);
                            }
                            adapter.mKeyword = keyword;
                            // In append mode, an empty page changes nothing in the adapter, so the
                            // rows already shown stay in place.
                            if (mode == 2) {
                                if (!StringUtils.isEmptyList(users)) {
                                    adapter.mUsers.addAll(users);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            else {
                                adapter.mUsers.clear();
                                if (!StringUtils.isEmptyList(users)) {
                                    adapter.mUsers.addAll(users);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, loadingDialog);
    }

    @Override
    public final void onLoadMore() {
        if (searchType == 1) {
            // The adapter's getCount value is the next offset; if it reports 20 rows, the next
            // page asks the server for offset 20.
            loadTopics(adapter.getCount(), 2);
        }
        else {
            loadUsers(adapter.getCount(), 2);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Re-reads and trims the box on Enter, mirroring the search button, and an empty box
            // sends no request.
            keyword = searchEdit.getText().toString().trim();
            if (!StringUtils.isEmpty((CharSequence) keyword)) {
                if (searchType == 1)
                    loadTopics(0, 1);
                else
                    loadUsers(0, 1);
            }
        }
        // Returning false leaves the Enter event unconsumed, so the EditText still handles it
        // normally.
        return false;
    }
}
