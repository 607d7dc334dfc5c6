package torvafen.android.activity.school;

import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;

import com.lantemex.ImageLoader;
import com.torvafen.hedone.api.BookLibraryApi;
import com.torvafen.hedone.api.BookLibraryApiListener;
import com.torvafen.hedone.model.MicroWebsiteResponse;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.PostRequest;

/**
 * 园长修改幼儿园名称和地址。extra: mSchoolProfile（MicroWebsiteResponse）。保存成功返回 RESULT_OK。
 */
public class SchoolModifyInfoActivity extends BaseActivity {
    MicroWebsiteResponse profile;
    EditText nameEdit;
    EditText addressEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_modify_info);
        setTitle(R.string.school_modify_title);
        profile = getIntent().getParcelableExtra("mSchoolProfile");
        nameEdit = (EditText) findViewById(R.id.mSchoolModifyName);
        addressEdit = (EditText) findViewById(R.id.mSchoolModifyAddress);
        ImageView logo = (ImageView) findViewById(R.id.mSchoolModifyLogo);
        if (profile == null) {
            finish();
            return;
        }
        nameEdit.setText(profile.name);
        addressEdit.setText(profile.address);
        ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(profile.logo), logo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.school_card_done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            String name = nameEdit.getText().toString().trim();
            if (name.length() == 0) {
                ToastHelper.showToast(R.string.school_card_empty_content);
                return true;
            }
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("schoolId", profile.schoolId);
            body.put("name", name);
            body.put("address", addressEdit.getText().toString().trim());
            String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
            PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/school/microwebsite/home/save/v43", query));
            request.setBody(JsonUtils.toJson(body));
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
