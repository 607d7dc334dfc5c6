/*
 * Wraps RecommendSchoolActivity with its presenter, extras helper, view bindings and thread
 * switching. initInjections creates the presenter and extras helper and registers for view changes
 * before the superclass onCreate runs. When a content view is set, onViewChanged binds the
 * layout's views, attaches the click and long-click listeners that forward to the activity's
 * handlers, and then calls afterViews. loadBonusProfile runs the superclass load on
 * BackgroundExecutor. showBonusProfile posts the superclass display to the main looper, so it can
 * be called from that background thread.
 */
package torvafen.android.activity.me.recommend;


import torvafen.android.activity.R;
import android.app.Fragment;
import android.content.Context;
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
import torvafen.android.db.po.userbonus.UserBonusProfile;
import torvafen.android.libary.utils.helper.ActivityExtras;

public final class RecommendSchoolActivity_ extends RecommendSchoolActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * The handler is bound to the main looper whatever thread builds it, so every posted display
     * call runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs viewNotifier as the current notifier so the registration in initInjections
        // attaches to it; the previous notifier is put back once the superclass onCreate returns.
        final OnViewChangedNotifier tpViewNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjections(savedInstanceState);
        // No layout is set here, so onViewChanged runs only when something later sets a content
        // view through the overrides below.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(tpViewNotifier);

    }

    /**
     * 初始化依赖注入
     */
    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // presenter and activityExtras are created before super.onCreate, so they already exist
        // while the superclass creation code runs.
        presenter = new Presenter(this);
        activityExtras = ActivityExtras.from(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires onViewChanged as soon as the hierarchy is in place; the other two overloads do the
        // same.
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
    public static RecommendSchoolActivityBuilder builderFor(Context context) {
        return new RecommendSchoolActivityBuilder(context);
    }

    public static RecommendSchoolActivityBuilder builderForFragment(Fragment fragment) {
        return new RecommendSchoolActivityBuilder(fragment);
    }

    public static RecommendSchoolActivityBuilder builderForSupportFragment(android.support.v4.app.Fragment fragment) {
        return new RecommendSchoolActivityBuilder(fragment);
    }

    // 带参构造
    public static class RecommendSchoolActivityBuilder
            extends ActivityIntentBuilder<RecommendSchoolActivityBuilder> {
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public RecommendSchoolActivityBuilder(Context context) {
            super(context, RecommendSchoolActivity_.class);
        }

        public RecommendSchoolActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), RecommendSchoolActivity_.class);
            this.fragment = fragment;
        }

        public RecommendSchoolActivityBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), RecommendSchoolActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment is tried first, then the framework fragment, so the result
            // reaches whichever one built this builder. A context-only builder uses the base
            // start.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

    // 注入View
    @Override
    public void onViewChanged(HasViews finder) {
        // Each view is looked up in the layout that was set. An id absent from that layout yields
        // null, and the checks below then skip that listener instead of failing.
        recommendImg = finder.findViewById(R.id.recommendImg);
        recommendNumber = (TextView) finder.findViewById(R.id.recommend_number);
        schoolNumber = (TextView) finder.findViewById(R.id.school_number);
        settledMoney = (TextView) finder.findViewById(R.id.settled_money);
        recommendBtn = finder.findViewById(R.id.mRecommendBtn);
        settlementView = finder.findViewById(R.id.settlement);
        bonusContent = (TextView) finder.findViewById(R.id.mBonusContent);
        stockBonus = (TextView) finder.findViewById(R.id.stockBonus);
        bonusTitle = (TextView) finder.findViewById(R.id.mBonusTitle);
        myRecommendContainer = finder.findViewById(R.id.myRecommendContiner);
        bonusActivityContainer = finder.findViewById(R.id.mBonusActivityContainer);

        if (bonusActivityContainer != null) {
            bonusActivityContainer.setOnClickListener(new RecommendSchoolActivity_.BonusActivityClickListener());
        }
        if (settlementView != null) {
            settlementView.setOnClickListener(new RecommendSchoolActivity_.SettlementClickListener());
        }
        if (myRecommendContainer != null) {
            // The container, the button and the image all lead to onRecommendClcked, so a tap on
            // any of the three does the same thing.
            myRecommendContainer.setOnClickListener(new RecommendSchoolActivity_.RecommendContainerClickListener());
            // The long-click result is returned as is. If it returns true, the long press is
            // consumed and the click listener does not also fire for that touch.
            myRecommendContainer.setOnLongClickListener(new RecommendSchoolActivity_.RecommendContainerLongClickListener());
        }

        if (recommendBtn != null) {
            recommendBtn.setOnClickListener(new RecommendSchoolActivity_.RecommendButtonClickListener());
        }

        if (recommendImg != null) {
            recommendImg.setOnClickListener(new RecommendSchoolActivity_.RecommendImageClickListener());
        }

        // Called last, so afterViews can rely on every field and listener set above.
        afterViews();
    }

    // 绑定监听
    class BonusActivityClickListener implements View.OnClickListener {
        BonusActivityClickListener() {
        }

        @Override
        public void onClick(View v) {
            onBonusActivityContainerClicked();
        }
    }

    class SettlementClickListener implements View.OnClickListener {
        SettlementClickListener() {
        }

        @Override
        public void onClick(View v) {
            onSettlementClcked();
        }
    }

    class RecommendContainerClickListener implements View.OnClickListener {
        RecommendContainerClickListener() {
        }

        @Override
        public void onClick(View v) {
            onRecommendClcked();
        }
    }

    class RecommendContainerLongClickListener implements View.OnLongClickListener {
        RecommendContainerLongClickListener() {
        }

        @Override
        public boolean onLongClick(View view) {
            // Returns the handler's boolean, which tells the view whether the long press was
            // consumed.
            return onSettleContainerLongClicked();
        }
    }

    class RecommendButtonClickListener implements View.OnClickListener {
        RecommendButtonClickListener() {
        }

        @Override
        public void onClick(View v) {
            onRecommendClcked();
        }
    }

    class RecommendImageClickListener implements View.OnClickListener {
        RecommendImageClickListener() {
        }

        @Override
        public void onClick(View v) {
            onRecommendClcked();
        }
    }

    @Override
    public void showBonusProfile(final UserBonusProfile userBonusProfile) {
        // post queues the superclass call even when already on the main thread, so it runs on a
        // later turn of the loop, in order with other posts.
        handler.post(new Runnable() {
            @Override
            public void run() {
                RecommendSchoolActivity_.super.showBonusProfile(userBonusProfile);
            }
        });
    }

    @Override
    public void loadBonusProfile() {
        // Hands the superclass load to BackgroundExecutor and returns at once; the caller gets no
        // result and cannot wait for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                RecommendSchoolActivity_.super.loadBonusProfile();
            }

        });
    }

}
