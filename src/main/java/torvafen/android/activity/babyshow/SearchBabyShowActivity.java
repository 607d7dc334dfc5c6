/*
 * Runs a keyword search over shows and lists the matches in an expandable list with up to four
 * sections: users, babies, own items and related content. The search button is enabled only while
 * the trimmed input is non-empty. The button or Enter calls search, which posts the keyword with
 * the session key. On success it refills the adapter's result lists and rebuilds its group titles
 * from the non-empty sections. Groups are expanded after each result and their headers consume
 * clicks, and an empty view appears when every section is empty.
 */
package torvafen.android.activity.babyshow;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvafen.hedone.api.WaWaShowSearchApi;
import com.torvafen.hedone.model.WaWaShowChildSearchDTO;
import com.torvafen.hedone.model.WaWaShowMineSearchDTO;
import com.torvafen.hedone.model.WaWaShowSearchResponse;
import com.torvafen.hedone.model.WaWaShowUserSearchDTO;

import java.util.List;
import java.util.Locale;

import torvafen.android.activity.babyshow.adapter.BabyShowSearchAdapter;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

public class SearchBabyShowActivity extends BaseActivity implements View.OnClickListener,
        View.OnKeyListener {

    ExpandableListView resultList;
    BabyShowSearchAdapter adapter;
    RelativeLayout emptyView;
    TextView searchButton;
    EditText searchInput;
    private ImageView backButton;
    /**
     * Top tip, hidden by the first successful search response.
     */
    View tipView;
    /**
     * Last trimmed input read by search; the result callback uses its own final copy instead.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchbabyshow);
        setActionBarHidden(true);
        resultList = (ExpandableListView) this.findViewById(R.id.mSearchBayshowList);
        emptyView = (RelativeLayout) this.findViewById(R.id.mEmptyView);
        backButton = (ImageView) this.findViewById(R.id.mSearchBack);
        searchButton = (TextView) this.findViewById(R.id.mSearchCommit);
        searchInput = (EditText) this.findViewById(R.id.mmSearchEdittext);
        tipView = this.findViewById(R.id.mTopTip);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        adapter = new BabyShowSearchAdapter(this);
        resultList.setAdapter(adapter);

        // Expands whatever groups the fresh adapter reports; search repeats this after each
        // result.
        for (int i = 0; i < adapter.getGroupCount(); i++)
            resultList.expandGroup(i);

        resultList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                // Returning true marks the click as handled, so tapping a header does not expand
                // or collapse its group.
                return true;
            }
        });
        searchInput.setOnKeyListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input made only of spaces counts as empty, so the button stays grey and
                // disabled.
                if (StringUtils.isEmpty((CharSequence) searchInput.getText().toString().trim())) {
                    searchButton.setTextColor(getResources().getColor(R.color.black_40));
                    searchButton.setEnabled(false);
                } else {
                    searchButton.setTextColor(getResources().getColor(
                            R.color.main_color));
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
    public void onClick(View v) {
        if (v.getId() == R.id.mSearchBack) {
            finish();
        } else if (v.getId() == R.id.mSearchCommit) {
            search();
        }
    }

    // search
    private void search() {
        // Hides the keyboard, then sends the trimmed input as the POST body; blank input sends no
        // request. SearchResultCallback receives the loading dialog shown here and the listener
        // defined below.
        DeviceUtils.hideKeyboard(SearchBabyShowActivity.this);
        keyword = searchInput.getText().toString().trim();
        if (!StringUtils.isEmpty((CharSequence) keyword)) {
            // Final copy captured by the callback, so the results are labelled with the keyword
            // this request searched for, even if another search changes keyword first.
            final String searchKeyword = this.keyword;
            WaWaShowSearchApi searchApi = WaWaShowSearchApi.getInstance();
            HttpUIExecuter.ExecuteResultListener listener =
                    new HttpUIExecuter.ExecuteResultListener() {
                        @Override
                        public void onHttpResult(boolean isSuccess, Object result) {
                            WaWaShowSearchResponse data = (WaWaShowSearchResponse) result;
                            if (isSuccess) {
                                // The tip is hidden on any successful response, even one without
                                // data.
                                tipView.setVisibility(View.GONE);
                                if (data != null) {
                                    adapter.keyWord = searchKeyword;
                                    List<WaWaShowUserSearchDTO> userSearch = data.userSearch;
                                    List<WaWaShowMineSearchDTO> mineSearch = data.mineSearch;
                                    List<WaWaShowChildSearchDTO> childSearch = data.childSearch;
                                    List<WaWaShowMineSearchDTO> otherSearch = data.otherSearch;
                                    // Every adapter list is cleared before the new results are
                                    // added, so results from different searches never mix.
                                    adapter.userResults.clear();
                                    adapter.childResults.clear();
                                    adapter.mineResults.clear();
                                    adapter.relatedResults.clear();
                                    // Titles are rebuilt below in fixed order users, babies, mine,
                                    // related; e.g. results only for babies and related content
                                    // yield two groups, "宝宝" then "相关内容".
                                    adapter.groupTitles.clear();
                                    adapter.userResults.addAll(userSearch);
                                    adapter.childResults.addAll(childSearch);
                                    adapter.mineResults.addAll(mineSearch);
                                    adapter.relatedResults.addAll(otherSearch);
                                    // one group per non-empty result section
                                    if (!StringUtils.isEmpty(adapter.userResults)) {
                                        adapter.groupTitles.add("用户");
                                    }
                                    if (!StringUtils.isEmpty(adapter.childResults)) {
                                        adapter.groupTitles.add("宝宝");
                                    }
                                    if (!StringUtils.isEmpty(adapter.mineResults)) {
                                        adapter.groupTitles.add("我的");
                                    }
                                    if (!StringUtils.isEmpty(adapter.relatedResults)) {
                                        adapter.groupTitles.add("相关内容");
                                    }
                                    ((BaseExpandableListAdapter) resultList
                                            .getExpandableListAdapter()).notifyDataSetChanged();
                                    // All groups, new ones included, are expanded after the
                                    // change; the empty view then shows exactly when no section
                                    // had results.
                                    for (int i = 0; i < adapter.getGroupCount(); i++)
                                        resultList.expandGroup(i);
                                    if (adapter.getGroupCount() == 0) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    };
            // May be null; the request is still sent, just without showing a dialog.
            LoadingHelper dialog = loadingDialog;
            // The session key travels in the URL query as sessionKey=…, while the keyword itself
            // is the request body.
            String params = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
            PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/search/wawashow", params));
            request.setBody(searchKeyword);
            if (dialog != null) {
                dialog.show();
            }
            HttpUIExecuter.execute(request, searchApi.new SearchResultCallback(dialog, listener));
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Searches on key-down only, so one Enter press gives one search; returning false leaves
        // the event unconsumed for the input's own handling.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            search();
        }
        return false;
    }

}
