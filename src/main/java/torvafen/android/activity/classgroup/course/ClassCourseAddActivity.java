/*
 * Lets the user type a custom course name and create it on the server from a "done" menu action.
 * onCreateOptionsMenu adds one always-visible item with id 2. For that id, onOptionsItemSelected
 * trims the input and, if it is non-empty, sends a PUT with a JSON ClassCourseContentRequest for
 * the current class. On success the listener converts the returned ClassCourseNameDTO into a
 * ClassCourseContentDTO and returns it to the caller with result code 90, then finishes the
 * activity. Empty input only shows a toast.
 */
package torvafen.android.activity.classgroup.course;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.torvafen.hedone.api.ClassCourseApi;
import com.torvafen.hedone.api.ClassCourseApi.CourseCreateCallback;
import com.torvafen.hedone.model.ClassCourseContentDTO;
import com.torvafen.hedone.model.ClassCourseContentRequest;
import com.torvafen.hedone.model.ClassCourseNameDTO;

import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.PutRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 添加课程
 */
public class ClassCourseAddActivity extends BaseActivity {
    EditText courseInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_course_add);
        courseInput = (EditText) findViewById(R.id.mEditCustemCourse);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first stops repeated menu creation from adding a second done item.
        menu.clear();
        // Item id 2 must match case 2 in onOptionsItemSelected.
        MenuItem menuItem = menu.add(0, 2, 0, R.string.done);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
            case 2:
                final String courseName = courseInput.getText().toString().trim();
                if (!StringUtils.isEmpty(courseName)) {
                    loadingDialog.showLoading();

                    ClassCourseContentRequest contentRequest = new ClassCourseContentRequest();
                    // The course belongs to the currently selected class.
                    contentRequest.classId = Uris.getCurrentClass();
                    contentRequest.content = courseName;
                    final ClassCourseApi classCourseApi = ClassCourseApi.getInstance();
                    HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
                        @Override
                        public void onHttpResult(boolean result, Object object) {
                            ClassCourseNameDTO nameDTO = (ClassCourseNameDTO) object;
                            // On failure, or when there is no DTO, nothing is returned and the
                            // screen stays open for another try.
                            if (result && nameDTO != null) {
                                ClassCourseContentDTO data = new ClassCourseContentDTO();
                                data.content = nameDTO.name;
                                data.id = nameDTO.id;
                                data.type = nameDTO.type;
                                // The activity's own starting intent is reused as the result, so
                                // its original extras go back to the caller along with "mData".
                                Intent mainIntent = getIntent();
                                // The cast selects the Parcelable overload of putExtra; the caller
                                // reads the new course from the "mData" key.
                                mainIntent.putExtra("mData", (Parcelable) data);
                                // 90 is a custom result code, so the caller must check for 90
                                // rather than RESULT_OK.
                                setResult(90, mainIntent);
                                finish();
                            }
                        }
                    };
                    LoadingHelper loading = loadingDialog;
                    String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                    PutRequest request = new PutRequest(Uris.buildRestURLForNewAPI("/classsquare/course/contents/create",
                            query));
                    // The body is the request as JSON, carrying classId and the trimmed course
                    // name as content.
                    request.setBody(JsonUtils.toJson(contentRequest));
                    if (loading != null) {
                        loading.showLoading();
                    }
                    HttpUIExecuter.execute(request, new CourseCreateCallback(classCourseApi, loading, listener));
                }
                else {
                    ToastHelper.showToast("请输入您要添加的课程");
                }

                break;
            default:
                break;
        }
        // Every item, including id 2, is also passed to the superclass handler.
        return super.onOptionsItemSelected(item);
    }
}
