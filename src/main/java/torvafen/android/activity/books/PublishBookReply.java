/*
 * Lets the user write a reply about book mBookId and sends it as a JSON POST. Empty input is
 * rejected with a toast before any request is made. A loading dialog covers the request. Success
 * returns RESULT_OK and finishes the activity; failure shows a toast and keeps the screen open.
 */
package torvafen.android.activity.books;

import android.app.Activity;
import android.widget.EditText;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.po.books.PictureBookReply;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.PostRequest;

/** 发表绘本心得：mBookId 为绘本ID，发表成功后以 RESULT_OK 返回 */
@EActivity(resName = "activity_publish_book_reply")
public class PublishBookReply extends BaseActivity {

    @Extra
    long mBookId;

    @ViewById
    EditText mReplyContent;

    @AfterViews
    void main() {
        setTitle(R.string.plib_reply_title);
    }

    @Click
    void mSendReplyButton() {
        // Trimmed first, so input made only of whitespace counts as empty.
        String content = mReplyContent.getText().toString().trim();
        if (content.length() == 0) {
            AlertUtil.toastText(R.string.plib_reply_empty);
            return;
        }
        PictureBookReply reply = new PictureBookReply();
        reply.bookId = mBookId;
        reply.content = content;
        // The book id is put into the path; mBookId 42 gives /v4/book/42/reply.
        String urlSegment = "/v4/book/{bookId}/reply".replace("{bookId}", String.valueOf(mBookId));
        // The session key goes into the query as sessionKey=..., formatted with a fixed locale.
        String urlQuery = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        PostRequest request = new PostRequest(Uris.buildRestURL(urlSegment, urlQuery));
        request.setBody(JsonUtils.toJson(reply));
        loadingDialog.showLoading();
        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean isOk, String response) {
                // Dismissed first, so the dialog closes on success and on failure alike.
                loadingDialog.dismissLoading();
                if (isOk) {
                    // The caller receives RESULT_OK only on success; a failed send leaves the
                    // activity open with the text kept.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    AlertUtil.toastText(R.string.plib_reply_failed);
                }
            }
        });
    }
}
