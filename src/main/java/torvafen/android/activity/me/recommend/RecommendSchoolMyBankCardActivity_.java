/*
 * Wraps RecommendSchoolMyBankCardActivity, a screen that shows bank-name, real-name and
 * card-number text and has an add-card control. initInjections creates the presenter and extras
 * helper, reads an optional UserInfo from the intent and registers for view changes, all before
 * the superclass onCreate. Setting a content view binds those views, wires the add-card click and
 * calls afterViews. loadUserInfo runs the superclass load on BackgroundExecutor. showUserInfo
 * posts the superclass display to the main looper, so a result from the background side is applied
 * on the UI thread.
 */
package torvafen.android.activity.me.recommend;


import torvafen.android.activity.R;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import torvafen.android.business.presenter.Presenter;
import com.torvafen.http.model.UserInfo;
import torvafen.android.libary.utils.helper.ActivityExtras;

public final class RecommendSchoolMyBankCardActivity_ extends RecommendSchoolMyBankCardActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * The main-looper handler carries showUserInfo over to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is active only during the superclass onCreate; the prior
        // notifier is restored right after.
        final OnViewChangedNotifier tpViewNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(tpViewNotifier);

    }

    /**
     * 初始化依赖注入
     */
    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        presenter = new Presenter(this);
        activityExtras = ActivityExtras.from(this);
        // userInfo is read from the intent before super.onCreate, so it is available during that
        // call.
        loadIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    // 带参入口
    public static RecommendSchoolMyBankCardActivityBuilder builderFor(Context context) {
        return new RecommendSchoolMyBankCardActivityBuilder(context);
    }

    public static RecommendSchoolMyBankCardActivityBuilder builderForFragment(Fragment fragment) {
        return new RecommendSchoolMyBankCardActivityBuilder(fragment);
    }

    public static RecommendSchoolMyBankCardActivityBuilder builderForSupportFragment(android.support.v4.app.Fragment fragment) {
        return new RecommendSchoolMyBankCardActivityBuilder(fragment);
    }

    public static class RecommendSchoolMyBankCardActivityBuilder
            extends ActivityIntentBuilder<RecommendSchoolMyBankCardActivityBuilder> {
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public RecommendSchoolMyBankCardActivityBuilder(Context context) {
            super(context, RecommendSchoolMyBankCardActivity_.class);
        }

        public RecommendSchoolMyBankCardActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), RecommendSchoolMyBankCardActivity_.class);
            this.fragment = fragment;
        }

        public RecommendSchoolMyBankCardActivityBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), RecommendSchoolMyBankCardActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The result returns to the support fragment, the framework fragment or the starting
            // context, tried in that order.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

        public RecommendSchoolMyBankCardActivityBuilder withUserInfo(UserInfo userInfo) {
            // Stored under "mUserInfo", the same key the add-card screen uses for this UserInfo
            // type.
            return super.extra(EXTRA_USER_INFO, userInfo);
        }

    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Views absent from the layout come back null. Only addCardButton is checked before it
        // gets a listener.
        addCardButton = finder.findViewById(R.id.addCard);
        container = finder.findViewById(R.id.mContainer);
        backName = (TextView) finder.findViewById(R.id.mBackName);
        reallyName = (TextView) finder.findViewById(R.id.mReallyName);
        backNum = (TextView) finder.findViewById(R.id.mBackNum);

        if (addCardButton != null) {
            // A click passes the clicked view to addCard.
            addCardButton.setOnClickListener(new RecommendSchoolMyBankCardActivity_.AddCardClickListener());
        }

        // Runs once the five view fields and the add-card listener are set.
        afterViews();
    }

    class AddCardClickListener implements View.OnClickListener {
        AddCardClickListener() {
        }

        @Override
        public void onClick(View v) {
            addCard(v);
        }
    }

    public static final String EXTRA_USER_INFO = "mUserInfo";

    private void loadIntentExtras() {
        Intent intent = getIntent();
        Bundle args = intent.getExtras();
        // With no extras, userInfo keeps its existing value, and a missing key below has the same
        // effect.
        if (args == null) {
            return;
        }
        if (args.containsKey(EXTRA_USER_INFO)) {
            userInfo = (UserInfo) args.getSerializable(EXTRA_USER_INFO);
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extra when the intent is replaced, so a newly supplied UserInfo takes
        // effect.
        loadIntentExtras();
    }

    @Override
    public void showUserInfo(final UserInfo userInfo) {
        // Posting defers the superclass display to the main loop, even when the caller is already
        // on the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                RecommendSchoolMyBankCardActivity_.super.showUserInfo(userInfo);
            }
        });
    }

    @Override
    public void loadUserInfo() {
        // The superclass load runs on BackgroundExecutor, and this method returns before it
        // finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                RecommendSchoolMyBankCardActivity_.super.loadUserInfo();
            }

        });
    }

}
