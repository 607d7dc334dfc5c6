/*
 * Wraps SearchSchoolActivity so that it reads an optional child id from the launching intent and
 * calls afterViews once a content view is set. onCreate installs this instance's view notifier,
 * loads the extras and registers itself before the superclass onCreate runs. It then restores the
 * previous notifier and sets the layout. Each setContentView overload fires the notifier, which
 * calls onViewChanged and so afterViews. A nested builder starts the screen from a context or from
 * either fragment type and carries the child id as an extra.
 */
package torvafen.android.activity.me;


import torvafen.android.activity.R;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchSchoolActivity_ extends SearchSchoolActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes viewNotifier the current notifier and returns the one it replaced.
        // Registration in initInjections therefore lands on this activity's notifier, and
        // restoring the old one afterwards keeps later registrations from reaching this screen.
        final OnViewChangedNotifier tpViewNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(tpViewNotifier);
        // The layout is set after super.onCreate, so the extras are already loaded. This call
        // fires notifyViewChanged, which is this class's only path to afterViews.
        setContentView(R.layout.activity_search_school);

    }

    /**
     * 初始化依赖注入
     */
    private void initInjections(Bundle savedInstanceState) {
        // Extras are read before the superclass onCreate, so childId already holds the intent's
        // value while that method runs.
        loadIntentExtras();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        // Delegates unchanged; this is the lookup that HasViews exposes to onViewChanged.
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires only after the hierarchy exists, so afterViews can find its views;
        // the other two overloads do the same.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on platforms older than Eclair does a first, non-repeated back press call
        // onBackPressed here. The event still goes to the superclass in every case.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    // 带参入口
    public static SearchSchoolActivityBuilder builderFor(Context context) {
        return new SearchSchoolActivityBuilder(context);
    }

    public static SearchSchoolActivityBuilder builderForFragment(Fragment fragment) {
        return new SearchSchoolActivityBuilder(fragment);
    }

    public static SearchSchoolActivityBuilder builderForSupportFragment(android.support.v4.app.Fragment fragment) {
        return new SearchSchoolActivityBuilder(fragment);
    }

    public static class SearchSchoolActivityBuilder extends ActivityIntentBuilder<SearchSchoolActivityBuilder> {
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public SearchSchoolActivityBuilder(Context context) {
            super(context, SearchSchoolActivity_.class);
        }

        public SearchSchoolActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), SearchSchoolActivity_.class);
            this.fragment = fragment;
        }

        public SearchSchoolActivityBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), SearchSchoolActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment builder starts the activity through that fragment, so the result returns
            // to the fragment's onActivityResult. The support fragment is checked first, and a
            // context-only builder falls back to the base builder.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
        // 导入参数
        public SearchSchoolActivityBuilder withChildId(long childId) {
            // Stores the id under EXTRA_CHILD_ID, the same key that loadIntentExtras reads back.
            return super.extra(EXTRA_CHILD_ID, childId);
        }

    }

    // 接收参数key
    public static final String EXTRA_CHILD_ID = "childId";

    // 加载传进来的参数
    private void loadIntentExtras() {
        final Intent intent = getIntent();
        final Bundle args = intent.getExtras();
        // With no extras at all, childId keeps whatever value it already had.
        if (args == null) {
            return;
        }

        // A missing key also leaves childId unchanged, so after setIntent with an intent that
        // lacks it, the earlier id stays.
        if (args.containsKey(EXTRA_CHILD_ID)) {
            childId = args.getLong(EXTRA_CHILD_ID);
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reads the extras so that a replacing intent can update childId.
        loadIntentExtras();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        afterViews();
    }
}
