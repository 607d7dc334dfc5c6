/*
 * Edits the name and type a class will have after an upgrade and posts them to the class upgrade
 * endpoint. onCreate fills the name field and type label from the intent. Tapping the type label
 * opens an ActionListDialog, whose choice updates classType and the label. The finish menu item
 * calls submit, which rejects a blank name. It then sends the class id, URL-encoded name, type and
 * session key as query parameters, and returns RESULT_OK on success.
 */
package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvafen.http.api.ClassApi;
import com.torvafen.http.api.ClassApi.ClassUpgradeCallback;

import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.po.schoolmgmt.ClassNumber;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.ActionListDialog;

/**
 * 升班设置：the name and type a class (extras mClassID, mClassName, mClassType) takes when it is
 * upgraded; saving upgrades it (undone by ClassUpgradeFragment's recover).
 */
public class ClassUpgradeEditActivity extends BaseActivity {

    long classId;
    int classType;
    EditText classNameView;
    TextView classTypeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_upgrade_edit);
        setTitle(R.string.school_class_upgrade);
        classId = getIntent().getLongExtra("mClassID", 0);
        // classType defaults to 0 when the "mClassType" extra is missing, and
        // ClassNumber.getClassTypeName supplies the label shown for it.
        classType = getIntent().getIntExtra("mClassType", 0);
        classNameView = (EditText) findViewById(R.id.mClassName);
        classTypeView = (TextView) findViewById(R.id.mClassType);
        classNameView.setText(getIntent().getStringExtra("mClassName"));
        classTypeView.setText(ClassNumber.getClassTypeName(classType));
        classTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same types as EditClassInfoActivity offers.
                String[] typeItems = new String[] {
                        ActionListDialog.createItem("托班", 1L),
                        ActionListDialog.createItem("小班", 2L),
                        ActionListDialog.createItem("中班", 3L),
                        ActionListDialog.createItem("大班", 4L),
                        ActionListDialog.createItem("后勤", 6L),
                };
                new ActionListDialog(ClassUpgradeEditActivity.this, typeItems, new ActionListDialog.ChildSelectListener() {
                    @Override
                    public final void onSelected(int position) {
                        // The value stored is whatever position onSelected receives. The label is
                        // re-read from ClassNumber for that value, so label and stored type always
                        // match.
                        classType = position;
                        classTypeView.setText(ClassNumber.getClassTypeName(classType));
                    }
                }, "请选择班级类型");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 2, 0, R.string.finish).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item id 2 is the finish item added in onCreateOptionsMenu.
        if (item.getItemId() == 2) {
            submit();
        }
        return super.onOptionsItemSelected(item);
    }

    void submit() {
        // Trimming runs before the empty check and before sending, so a name of only spaces is
        // rejected and surrounding spaces are never sent.
        String className = classNameView.getText().toString().trim();
        if (StringUtils.isEmpty(className)) {
            ToastHelper.showToast(R.string.class_name_empty);
            return;
        }
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean success, Object result) {
                // A failed upgrade leaves the screen open with the entered values, so the user can
                // submit again.
                if (success) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        };
        // Only the name needs URL encoding, since it is free text placed in the query string.
        // Example: classId 15 and type 3 give
        // classId=15&className=<encoded>&classType=3&sessionKey=<key>.
        String params = String.format(Locale.CHINA, "classId=%s&className=%s&classType=%d&sessionKey=%s",
                String.valueOf(classId), java.net.URLEncoder.encode(className), classType, Uris.getSessionKey());
        PostRequest request = new PostRequest(Uris.buildRestURL("/school/class/classupgrade/do/v410", params));
        loadingDialog.show();
        HttpUIExecuter.execute(request, new ClassUpgradeCallback(ClassApi.getInstance(), loadingDialog, listener));
    }
}
