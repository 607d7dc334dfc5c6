/*
 * Subclass of PublishBookReply that carries out its annotations. onCreate installs this activity's
 * notifier and runs init_, which registers the activity and reads the mBookId extra. It then runs
 * the parent's onCreate, restores the previous notifier and sets activity_publish_book_reply as
 * the content. Setting the content fires the notifier: onViewChanged binds the reply field,
 * attaches the send click and calls main(). intent() returns a builder that can start the activity
 * from a Context or a support Fragment.
 */
package torvafen.android.activity.books;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import torvafen.android.activity.R;

/**
 * Does what PublishBookReply's annotations ask: layout activity_publish_book_reply, the extra mBookId, the views and the send click.
 */
public final class PublishBookReply_ extends PublishBookReply
        implements HasViews, OnViewChangedListener {

    /**
     * The extra key that injectExtras_ reads.
     */
    public static final String M_BOOK_ID_EXTRA = "mBookId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so views are bound and main() runs once the
        // parent's onCreate has finished.
        setContentView(R.layout.activity_publish_book_reply);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Reads the extras from the current intent; if mBookId is absent it keeps its default of 0.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null && extras_.containsKey(M_BOOK_ID_EXTRA)) {
            mBookId = extras_.getLong(M_BOOK_ID_EXTRA);
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading the extras again after setIntent makes a replaced intent's mBookId take effect.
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
        mReplyContent = ((EditText) hasViews.findViewById(R.id.mReplyContent));
        {
            // The send click is attached only if the layout contains that view; without it no
            // reply can be sent.
            View view = hasViews.findViewById(R.id.mSendReplyButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PublishBookReply_.this.mSendReplyButton();
                    }
                });
            }
        }
        // main() runs last, after the reply field and the click handler are in place.
        main();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PublishBookReply_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PublishBookReply_.class);
            // Keeping the fragment lets startForResult deliver the result to that fragment's
            // onActivityResult.
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Built from a Context, the base builder starts it instead, and the result goes to the
            // calling activity.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}
