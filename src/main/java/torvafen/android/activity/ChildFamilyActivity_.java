/*
 * Binds ChildFamilyActivity to its layout and launch arguments through the AndroidAnnotations
 * view-notifier API. Before the superclass onCreate runs, onCreate makes injector_ the current
 * notifier, registers this activity with it and copies the child id and edit flag out of the
 * intent. It then restores the previous notifier and sets the family layout. Setting any content
 * view fires injector_, whose callback onViewChanged looks up the view fields, attaches the back,
 * school and record click listeners and then calls initViews. ChildFamilyActivityBuilder builds
 * the launching intent with the same extra keys that loadExtras reads.
 */
package torvafen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

public final class ChildFamilyActivity_
    extends ChildFamilyActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Both key constants hold exactly the literal strings used in loadExtras and in the builder
     * setters. An Intent filled by hand with these constants is therefore read the same way as one
     * from the builder.
     */
    public final static String EDIT_AND_SWITCH_ENABLE_EXTRA = "editAndSwitchEnable";
    public final static String CHILD_ID_EXTRA = "mChildId";
    /**
     * Per-activity notifier that keeps the listener registered during onCreate. Every
     * setContentView overload fires it.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injector_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back once
        // super.onCreate is done; a registration made in between lands on injector_.
        org.androidannotations.api.view.OnViewChangedNotifier previousContext_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector_);
        // Runs before super.onCreate, so childId and editAndSwitchEnable already hold the intent
        // values when the superclass onCreate reads them.
        bindInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousContext_);
        // Runs after the previous notifier is restored and still reaches onViewChanged, because
        // the override below notifies injector_ directly.
        setContentView(torvafen.android.activity.R.layout.activity_child_family);
    }

    private void bindInjections(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after super.setContentView so the view tree exists when
        // onViewChanged looks views up by id.
        injector_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    /**
     * The returned builder is chained with childId and editAndSwitchEnable and then used to start
     * the activity.
     */
    public static ChildFamilyActivity_.ChildFamilyActivityBuilder newBuilder(android.content.Context mContext) {
        return new ChildFamilyActivity_.ChildFamilyActivityBuilder(mContext);
    }

    public static ChildFamilyActivity_.ChildFamilyActivityBuilder newBuilder(android.app.Fragment fragment) {
        return new ChildFamilyActivity_.ChildFamilyActivityBuilder(fragment);
    }

    /**
     * The fragment overloads keep the fragment so that startForResult can deliver the result to it
     * rather than to its host activity.
     */
    public static ChildFamilyActivity_.ChildFamilyActivityBuilder newBuilder(android.support.v4.app.Fragment fragment) {
        return new ChildFamilyActivity_.ChildFamilyActivityBuilder(fragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews holder) {
        // A lookup yields null when the id is not in the current layout. The field is then null,
        // and the cast does not throw because casting null always succeeds.
        childChinaZodiac = ((TextView) holder.findViewById(torvafen.android.activity.R.id.mChildChinaZodiac));
        schoolLayout = holder.findViewById(torvafen.android.activity.R.id.mChildSchool);
        fatherLayout = holder.findViewById(torvafen.android.activity.R.id.mFatherLayout);
        interestingGrid = ((GridView) holder.findViewById(torvafen.android.activity.R.id.mInterestingGrid));
        childName = ((TextView) holder.findViewById(torvafen.android.activity.R.id.mChildName));
        childSex = ((TextView) holder.findViewById(torvafen.android.activity.R.id.mChildSex));
        childZodiac = ((TextView) holder.findViewById(torvafen.android.activity.R.id.mChildZodiac));
        recordLayout = holder.findViewById(torvafen.android.activity.R.id.mChildRecordLayout);
        record1 = ((ImageView) holder.findViewById(torvafen.android.activity.R.id.mChildRecord1));
        intesLayout = holder.findViewById(torvafen.android.activity.R.id.mChildIntesLayout);
        scrollView = ((ScrollView) holder.findViewById(torvafen.android.activity.R.id.mScrollView));
        infoArrow = holder.findViewById(torvafen.android.activity.R.id.mChildInfoArrow);
        record3 = ((ImageView) holder.findViewById(torvafen.android.activity.R.id.mChildRecord3));
        childInfoLayout = holder.findViewById(torvafen.android.activity.R.id.mChildInfoLayout);
        motherLayout = holder.findViewById(torvafen.android.activity.R.id.mMotherLayout);
        childAge = ((TextView) holder.findViewById(torvafen.android.activity.R.id.mChildAge));
        intesArrow = holder.findViewById(torvafen.android.activity.R.id.mChildIntesArrow);
        schoolLabel = ((TextView) holder.findViewById(torvafen.android.activity.R.id.mChildSchoolLabel));
        fatherName = ((TextView) holder.findViewById(torvafen.android.activity.R.id.mChildFatherName));
        portrait = ((ImageView) holder.findViewById(torvafen.android.activity.R.id.mChildPortrait));
        motherPortrait = ((ImageView) holder.findViewById(torvafen.android.activity.R.id.mChildMotherPortrait));
        record2 = ((ImageView) holder.findViewById(torvafen.android.activity.R.id.mChildRecord2));
        motherName = ((TextView) holder.findViewById(torvafen.android.activity.R.id.mChildMotherName));
        fatherPortrait = ((ImageView) holder.findViewById(torvafen.android.activity.R.id.mChildFatherPortrait));
        {
            // The back button is not kept in a field. It only receives a listener, and only when
            // it is present.
            View view = holder.findViewById(torvafen.android.activity.R.id.mBackButton);
            if (view!= null) {
                view.setOnClickListener(new ChildFamilyBackClickListener(this));
            }
        }
        // These null checks let the callback run against a layout that lacks the school or record
        // rows without throwing.
        if (schoolLayout!= null) {
            schoolLayout.setOnClickListener(new ChildFamilySchoolClickListener(this));
        }
        if (recordLayout!= null) {
            recordLayout.setOnClickListener(new ChildFamilyRecordClickListener(this));
        }
        // Runs last so initViews sees every field assigned above, some possibly null. It runs
        // again after every later setContentView call, because each one notifies injector_.
        initViews();
    }

    private void loadExtras() {
        // When the intent carries no extras, both fields keep whatever values they already had.
        android.os.Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is copied only when present. An intent without a key leaves the earlier
            // value in place instead of resetting it.
            if (extras_.containsKey("mChildId")) {
                childId = extras_.getLong("mChildId");
            }
            if (extras_.containsKey("editAndSwitchEnable")) {
                editAndSwitchEnable = extras_.getBoolean("editAndSwitchEnable");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // super.setIntent runs first so that getIntent inside loadExtras returns newIntent. The
        // fields are refreshed, but onViewChanged and initViews do not run again.
        super.setIntent(newIntent);
        this.loadExtras();
    }

    /**
     * Builds an Intent aimed at ChildFamilyActivity_. Depending on the constructor used, it holds
     * no fragment or exactly one of the two fragment kinds.
     */
    public static class ChildFamilyActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ChildFamilyActivity_.ChildFamilyActivityBuilder>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ChildFamilyActivityBuilder(android.content.Context mContext) {
            super(mContext, ChildFamilyActivity_.class);
        }

        public ChildFamilyActivityBuilder(android.app.Fragment fragment) {
            // The fragment's host activity is the Context the intent is built with.
            super(fragment.getActivity(), ChildFamilyActivity_.class);
            this.fragment = fragment;
        }

        public ChildFamilyActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ChildFamilyActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment is checked first, then the platform fragment. With neither, the
            // builder's own context starts the activity. Starting through a fragment sends the
            // result to that fragment's onActivityResult.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

        public ChildFamilyActivity_.ChildFamilyActivityBuilder childId(long childId) {
            // Stores the id under the key that loadExtras copies into childId, and returns the
            // builder for chaining.
            return super.extra("mChildId", childId);
        }

        public ChildFamilyActivity_.ChildFamilyActivityBuilder editAndSwitchEnable(boolean editAndSwitchEnable) {
            // Stores the flag under the key that loadExtras copies into editAndSwitchEnable.
            return super.extra("editAndSwitchEnable", editAndSwitchEnable);
        }

    }

}
