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

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.location.AMapLocation;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.dao.LoginResultDAO;
import torvafen.android.db.po.teacherattendance.TeacherCheck;
import torvafen.android.db.po.teacherattendance.TeacherCheckRequest;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.LocationUtil;
import torvafen.android.libary.utils.MapUtils;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.rest.client.TeacherAttendanceRestClient;
import torvafen.android.view.calendar.KCalendar;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.rest.client.TeacherAttendanceRestClient_;

/**
 * Does what TeacherAttendanceMainActivity's annotations ask: layout activity_teacher_attendance_main, views, clicks, background and UI-thread calls.
 */
public final class TeacherAttendanceMainActivity_ extends TeacherAttendanceMainActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_teacher_attendance_main);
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
        mCheckDate = ((TextView) hasViews.findViewById(R.id.mCheckDate));
        mCheckAddress = ((TextView) hasViews.findViewById(R.id.mCheckAddress));
        mCheckState = ((TextView) hasViews.findViewById(R.id.mCheckState));
        mButtonAttendance = ((Button) hasViews.findViewById(R.id.mButtonAttendance));
        mCheckStateLL = ((LinearLayout) hasViews.findViewById(R.id.mCheckStateLL));
        mNotCheckType = ((LinearLayout) hasViews.findViewById(R.id.mNotCheckType));
        mCheckTime = ((LinearLayout) hasViews.findViewById(R.id.mCheckTime));
        mRelaMap = ((RelativeLayout) hasViews.findViewById(R.id.mRelaMap));
        mCheckStateHint = ((TextView) hasViews.findViewById(R.id.mCheckStateHint));
        mSendNotifButton = ((Button) hasViews.findViewById(R.id.mSendNotifButton));
        mResetLocation = ((TextView) hasViews.findViewById(R.id.mResetLocation));
        mHintDate = ((TextView) hasViews.findViewById(R.id.mHintDate));
        mHintLocation = ((TextView) hasViews.findViewById(R.id.mHintLocation));
        mNextMonth = ((ImageView) hasViews.findViewById(R.id.mNextMonth));
        mLastMonth = ((ImageView) hasViews.findViewById(R.id.mLastMonth));
        mCurrentMonth = ((TextView) hasViews.findViewById(R.id.mCurrentMonth));
        mAttendanceDayCounts = ((TextView) hasViews.findViewById(R.id.mAttendanceDayCounts));
        mKcalendar = ((KCalendar) hasViews.findViewById(R.id.mKcalendar));
        {
            View view = hasViews.findViewById(R.id.mRelaMap);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TeacherAttendanceMainActivity_.this.mRelaMap();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.mLastMonth);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TeacherAttendanceMainActivity_.this.mLastMonth();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.mNextMonth);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TeacherAttendanceMainActivity_.this.mNextMonth();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.mButtonAttendance);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TeacherAttendanceMainActivity_.this.mButtonAttendance();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.mResetLocation);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TeacherAttendanceMainActivity_.this.mResetLocation();
                    }
                });
            }
        }
        main();
    }

    @Override
    void updateTopUI(final TeacherCheck teacherCheck) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                TeacherAttendanceMainActivity_.super.updateTopUI(teacherCheck);
            }
        });
    }

    @Override
    void updateCalendar(final List<TeacherCheck> teacherCheckList) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                TeacherAttendanceMainActivity_.super.updateCalendar(teacherCheckList);
            }
        });
    }

    @Override
    void submitResult(final String result) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                TeacherAttendanceMainActivity_.super.submitResult(result);
            }
        });
    }

    @Override
    void getTeacherCheck() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    TeacherAttendanceMainActivity_.super.getTeacherCheck();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getTeacherCheckListToMonth(final long monthTime) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    TeacherAttendanceMainActivity_.super.getTeacherCheckListToMonth(monthTime);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void teacherSubmitCheck() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    TeacherAttendanceMainActivity_.super.teacherSubmitCheck();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TeacherAttendanceMainActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TeacherAttendanceMainActivity_.class);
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
