/*
 * Lets the user edit a school's recruitment details. onCreate copies an optional RecruitDTO from
 * the launching intent into five text inputs. The single action-bar item collects the trimmed
 * inputs into a RecruitRequest and posts it as JSON with the session key. The screen closes with
 * RESULT_OK only when that post succeeds; a failed post leaves the screen open with the user's
 * edits intact.
 */
package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.torvafen.hedone.api.BookLibraryApi;
import com.torvafen.hedone.api.BookLibraryApiListener;
import com.torvafen.hedone.model.RecruitDTO;
import com.torvafen.hedone.model.RecruitRequest;

import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

public class EditRecruitInfoActivity extends BaseActivity {

    long schoolId                               ;
    String mainTitle                            ;
    /**
     * Existing recruitment data passed by the caller under mRecruitResponse; it is null when the
     * intent carries none.
     */
    RecruitDTO recruitInfo                    ;

    EditText toWhoEdit                          ;
    EditText classesEdit                       ;
    EditText dateEdit                            ;
    EditText chargeEdit                        ;
    EditText consultPhoneEdit              ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_recruit);
        schoolId = getIntent().getLongExtra("mSchoolId",0);
        mainTitle = getIntent().getStringExtra("mTitle");
        recruitInfo = getIntent().getParcelableExtra("mRecruitResponse");

        toWhoEdit = (EditText) findViewById(R.id.mRecruitObject);
        classesEdit = (EditText) findViewById(R.id.mRecruitClass);
        dateEdit = (EditText) findViewById(R.id.mRecruitTime);
        chargeEdit = (EditText) findViewById(R.id.mRecruitCost);
        consultPhoneEdit = (EditText) findViewById(R.id.mRecruitPhone);

        // Prefill only when the caller supplied existing data; otherwise the five inputs start as
        // the layout defines them.
        if(recruitInfo !=null){
            toWhoEdit.setText(recruitInfo.toWho);
            classesEdit.setText(recruitInfo.classes);
            dateEdit.setText(recruitInfo.date);
            chargeEdit.setText(recruitInfo.chargeStand);
            consultPhoneEdit.setText(recruitInfo.consultPhone);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the only id onOptionsItemSelected acts on, and SHOW_AS_ACTION_ALWAYS keeps
        // it in the action bar rather than the overflow menu.
        menu.add(Menu.NONE, 1, Menu.NONE, "完成")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Every field is trimmed and copied with no emptiness or format check, so blank
                // inputs are sent as empty strings.
                RecruitRequest request = new RecruitRequest();
                request.toWho = toWhoEdit.getText().toString().trim();
                request.classes = classesEdit.getText().toString().trim();
                request.chargeStand = chargeEdit.getText().toString().trim();
                request.date = dateEdit.getText().toString().trim();
                request.consultPhone = consultPhoneEdit.getText().toString().trim();


                BookLibraryApi bookLibraryApi = BookLibraryApi.getInstance();
                LoadingHelper loadingHelper = loadingDialog;
                // The session key travels in the query string, while the recruitment data goes in
                // the JSON body set below.
                String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                PostRequest postRequest = new PostRequest(Uris.buildRestURLForNewAPI("/school/microwebsite/recruit/detail/save/v43", query));
                postRequest.setBody(JsonUtils.toJson(request));
                // loadingDialog comes from BaseActivity and may be null, so it is shown only when
                // present; the same helper is passed to the listener together with the API
                // instance.
                if(loadingHelper != null){
                    loadingHelper.showLoading();
                }
                HttpUIExecuter.execute(postRequest, new BookLibraryApiListener(bookLibraryApi, loadingHelper, new ExecuteResultListener() {

                    @Override
                    public void onHttpResult(boolean success, Object result) {
                        // Nothing is done on failure, so the activity stays open and the caller
                        // gets no result until the user leaves some other way.
                        if(success){
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                }));
                break;
            default:
                break;
        }
        // The superclass still sees the selection after the request is queued, so the return value
        // does not depend on whether the post has finished.
        return super.onOptionsItemSelected(item);
    }
}
