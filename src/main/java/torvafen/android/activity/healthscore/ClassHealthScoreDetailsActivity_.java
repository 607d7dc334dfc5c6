/*
 * Final subclass of ClassHealthScoreDetailsActivity that reads the launch extras into its fields
 * and binds mListView once the layout is set. It then calls afterViews, and its static intent
 * methods give builders that start it. onCreate makes this instance's notifier the current one
 * around super.onCreate, so the listener registered in init_ lands on it. The setContentView that
 * follows fires that notifier, which runs onViewChanged. Extras are therefore in place before both
 * super.onCreate and afterViews run.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.List;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.healthscore.adapter.ClassHealthScoreDetailsAdapter;
import torvafen.android.db.po.healthvalue.ClassHealthyDetailPO;
import torvafen.android.libary.utils.DateUtil;

/**
 * Does what ClassHealthScoreDetailsActivity's annotations ask: layout activity_class_health_value_details, views, clicks, extras, background and UI-thread calls.
 */
public final class ClassHealthScoreDetailsActivity_ extends ClassHealthScoreDetailsActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered while it is the current notifier and calls them each time a
     * content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previously current notifier so it can be put back after
        // super.onCreate. That stops objects created later from registering with this activity's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the notifier is restored, so onViewChanged and afterViews run at the end
        // of onCreate, with the extras already injected.
        setContentView(R.layout.activity_class_health_value_details);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so the views are re-bound whichever overload the
        // layout is set through.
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
        // Null if the layout lacks this id; a view of another class makes the cast throw
        // ClassCastException.
        mListView = ((ListView) hasViews.findViewById(R.id.mListView));
        afterViews();
    }

    @SuppressWarnings("unchecked")
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("weekTime")) {
                // A field is set only when its key is present, so a missing key leaves the field's
                // current value. The primitive casts unbox. A weekTime stored as anything but
                // Long, or a score stored as anything but Integer, throws ClassCastException. A
                // present key with a null value throws NullPointerException.
                weekTime = (long) extras_.get("weekTime");
            }
            if (extras_.containsKey("jsonDetail")) {
                jsonDetail = (String) extras_.get("jsonDetail");
            }
            if (extras_.containsKey("score")) {
                score = (int) extras_.get("score");
            }
            if (extras_.containsKey("titleName")) {
                titleName = (String) extras_.get("titleName");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading after setIntent lets a new intent's extras overwrite the fields; keys the new
        // intent lacks keep their old values.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClassHealthScoreDetailsActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's activity is used as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), ClassHealthScoreDetailsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // When built from a fragment, the result goes to the fragment's onActivityResult
            // instead of the activity's.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}
