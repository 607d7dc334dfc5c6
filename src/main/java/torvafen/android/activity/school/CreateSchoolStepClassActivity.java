/*
 * Collects per-grade class counts for a new school and creates those classes with a PUT to the
 * class-create REST endpoint. The single menu item (id 2) drives the flow. It reads the four count
 * fields, keeps only positive counts and sends them as a JSON list. On success it either finishes
 * (class-upgrade mode, where only two rows are visible) or locks the fields, sets classesCreated
 * and opens school management. finishActivity asks for confirmation and finishes with
 * RESULT_CANCELED, and CreateSchoolStepSchoolActivity then finishes as well.
 */
package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.torvafen.http.api.RecruitApi;
import com.torvafen.http.api.RecruitResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.po.schoolmgmt.ClassNumber;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.StringDefs;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.request.PutRequest;
import torvafen.android.libary.view.PromptDialog;

public class CreateSchoolStepClassActivity extends BaseActivity {

    /**
     * True when the activity is started with the "startFromClassUpgrade" extra. It hides the
     * middle and big rows, labels the menu item as done, and makes every menu tap send a new
     * request, because classesCreated is never set in this mode.
     */
    boolean fromClassUpgrade;
    /**
     * Set only after a successful create outside upgrade mode. From then on the menu item just
     * opens school management, so the same classes are not posted twice.
     */
    boolean classesCreated;
    EditText littleCountEdit;
    EditText smallCountEdit;
    EditText middleCountEdit;
    EditText bigCountEdit;
    View middleLayout;
    View bigLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createschool_stepclass);
        fromClassUpgrade = getIntent().getBooleanExtra("startFromClassUpgrade", false);
        littleCountEdit = findViewById(R.id.mLittleCount);
        smallCountEdit = findViewById(R.id.mSmallCount);
        middleCountEdit = findViewById(R.id.mMiddleCount);
        bigCountEdit = findViewById(R.id.mBigCount);
        middleLayout = findViewById(R.id.mMiddleLayout);
        bigLayout = findViewById(R.id.mBigLayout);
        // Each field's tag holds its ClassType, and the menu handler builds each ClassNumber from
        // the tag's toString. Tag and field must stay paired, or counts go to the wrong grade.
        littleCountEdit.setTag(ClassNumber.ClassType.SMALL);
        smallCountEdit.setTag(ClassNumber.ClassType.YOUNGER);
        middleCountEdit.setTag(ClassNumber.ClassType.MIDDLE);
        bigCountEdit.setTag(ClassNumber.ClassType.BIG);
        // Hidden rows are still read by the menu handler, so they add a class only if they hold a
        // positive count.
        ViewUtils.setVisible(middleLayout, !fromClassUpgrade);
        ViewUtils.setVisible(bigLayout, !fromClassUpgrade);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 2 is the value onOptionsItemSelected checks for.
        MenuItem item = menu.add(Menu.NONE, 2, Menu.NONE, fromClassUpgrade ? R.string.done : R.string.next_step);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
                | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2) {
            if (fromClassUpgrade || !classesCreated) {
                List<ClassNumber> classCountList = new ArrayList<>();
                EditText[] countEditArray = new EditText[]{
                        littleCountEdit, smallCountEdit, middleCountEdit, bigCountEdit
                };
                for (EditText editText : countEditArray) {
                    // Counts of zero or less are dropped. For example, little=2, small=0,
                    // middle=3, big empty gives two entries: SMALL with 2 and MIDDLE with 3,
                    // because the little field is tagged SMALL.
                    int count = StringUtils.toInt(editText.getText());
                    if (count > 0) {
                        classCountList.add(new ClassNumber(editText.getTag().toString(), count));
                    }
                }
                // When every count is dropped, no request is made and only a validation toast
                // appears.
                if (StringUtils.isEmpty(classCountList)) {
                    ToastHelper.showToast(R.string.validate_input_classcount);
                    return super.onOptionsItemSelected(item);
                }
                // Shown here and dismissed at the start of the callback, whatever the outcome.
                loadingDialog.show();
                RecruitApi api = RecruitApi.getInstance();
                HttpUIExecuter.ExecuteResultListener<String> resultListener = new HttpUIExecuter.ExecuteResultListener<String>() {
                    @Override
                    public void onHttpResult(boolean succeed, String json) {
                        loadingDialog.dismiss();
                        if (succeed) {
                            loadingDialog.dismiss();
                            // A transport success is not enough; the body must also pass
                            // StringDefs.isHttpSucceed. Otherwise the screen stays as it is with
                            // no message.
                            if (StringDefs.isHttpSucceed(json)) {
                                if (fromClassUpgrade) {
                                    ToastHelper.showToast("新一学年的班级创建成功，您可以分配老师和通知家长加入啦");
                                    finish();
                                }else {
                                    EditText[] countEditArray = new EditText[]{
                                            littleCountEdit, smallCountEdit, middleCountEdit, bigCountEdit
                                    };
                                    for (EditText editText : countEditArray) {
                                        // Locking the fields keeps them matching what the server
                                        // created, since later taps do not resend.
                                        editText.setEnabled(false);
                                    }
                                    classesCreated = true;
                                    openSchoolManagement();
                                }

                            }
                        }
                    }
                };

                // The current session key goes in the query string of the create URL.
                String requestPath = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                java.net.URI url = Uris.buildRestURL("/v3/school/class/create", requestPath);
                PutRequest request = new PutRequest(url);
                // The body is the JSON array of ClassNumber entries built above.
                request.setBody(JsonUtils.toJson(classCountList));
                HttpUIExecuter.execute(request, new RecruitResultListener(api, resultListener));
            } else {
                openSchoolManagement();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Started with plain startActivity, so no result comes back to this screen.
     */
    final void openSchoolManagement() {
        Intent intent = new Intent(this, SchoolManagementActivity.class);
        startActivity(intent);
    }

    @Override
    public final void finishActivity() {
        // In both branches, the listener's onConfirm finishes with RESULT_CANCELED, which makes a
        // launching CreateSchoolStepSchoolActivity finish too through its onActivityResult.
        if (!fromClassUpgrade) {
            PromptDialog.showWithListeners(getFragmentManager(), null, new PromptDialog.PromptListener() {
                @Override
                public void onConfirm() {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }, "提示", "取消后您可以登录补充幼儿园信息", R.string.continue_dredge, R.string.cancel_dredge);
        } else {
            PromptDialog.showWithListeners(getFragmentManager(), new PromptDialog.PromptListener() {
                @Override
                public void onConfirm() {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }, null, "提示", "是否退出此次创建班级操作？", R.string.ok, R.string.cancel);
        }

    }
}
