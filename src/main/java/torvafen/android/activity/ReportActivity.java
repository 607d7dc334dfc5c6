/*
 * Report screen. It fetches the list of content types from the server into a grid and keeps one
 * checked flag per position in a map shared with the adapter. The adapter reports the picked type
 * through onReportTypeSelected. Commit posts a ComplainRequest with the item id and report type
 * taken from the intent extras, plus the picked type and the footer text, and closes the screen
 * when the post succeeds.
 */
package torvafen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torvafen.hedone.api.ReportContentTypeApi;
import com.torvafen.hedone.api.ReportContentTypeApi.ContentTypesCallback;
import com.torvafen.hedone.api.ReportContentTypeApi.ComplainSavedCallback;
import com.torvafen.hedone.model.ComplainRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.adapter.ReportContentAdapter;
import torvafen.android.db.po.ReportType;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.dialog.LoadingHelper;

public class ReportActivity extends BaseActivity implements
        ReportContentAdapter.OnReportTypeSelectedListener {
    /**
     * Stays 0 until the adapter reports a selection.
     */
    int contentType;
    String reportType;
    /**
     * Taken from the "reportID" extra, 0 when it is absent.
     */
    long reportId;

    Button commitButton;
    ReportContentAdapter adapter;
    EditText contentEdit;
    HeaderFooterGridView gridView;

    /**
     * key=>gridViw的position，单选设置逻辑
     */
    Map<Integer, Boolean> checkedStates = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        Intent intent = getIntent();
        reportId = intent.getLongExtra("reportID", 0L);
        reportType = intent.getStringExtra("reportType");
        gridView = (HeaderFooterGridView) findViewById(R.id.mReportListView);
        // The footer holds the text box and the commit button, and scrolls under the grid items.
        View footerView = LayoutInflater.from(this).inflate(R.layout.bottom_report_view, null);
        contentEdit = (EditText) footerView.findViewById(R.id.mReportContentEdit);
        commitButton = (Button) footerView.findViewById(R.id.mReportCommit);
        gridView.addFooterView(footerView);
        adapter = new ReportContentAdapter(this, this);
        gridView.setAdapter(adapter);

        commitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DeviceUtils.hideKeyboard(ReportActivity.this);
                String reason = contentEdit.getText().toString();
                // Sending is blocked only while contentType is 0 and the text is blank; once a
                // type is picked, empty text is allowed.
                if (contentType == 0 && StringUtils.isEmptyText(reason)) {
                    ToastHelper.showToast("");
                } else {
                    ComplainRequest request = new ComplainRequest();
                    request.dataId = reportId;
                    // The string extra is mapped through ReportTypes to the value the request
                    // carries.
                    request.reportType = ReportType.ReportTypes.getType(reportType);
                    request.contentType = contentType;
                    request.desp = reason;
                    ReportContentTypeApi complainApi = ReportContentTypeApi.getInstance();
                    HttpUIExecuter.ExecuteResultListener complainListener =
                                    new HttpUIExecuter.ExecuteResultListener() {
                                        @Override
                                        public void onHttpResult(boolean isOk, Object result) {
                                            if (isOk) {
                                                // Closes only on success; on failure the screen
                                                // stays so the user can retry.
                                                finish();
                                                ToastHelper.showToast("");
                                            }
                                        }
                                    };
                    LoadingHelper complainDialog = loadingDialog;
                    String complainQuery = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                    PostRequest postRequest = new PostRequest(Uris.buildRestURLForNewAPI("/system/complain/save/v42", complainQuery));
                    postRequest.setBody(JsonUtils.toJson(request));
                    // loadingDialog may be null, so it is guarded; the same reference goes to the
                    // callback.
                    if (complainDialog != null) {
                        complainDialog.showLoading();
                    }
                    HttpUIExecuter.execute(postRequest, new ComplainSavedCallback(complainApi, complainDialog, complainListener));
                }
            }
        });
        ReportContentTypeApi api = ReportContentTypeApi.getInstance();
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean isOk, Object result) {
                List contentTypeList = (List) result;
                if (isOk) {
                    if (!StringUtils.isEmpty(contentTypeList)) {
                        for (int i = 0; i < contentTypeList.size(); i++) {
                            // One false entry per position, in the same map instance the adapter
                            // reads for its single-choice state.
                            checkedStates.put(i, false);
                        }
                        adapter.checkedStates = checkedStates;
                        // The adapter gets the map before the items, so each position it displays
                        // already has an entry.
                        adapter.addAll(contentTypeList);
                    }
                }
            }
        };
        LoadingHelper dialog = loadingDialog;
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        GetRequest getRequest = new GetRequest(Uris.buildRestURLForNewAPI("/system/complain/contenttypes/v42",
                query));
        if (dialog != null) {
            dialog.showLoading();
        }
        HttpUIExecuter.execute(getRequest, new ContentTypesCallback(api, dialog, listener));
    }

    @Override
    public void onReportTypeSelected(int contentType) {
        // Called by the adapter when a type is picked; commit reads this value.
        this.contentType = contentType;
    }
}
