/*
 * Searches posts and users within one topic group. The group id comes from the launching intent.
 * The trimmed text of the search box is stored in keyword on every change, and the same change
 * enables or disables the search button. Either the button or the Enter key calls doSearch, which
 * posts the keyword to the discover search endpoint. On success, doSearch fills the grouped
 * adapter with the response's post and user lists, or clears the adapter and shows the no-data
 * view when both lists are empty.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.hedone.api.TopicSearchApi;
import com.torvafen.hedone.api.TopicSearchCallback;
import com.torvafen.hedone.model.TopicSearchResponse;

import java.util.ArrayList;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

public class TopicSearchActivity extends BaseActivity implements View.OnKeyListener {
    ExpandableListView searchTopicList;
    EditText searchEdit;
    TextView searchButton;
    ImageView backImage;
    /**
     * Read from the intent extra topicGroupId, with 0 when the extra is absent, and sent as
     * groupId with every search.
     */
    long topicGroupId;
    /**
     * Refreshed on every text change, so it is null until the user first edits the box; doSearch
     * reads it rather than the EditText.
     */
    String keyword;
    TopicSearchAdapter adapter;
    TextView noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_search);

        topicGroupId = getIntent().getLongExtra("topicGroupId", 0);

        backImage = (ImageView) findViewById(R.id.mBackImg);
        searchTopicList = (ExpandableListView) findViewById(R.id.mSearchTopicList);
        searchEdit = (EditText) findViewById(R.id.mSearchEdittext);
        searchButton = (TextView) findViewById(R.id.mSearchBook);
        this.noDataView = (TextView) findViewById(R.id.noData_Tv);

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                doSearch();;
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        setActionBarHidden(true);
        adapter = new TopicSearchAdapter(this, topicGroupId);
        searchTopicList.setAdapter(adapter);

        // 默认展开所有分组
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            searchTopicList.expandGroup(i);
        }
        searchTopicList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
                // Returning true consumes the header click, so tapping a group never collapses or
                // expands it.
                return true;
            }
        });

        // 设置监听事件
        searchEdit.setOnKeyListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Button state follows the trimmed text, so input made only of spaces leaves the
                // search button disabled and greyed.
                keyword = searchEdit.getText().toString().trim();
                if (StringUtils.isEmpty((CharSequence) keyword)) {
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

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            doSearch();
        }
        // Returning false leaves the key event unconsumed, so the EditText still receives Enter
        // after the search starts.
        return false;
    }

    void doSearch() {
        // The keyboard is hidden even when the keyword is empty and no request is sent.
        DeviceUtils.hideKeyboard(this);
        if (!StringUtils.isEmpty((CharSequence) keyword)) {
            TopicSearchApi searchApi = TopicSearchApi.getInstance();
            // Captured now so the adapter highlights the keyword that was actually sent, even if
            // the box changes before the response arrives.
            final String searchKey = keyword;
            HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {

                @Override
                public void onHttpResult(boolean success, Object result) {
                    TopicSearchResponse response = (TopicSearchResponse) result;
                    if (success) {
                        // With both lists empty, new empty lists replace any earlier result so old
                        // rows disappear, and the no-data message is shown instead.
                        if (StringUtils.isEmptyList(response.postSearch) && StringUtils.isEmptyList(response.userSearch)) {
                            adapter.mTopics = new ArrayList<>();
                            adapter.mUsers = new ArrayList<>();
                            adapter.notifyDataSetChanged();
                            noDataView.setVisibility(View.VISIBLE);
                        }
                        else {
                            noDataView.setVisibility(View.GONE);
                            adapter.mKeyword = searchKey;
                            adapter.mSearchResult = response;
                            if (adapter.mSearchResult != null) {
                                adapter.mTopics = response.postSearch;
                                adapter.mUsers = response.userSearch;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            };
            LoadingHelper loading = loadingDialog;
            // Group id and session key go in the URL query and the keyword goes in the POST body;
            // with group id 12 the query reads groupId=12&sessionKey= followed by the session key.
            String params = String.format(Locale.CHINA, "groupId=%s&sessionKey=%s", String.valueOf(topicGroupId),
                    Uris.getSessionKey());
            PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/search/discover", params));
            request.setBody(keyword);
            // The dialog is shown only when the base class supplies one; the callback gets the
            // same reference, possibly null.
            if (loading != null) {
                loading.show();
            }
            HttpUIExecuter.execute(request, new TopicSearchCallback(searchApi, loading, listener));
        }
    }
}
