/*
 * Subclass that carries out SupplementInvoiceActivity's annotations. init_ registers the activity,
 * gets the error handler, creates the rest client and copies the mOrderID extra before the
 * parent's onCreate runs. Inflating the layout fires onViewChanged, which binds the four invoice
 * fields and the commit button, wires its click to mSupplementCommit() and calls main().
 * commitData runs on BackgroundExecutor and upDateUI is posted back to the main thread.
 * IntentBuilder_ writes the order id under the key that injectExtras_ reads.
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
import android.widget.EditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import torvafen.android.activity.R;
import torvafen.android.db.po.childteacher.InvoiceInfo;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient_;

/**
 * Does what SupplementInvoiceActivity's annotations ask: layout activity_supplement_invoice, the
 * mOrderID extra, views, the commit click, background and UI-thread calls.
 */
public final class SupplementInvoiceActivity_ extends SupplementInvoiceActivity
        implements HasViews, OnViewChangedListener {

    /**
     * The key for the order id; IntentBuilder_.mOrderID writes it as a long and injectExtras_
     * reads it back with getLong.
     */
    public static final String M_ORDER_ID_EXTRA = "mOrderID";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler, so the status string from commitData reaches upDateUI on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in only for init_ and the parent's onCreate, so the
        // registration goes to it; the previous notifier comes back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires onViewChanged, so main() and the click wiring happen after mOrderID
        // is set.
        setContentView(R.layout.activity_supplement_invoice);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClientErrorHandler = RestClientErrorHandler_.getInstance_(this);
        mRestClient = new ChildTeacherSummaryRestClient_(this);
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
        // mOrderID is written only when the key is present; otherwise it keeps its current value.
        if (extras_ != null && extras_.containsKey(M_ORDER_ID_EXTRA)) {
            mOrderID = extras_.getLong(M_ORDER_ID_EXTRA);
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads the extras, so a later mOrderID replaces the earlier one if the
        // key is present.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSupplementBillTitle = ((EditText) hasViews.findViewById(R.id.mSupplementBillTitle));
        mSupplementBillName = ((EditText) hasViews.findViewById(R.id.mSupplementBillName));
        mSupplementBillPhone = ((EditText) hasViews.findViewById(R.id.mSupplementBillPhone));
        mSupplementBillAddress = ((EditText) hasViews.findViewById(R.id.mSupplementBillAddress));
        mSupplementCommit = ((Button) hasViews.findViewById(R.id.mSupplementCommit));
        // Without a commit button in the layout no listener is attached, and binding still goes
        // on.
        if (mSupplementCommit != null) {
            mSupplementCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calls the parent's commit handler, which decides when commitData runs.
                    SupplementInvoiceActivity_.this.mSupplementCommit();
                }
            });
        }
        // main() runs only after the fields are bound and the click listener is attached.
        main();
    }

    @Override
    void upDateUI(final String statuBack) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                // Deferred to the main thread even when the caller is already on it.
                SupplementInvoiceActivity_.super.upDateUI(statuBack);
            }
        });
    }

    @Override
    void commitData(final InvoiceInfo mData) {
        // The invoice data is captured as final and submitted on a worker thread with zero delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SupplementInvoiceActivity_.super.commitData(mData);
                } catch (Throwable e) {
                    // Any Throwable from the parent's commit goes to the default uncaught handler
                    // rather than being lost on the worker.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, SupplementInvoiceActivity_.class);
        }

        public IntentBuilder_ mOrderID(long mOrderID) {
            // Stored as a long, matching the getLong read in injectExtras_.
            return super.extra(M_ORDER_ID_EXTRA, mOrderID);
        }
    }
}
