/*
 * Wraps RecommendSchoolAddCardActivity, whose layout holds card and bank fields, a phone number
 * and a send-code button. initInjections creates the presenter and extras helper, reads an
 * optional UserInfo from the intent and registers for view changes, all before the superclass
 * onCreate. When a content view is set, the input views are bound, the bank-name field and the
 * send-code button get click handlers, and afterViews runs. requestVerifyCode and loadUserInfo run
 * their superclass versions on BackgroundExecutor. showUserInfo and showMessage post theirs to the
 * main looper, so results from those background calls can be shown safely on the UI thread.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import torvafen.android.business.presenter.Presenter;
import com.torvafen.http.model.UserInfo;
import torvafen.android.libary.utils.helper.ActivityExtras;

public final class RecommendSchoolAddCardActivity_ extends RecommendSchoolAddCardActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * The main-looper handler sends the two show methods to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier for the duration of the superclass onCreate and
        // restores the prior one afterwards.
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
        // userInfo is filled from the intent before super.onCreate, so it is already set, or still
        // at its default, while that method runs.
        loadUserInfoFromIntent();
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
    public static RecommendSchoolAddCardActivityBuilder builderFor(Context context) {
        return new RecommendSchoolAddCardActivityBuilder(context);
    }

    public static RecommendSchoolAddCardActivityBuilder builderForFragment(Fragment fragment) {
        return new RecommendSchoolAddCardActivityBuilder(fragment);
    }

    public static RecommendSchoolAddCardActivityBuilder builderForSupportFragment(android.support.v4.app.Fragment fragment) {
        return new RecommendSchoolAddCardActivityBuilder(fragment);
    }

    public static class RecommendSchoolAddCardActivityBuilder
            extends ActivityIntentBuilder<RecommendSchoolAddCardActivityBuilder> {
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public RecommendSchoolAddCardActivityBuilder(Context context) {
            super(context, RecommendSchoolAddCardActivity_.class);
        }

        public RecommendSchoolAddCardActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), RecommendSchoolAddCardActivity_.class);
            this.fragment = fragment;
        }

        public RecommendSchoolAddCardActivityBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), RecommendSchoolAddCardActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Routes through the support fragment or the framework fragment when one was given, so
            // that fragment receives the result; otherwise the base builder starts from the
            // context.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

        public RecommendSchoolAddCardActivityBuilder withUserInfo(UserInfo userInfo) {
            // Written under EXTRA_USER_INFO, the key that loadUserInfoFromIntent reads back.
            return super.extra(EXTRA_USER_INFO, userInfo);
        }

    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A lookup for an id missing from the layout leaves that field null. Only the two views
        // that get listeners are null-checked below.
        cardName = (EditText) finder.findViewById(R.id.mCardName);
        backName = (EditText) finder.findViewById(R.id.mBackName);
        securityCode = (EditText) finder.findViewById(R.id.mSecurityCode);
        phoneNum = (TextView) finder.findViewById(R.id.mPhoneNum);
        cardNum = (EditText) finder.findViewById(R.id.mCardNum);
        sendVerifyButton = (Button) finder.findViewById(R.id.mBindSendVefyCode);

        if (backName != null) {
            // Clicking the bank-name field calls userClick with that view, rather than focusing it
            // for typing.
            backName.setOnClickListener(new RecommendSchoolAddCardActivity_.BackNameClickListener());
        }

        if (sendVerifyButton != null) {
            // The send-code button forwards the clicked view to sendSmsCode.
            sendVerifyButton.setOnClickListener(new RecommendSchoolAddCardActivity_.SendVerifyCodeClickListener());
        }

        // Runs after all six fields and both listeners are set.
        afterViews();
    }

    class BackNameClickListener implements View.OnClickListener {
        BackNameClickListener() {
        }

        @Override
        public void onClick(View v) {
            userClick(v);
        }
    }

    class SendVerifyCodeClickListener implements View.OnClickListener {
        SendVerifyCodeClickListener() {
        }

        @Override
        public void onClick(View v) {
            sendSmsCode(v);
        }
    }

    // 接受参数的key
    public static final String EXTRA_USER_INFO = "mUserInfo";

    // 加载传进来的参数
    private void loadUserInfoFromIntent() {
        final Intent intent = getIntent();
        final Bundle args = intent.getExtras();
        // With no extras, userInfo keeps its current value.
        if (args == null) {
            return;
        }

        if (args.containsKey(EXTRA_USER_INFO)) {
            // The value is read back with getSerializable and cast to UserInfo; a missing key
            // leaves the field unchanged.
            userInfo = (UserInfo) args.getSerializable(EXTRA_USER_INFO);
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reads the extra after the intent is replaced, so the new intent's UserInfo, if
        // present, overrides the old one.
        loadUserInfoFromIntent();
    }

    @Override
    public void showUserInfo(final UserInfo userInfo) {
        // Posting defers the superclass call to the next main-loop turn, even when the caller is
        // already on the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                RecommendSchoolAddCardActivity_.super.showUserInfo(userInfo);
            }
        });
    }

    @Override
    public void showMessage(final String msg) {
        // Shown on the UI thread, so a message produced by a background call can still reach the
        // screen.
        handler.post(new Runnable() {
            @Override
            public void run() {
                RecommendSchoolAddCardActivity_.super.showMessage(msg);
            }
        });
    }

    @Override
    public void requestVerifyCode(final String phone) {
        // The phone number is captured as a final value, and the superclass request runs off the
        // calling thread; this method returns before the request finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                RecommendSchoolAddCardActivity_.super.requestVerifyCode(phone);
            }

        });
    }

    @Override
    public void loadUserInfo() {
        // Same background dispatch, for loading the user's data.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                RecommendSchoolAddCardActivity_.super.loadUserInfo();
            }

        });
    }

}
