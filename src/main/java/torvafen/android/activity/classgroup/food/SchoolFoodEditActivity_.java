/*
 * Subclass of SchoolFoodEditActivity that does the parent's setup for it. Before the parent's
 * onCreate it fills activityDelegate, activityExtras_ and baseModel, then sets the layout. Each
 * setContentView call fires lifecycleHelper_, which calls back onViewChanged and so initViews. The
 * ClassMoment to edit arrives as a Parcelable extra under MODEL_KEY:
 * SchoolFoodEditIntentBuilder.withMoment writes it, and loadModelFromIntent reads it back at
 * creation and on every setIntent. The static createBuilder methods start the screen from a
 * Context, a platform Fragment or a support Fragment, and that choice decides which component
 * receives the result.
 */
package torvafen.android.activity.classgroup.food;


import torvafen.android.activity.R;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;

import torvafen.android.common.delegate.ActivityDelegate;
import torvafen.android.db.po.classmoment.ClassMoment;
import torvafen.android.libary.utils.helper.ActivityExtras;

public final class SchoolFoodEditActivity_
        extends SchoolFoodEditActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Must stay equal to the literal key used in loadModelFromIntent and withMoment; the three are
     * not linked in code.
     */
    public final static String MODEL_KEY = "mBaseModel";
    /**
     * One notifier per activity; listeners registered during onCreate land here and are told about
     * each new content view.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier lifecycleHelper_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes lifecycleHelper_ the current notifier and returns the one it
        // replaced, so the registration inside injectFields_ attaches this activity to its own
        // notifier; the previous one is put back right after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousLifecycleHelper_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(lifecycleHelper_);
        // Runs before super.onCreate so the parent's onCreate already sees the delegate, the
        // extras helper and baseModel.
        injectFields_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousLifecycleHelper_);
        // Goes through the overridden setContentView below, which triggers onViewChanged and thus
        // initViews once the layout exists.
        setContentView(R.layout.activity_school_food);
    }

    private void injectFields_(Bundle savedInstanceState) {
        activityDelegate = new ActivityDelegate(this);
        activityExtras_ = ActivityExtras.getInstance(this);
        // If the intent has no extras or no model key, baseModel keeps whatever value it had.
        loadModelFromIntent();
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the view is set so initViews can find its views; every overload does the
        // same, so each content change runs initViews again.
        lifecycleHelper_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        lifecycleHelper_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleHelper_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    /**
     * Typical use: createBuilder(this).withMoment(moment), then start or startForResult from the
     * builder's base class.
     */
    public static SchoolFoodEditActivity_.SchoolFoodEditIntentBuilder createBuilder(Context context) {
        return new SchoolFoodEditActivity_.SchoolFoodEditIntentBuilder(context);
    }

    public static SchoolFoodEditActivity_.SchoolFoodEditIntentBuilder createBuilder(Fragment fragment) {
        return new SchoolFoodEditActivity_.SchoolFoodEditIntentBuilder(fragment);
    }

    public static SchoolFoodEditActivity_.SchoolFoodEditIntentBuilder createSupportBuilder(android.support.v4.app.Fragment supportFragment) {
        return new SchoolFoodEditActivity_.SchoolFoodEditIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed is called here only when SdkVersionHelper.getSdkInt() is below 5 and the press is not a repeat
        // (repeat count 0). Held-key repeats do nothing here. The event always still goes on to
        // super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadModelFromIntent() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mBaseModel")) {
                // The extra must hold a ClassMoment; any other Parcelable under this key fails the
                // cast.
                this.baseModel = ((ClassMoment) extras_.getParcelable("mBaseModel"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // super.setIntent comes first so getIntent inside loadModelFromIntent returns newIntent; a
        // new intent without the key leaves the old baseModel in place.
        loadModelFromIntent();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        initViews();
    }

    public static class SchoolFoodEditIntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<SchoolFoodEditActivity_.SchoolFoodEditIntentBuilder>
    {

        /**
         * At most one of these two fields is set, by the constructor used; both null means the
         * builder was made from a plain Context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public SchoolFoodEditIntentBuilder(Context context) {
            super(context, SchoolFoodEditActivity_.class);
        }

        public SchoolFoodEditIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), SchoolFoodEditActivity_.class);
            fragment_ = fragment;
        }

        public SchoolFoodEditIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SchoolFoodEditActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment wins, then the platform fragment, otherwise the base builder
            // starts from its context; the result then goes to that fragment or context.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

        public SchoolFoodEditActivity_.SchoolFoodEditIntentBuilder withMoment(ClassMoment moment) {
            // Stored under the same key loadModelFromIntent reads; the cast lets the builder's
            // Parcelable extra overload take it.
            return super.extra("mBaseModel", ((Parcelable)(moment)));
        }

    }

}
