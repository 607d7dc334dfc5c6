/*
 * Wires CurriculumInfoActivity up at run time: init_ reads the orderID extra and creates the REST
 * client and error handler before the parent's onCreate. Setting the layout then fires
 * onViewChanged, which binds fifteen view fields, attaches three click handlers and calls main().
 * getOrderDetailInfo and refusePrice run on background threads, while upDataUI and upDateToast are
 * posted to the UI thread, so work done off the UI thread can report back through them.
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
import torvafen.android.db.po.childteacher.UserTrainOrderDetailBean;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient_;

/**
 * Does what CurriculumInfoActivity's annotations ask: layout activity_curriculum_info, the orderID extra, views, clicks, background and UI-thread calls.
 */
public final class CurriculumInfoActivity_ extends CurriculumInfoActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Intent key for the order id, read back as a long; the builder's orderID setter writes under
     * the same key.
     */
    public static final String ORDERID_EXTRA = "orderID";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler that carries the two UI methods onto the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier must be the current one while init_ registers the listener, or
        // the registration would go to whichever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Parent onCreate runs with the fields from init_ already set and this notifier still
        // current.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding and main() follow from this call, after the earlier notifier has been restored.
        setContentView(R.layout.activity_curriculum_info);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The REST client is created per activity and stored in mRestClinet before any parent code
        // runs.
        mRestClinet = new ChildTeacherSummaryRestClient_(this);
        mClientErrorHandler = RestClientErrorHandler_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every layout change rebinds the fields and handlers and runs main()
        // again.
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
        // A missing bundle or key leaves orderID unchanged.
        if (extras_ != null) {
            if (extras_.containsKey(ORDERID_EXTRA)) {
                orderID = extras_.getLong(ORDERID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the intent re-reads orderID from it.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup can give null if the layout lacks that id; the cast then passes and the
        // field is null.
        mClassName = ((TextView) hasViews.findViewById(R.id.mClassName));
        mClassStatus = ((TextView) hasViews.findViewById(R.id.mClassStatus));
        mClassPrice = ((TextView) hasViews.findViewById(R.id.mClassPrice));
        mClassStartTime = ((TextView) hasViews.findViewById(R.id.mClassStartTime));
        mClassDetailAddress = ((TextView) hasViews.findViewById(R.id.mClassDetailAddress));
        mClassDetailPhone = ((LinearLayout) hasViews.findViewById(R.id.mClassDetailPhone));
        mClassBuyTime = ((TextView) hasViews.findViewById(R.id.mClassBuyTime));
        mClassDetailMeetingCode = ((LinearLayout) hasViews.findViewById(R.id.mClassDetailMeetingCode));
        mClassFillIvoice = ((TextView) hasViews.findViewById(R.id.mClassFillIvoice));
        mClassDetailBillTitle = ((TextView) hasViews.findViewById(R.id.mClassDetailBillTitle));
        mClassDetailBillAddress = ((TextView) hasViews.findViewById(R.id.mClassDetailBillAddress));
        mClassDetailBillPhone = ((TextView) hasViews.findViewById(R.id.mClassDetailBillPhone));
        mClassDetailBillName = ((TextView) hasViews.findViewById(R.id.mClassDetailBillName));
        mClassRefuseMoney = ((TextView) hasViews.findViewById(R.id.mClassRefuseMoney));
        mClassDetailBillLay = ((LinearLayout) hasViews.findViewById(R.id.mClassDetailBillLay));
        {
            View view = hasViews.findViewById(R.id.mClassFillIvoice);
            // Only found views get a handler; each handler forwards to the parent method of the
            // same name.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CurriculumInfoActivity_.this.mClassFillIvoice();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.mClassRefuseMoney);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CurriculumInfoActivity_.this.mClassRefuseMoney();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.mClassDetailPhone);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CurriculumInfoActivity_.this.mClassDetailPhone();
                    }
                });
            }
        }
        // Runs after all fifteen fields and three handlers are set.
        main();
    }

    @Override
    void upDataUI(final UserTrainOrderDetailBean beanData) {
        // The UI update runs later on the UI thread and the caller does not wait, so a background
        // thread such as getOrderDetailInfo's can call it.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                CurriculumInfoActivity_.super.upDataUI(beanData);
            }
        });
    }

    @Override
    void upDateToast(final String result) {
        // Posted like upDataUI, so the result string is shown from the UI thread even when a
        // worker thread passes it in.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                CurriculumInfoActivity_.super.upDateToast(result);
            }
        });
    }

    @Override
    void getOrderDetailInfo() {
        // Fetching order details happens off the UI thread; the call returns before the parent's
        // method starts.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    CurriculumInfoActivity_.super.getOrderDetailInfo();
                } catch (Throwable e) {
                    // Failures on the worker are reported to the default uncaught-exception
                    // handler, since no caller is waiting to catch them.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void refusePrice() {
        // refusePrice also returns at once and runs the parent's version on a BackgroundExecutor
        // thread, with the same failure reporting.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    CurriculumInfoActivity_.super.refusePrice();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CurriculumInfoActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CurriculumInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // Routing through the fragment makes the fragment, not its activity, receive the
                // result for requestCode.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

        public IntentBuilder_ orderID(long orderID) {
            // Puts the order id as a long under ORDERID_EXTRA, the key injectExtras_ reads.
            return super.extra(ORDERID_EXTRA, orderID);
        }
    }
}
