/*
 * Subclass of ChildTeacherNewsVpView that supplies its dependencies and runs two of its methods on
 * fixed threads. Each constructor calls init_, which creates the error handler and REST client
 * while this object's notifier is active; the first onFinishInflate then calls onViewChanged,
 * which binds the ViewPager and calls main. getClassify runs the parent's version on a background
 * executor, and buildAdapter posts the parent's version to the main looper, so view work in
 * buildAdapter happens on the UI thread even when it is called from the background fetch.
 */
package torvafen.android.activity.childteacher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import torvafen.android.activity.R;
import torvafen.android.db.po.childteacher.TeacherNewsMenu;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient_;

public final class ChildTeacherNewsVpView_ extends ChildTeacherNewsVpView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set by the first onFinishInflate so view binding and main run only once, even though both
     * build methods call onFinishInflate themselves.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Tied to the main looper, so work posted by buildAdapter runs on the UI thread whichever
     * thread calls it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public ChildTeacherNewsVpView_(Context context) {
        super(context);
        init_();
    }

    public ChildTeacherNewsVpView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ChildTeacherNewsVpView build(Context context, AttributeSet attrs) {
        ChildTeacherNewsVpView_ instance = new ChildTeacherNewsVpView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This object's notifier is active only while it registers and its fields are set; the
        // previous notifier is then restored for whatever registers afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mErrorHandling = RestClientErrorHandler_.getInstance_(getContext());
        mRestClient = new ChildTeacherSummaryRestClient_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ChildTeacherNewsVpView build(Context context) {
        ChildTeacherNewsVpView_ instance = new ChildTeacherNewsVpView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // viewPager is bound before main is called, so main can rely on it.
        viewPager = ((ViewPager) hasViews.findViewById(R.id.mInfosViewPager));
        main();
    }

    @Override
    public void buildAdapter(final List<TeacherNewsMenu> classify) {
        handler_.post(new Runnable() {


            public void run() {
                ChildTeacherNewsVpView_.super.buildAdapter(classify);
            }

        }
        );
    }

    @Override
    public void getClassify() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    ChildTeacherNewsVpView_.super.getClassify();
                } catch (Throwable e) {
                    // Errors from the parent's getClassify are passed to the default uncaught
                    // exception handler instead of ending silently on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
