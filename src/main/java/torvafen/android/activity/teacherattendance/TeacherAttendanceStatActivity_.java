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

import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.common.map.MapSelectPointActivity_;
import torvafen.android.activity.teacherattendance.adapter.TeacherAttendanceAbsenteeismStatAdapter;
import torvafen.android.activity.teacherattendance.adapter.TeacherAttendanceStatAdapter;
import torvafen.android.db.po.teacherattendance.TeacherCheck;
import torvafen.android.db.po.teacherattendance.TeacherCheckDaily;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.rest.client.TeacherAttendanceRestClient;
import torvafen.android.util.ScrollUtils;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.rest.client.TeacherAttendanceRestClient_;

/**
 * Does what TeacherAttendanceStatActivity's annotations ask: layout activity_teacher_attendance_stat, views, clicks, background and UI-thread calls.
 */
public final class TeacherAttendanceStatActivity_ extends TeacherAttendanceStatActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_teacher_attendance_stat);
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
        mAddress = ((TextView) hasViews.findViewById(R.id.mAddress));
        mCheckDate = ((TextView) hasViews.findViewById(R.id.mCheckDate));
        mStatAttendance = ((TextView) hasViews.findViewById(R.id.mStatAttendance));
        mStatAbsenteeism = ((TextView) hasViews.findViewById(R.id.mStatAbsenteeism));
        mListview = ((ListView) hasViews.findViewById(R.id.mListview));
        mNoData = ((RelativeLayout) hasViews.findViewById(R.id.mNoData));
        mNoDataHint = ((TextView) hasViews.findViewById(R.id.mNoDataHint));
        mAddressAndDateSetting = ((LinearLayout) hasViews.findViewById(R.id.mAddressAndDateSetting));
        mScrollview = ((ScrollView) hasViews.findViewById(R.id.mScrollview));
        {
            View view = hasViews.findViewById(R.id.mStatAttendance);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TeacherAttendanceStatActivity_.this.mStatAttendance();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.mStatAbsenteeism);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TeacherAttendanceStatActivity_.this.mStatAbsenteeism();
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
                        TeacherAttendanceStatActivity_.this.mButtonAttendance();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.mAddressAndDateSetting);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TeacherAttendanceStatActivity_.this.mAddressAndDateSetting();
                    }
                });
            }
        }
        main();
    }

    @Override
    void updateListUI(final TeacherCheckDaily teacherCheckDaily) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                TeacherAttendanceStatActivity_.super.updateListUI(teacherCheckDaily);
            }
        });
    }

    @Override
    void getTeacherCheckDailyData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    TeacherAttendanceStatActivity_.super.getTeacherCheckDailyData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TeacherAttendanceStatActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TeacherAttendanceStatActivity_.class);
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
