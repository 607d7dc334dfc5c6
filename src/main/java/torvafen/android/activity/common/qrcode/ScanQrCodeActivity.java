package torvafen.android.activity.common.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.androidannotations.api.BackgroundExecutor;

import java.io.Serializable;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.po.books.BorrowBookHistory;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.rest.client.BorrowBooksRestClient;
import torvafen.android.rest.client.BorrowBooksRestClient_;

/**
 * 扫描绘本条码借书. Extras mChildId (long), mHistoryId (int). The code read from the book (its ISBN;
 * no camera scanner is built in, the code is typed in the field under the viewfinder) is lent to
 * the child with PUT v4/book/{childId}/borrow?isbn=; the result (RESULT_OK) carries childId and the
 * new history record, which TeacherBorrowActivity puts first in the child's list.
 */
public class ScanQrCodeActivity extends BaseActivity implements View.OnClickListener {

    long mChildId;
    EditText mIsbnEdit;
    BorrowBooksRestClient mRestClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        setTitle("扫码借书");
        mChildId = getIntent().getLongExtra("mChildId", 0);
        RestClientErrorHandler_ errorHandling = RestClientErrorHandler_.getInstance_(this);
        errorHandling.setLoadingDialog(loadingDialog);
        mRestClient = new BorrowBooksRestClient_(this);
        mRestClient.setRestErrorHandler(errorHandling);
        mIsbnEdit = (EditText) findViewById(R.id.mIsbnEdit);
        findViewById(R.id.mConfirmButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onScanResult(mIsbnEdit.getText().toString().trim());
    }

    void onScanResult(final String isbn) {
        if (StringUtils.isEmpty(isbn)) {
            ToastHelper.showToast("请扫描或输入绘本条码");
            return;
        }
        loadingDialog.show();
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                final BorrowBookHistory history = mRestClient.putBorrowBook(mChildId, isbn);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBorrowed(history);
                    }
                });
            }
        });
    }

    void onBorrowed(BorrowBookHistory history) {
        loadingDialog.dismiss();
        // The error handler has already shown why the borrow failed.
        if (history == null) {
            return;
        }
        ToastHelper.showToast("借阅成功");
        Intent data = new Intent();
        data.putExtra("childId", mChildId);
        // TeacherBorrowActivity reads the record as com.torvafen.http.model.BorrowBookHistory.
        data.putExtra("history", (Serializable) JsonUtils.fromJson(JsonUtils.toJson(history), com.torvafen.http.model.BorrowBookHistory.class));
        setResult(RESULT_OK, data);
        finish();
    }
}
