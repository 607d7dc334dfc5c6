package torvafen.android.activity.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.libary.application.TeacherApplication;

/** The school card's description editor, opened as SchoolCardActivity opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class SchoolCardEditTest {

    @Test
    public void blankDescriptionIsNotSent() throws Exception {
        ClassGroupHost host = new ClassGroupHost().start();
        CommonSchoolEditActivity edit = ClassGroupHost.open(CommonSchoolEditActivity.class,
                new Intent(host.app, CommonSchoolEditActivity.class).putExtra("mSchoolId", 5L).putExtra("content", "旧简介"));
        EditText content = (EditText) edit.findViewById(R.id.mSchoolEditContent);
        assertEquals("旧简介", content.getText().toString());
        content.setText("   ");
        shadowOf(edit).clickMenuItem(1);
        assertEquals(host.app.getString(R.string.school_card_empty_content), ClassGroupHost.latestToast());
        assertFalse(edit.isFinishing());
    }
}
