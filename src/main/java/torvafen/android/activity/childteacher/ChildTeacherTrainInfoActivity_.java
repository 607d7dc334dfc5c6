/*
 * Subclass of ChildTeacherTrainInfoActivity that supplies its REST client, error handler, mDataId
 * extra, views and two click handlers, and moves chosen methods onto other threads. onCreate makes
 * this instance's view notifier current, injects fields and extras, runs the parent's onCreate and
 * then sets the layout. Setting the content view fires onViewChanged, which binds views, wires the
 * enroll and company title clicks, and calls main. The three network methods run on a background
 * executor and the four result methods are posted to the main looper, so a background method can
 * pass its result straight to them. IntentBuilder_ builds the intent that starts this screen.
 */
package torvafen.android.activity.childteacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import torvafen.android.activity.R;
import torvafen.android.db.po.childteacher.TeacherTrainDetailBean;
import torvafen.android.db.po.childteacher.TeacherTrainReplyResponse;
import torvafen.android.db.po.childteacher.TopicPostReplyCreateRequest;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient_;

/**
 * Does what ChildTeacherTrainInfoActivity's annotations ask: layout activity_mechanism_message, the mDataId extra (EXTRA_KEY_URL stays in the intent for the web page), views, clicks, background and UI-thread calls.
 */
public final class ChildTeacherTrainInfoActivity_ extends ChildTeacherTrainInfoActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Key of the long extra, read by injectExtras_ and written by IntentBuilder_.mDataId.
     */
    public static final String MDATAID_EXTRA = "mDataId";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main looper handler; the result methods post to it, so they run on the UI thread even when
     * called from an executor thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while this notifier is current, so its registration of this listener goes
        // here. The previous notifier is put back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The client, error handler and mDataId are in place before the parent's onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Through the override below this fires onViewChanged, so the detail and comment loading
        // in main starts only once this layout exists.
        setContentView(R.layout.activity_mechanism_message);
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
        // Each setContentView variant notifies, so views and clicks are bound whichever one is
        // used.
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
        // With no extras or no key, mDataId keeps its current value.
        if (extras_ != null) {
            if (extras_.containsKey(MDATAID_EXTRA)) {
                mDataId = extras_.getLong(MDATAID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent replaces mDataId when it carries the key.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mGridView = ((HeaderFooterGridView) hasViews.findViewById(R.id.mGridView));
        mTrainCompanyTitle = ((LinearLayout) hasViews.findViewById(R.id.mTrainCompanyTitle));
        mCompanyLogo = ((ImageView) hasViews.findViewById(R.id.mCompanyLogo));
        mCompanyName = ((TextView) hasViews.findViewById(R.id.mCompanyName));
        mEnroll = ((Button) hasViews.findViewById(R.id.mEnroll));
        enroll_layout = hasViews.findViewById(R.id.enroll_layout);
        mCommentContainer = ((LinearLayout) hasViews.findViewById(R.id.mCommentContainer));
        mProgressBar = ((ProgressBar) hasViews.findViewById(R.id.mProgressBar));
        mProgressView = hasViews.findViewById(R.id.mProgressView);
        {
            // The button field is bound above, but the click is wired from a fresh lookup. A
            // layout without the view simply gets no listener.
            View view = hasViews.findViewById(R.id.mEnroll);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChildTeacherTrainInfoActivity_.this.mEnroll();
                    }
                });
            }
        }
        {
            // The title row gets a click the same way; its handler is the parent's
            // mTrainCompanyTitle method, not the field of that name.
            View view = hasViews.findViewById(R.id.mTrainCompanyTitle);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChildTeacherTrainInfoActivity_.this.mTrainCompanyTitle();
                    }
                });
            }
        }
        // main runs last, after the fields and both click listeners are set.
        main();
    }

    @Override
    void upDataCompanyUI(final TeacherTrainDetailBean data) {
        // The parent's method fills the company header and so must run on the UI thread; posting
        // also keeps it after any work already queued there.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ChildTeacherTrainInfoActivity_.super.upDataCompanyUI(data);
            }
        });
    }

    @Override
    void resultCommentList(final List<TeacherTrainReplyResponse> commentList) {
        // Comment results reach the parent on the UI thread in the order they were posted.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ChildTeacherTrainInfoActivity_.super.resultCommentList(commentList);
            }
        });
    }

    @Override
    void upDataLoadMore(final List<TeacherTrainReplyResponse> moreData) {
        // Further comment rows are appended on the UI thread, the same way as resultCommentList.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ChildTeacherTrainInfoActivity_.super.upDataLoadMore(moreData);
            }
        });
    }

    @Override
    void resultCommentInformation(final String result) {
        // The result string of a posted comment is handled on the UI thread. Success checks are
        // left to the parent's method.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ChildTeacherTrainInfoActivity_.super.resultCommentInformation(result);
            }
        });
    }

    @Override
    void getTrainDetail() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The parent's detail request runs on an executor thread. Any Throwable goes
                    // to the default uncaught handler instead of vanishing inside the task.
                    ChildTeacherTrainInfoActivity_.super.getTrainDetail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadMoreTrainData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Same background pattern as getTrainDetail.
                    ChildTeacherTrainInfoActivity_.super.loadMoreTrainData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void commentInformation(final TopicPostReplyCreateRequest mTopicPostReplyCreateRequest) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The request is captured by the task, which is why the parameter is final;
                    // the call itself runs off the main thread.
                    ChildTeacherTrainInfoActivity_.super.commentInformation(mTopicPostReplyCreateRequest);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChildTeacherTrainInfoActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ChildTeacherTrainInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Built from a support fragment, the request goes through that fragment, so its
            // onActivityResult receives the result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

        public IntentBuilder_ mDataId(long mDataId) {
            // Chainable; puts mDataId under MDATAID_EXTRA.
            return super.extra(MDATAID_EXTRA, mDataId);
        }
    }
}
