/*
 * A generated subclass completes the view's wiring. Its constructors inject the error handler and
 * REST client and register the view with its own view-change notifier. The first onFinishInflate
 * fires that notifier, which binds every view field by id, attaches the click listeners and then
 * calls main(). getClassify is moved onto a background executor and buildAdapter is posted to the
 * main looper, so the fetch runs off the UI thread and its result touches views on the UI thread.
 */
package torvafen.android.activity.childteacher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import torvafen.android.activity.R;
import torvafen.android.db.po.childteacher.TeacherTrainMenu;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient_;

public final class ChildTeacherTrainVpView_
    extends ChildTeacherTrainVpView
    implements OnViewChangedListener
{

    /**
     * This guard ensures views are bound and main() runs only once, even if onFinishInflate is
     * called more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The handler is tied to the main looper, so anything posted through it runs on the UI thread
     * whatever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public ChildTeacherTrainVpView_(Context context) {
        super(context);
        init_();
    }

    public ChildTeacherTrainVpView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ChildTeacherTrainVpView build(Context context, AttributeSet attrs) {
        ChildTeacherTrainVpView_ instance = new ChildTeacherTrainVpView_(context, attrs);
        // A view built in code is not inflated from XML, so onFinishInflate is called here by hand
        // to bind its views.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // View.findViewById is final, so the views are looked up through this small finder.
            onViewChangedNotifier_.notifyViewChanged(new HasViews() {
                @Override
                public View findViewById(int id) {
                    return ChildTeacherTrainVpView_.this.findViewById(id);
                }
            });
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is swapped in only while registering, so the listener lands on it.
        // The previous notifier is restored afterwards so that an enclosing component being built
        // is not left without its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both dependencies are set in the constructor, before main() runs from onViewChanged, so
        // main can pass the handler to the client.
        mErrorHandling = RestClientErrorHandler_.getInstance_(getContext());
        mRestClient = new ChildTeacherSummaryRestClient_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ChildTeacherTrainVpView build(Context context) {
        ChildTeacherTrainVpView_ instance = new ChildTeacherTrainVpView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mMoreCity = ((ImageView) hasViews.findViewById(R.id.mMoreCity));
        mBtnChat = ((Button) hasViews.findViewById(R.id.mBtnChat));
        mMyTrain = ((Button) hasViews.findViewById(R.id.mMyTrain));
        mDataView = hasViews.findViewById(R.id.mDataView);
        mTrainViewPager = ((ViewPager) hasViews.findViewById(R.id.mTrainViewPager));
        mNoDataLoaing = hasViews.findViewById(R.id.mNoDataLoaing);
        // If an id is not found, its field stays null and that button simply gets no listener,
        // rather than the code failing.
        if (mMyTrain!= null) {
            mMyTrain.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChildTeacherTrainVpView_.this.mMyTrain();
                }
            });
        }
        if (mBtnChat!= null) {
            mBtnChat.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChildTeacherTrainVpView_.this.mBtnChat();
                }
            });
        }
        if (mMoreCity!= null) {
            mMoreCity.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChildTeacherTrainVpView_.this.mMoreCity();
                }
            });
        }
        // main() runs last, after every field above has been assigned.
        main();
    }

    @Override
    public void buildAdapter(final List<TeacherTrainMenu> result) {
        // The call is always posted rather than run directly, so even from the UI thread it runs
        // later.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ChildTeacherTrainVpView_.super.buildAdapter(result);
            }
        });
    }

    @Override
    public void getClassify() {
        // The fetch and the follow-up buildAdapter post run inside this task, off the calling
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ChildTeacherTrainVpView_.super.getClassify();
                } catch (Throwable e) {
                    // Any failure in the fetch, such as a REST error, goes to the default
                    // uncaught-exception handler, and buildAdapter is not reached for that call.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
