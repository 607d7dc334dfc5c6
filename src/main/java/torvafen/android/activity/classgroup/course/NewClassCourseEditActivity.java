package torvafen.android.activity.classgroup.course;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvafen.hedone.model.ClassCourseContentDTO;
import com.torvafen.hedone.model.ClassCourseDTO;
import com.torvafen.hedone.model.ClassCourseScheduleDetailResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.PostRequest;

/**
 * Edits the text timetable of the week ("mData", its days; "mWeekString" the week shown): the
 * morning and afternoon courses of each day, one course per line. Saved for the class
 * ("mClassId"); the timetable reloads on RESULT_OK.
 */
public class NewClassCourseEditActivity extends BaseActivity {

    private static final int MENU_SAVE = Menu.FIRST;

    ClassCourseScheduleDetailResponse schedule;
    long classId;
    final List<EditText> morningFields = new ArrayList<EditText>();
    final List<EditText> afternoonFields = new ArrayList<EditText>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        schedule = getIntent().getParcelableExtra("mData");
        classId = getIntent().getLongExtra("mClassId", Uris.getCurrentClass());
        if (schedule == null || schedule.classWeekCourse == null) {
            finish();
            return;
        }
        setTitle(getIntent().getStringExtra("mWeekString"));
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (ClassCourseDTO day : schedule.classWeekCourse) {
            TextView dayView = new TextView(this);
            dayView.setText(day.dayOfWeek);
            list.addView(dayView);
            morningFields.add(addField(list, day.morning));
            afternoonFields.add(addField(list, day.afternoon));
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private EditText addField(LinearLayout list, List<ClassCourseContentDTO> courses) {
        EditText field = new EditText(this);
        StringBuilder text = new StringBuilder();
        if (courses != null) {
            for (ClassCourseContentDTO course : courses) {
                text.append(text.length() > 0 ? "\n" : "").append(course.content);
            }
        }
        field.setText(text);
        list.addView(field);
        return field;
    }

    static List<ClassCourseContentDTO> courses(EditText field, int type) {
        List<ClassCourseContentDTO> courses = new ArrayList<ClassCourseContentDTO>();
        for (String line : field.getText().toString().split("\n")) {
            if (line.trim().length() > 0) {
                ClassCourseContentDTO course = new ClassCourseContentDTO();
                course.type = type;
                course.content = line.trim();
                courses.add(course);
            }
        }
        return courses;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_SAVE, 0, R.string.save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SAVE) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    final void save() {
        for (int i = 0; i < schedule.classWeekCourse.size(); i++) {
            ClassCourseDTO day = schedule.classWeekCourse.get(i);
            day.morning = courses(morningFields.get(i), 0);
            day.afternoon = courses(afternoonFields.get(i), 1);
        }
        schedule.type = 1;
        String query = String.format(Locale.CHINA, "weekTime=%d&sessionKey=%s", System.currentTimeMillis(), Uris.getSessionKey());
        PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/classsquare/course/save/" + classId, query));
        request.setBody(JsonUtils.toJson(schedule));
        loadingDialog.showLoading();
        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean ok, String result) {
                loadingDialog.dismissLoading();
                if (ok) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastHelper.showToast(R.string.no_network_toast);
                }
            }
        });
    }
}
