/*
 * Subclass that prepares TeacherAttendanceSettingActivity before it runs. init_ registers this
 * activity with a notifier, creates the rest client and the error handler, and copies the school
 * and check-time extras into the parent's fields; all of this runs before the parent's onCreate.
 * Setting the layout then calls onViewChanged, which binds eight views, attaches four clicks and
 * calls main(). setIntent copies the extras again. updateSchoolAddressHttp runs the parent's
 * request on a background thread, and updateResult returns its result to the parent on the main
 * thread.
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

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.po.teacherattendance.SchoolLocationRequest;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.LocationUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.TimePickerDialog;
import torvafen.android.rest.client.TeacherAttendanceRestClient;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.rest.client.TeacherAttendanceRestClient_;

/**
 * Does what TeacherAttendanceSettingActivity's annotations ask: layout activity_teacher_attendance_setting, views, clicks, extras, background and UI-thread calls.
 */
public final class TeacherAttendanceSettingActivity_ extends TeacherAttendanceSettingActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier while init_ and the parent's onCreate run, then puts
        // the earlier one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last; the notification binds the views and then runs main().
        setContentView(R.layout.activity_teacher_attendance_setting);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mRestClient = new TeacherAttendanceRestClient_(this);
        mErrorHandling = RestClientErrorHandler_.getInstance_(this);
        // Extras are copied before the parent's onCreate, so that code and the later main() see
        // the passed school and time values.
        injectExtras_();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so each one binds the fields again and runs
        // main() again.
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
        // A field stays null when the layout has no view with its id.
        mBack = ((ImageView) hasViews.findViewById(R.id.mBack));
        mMapIcon = ((ImageView) hasViews.findViewById(R.id.mMapIcon));
        mCheckedDate = ((LinearLayout) hasViews.findViewById(R.id.mCheckedDate));
        mSaveBtn = ((Button) hasViews.findViewById(R.id.mSaveBtn));
        mLocationBtn = ((ImageView) hasViews.findViewById(R.id.mLocationBtn));
        mMapView = ((MapView) hasViews.findViewById(R.id.mMapView));
        mMapText = ((TextView) hasViews.findViewById(R.id.mMapText));
        mDateInfo = ((TextView) hasViews.findViewById(R.id.mDateInfo));
        {
            View view = hasViews.findViewById(R.id.mCheckedDate);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each click calls the parent method with the same name as the view; the
                        // four handlers cover date, save, back and location.
                        TeacherAttendanceSettingActivity_.this.mCheckedDate();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.mSaveBtn);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TeacherAttendanceSettingActivity_.this.mSaveBtn();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.mBack);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TeacherAttendanceSettingActivity_.this.mBack();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.mLocationBtn);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TeacherAttendanceSettingActivity_.this.mLocationBtn();
                    }
                });
            }
        }
        // Runs after the views, clicks and extras are all set.
        main();
    }

    /**
     * Copies each extra only when its key is present, so an absent key leaves the field as it was.
     * The casts unbox: schoolId must be stored as a long, schoolLat and schoolLng as doubles, the
     * two check-time values as ints, and schoolAddress as a String, or the cast fails.
     */
    @SuppressWarnings("unchecked")
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("schoolId")) {
                schoolId = (long) extras_.get("schoolId");
            }
            if (extras_.containsKey("schoolLat")) {
                schoolLat = (double) extras_.get("schoolLat");
            }
            if (extras_.containsKey("schoolLng")) {
                schoolLng = (double) extras_.get("schoolLng");
            }
            if (extras_.containsKey("schoolAddress")) {
                schoolAddress = (String) extras_.get("schoolAddress");
            }
            if (extras_.containsKey("mCheckTimeHour")) {
                mCheckTimeHour = (int) extras_.get("mCheckTimeHour");
            }
            if (extras_.containsKey("mCheckTimeMin")) {
                mCheckTimeMin = (int) extras_.get("mCheckTimeMin");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent copies its extras into the fields again, but the views are not bound again
        // and main() does not run again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void updateResult(final String result) {
        // Posts the result to the main looper, so the parent's updateResult runs on the UI thread
        // after this method has returned.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                TeacherAttendanceSettingActivity_.super.updateResult(result);
            }
        });
    }

    @Override
    void updateSchoolAddressHttp() {
        // Runs the parent's request on the background executor at once, with no id, no delay and
        // no serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    TeacherAttendanceSettingActivity_.super.updateSchoolAddressHttp();
                } catch (Throwable e) {
                    // Errors thrown by the request go to the default uncaught-exception handler
                    // for the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TeacherAttendanceSettingActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Uses the fragment's activity as the context and keeps the fragment for
            // startForResult.
            super(fragment.getActivity(), TeacherAttendanceSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // With a fragment, the result goes back to the fragment; otherwise the base
                // builder starts the activity from its context.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}
