package torvafen.android.activity.school;

import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.torvafen.hedone.api.SchoolDescriptionApi;
import com.torvafen.hedone.api.SchoolDescriptionApi.DescriptionSavedCallback;
import com.torvafen.hedone.model.SchoolDescriptionResponse;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.PostRequest;

/**
 * 发布园区实景/幼师风采的文字介绍。extras: mSchoolResponse（SchoolDescriptionResponse，带 type 和
 * schoolId，编辑时带 id）, subtitleName（标题栏）。发布成功返回 RESULT_OK。
 */
public class PublishSchoolInfoActivity extends BaseActivity {
    SchoolDescriptionResponse description;
    EditText titleEdit;
    EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_school_info);
        description = getIntent().getParcelableExtra("mSchoolResponse");
        if (description == null) {
            description = new SchoolDescriptionResponse();
        }
        String subtitle = getIntent().getStringExtra("subtitleName");
        if (subtitle != null) {
            setTitle(subtitle);
        }
        titleEdit = (EditText) findViewById(R.id.mPublishSchoolInfoTitle);
        contentEdit = (EditText) findViewById(R.id.mPublishSchoolInfoContent);
        titleEdit.setText(description.title);
        contentEdit.setText(description.content);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.school_info_publish).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            String content = contentEdit.getText().toString().trim();
            if (content.length() == 0) {
                ToastHelper.showToast(R.string.school_card_empty_content);
                return true;
            }
            description.title = titleEdit.getText().toString().trim();
            description.content = content;
            PostRequest request = new PostRequest(Uris.postSchoolInfo(""));
            request.setBody(JsonUtils.toJson(description));
            if (loadingDialog != null) {
                loadingDialog.showLoading();
            }
            HttpUIExecuter.execute(request, new DescriptionSavedCallback(SchoolDescriptionApi.getInstance(), loadingDialog,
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
