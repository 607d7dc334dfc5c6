/*
 * Starts a screen for writing a notice and wires up its layout. onCreate prepares the notice
 * controller, the extras helper and the schoolNotice flag before the base onCreate runs, then sets
 * activity_class_notice_edit. Every setContentView call fires onViewChanged through the notifier
 * that init_ registered. onViewChanged binds the title, content, container, root and both image
 * buttons, hooks the buttons to onImageCaptureClick and onImageSelectClick, and calls initViews
 * last. PublishNoticeIntentBuilder launches this screen, and loadExtras reads its schoolNotice
 * extra back at creation and again whenever setIntent replaces the intent.
 */
package torvafen.android.activity.classgroup.notice;


import torvafen.android.activity.R;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import torvafen.android.libary.utils.helper.ActivityExtras;
import torvafen.android.logic.controller.NoticeController;

public final class PublishNoticeActivity_
    extends PublishNoticeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key read by loadExtras; setSchoolNotice writes the same text as a literal, so the two must
     * stay identical or the flag is never read.
     */
    public final static String EXTRA_SCHOOL_NOTICE = "schoolNotice";
    /**
     * Per-instance notifier: init_ registers this activity on it, and every setContentView
     * override fires it.
     */
    private final OnViewChangedNotifier mOnViewChangedNotifier_ = new OnViewChangedNotifier();

    public static PublishNoticeIntentBuilder intentBuilder(Context context) {
        return new PublishNoticeIntentBuilder(context);
    }

    public static PublishNoticeIntentBuilder intentBuilder(Fragment fragment) {
        return new PublishNoticeIntentBuilder(fragment);
    }

    public static PublishNoticeIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new PublishNoticeIntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so the registerOnViewChangedListener
        // call in init_ attaches to it; the previous notifier is restored once super.onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(mOnViewChangedNotifier_);
        // Runs before super.onCreate so the base onCreate already sees mNoticeController,
        // mActivityExtras and schoolNotice set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier swap is undone yet still binds the views, because the override
        // below fires mOnViewChangedNotifier_ directly and that reaches onViewChanged.
        setContentView(R.layout.activity_class_notice_edit);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mNoticeController = new NoticeController(this);
        mActivityExtras = ActivityExtras.getInstance(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change rebinds every view field and reruns initViews through onViewChanged.
        mOnViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        mOnViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mOnViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before Eclair the platform did not route the back key to onBackPressed, so it is called
        // here, only on the first press (repeat count 0), so holding the key does not fire it
        // again; the event still goes to super either way.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTitleField = ((EditText) hasViews.findViewById(R.id.mTitleField));
        mMainContainer = ((LinearLayout) hasViews.findViewById(R.id.mMainContainer));
        mContentField = ((EditText) hasViews.findViewById(R.id.mContentField));
        mImageCaptureBtn = hasViews.findViewById(R.id.mImageCaptureBtn);
        rootLayout = hasViews.findViewById(R.id.rootLayout);
        mImageSelectBtn = hasViews.findViewById(R.id.mImageSelectBtn);
        // findViewById gives null when the layout lacks the id, so a button missing from the
        // layout just gets no listener.
        if (mImageCaptureBtn!= null) {
            mImageCaptureBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PublishNoticeActivity_.this.onImageCaptureClick();
                }

            }
            );
        }
        if (mImageSelectBtn!= null) {
            mImageSelectBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PublishNoticeActivity_.this.onImageSelectClick();
                }

            }
            );
        }
        // Runs last, after every field above has been assigned.
        initViews();
    }

    private void loadExtras() {
        // getExtras is null for an intent without extras, and schoolNotice then keeps its current
        // value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Only a present key overwrites the field, so an intent that omits it leaves the
            // previous value in place instead of resetting it to false.
            if (extras_.containsKey(EXTRA_SCHOOL_NOTICE)) {
                schoolNotice = extras_.getBoolean(EXTRA_SCHOOL_NOTICE);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reloading keeps schoolNotice in step with the newest intent when one replaces the launch
        // intent.
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Fluent launcher for this screen: intentBuilder(ctx).setSchoolNotice(true) puts
     * schoolNotice=true into the intent, and loadExtras copies that into the schoolNotice field.
     */
    public static class PublishNoticeIntentBuilder
        extends ActivityIntentBuilder<PublishNoticeIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PublishNoticeIntentBuilder(Context context) {
            super(context, PublishNoticeActivity_.class);
        }

        public PublishNoticeIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), PublishNoticeActivity_.class);
            this.fragment = fragment;
        }

        public PublishNoticeIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), PublishNoticeActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting through the fragment that built the intent sends the result to that
            // fragment's onActivityResult. The support fragment is checked first, then the
            // platform fragment, and otherwise the builder's context starts the activity.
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

        public PublishNoticeIntentBuilder setSchoolNotice(boolean schoolNotice) {
            return super.extra("schoolNotice", schoolNotice);
        }

    }

}
