/*
 * Lets the user choose which of a school's classes a teacher belongs to. onCreate reads the
 * teacher and the class list from the intent, shows the class names in a multiple-choice list, and
 * checks each class whose teachers include the teacher. The finish menu item calls save, which
 * compares each check with isInClass. All newly checked classes go into one create request, and
 * each unchecked former class gets its own remove request. pending counts these requests, and the
 * screen returns RESULT_OK only once every one has succeeded.
 */
package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torvafen.http.api.ClassApi;
import com.torvafen.http.api.ClassApi.RemoveClassTeacherCallback;
import com.torvafen.http.api.TeacherApi;
import com.torvafen.http.api.TeacherApi.TeachersCreatedCallback;
import com.torvafen.http.model.SchoolClassModel;
import com.torvafen.http.model.SimpleUserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.po.schoolmgmt.NewTeacherRequestPO;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.DeleteRequest;
import torvafen.android.libary.utils.request.PostRequest;

/**
 * 调整老师所在班级：extras mTeacherID, mTeacherNameStr and mSchoolModel (the school's classes with
 * their teachers). The classes the teacher is in are checked; saving adds the teacher to the newly
 * checked classes and removes them from the unchecked ones, then returns RESULT_OK.
 */
public class AdjustClassActivity extends BaseActivity {

    long teacherId;
    String teacherName;
    ArrayList<SchoolClassModel> classes;
    ListView listView;
    /** Requests still running; the screen closes when the last one succeeds. */
    int pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_class);
        teacherId = getIntent().getLongExtra("mTeacherID", 0);
        teacherName = getIntent().getStringExtra("mTeacherNameStr");
        // A missing extra becomes an empty list, so no rows are shown and saving closes the screen
        // at once.
        classes = getIntent().getParcelableArrayListExtra("mSchoolModel");
        if (classes == null) {
            classes = new ArrayList<SchoolClassModel>();
        }
        setTitle(getString(R.string.adjust_class_title, teacherName == null ? "" : teacherName));
        listView = (ListView) findViewById(R.id.mDataList);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        List<String> names = new ArrayList<String>();
        for (SchoolClassModel model : classes) {
            names.add(model.className);
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // List positions equal indexes in classes because names was built in the same order. save
        // reads the checks back by the same index.
        for (int i = 0; i < classes.size(); i++) {
            listView.setItemChecked(i, isInClass(classes.get(i), teacherId));
        }
    }

    /**
     * Matches on userId among the class's teachers. A null teachers list counts as the teacher not
     * being in the class.
     */
    static boolean isInClass(SchoolClassModel model, long teacherId) {
        if (model.teachers != null) {
            for (SimpleUserModel teacher : model.teachers) {
                if (teacher.userId == teacherId) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 2 is the one onOptionsItemSelected treats as save.
        menu.add(0, 2, 0, R.string.finish).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2) {
            save();
        }
        return super.onOptionsItemSelected(item);
    }

    void save() {
        ArrayList<NewTeacherRequestPO> added = new ArrayList<NewTeacherRequestPO>();
        List<Long> removed = new ArrayList<Long>();
        for (int i = 0; i < classes.size(); i++) {
            SchoolClassModel model = classes.get(i);
            boolean checked = listView.isItemChecked(i);
            if (checked && !isInClass(model, teacherId)) {
                NewTeacherRequestPO po = new NewTeacherRequestPO();
                po.teacherId = teacherId;
                po.name = teacherName;
                po.classId = model.classId;
                added.add(po);
            } else if (!checked && isInClass(model, teacherId)) {
                removed.add(model.classId);
            }
        }
        // Additions share one create request, while each removal is its own request. Example: two
        // newly checked and three unchecked classes give pending = 1 + 3 = 4.
        pending = (added.isEmpty() ? 0 : 1) + removed.size();
        // With nothing changed the screen closes without calling setResult, so the caller gets the
        // default result rather than RESULT_OK.
        if (pending == 0) {
            finish();
            return;
        }
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean success, Object result) {
                // A failure hides the dialog and shows a toast without counting down pending. Once
                // a request has failed, the count can no longer reach zero from these requests,
                // and the screen stays open.
                if (!success) {
                    loadingDialog.dismissLoading();
                    ToastHelper.showToast(R.string.adjust_class_failed);
                    return;
                }
                // Each success counts down, and only the one that brings pending to zero closes
                // the screen with RESULT_OK.
                if (--pending == 0) {
                    loadingDialog.dismissLoading();
                    setResult(RESULT_OK);
                    finish();
                }
            }
        };
        loadingDialog.showLoading();
        if (!added.isEmpty()) {
            // The session key goes in the query string. The body is the JSON array of
            // NewTeacherRequestPO, one per newly checked class.
            String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
            PostRequest request = new PostRequest(Uris.buildRestURL("/v3/school/teacher/create", query));
            request.setBody(JsonUtils.toJson(added));
            HttpUIExecuter.execute(request, new TeachersCreatedCallback(TeacherApi.getInstance(), listener));
        }
        // Each removal is a separate DELETE with classId, teacherId and the session key in the
        // query. All of them share the same listener and count.
        for (Long classId : removed) {
            String query = String.format(Locale.CHINA, "classId=%s&teacherId=%s&sessionKey=%s", String.valueOf(classId),
                    String.valueOf(teacherId), Uris.getSessionKey());
            DeleteRequest request = new DeleteRequest(Uris.buildRestURL("/school/class/removeteacher/do/v410", query));
            HttpUIExecuter.execute(request, new RemoveClassTeacherCallback(ClassApi.getInstance(), null, listener));
        }
    }
}
