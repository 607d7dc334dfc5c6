/*
 * Shows one borrow record and sends either a return or a lost report for it. onCreate reads the
 * record from the intent, gives the error handler the shared loading dialog and sets this activity
 * as the click listener of both buttons. onClick runs the chosen REST call on a background thread
 * and hands the result string to onReturned on the UI thread. onReturned closes the screen with a
 * result only when the call succeeded. history is set once in onCreate and read by each later
 * step.
 */
package torvafen.android.activity.books;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.torvafen.http.model.BorrowBookHistory;

import org.androidannotations.api.BackgroundExecutor;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.StringDefs;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.rest.client.BorrowBooksRestClient;
import torvafen.android.rest.client.BorrowBooksRestClient_;

/**
 * 老师端 - 还书：归还或登记遗失一条借阅记录. Extra borrowBookHistory (BorrowBookHistory). On success the
 * result (RESULT_OK) carries childId and historyId, and TeacherBorrowActivity drops the record.
 */
public class ReturnBooksActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The record being handled. After onCreate passes its null check this is never null, because a
     * missing extra finishes the screen first.
     */
    BorrowBookHistory history;
    BorrowBooksRestClient mRestClient;
    View mReturnButton;
    View mLostButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_books);
        setTitle("还书");
        history = (BorrowBookHistory) getIntent().getSerializableExtra("borrowBookHistory");
        // Without a record there is nothing to show or send. The screen closes before any view or
        // client is set up, and the return keeps the rest of onCreate from dereferencing null.
        if (history == null) {
            finish();
            return;
        }
        RestClientErrorHandler_ errorHandling = RestClientErrorHandler_.getInstance_(this);
        // The handler is given the same dialog that onClick shows before each request.
        errorHandling.setLoadingDialog(loadingDialog);
        mRestClient = new BorrowBooksRestClient_(this);
        mRestClient.setRestErrorHandler(errorHandling);
        ((TextView) findViewById(R.id.mBookName)).setText(history.bookName);
        ((TextView) findViewById(R.id.mChildName)).setText(history.childName);
        ((TextView) findViewById(R.id.mBorrowTime)).setText("借阅时间：" + DateUtils.formatDate(history.createTime));
        // A cover is requested only when the record has one. Otherwise the image view keeps what
        // the layout gives it.
        if (!StringUtils.isEmpty(history.bookCover)) {
            ImageLoader.getInstance().display(ImageUtils.urlSquareHalf(history.bookCover), (ImageView) findViewById(R.id.mBookCover));
        }
        mReturnButton = findViewById(R.id.mReturnButton);
        mLostButton = findViewById(R.id.mLostButton);
        mReturnButton.setOnClickListener(this);
        mLostButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only these two buttons carry this listener, so any click that is not the lost button
        // counts as a return.
        final boolean lost = v == mLostButton;
        loadingDialog.show();
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                // A lost report sends only the record id; a return also sends the child id.
                final String result = lost ? mRestClient.postBookLost(history.id)
                        : mRestClient.postReturnBook(history.childId, history.id);
                // The result is handed back to the main thread because onReturned touches the
                // dialog, a toast and the activity result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onReturned(result, lost);
                    }
                });
            }
        });
    }

    void onReturned(String result, boolean lost) {
        loadingDialog.dismiss();
        // The error handler has already told the user why a request failed.
        if (!StringDefs.isHttpSucceed(result)) {
            // On failure the screen stays open, so the user can press either button again.
            return;
        }
        ToastHelper.showToast(lost ? "已登记遗失" : "还书成功");
        Intent data = new Intent();
        data.putExtra("childId", history.childId);
        data.putExtra("historyId", history.id);
        // Both ids go back so the caller can find the record, and the result is set before finish
        // so it reaches the caller.
        setResult(RESULT_OK, data);
        finish();
    }
}
