/*
 * Sets up MyCommentActivity at run time: the train name and id are read from the intent before the
 * parent's onCreate. Setting the layout then fires onViewChanged, which binds the name label, text
 * box, rating bar and hint label and calls main(). sendCommentTrain is moved onto a background
 * thread and resultCommentTrain back onto the UI thread, so a string produced off the UI thread
 * can be shown through it.
 */
package torvafen.android.activity.childteacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import torvafen.android.activity.R;
import torvafen.android.db.po.childteacher.TopicPostReplyCreateRequest;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient_;

/**
 * Does what MyCommentActivity's annotations ask: layout activity_my_comment, the mTrainName and mTrainId extras, views, background and UI-thread calls.
 */
public final class MyCommentActivity_ extends MyCommentActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Keys for the two extras: the name as a string and the id as a long.
     */
    public static final String MTRAINNAME_EXTRA = "mTrainName";
    public static final String MTRAINID_EXTRA = "mTrainId";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler used by resultCommentTrain to reach the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so init_ registers the listener on it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Parent onCreate starts with the REST client, error handler and both extras already set.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound and main() runs during this call, through the setContentView override.
        setContentView(R.layout.activity_my_comment);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mRestClient = new ChildTeacherSummaryRestClient_(this);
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

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(MTRAINNAME_EXTRA)) {
                // Each extra is read only when its key is present; otherwise the field keeps its
                // value.
                mTrainName = extras_.getString(MTRAINNAME_EXTRA);
            }
            if (extras_.containsKey(MTRAINID_EXTRA)) {
                mTrainId = extras_.getLong(MTRAINID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A newly set intent has both extras read again.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields become null for any id the layout lacks.
        mTrainNameTextView = ((TextView) hasViews.findViewById(R.id.mTrainNameTextView));
        mContent = ((EditText) hasViews.findViewById(R.id.mContent));
        mRatingBar = ((RatingBar) hasViews.findViewById(R.id.mRatingBar));
        mFontNumHint = ((TextView) hasViews.findViewById(R.id.mFontNumHint));
        // main() is called once all four view fields are set.
        main();
    }

    @Override
    void resultCommentTrain(final String result) {
        // The parent's method runs later on the UI thread with the same string; the calling thread
        // does not wait.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MyCommentActivity_.super.resultCommentTrain(result);
            }
        });
    }

    @Override
    void sendCommentTrain(final TopicPostReplyCreateRequest mTopicPostReplyCreateRequest) {
        // The request object is captured and passed to the parent's sendCommentTrain on a
        // BackgroundExecutor thread; this call returns before the send starts.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MyCommentActivity_.super.sendCommentTrain(mTopicPostReplyCreateRequest);
                } catch (Throwable e) {
                    // A Throwable from the send goes to the default uncaught-exception handler
                    // with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyCommentActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyCommentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // A fragment-built request is started by the fragment, so its onActivityResult
                // receives the result.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

        public IntentBuilder_ mTrainName(String mTrainName) {
            // Writes the name under MTRAINNAME_EXTRA for getString to read back.
            return super.extra(MTRAINNAME_EXTRA, mTrainName);
        }

        public IntentBuilder_ mTrainId(long mTrainId) {
            // Writes the id as a long under MTRAINID_EXTRA, the form getLong expects.
            return super.extra(MTRAINID_EXTRA, mTrainId);
        }
    }
}
