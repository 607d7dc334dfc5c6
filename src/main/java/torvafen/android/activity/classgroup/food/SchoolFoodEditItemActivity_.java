/*
 * Prepares SchoolFoodEditItemActivity for one item edit. It copies up to five extras (day of week,
 * content, title, page title, position) from the starting intent into the parent's fields, sets
 * the edit layout, then binds the content and title EditText fields and calls initViews. Extras
 * are read in injectFields_ before the parent's onCreate, and again whenever setIntent supplies a
 * new intent. SchoolFoodEditItemIntentBuilder writes the same five keys. The Context, Fragment or
 * support Fragment it was built from decides who launches the screen and gets the result.
 */
package torvafen.android.activity.classgroup.food;


import torvafen.android.activity.R;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public final class SchoolFoodEditItemActivity_
        extends SchoolFoodEditItemActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * These five constants mirror the literal keys in loadExtras and in the builder's with
     * methods; renaming one means changing all three places.
     */
    public final static String DAY_OF_WEEK_KEY = "dayOfWeek";
    public final static String CONTENT_KEY = "content";
    public final static String TITLE_KEY = "title";
    public final static String PAGE_TITLE_KEY = "pageTitle";
    public final static String POSITION_KEY = "position";
    private final org.androidannotations.api.view.OnViewChangedNotifier lifecycleHelper_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier for the span of injectFields_ and super.onCreate, so
        // the listener registered below attaches to lifecycleHelper_; the earlier notifier is
        // restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousLifecycleHelper_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(lifecycleHelper_);
        injectFields_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousLifecycleHelper_);
        // This call goes through the override below, so onViewChanged binds the two fields and
        // runs initViews right after the layout is inflated.
        setContentView(R.layout.activity_school_food_edititem);
    }

    private void injectFields_(Bundle savedInstanceState) {
        // Must run while lifecycleHelper_ is the current notifier, which onCreate arranges around
        // this call.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        // Fills the five fields before super.onCreate, so the parent's onCreate can already read
        // them.
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view is set, so onViewChanged re-binds the fields
        // against the newest view tree.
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

    public static SchoolFoodEditItemActivity_.SchoolFoodEditItemIntentBuilder createBuilder(Context context) {
        return new SchoolFoodEditItemActivity_.SchoolFoodEditItemIntentBuilder(context);
    }

    public static SchoolFoodEditItemActivity_.SchoolFoodEditItemIntentBuilder createBuilder(Fragment fragment) {
        return new SchoolFoodEditItemActivity_.SchoolFoodEditItemIntentBuilder(fragment);
    }

    /**
     * Named createBuilder here, not createSupportBuilder; the parameter type alone picks the
     * support-Fragment constructor.
     */
    public static SchoolFoodEditItemActivity_.SchoolFoodEditItemIntentBuilder createBuilder(android.support.v4.app.Fragment supportFragment) {
        return new SchoolFoodEditItemActivity_.SchoolFoodEditItemIntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // findViewById returns null if the current layout lacks the id, so initViews may see null
        // fields.
        contentField = ((EditText) hasViews.findViewById(R.id.mContentField));
        titleField = ((EditText) hasViews.findViewById(R.id.mTitleField));
        // Called last so both EditText fields are set before initViews runs.
        initViews();
    }

    private void loadExtras() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        // Each key is copied only when present; an absent key leaves its field at the prior value,
        // so position, for example, keeps its old number rather than becoming 0.
        if (extras_!= null) {
            if (extras_.containsKey("dayOfWeek")) {
                this.dayOfWeek = extras_.getString("dayOfWeek");
            }
            if (extras_.containsKey("content")) {
                this.content = extras_.getString("content");
            }
            if (extras_.containsKey("title")) {
                this.title = extras_.getString("title");
            }
            if (extras_.containsKey("pageTitle")) {
                this.pageTitle = extras_.getString("pageTitle");
            }
            if (extras_.containsKey("position")) {
                // Read as an int, matching withPosition, which stores an int under this key.
                this.position = extras_.getInt("position");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Order matters: super.setIntent first, so loadExtras reads the new intent's extras.
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class SchoolFoodEditItemIntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<SchoolFoodEditItemActivity_.SchoolFoodEditItemIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public SchoolFoodEditItemIntentBuilder(Context context) {
            super(context, SchoolFoodEditItemActivity_.class);
        }

        public SchoolFoodEditItemIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), SchoolFoodEditItemActivity_.class);
            fragment_ = fragment;
        }

        public SchoolFoodEditItemIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SchoolFoodEditItemActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Picks the launcher in the order support fragment, platform fragment, then context,
            // so onActivityResult reaches the component that built the request.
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

        public SchoolFoodEditItemActivity_.SchoolFoodEditItemIntentBuilder withDayOfWeek(String dayOfWeek) {
            return super.extra("dayOfWeek", dayOfWeek);
        }

        public SchoolFoodEditItemActivity_.SchoolFoodEditItemIntentBuilder withContent(String content) {
            return super.extra("content", content);
        }

        public SchoolFoodEditItemActivity_.SchoolFoodEditItemIntentBuilder withTitle(String title) {
            return super.extra("title", title);
        }

        public SchoolFoodEditItemActivity_.SchoolFoodEditItemIntentBuilder withPageTitle(String pageTitle) {
            return super.extra("pageTitle", pageTitle);
        }

        public SchoolFoodEditItemActivity_.SchoolFoodEditItemIntentBuilder withPosition(int position) {
            // Passes an int so the extra is stored as an int, which loadExtras reads with getInt.
            return super.extra("position", position);
        }

    }

}
