package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.lantemex.ImageLoader;
import java.util.HashMap;
import java.util.Map;
import torvafen.android.activity.WebViewActivity;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.common.ImageActivity;
import torvafen.android.db.table.SchoolProfile;
import torvafen.android.libary.types.StringDefs;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.JsonUtil;
import torvafen.android.libary.utils.ViewUtil;
import torvafen.android.libary.utils.http.HttpConnector;
import torvafen.android.libary.utils.http.request.Post;
import torvafen.android.libary.utils.http.response.HttpResponse;

/**
 * Does what SchoolProfileActivity's annotations ask: layout activity_school_profile, views, clicks, extras, background and UI-thread calls.
 */
public final class SchoolProfileActivity_ extends SchoolProfileActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_school_profile);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSchoolPicture = ((ImageView) hasViews.findViewById(R.id.mSchoolPicture));
        mSchoolName = ((TextView) hasViews.findViewById(R.id.mSchoolName));
        mSchoolPhoneView = ((TextView) hasViews.findViewById(R.id.mSchoolPhoneView));
        mSchoolPhoneEdit = ((EditText) hasViews.findViewById(R.id.mSchoolPhoneEdit));
        mSchoolAddrView = ((TextView) hasViews.findViewById(R.id.mSchoolAddrView));
        mSchoolAddrEdit = ((EditText) hasViews.findViewById(R.id.mSchoolAddrEdit));
        mSchoolWebView = ((TextView) hasViews.findViewById(R.id.mSchoolWebView));
        mSchoolWebEdit = ((EditText) hasViews.findViewById(R.id.mSchoolWebEdit));
        mSchoolChildNumView = ((TextView) hasViews.findViewById(R.id.mSchoolChildNumView));
        mSchoolChildNumEdit = ((EditText) hasViews.findViewById(R.id.mSchoolChildNumEdit));
        mSchoolCity = ((TextView) hasViews.findViewById(R.id.mSchoolCity));
        {
            View view = hasViews.findViewById(R.id.mSchoolPhoneView);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SchoolProfileActivity_.this.mSchoolPhoneView();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.mSchoolWebView);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SchoolProfileActivity_.this.mSchoolWebView();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.mSchoolPicture);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SchoolProfileActivity_.this.mSchoolPicture();
                    }
                });
            }
        }
        AfterViews();
    }

    @SuppressWarnings("unchecked")
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mEditable")) {
                mEditable = (boolean) extras_.get("mEditable");
            }
            if (extras_.containsKey("mSchoolProfile")) {
                mSchoolProfile = (SchoolProfile) extras_.get("mSchoolProfile");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void submitDataResult(final String result) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SchoolProfileActivity_.super.submitDataResult(result);
            }
        });
    }

    @Override
    void submitData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SchoolProfileActivity_.super.submitData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SchoolProfileActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SchoolProfileActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}
