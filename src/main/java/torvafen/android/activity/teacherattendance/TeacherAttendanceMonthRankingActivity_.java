/*
 * Subclass that sets up TeacherAttendanceMonthRankingActivity before it runs. init_ registers this
 * activity with a notifier that is installed only for the parent's onCreate, and creates the rest
 * client and the error handler. Setting the layout afterwards calls onViewChanged, which binds six
 * views, hooks the left and right arrows and calls main(). getTeacherCheckSummaryToMonth runs the
 * parent's fetch on a background thread, and updateUI passes the result back to the parent on the
 * main thread.
 */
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

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.teacherattendance.adapter.TeacherAttendanceMonthRankingAdapter;
import torvafen.android.db.po.teacherattendance.TeacherCheckSummary;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.rest.client.TeacherAttendanceRestClient;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.rest.client.TeacherAttendanceRestClient_;

/**
 * Does what TeacherAttendanceMonthRankingActivity's annotations ask: layout activity_teacher_attendance_month_ranking, views, clicks, background and UI-thread calls.
 */
public final class TeacherAttendanceMonthRankingActivity_ extends TeacherAttendanceMonthRankingActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier while init_ and the parent's onCreate run, so the
        // listener registration lands here. The caller's notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent's onCreate, so mRestClient and mErrorHandling are set by the time
        // the parent's code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last; the notification it sends binds the views and runs main(), so main() always
        // follows the parent's onCreate.
        setContentView(R.layout.activity_teacher_attendance_month_ranking);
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
        // Every layout change is announced, so onViewChanged, and main() with it, runs again after
        // each setContentView call.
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
        // Views are looked up by id; a missing id leaves the field null, and only the click wiring
        // below checks for that.
        mCurrentDateTextView = ((TextView) hasViews.findViewById(R.id.mCurrentDateTextView));
        mThisMonthAllDutyScale = ((TextView) hasViews.findViewById(R.id.mThisMonthAllDutyScale));
        mNoData = ((RelativeLayout) hasViews.findViewById(R.id.mNoData));
        mListview = ((ListView) hasViews.findViewById(R.id.mListview));
        relaArrowsLeft = ((ImageView) hasViews.findViewById(R.id.relaArrowsLeft));
        relaArrowsRight = ((ImageView) hasViews.findViewById(R.id.relaArrowsRight));
        {
            View view = hasViews.findViewById(R.id.relaArrowsLeft);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Calls the parent's relaArrowsLeft method, which shares its name with the
                        // ImageView field above.
                        TeacherAttendanceMonthRankingActivity_.this.relaArrowsLeft();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.relaArrowsRight);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TeacherAttendanceMonthRankingActivity_.this.relaArrowsRight();
                    }
                });
            }
        }
        // Called once all views and clicks are bound.
        main();
    }

    @Override
    void updateUI(final List<TeacherCheckSummary> teacherCheckSummary) {
        // Hands the summaries to the parent's updateUI through the main-thread handler, so
        // background callers can use it. The call returns at once.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                TeacherAttendanceMonthRankingActivity_.super.updateUI(teacherCheckSummary);
            }
        });
    }

    @Override
    void getTeacherCheckSummaryToMonth(final long monthTime) {
        // No id, no delay and no serial: the task starts right away on the executor's pool.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    TeacherAttendanceMonthRankingActivity_.super.getTeacherCheckSummaryToMonth(monthTime);
                } catch (Throwable e) {
                    // Errors are passed to the default uncaught-exception handler together with
                    // the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TeacherAttendanceMonthRankingActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Keeps the support fragment, so that startForResult can launch through it.
            super(fragment.getActivity(), TeacherAttendanceMonthRankingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // Starting through the fragment sends the result to that fragment instead of to
                // its activity.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}
