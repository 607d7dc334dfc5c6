/*
 * Adds a static intent(context) entry to TeacherAttendanceMapActivity that returns a builder aimed
 * at this subclass. Nothing else changes, so the parent still reads its own extras and drives the
 * map.
 */
package torvafen.android.activity.teacherattendance;

import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Intent builder of TeacherAttendanceMapActivity, which reads its own extras.
 */
public final class TeacherAttendanceMapActivity_ extends TeacherAttendanceMapActivity {

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            // The built intent names this subclass, not the parent, as the activity to start.
            super(context, TeacherAttendanceMapActivity_.class);
        }
    }
}
