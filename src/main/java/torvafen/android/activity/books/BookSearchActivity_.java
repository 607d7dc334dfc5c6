/*
 * Wires up BookSearchActivity: onCreate registers it for view callbacks and creates the rest
 * client, error handler and BookDicAdapter before the parent's onCreate, then sets the
 * activity_book_search layout. Every setContentView variant fires onViewChanged, which binds the
 * views, attaches the search and back click handlers and calls main(). getBooksListToName runs the
 * parent's search on BackgroundExecutor, and getBooksListResult hands the result to the parent on
 * the main thread. IntentBuilder_ opens this subclass from a Context or from a support Fragment.
 */
package torvafen.android.activity.books;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import torvafen.android.activity.R;
import torvafen.android.db.po.books.PictureBook;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.rest.client.BorrowBooksRestClient_;

/**
 * Does what BookSearchActivity's annotations ask: layout activity_book_search, the beans, views, clicks, background and UI-thread calls.
 */
public final class BookSearchActivity_ extends BookSearchActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Collects the listener registered in init_ and notifies it each time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper so posted results run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's notifier is current only during init_ and the parent's onCreate, which is
        // where the listener registration must land.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so views are bound and main() runs only after the parent's
        // onCreate and with every bean created.
        setContentView(R.layout.activity_book_search);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mRestClient = new BorrowBooksRestClient_(this);
        mErrorHandling = RestClientErrorHandler_.getInstance_(this);
        // The adapter exists before the views do, so main() can attach it to mListView.
        mDataAdapter = new BookDicAdapter(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call notifies again, so setting content a second time rebinds the views and runs
        // main() again.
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
        mBackImg = ((ImageView) hasViews.findViewById(R.id.mBackImg));
        mSearchBook = ((TextView) hasViews.findViewById(R.id.mSearchBook));
        mSearchEdittext = ((EditText) hasViews.findViewById(R.id.mSearchEdittext));
        emptyContainer = ((LinearLayout) hasViews.findViewById(R.id.emptyContainer));
        mListView = ((HeaderFooterGridView) hasViews.findViewById(R.id.mListView));
        {
            // A layout without the view simply gets no listener.
            View view = hasViews.findViewById(R.id.mSearchBook);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking the search text calls the parent's mSearchBook method.
                        BookSearchActivity_.this.mSearchBook();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.mBackImg);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The back image calls the parent's mBackImg method.
                        BookSearchActivity_.this.mBackImg();
                    }
                });
            }
        }
        // main() runs only after every view field and click listener is set.
        main();
    }

    @Override
    void getBooksListResult(final boolean showKeyboard, final List<PictureBook> datas) {
        // The parent's result handling is moved to the UI thread, since the search delivers it
        // from a background thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BookSearchActivity_.super.getBooksListResult(showKeyboard, datas);
            }
        });
    }

    @Override
    public void getBooksListToName(final String bookName, final int offset) {
        // The search by name runs off the main thread, so its result must come back through
        // getBooksListResult.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    BookSearchActivity_.super.getBooksListToName(bookName, offset);
                } catch (Throwable e) {
                    // Any error in the background search is passed to the default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Set only by the fragment constructor; its presence decides how startForResult launches.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BookSearchActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment must be attached, since its activity is the context the intent is built
            // with.
            super(fragment.getActivity(), BookSearchActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting from the fragment delivers the result to the fragment's onActivityResult
            // instead of the activity's.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}
