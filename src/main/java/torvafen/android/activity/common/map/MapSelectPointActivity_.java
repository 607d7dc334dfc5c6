/*
 * Subclass of MapSelectPointActivity that supplies the rest client, the error handler, the intent
 * extras, the view fields and the mOk click, and moves two methods onto other threads. Views are
 * bound in onViewChanged, which this class's notifier fires from each of the three setContentView
 * overloads and which ends by calling main(). updateResult is posted to the main thread and
 * updateSchoolAddressHttp runs on a background executor.
 */
package torvafen.android.activity.common.map;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.rest.client.TeacherAttendanceRestClient_;

/**
 * Extras lng, lat, schoolId, mCheckTimeHour, mCheckTimeMin are read before the base onCreate; the
 * layout activity_map_select_point_update is set after it and then main() runs.
 */
public final class MapSelectPointActivity_ extends MapSelectPointActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Handler on the main looper, used to run updateResult on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, listeners registered in init_ and during super.onCreate
        // attach to it; the previous one is put back afterwards.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so main() runs after the base onCreate and
        // after the extras were read.
        setContentView(R.layout.activity_map_select_point_update);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mRestClient = new TeacherAttendanceRestClient_(this);
        mErrorHandling = RestClientErrorHandler_.getInstance_(this);
        // Extras are injected before super.onCreate, so the base already sees them there.
        injectExtras_();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload rebinds the views and calls main() again.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static MapSelectPointActivity_.IntentBuilder_ intent(Context context) {
        return new MapSelectPointActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mOk = ((Button) hasViews.findViewById(R.id.mOk));
        mLocaDesp = ((TextView) hasViews.findViewById(R.id.mLocaDesp));
        mLocaIcon = ((ImageView) hasViews.findViewById(R.id.mLocaIcon));
        mDesp = ((TextView) hasViews.findViewById(R.id.mDesp));
        // A layout without mOk leaves the click unbound rather than failing.
        if (mOk != null) {
            mOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MapSelectPointActivity_.this.mOk();
                }
            });
        }
        main();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Only keys that are present overwrite a field; absent ones keep their earlier value.
            if (extras_.containsKey("lng")) {
                lng = extras_.getDouble("lng");
            }
            if (extras_.containsKey("lat")) {
                lat = extras_.getDouble("lat");
            }
            if (extras_.containsKey("schoolId")) {
                schoolId = extras_.getLong("schoolId");
            }
            if (extras_.containsKey("mCheckTimeHour")) {
                mCheckTimeHour = extras_.getInt("mCheckTimeHour");
            }
            if (extras_.containsKey("mCheckTimeMin")) {
                mCheckTimeMin = extras_.getInt("mCheckTimeMin");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads the extras over the current fields.
        injectExtras_();
    }

    @Override
    void updateResult(final String result) {
        // Callers may be on any thread; the base method runs later on the main thread, so this
        // returns before the result is applied.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MapSelectPointActivity_.super.updateResult(result);
            }
        });
    }

    @Override
    void updateSchoolAddressHttp() {
        // The base request runs off the main thread and this returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MapSelectPointActivity_.super.updateSchoolAddressHttp();
                } catch (Throwable e) {
                    // A Throwable is handed to the default uncaught handler instead of ending
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Intent builder for this generated class, obtained through intent(context).
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<MapSelectPointActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, MapSelectPointActivity_.class);
        }
    }
}
