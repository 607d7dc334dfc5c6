/*
 * Edits a school's description. onCreate prefills the text box from the "content" extra, with the
 * cursor at the end. The done menu item trims the text, rejects it when empty, and posts a JSON
 * body of schoolId and desp through BookLibraryApiListener. Success returns RESULT_OK and closes
 * the screen; failure shows a toast and keeps the text for another try.
 */
package torvafen.android.activity.school;

import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.torvafen.hedone.api.BookLibraryApi;
import com.torvafen.hedone.api.BookLibraryApiListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.PostRequest;

/**
 * 编辑幼儿园简介。extras: mSchoolId, content（原简介）。保存成功返回 RESULT_OK。
 */
public class CommonSchoolEditActivity extends BaseActivity {
    long schoolId;
    EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_school_edit);
        setTitle(R.string.school_desp_edit_title);
        // A missing mSchoolId leaves 0, which is sent as it is.
        schoolId = getIntent().getLongExtra("mSchoolId", 0L);
        contentEdit = (EditText) findViewById(R.id.mSchoolEditContent);
        String content = getIntent().getStringExtra("content");
        if (content != null) {
            contentEdit.setText(content);
            // Moving the cursor past the last character lets the user keep typing at the end of
            // the existing text.
            contentEdit.setSelection(content.length());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.school_card_done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            String desp = contentEdit.getText().toString().trim();
            // Returning true marks the item as handled, so an empty save neither sends anything
            // nor reaches the base class.
            if (desp.length() == 0) {
                ToastHelper.showToast(R.string.school_card_empty_content);
                return true;
            }
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("schoolId", schoolId);
            body.put("desp", desp);
            // Only the session key goes in the query. The school id and text travel in the JSON
            // body, e.g. {"schoolId":7,"desp":"..."}.
            String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
            PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/school/microwebsite/desp/save/v43", query));
            request.setBody(JsonUtils.toJson(body));
            // The null check lets the save proceed even without a loading dialog. The same dialog,
            // possibly null, is handed to BookLibraryApiListener.
            if (loadingDialog != null) {
                loadingDialog.showLoading();
            }
            HttpUIExecuter.execute(request, new BookLibraryApiListener(BookLibraryApi.getInstance(), loadingDialog,
                    new HttpUIExecuter.ExecuteResultListener() {
                        @Override
                        public void onHttpResult(boolean ok, Object data) {
                            if (ok) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastHelper.showToast(R.string.school_card_save_failed);
                            }
                        }
                    }));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
