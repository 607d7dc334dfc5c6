package torvafen.android.activity.teacherattendance;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import java.util.Date;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.po.teacherattendance.TeacherCheckRequest;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.rest.client.TeacherAttendanceRestClient;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.rest.client.TeacherAttendanceRestClient_;

/**
 * Does what TeacherAttendanceVacateActivity's annotations ask: layout activity_teacher_attendance_vacate, views, clicks, background and UI-thread calls.
 */
public final class TeacherAttendanceVacateActivity_ extends TeacherAttendanceVacateActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_teacher_attendance_vacate);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mRestClient = new TeacherAttendanceRestClient_(this);
        mErrorHandling = RestClientErrorHandler_.getInstance_(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mNotes = ((EditText) hasViews.findViewById(R.id.mNotes));
        mEditCount = ((TextView) hasViews.findViewById(R.id.mEditCount));
        mButtonAttendance = ((Button) hasViews.findViewById(R.id.mButtonAttendance));
        {
            View view = hasViews.findViewById(R.id.mButtonAttendance);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TeacherAttendanceVacateActivity_.this.mButtonAttendance();
                    }
                });
            }
        }
        main();
    }

    @Override
    void submitResult(final String result) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                TeacherAttendanceVacateActivity_.super.submitResult(result);
            }
        });
    }

    @Override
    void teacherSubmitCheck(final String notes) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    TeacherAttendanceVacateActivity_.super.teacherSubmitCheck(notes);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TeacherAttendanceVacateActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TeacherAttendanceVacateActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}
