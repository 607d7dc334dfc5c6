/*
 * Lets a parent search schools by keyword within a city passed in the launching intent, shows the
 * results in a grid that pages on scroll, and opens a school's card when one is tapped. onCreate
 * reads the child id and city from the intent, wires the views and listeners, and installs a
 * footer showing loading and end-of-list states. The search button starts a fresh query, while
 * onLoadMore requests further pages for the same keyword, with canLoadMore holding back
 * overlapping requests. When the card screen returns RESULT_OK, this activity returns RESULT_OK to
 * its caller and finishes.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.torvafen.hedone.api.SchoolApi;
import com.torvafen.hedone.model.SchoolDTO;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.school.SchoolCardActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.view.HeaderFooterGridView;

/**
 * @ClassName: ParentQuerySchoolActivity
 * @Description: 家长查询用户所在幼儿园
 */
public class ParentQuerySchoolActivity extends BaseActivity implements TextWatcher, HeaderFooterGridView.OnLoadMoreListener
{
    HeaderFooterGridView searchResultList;
    SchoolListAdapter schoolAdapter;

    /**
     * Read from the "childId" extra in onCreate. It is 0 when the extra is absent, and -1 makes
     * onCreate finish at once.
     */
    long childId;
    LinearLayout emptyContainer;
    LinearLayout searchTipLayout;
    ImageView backButton;
    EditText searchEditText;
    Button searchButton;
    private View loadMoreView;
    View loadingStateView;
    private View nomoreStateView;
    private TextView nomoreStateText;
    /**
     * cityCode is sent with every school query, while cityName only shapes the input hint.
     */
    String cityCode;
    String cityName;
    /**
     * Guards onLoadMore, and stays false once a load-more request returns no schools, until the
     * next search.
     */
    boolean canLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_parent_query_school);

        childId = getIntent().getLongExtra("childId", 0);
        cityCode = getIntent().getStringExtra("mCityCode");
        cityName = getIntent().getStringExtra("mCityName");
        searchResultList = (HeaderFooterGridView)findViewById(R.id.mSearchResultList);
        backButton = (ImageView)findViewById(R.id.mParentQueryBack);
        searchEditText = (EditText)findViewById(R.id.mParentQueryEdittext);
        searchButton = (Button)findViewById(R.id.mSearchSchool);
        emptyContainer = (LinearLayout)findViewById(R.id.emptyContainer);
        searchTipLayout = (LinearLayout)findViewById(R.id.mDespInputView);
        searchButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                String keyword = searchEditText.getText().toString().trim();
                // Only a non-blank trimmed keyword sends a request. onTextChanged normally keeps
                // the button disabled while the text is blank.
                if (!StringUtils.isEmpty(keyword))
                {
                    searchTipLayout.setVisibility(View.GONE);
                    // A fresh search passes 0 as the fifth argument, where onLoadMore passes the
                    // count already shown.
                    SchoolApi.getInstance().fetchSchoolList(keyword, cityCode, 0.0, 0.0, 0,
                            new HttpUIExecuter.ExecuteResultListener(){
                                @Override
                                public void onHttpResult(boolean result, Object object)
                                {
                                    List<SchoolDTO> list = (List<SchoolDTO>) object;
                                    // On a failed request this callback changes nothing. Earlier
                                    // results stay, and the loading dialog is not dismissed here.
                                    if (result)
                                    {
                                        loadingDialog.dismissLoading();
                                        // A new search re-enables paging, even after an earlier
                                        // load-more reached an empty page.
                                        canLoadMore = true;
                                        if (!StringUtils.isEmpty((List<?>) list))
                                        {
                                            emptyContainer.setVisibility(View.GONE);
                                            schoolAdapter.setSchools(list);
                                        }
                                        else
                                        {
                                            emptyContainer.setVisibility(View.VISIBLE);
                                            // An empty list rather than null is handed to the
                                            // adapter while the empty-state view is shown.
                                            schoolAdapter.setSchools(new ArrayList<SchoolDTO>());
                                        }
                                    }

                                }
                            }, loadingDialog);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        setActionBarHidden(true);
        // The footer, adapter and listeners below are set up only when the activity is not
        // finishing.
        if (childId == -1)
        {
            finish();
        }
        else
        {
            loadMoreView = LayoutInflater.from(this).inflate(R.layout.loading_more_layout, null);
            loadingStateView = loadMoreView.findViewById(R.id.loading_state);
            nomoreStateView = loadMoreView.findViewById(R.id.nomore_state);
            nomoreStateText = (TextView)loadMoreView.findViewById(R.id.nomore_state_text);
            nomoreStateText.setText("没有更多幼儿园了");
            // Both footer states start hidden. onLoadMore shows the loading state, and an empty
            // page shows the no-more state.
            loadingStateView.setVisibility(View.INVISIBLE);
            nomoreStateView.setVisibility(View.INVISIBLE);
            searchResultList.addFooterView(loadMoreView);
            searchResultList.setEnableBottomLoadMore(true);
            searchResultList.setLoadMoreListener(this);
            schoolAdapter = new SchoolListAdapter(ParentQuerySchoolActivity.this);
            searchResultList.setAdapter(schoolAdapter);
            searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int mPosition, long id)
                {
                    // The tapped school's id and the child id go to the card screen under request
                    // code 90, which onActivityResult handles.
                    SchoolDTO item = (SchoolDTO)schoolAdapter.getItem(mPosition);
                    Intent intent = new Intent(ParentQuerySchoolActivity.this, SchoolCardActivity.class);
                    intent.putExtra("mSchoolId", item.id);
                    intent.putExtra("mChildId", childId);
                    startActivityForResult(intent, 90);
                }
            });

            // Without a city name in the intent a generic name prompt is shown. Otherwise the hint
            // names the city.
            String hint = cityName == null ? "请输入幼儿园名称" : "在 " + cityName + " 中搜索";
            searchEditText.setHint(hint);
            searchEditText.addTextChangedListener(this);
        }
    }

    @Override
    public void onLoadMore()
    {
        if (canLoadMore)
        {
            // Cleared before the request so repeated scroll triggers cannot send overlapping page
            // requests. It is set back to true when a page with schools arrives, when the request
            // fails, or at once when no request is sent, so only an empty page stops further loading.
            canLoadMore = false;
            loadingStateView.setVisibility(View.VISIBLE);
            nomoreStateView.setVisibility(View.INVISIBLE);
            String keyword = searchEditText.getText().toString().trim();
            if (!StringUtils.isEmpty(keyword))
            {
                // The fifth argument is the number of schools already in the adapter. For example,
                // after a first page of 20 it is 20, so the next request follows on from what is
                // shown.
                SchoolApi.getInstance().fetchSchoolList(keyword, cityCode, 0.0, 0.0,
                        schoolAdapter != null ? schoolAdapter.getCount() : 0, new HttpUIExecuter.ExecuteResultListener(){
                            @Override
                            public void onHttpResult(boolean result, Object object)
                            {
                                List<SchoolDTO> list = (List<SchoolDTO>)object;
                                // The loading indicator is hidden on every outcome, success or
                                // failure.
                                loadingStateView.setVisibility(View.INVISIBLE);
                                if (result)
                                {
                                    if (!StringUtils.isEmpty((List<?>) list))
                                    {
                                        canLoadMore = true;
                                        emptyContainer.setVisibility(View.GONE);
                                        schoolAdapter.addSchools(list);
                                    }
                                    else
                                    {
                                        // An empty page leaves canLoadMore false, so scrolling
                                        // sends no more requests until the search button runs a
                                        // new search.
                                        nomoreStateView.setVisibility(View.VISIBLE);
                                    }

                                }
                                else
                                {
                                    // A failed page request re-enables paging, so the next scroll
                                    // to the bottom retries it.
                                    canLoadMore = true;
                                }
                            }
                        }, null);
            }
            else
            {
                // With a blank keyword no request goes out, so the flag and the indicator are
                // restored at once.
                canLoadMore = true;
                loadingStateView.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any other result code, for example the user backing out of the card screen, keeps this
        // screen open.
        if (resultCode == RESULT_OK)
        {
            // Request code 99 also shows the bind-sent prompt before returning RESULT_OK to the
            // caller.
            if (requestCode == 99)
            {
                ToastHelper.showToast(R.string.prompt_bind_sent);
                setResult(RESULT_OK);
                finish();
            }
            else if (requestCode == 90)
            {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // This reads the field rather than s. They hold the same text, since this watcher is
        // registered only on searchEditText in onCreate.
        String keyword = searchEditText.getText().toString().trim();
        // Keeps the button enabled only while the trimmed text is non-empty, and switches its
        // color to match.
        if (StringUtils.isEmpty(keyword))
        {
            searchButton.setTextColor(getApplicationContext().getResources().getColor(R.color.text_btn_normal));
            searchButton.setEnabled(false);
        }
        else
        {
            searchButton.setTextColor(getApplicationContext().getResources().getColor(R.color.text_btn_pressed));
            searchButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }
}
