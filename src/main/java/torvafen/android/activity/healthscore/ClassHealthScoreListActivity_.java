/*
 * Final subclass of ClassHealthScoreListActivity that supplies its REST client and error handler
 * and reads the score response and start type from the launch extras. It binds mListView and then
 * calls afterViews. getLastMonthHealthValue is moved onto a background executor and updateUIToHttp
 * onto the main thread. The parent's network fetch can therefore call updateUIToHttp from the
 * worker and still touch views safely. Everything in init_ happens before super.onCreate, so the
 * parent's onCreate and afterViews find it ready.
 */
package torvafen.android.activity.healthscore;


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

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.healthscore.adapter.ClassHealthScoreListAdapter;
import torvafen.android.db.po.healthvalue.SchoolHealthyScoreResponse;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.rest.client.HealthValueRestClient;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.rest.client.HealthValueRestClient_;

/**
 * Does what ClassHealthScoreListActivity's annotations ask: layout activity_class_health_value_list, views, clicks, extras, background and UI-thread calls.
 */
public final class ClassHealthScoreListActivity_ extends ClassHealthScoreListActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread whatever
     * thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and restored after super.onCreate, so only this activity's
        // own registration goes to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so afterViews runs last in onCreate, after the
        // client, the error handler and the extras are set.
        setContentView(R.layout.activity_class_health_value_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The client and error handler are assigned before super.onCreate, so the parent can use
        // them from its own onCreate onward.
        mRestClient = new HealthValueRestClient_(this);
        mErrorHandling = RestClientErrorHandler_.getInstance_(this);
        injectExtras_();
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
        // Null if the layout lacks this id; afterViews is called regardless.
        mListView = ((ListView) hasViews.findViewById(R.id.mListView));
        afterViews();
    }

    @SuppressWarnings("unchecked")
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mSchoolHealScoreResponse")) {
                // The extra must have been put as a SchoolHealthyScoreResponse; any other type
                // makes this cast throw ClassCastException.
                mSchoolHealScoreResponse = (SchoolHealthyScoreResponse) extras_.get("mSchoolHealScoreResponse");
            }
            if (extras_.containsKey("mStartType")) {
                mStartType = (String) extras_.get("mStartType");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent's extras overwrite the fields; keys it lacks leave the old values.
        injectExtras_();
    }

    @Override
    void updateUIToHttp(final SchoolHealthyScoreResponse monthHealthValue) {
        // The call is posted rather than run directly, so even a call made on the main thread runs
        // the parent's method later, after the current message.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ClassHealthScoreListActivity_.super.updateUIToHttp(monthHealthValue);
            }
        });
    }

    @Override
    void getLastMonthHealthValue() {
        // Any Throwable from the parent's fetch is passed to the default uncaught-exception
        // handler. It is reported as an uncaught error instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ClassHealthScoreListActivity_.super.getLastMonthHealthValue();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClassHealthScoreListActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Needs an attached fragment, since its activity becomes the context.
            super(fragment.getActivity(), ClassHealthScoreListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A builder made from a fragment delivers the result to that fragment.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}
