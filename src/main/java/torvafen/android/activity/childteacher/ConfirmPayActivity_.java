/*
 * Wires ConfirmPayActivity up at run time: before the parent's onCreate it reads the mTrainId
 * extra and creates the REST client and error handler. Setting the layout then fires
 * onViewChanged, which binds the view fields, attaches six click handlers and calls main().
 * getOrderInfo is moved to a background thread and upDateUI back to the UI thread. IntentBuilder_
 * starts the screen with a train id from a Context or a support Fragment.
 */
package torvafen.android.activity.childteacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import torvafen.android.activity.R;
import torvafen.android.db.po.childteacher.PayOrderInforBean;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient_;

/**
 * Does what ConfirmPayActivity's annotations ask: layout activity_confim_pay, the mTrainId extra, views, clicks, background and UI-thread calls.
 */
public final class ConfirmPayActivity_ extends ConfirmPayActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Intent key for the train id; IntentBuilder_.mTrainId writes it and injectExtras_ reads it,
     * so both go through this constant.
     */
    public static final String MTRAINID_EXTRA = "mTrainId";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the listener registration in init_ lands on
        // it; the previous one is kept to restore.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the REST client, error handler and mTrainId are set
        // before any parent code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so later registrations elsewhere do not attach to this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which fires onViewChanged: views are bound and main()
        // runs only after the parent's onCreate has returned.
        setContentView(R.layout.activity_confim_pay);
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
        // Each setContentView overload notifies, so replacing the content by any route rebinds the
        // fields, re-attaches the handlers and runs main() again.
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

    /**
     * Built from a support Fragment, startForResult sends the result to that fragment rather than
     * to its host activity.
     */
    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras or the mTrainId key, the field keeps its current value; a present key is
        // read as a long.
        if (extras_ != null) {
            if (extras_.containsKey(MTRAINID_EXTRA)) {
                mTrainId = extras_.getLong(MTRAINID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Each newly set intent has its mTrainId read again.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the current layout yields null, leaving that field null.
        mConfirmPayName = ((TextView) hasViews.findViewById(R.id.mConfirmPayName));
        mConfirmPayPrice = ((TextView) hasViews.findViewById(R.id.mConfirmPayPrice));
        mConfirmPayTime = ((TextView) hasViews.findViewById(R.id.mConfirmPayTime));
        mConfirmPayCompany = ((TextView) hasViews.findViewById(R.id.mConfirmPayCompany));
        mConfirmPayCount = ((TextView) hasViews.findViewById(R.id.mConfirmPayCount));
        mConfirmPayClassAdd = ((LinearLayout) hasViews.findViewById(R.id.mConfirmPayClassAdd));
        mConfirmPayClassCount = ((TextView) hasViews.findViewById(R.id.mConfirmPayClassCount));
        mConfirmPayClassMinus = ((LinearLayout) hasViews.findViewById(R.id.mConfirmPayClassMinus));
        mConfirmPayBillLay = ((LinearLayout) hasViews.findViewById(R.id.mConfirmPayBillLay));
        mConfirmIsBill = ((RadioButton) hasViews.findViewById(R.id.mConfirmIsBill));
        mConfirmBillLay = hasViews.findViewById(R.id.mConfirmBillLay);
        mConfirmAliPayLay = ((LinearLayout) hasViews.findViewById(R.id.mConfirmAliPayLay));
        mConfirmWeinXinPayLay = ((LinearLayout) hasViews.findViewById(R.id.mConfirmWeinXinPayLay));
        mAliPayRb = ((RadioButton) hasViews.findViewById(R.id.mAliPayRb));
        mWeinXinPayRb = ((RadioButton) hasViews.findViewById(R.id.mWeinXinPayRb));
        mConfirmPayCommmit = ((TextView) hasViews.findViewById(R.id.mConfirmPayCommmit));
        mBottomPayCount = ((TextView) hasViews.findViewById(R.id.mBottomPayCount));
        mConfirmPayAddress = ((TextView) hasViews.findViewById(R.id.mConfirmPayAddress));
        mConfirmMinusImg = ((ImageView) hasViews.findViewById(R.id.mConfirmMinusImg));
        {
            View view = hasViews.findViewById(R.id.mConfirmPayClassAdd);
            // Handlers attach only to views that were found, so an id the layout lacks leaves that
            // action without a handler rather than throwing.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConfirmPayActivity_.this.mConfirmPayClassAdd();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.mConfirmPayClassMinus);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConfirmPayActivity_.this.mConfirmPayClassMinus();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.mConfirmPayCommmit);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConfirmPayActivity_.this.mConfirmPayCommmit();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.mConfirmWeinXinPayLay);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConfirmPayActivity_.this.mConfirmWeinXinPayLay();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.mConfirmAliPayLay);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConfirmPayActivity_.this.mConfirmAliPayLay();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.mConfirmPayBillLay);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConfirmPayActivity_.this.mConfirmPayBillLay();
                    }
                });
            }
        }
        // Called last, once the fields and handlers are in place, so main() can rely on them.
        main();
    }

    @Override
    void upDateUI(final PayOrderInforBean data) {
        // Returns at once; the parent's upDateUI runs later on the UI thread with the same data
        // object, so a background thread such as getOrderInfo's can call it.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ConfirmPayActivity_.super.upDateUI(data);
            }
        });
    }

    @Override
    void getOrderInfo() {
        // Returns at once; the parent's getOrderInfo runs on a BackgroundExecutor thread, so any
        // view work it needs has to go through a UI-thread method like upDateUI.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ConfirmPayActivity_.super.getOrderInfo();
                } catch (Throwable e) {
                    // Any Throwable from the background call is handed to the default
                    // uncaught-exception handler with the worker thread, so it is reported like
                    // any other uncaught error.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ConfirmPayActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ConfirmPayActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment-built request goes through the fragment so its onActivityResult gets the
            // result; otherwise the activity-based start of the superclass is used.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

        public IntentBuilder_ mTrainId(long mTrainId) {
            // Stores the id as a long under MTRAINID_EXTRA, matching the getLong read, and returns
            // the builder for chaining.
            return super.extra(MTRAINID_EXTRA, mTrainId);
        }
    }
}
