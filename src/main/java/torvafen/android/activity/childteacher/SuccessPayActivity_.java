/*
 * Subclass that carries out SuccessPayActivity's annotations. init_ registers the activity,
 * creates the rest client and error handler and copies the orderNumber extra, all before the
 * parent's onCreate runs. setContentView then fires onViewChanged, which binds the name, price,
 * time and voucher views and calls main(). getSuccessData runs on BackgroundExecutor and upDataUI
 * is posted to the main thread. IntentBuilder_ writes the order number under the same key that
 * injectExtras_ reads.
 */
package torvafen.android.activity.childteacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import torvafen.android.activity.R;
import torvafen.android.db.po.childteacher.PayOrderSuccessBackBean;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient_;

/**
 * Does what SuccessPayActivity's annotations ask: layout activity_success_pay, the orderNumber
 * extra, views, background and UI-thread calls.
 */
public final class SuccessPayActivity_ extends SuccessPayActivity
        implements HasViews, OnViewChangedListener {

    /**
     * The key that IntentBuilder_.orderNumber writes and injectExtras_ reads, as a long.
     */
    public static final String ORDER_NUMBER_EXTRA = "orderNumber";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler, so upDataUI runs on the UI thread when getSuccessData calls it from a
     * worker.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while init_ and the parent's onCreate run, so
        // the registration goes to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires onViewChanged, so main() runs after orderNumber has been read and
        // after the parent's onCreate.
        setContentView(R.layout.activity_success_pay);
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

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // The field is written only when the key is present; otherwise orderNumber keeps its
        // current value.
        if (extras_ != null && extras_.containsKey(ORDER_NUMBER_EXTRA)) {
            orderNumber = extras_.getLong(ORDER_NUMBER_EXTRA);
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A later intent re-reads the extras, so its orderNumber replaces the old one, but only if
        // it carries the key.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSuccessPayforName = ((TextView) hasViews.findViewById(R.id.mSuccessPayforName));
        mSuccessPayforPrice = ((TextView) hasViews.findViewById(R.id.mSuccessPayforPrice));
        mSuccessPayforStartTime = ((TextView) hasViews.findViewById(R.id.mSuccessPayforStartTime));
        mSuccessPayforBuyTime = ((TextView) hasViews.findViewById(R.id.mSuccessPayforBuyTime));
        // Views missing from the layout leave their fields null, and a view of another type throws
        // ClassCastException.
        mSuccessPayforVoucherLay = ((LinearLayout) hasViews.findViewById(R.id.mSuccessPayforVoucherLay));
        // main() runs after all five views are bound, on every content change.
        main();
    }

    @Override
    void upDataUI(final PayOrderSuccessBackBean data) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread later, even if upDataUI was called from that thread.
                SuccessPayActivity_.super.upDataUI(data);
            }
        });
    }

    @Override
    void getSuccessData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Runs the parent's fetch on a worker thread with zero delay; any Throwable
                    // goes to the default uncaught handler.
                    SuccessPayActivity_.super.getSuccessData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, SuccessPayActivity_.class);
        }

        public IntentBuilder_ orderNumber(long orderNumber) {
            // Stored as a long, which matches the getLong read in injectExtras_.
            return super.extra(ORDER_NUMBER_EXTRA, orderNumber);
        }
    }
}
