/*
 * Runs a search screen. The search button is enabled only while the trimmed input is non-blank,
 * and the button or the Enter key calls doSearch. doSearch posts the input text as the request
 * body while the loading dialog shows. A result with any infos or vedios goes into an expandable
 * list with both groups expanded and fixed open; any other successful response shows the no-data
 * view, and a failure leaves the screen unchanged. Back hides the keyboard and closes the
 * activity.
 */
package torvafen.android.activity.childteacher;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvafen.hedone.api.TeacherRemitRepository;
import com.torvafen.hedone.api.TeacherRemitSearchCallback;
import com.torvafen.hedone.model.TeacherRemitSearchResponse;

import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.childteacher.adapter.ChildTeacherSearchResultAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 搜索页面
 */
public class ChildTeacherSearchActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener {

    ChildTeacherSearchResultAdapter resultAdapter;
    ImageView backImg;
    TextView searchButton;
    EditText searchEdit;
    LinearLayout emptyContainer;
    RelativeLayout hintText;
    ExpandableListView resultList;
    View noDataView;
    View dataContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_teacher_summart_search);
        setActionBarHidden(true);
        backImg = (ImageView) findViewById(R.id.mBackImg);
        searchButton = (TextView) findViewById(R.id.mSearchBook);
        searchEdit = (EditText) findViewById(R.id.mSearchEdittext);
        emptyContainer = (LinearLayout) findViewById(R.id.emptyContainer);
        hintText = (RelativeLayout) findViewById(R.id.mHintText);
        resultList = (ExpandableListView) findViewById(R.id.mSearchListview);
        noDataView = findViewById(R.id.mNoDataLayout);
        dataContentView = findViewById(R.id.mDataContentLay);
        backImg.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchEdit.setOnKeyListener(this);
        TextView noDataText = (TextView)noDataView.findViewById(R.id.mNoDataTitle);
        noDataText.setText("没有搜索到您要找的内容");
        resultList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, android.view.View view, int i, long l) {
                // Returning true consumes every group click, so the groups expanded after a search
                // can't be collapsed by tapping.
                return true;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Blank input such as "   " turns the button grey and disables it. The hint is
                // hidden on the first non-blank text, and nothing here shows it again.
                if (StringUtils.isStringEmpty(searchEdit.getText().toString().trim())) {
                    searchButton.setTextColor(getResources().getColor(R.color.black_40));
                    searchButton.setEnabled(false);
                } else {
                    searchButton.setTextColor(getResources().getColor(R.color.main_color));
                    searchButton.setEnabled(true);
                    hintText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mSearchBook) {
            doSearch();
        } else if (v.getId() == R.id.mBackImg) {
            // 返回
            DeviceUtils.hideKeyboard(this);
            finish();
        }

    }

    private void doSearch() {
        DeviceUtils.hideKeyboard(this);
        // Only completely empty input is skipped, with no request and no dialog. The untrimmed
        // text is both the request body and the text given to the result adapter.
        final String inputText = searchEdit.getText().toString();//点击搜索获取数据
        if (!StringUtils.isStringEmpty(inputText)) {
            TeacherRemitRepository rp = TeacherRemitRepository.getInstance();
            HttpUIExecuter.ExecuteResultListener<TeacherRemitSearchResponse> listener = new HttpUIExecuter.ExecuteResultListener<TeacherRemitSearchResponse>() {
                @Override
                public void onHttpResult(boolean success, TeacherRemitSearchResponse result) {
                    if (success) {
                        if (result != null) {
                            // Results are shown if at least one of the two lists has entries; null
                            // or empty in both counts as no data.
                            if (!StringUtils.isListEmpty(result.infos) || !StringUtils.isListEmpty(result.vedios)) {
                                noDataView.setVisibility(View.GONE);
                                dataContentView.setVisibility(View.VISIBLE);
                                resultAdapter = new ChildTeacherSearchResultAdapter(ChildTeacherSearchActivity.this, result, inputText);
                                resultList.setAdapter(resultAdapter);
                                // Groups 0 and 1 are expanded so results show without a tap, and
                                // the group click listener keeps them open.
                                for (int i = 0; i < 2; i++) {
                                    resultList.expandGroup(i);
                                }
                            } else {
                                dataContentView.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            dataContentView.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            // loadingDialog from the base activity may be null. When present it is shown before
            // the request and handed to the callback along with the listener.
            LoadingHelper dialog = loadingDialog;
            String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
            // Search uses the new-API URL builder, with only the session key in the query and the
            // search text in the POST body.
            PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/school/teacherremit/search/get/v43", query));
            request.setBody(inputText);
            if (dialog != null) {
                dialog.show();
            }
            HttpUIExecuter.execute(request, new TeacherRemitSearchCallback(rp, dialog, listener));
        }
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only ACTION_DOWN of Enter triggers a search, so one key press sends a single request
        // rather than one for both down and up. Returning false lets the key event continue to
        // normal handling.
        if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            doSearch();
        }
        return false;
    }

}
