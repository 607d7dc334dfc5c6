/*
 * Subclass of BooksDirectoryFragment that carries out its annotations. onCreate installs this
 * fragment's notifier while init_ registers the fragment and creates the REST client, error
 * handler and adapter from the host activity. After the view exists, onViewCreated fires the
 * notifier: onViewChanged binds the grid, text views and search container, attaches the search
 * click and calls init(). getBooksList runs the parent's version on a background executor, and
 * getBooksListResult posts the parent's version back to the main looper. Instances come from
 * builder(), which passes on the builder's arguments.
 */
package torvafen.android.activity.books;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import torvafen.android.activity.R;
import torvafen.android.db.po.books.PictureBook;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.text.ClearEditText;
import torvafen.android.rest.client.BorrowBooksRestClient_;

/**
 * Does what BooksDirectoryFragment's annotations ask: layout activity_book_dict, the beans, views, the search click, background and UI-thread calls. Instances come from builder().
 */
public final class BooksDirectoryFragment_ extends BooksDirectoryFragment
        implements HasViews, OnViewChangedListener {

    /**
     * The root view from onCreateView. It is null before the view is created and after
     * onDestroyView, and then findViewById returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView is tried first. Only when it returns null is
        // activity_book_dict inflated, with attachToRoot false because the fragment manager adds
        // the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_book_dict, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown, so later lookups return null instead of views from
        // the destroyed layout.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // onCreate follows attachment, so getActivity() returns the host activity here.
        mRestClient = new BorrowBooksRestClient_(getActivity());
        mErrorHandling = RestClientErrorHandler_.getInstance_(getActivity());
        mDataAdapter = new BookDicAdapter(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so the views exist when onViewChanged binds them
        // and calls init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mDataList = ((HeaderFooterGridView) hasViews.findViewById(R.id.mDataList));
        mClearEditText = ((ClearEditText) hasViews.findViewById(R.id.mClearEditText));
        mCharDialog = ((TextView) hasViews.findViewById(R.id.mCharDialog));
        mSearchBookLL = ((LinearLayout) hasViews.findViewById(R.id.mSearchBookLL));
        {
            View view = hasViews.findViewById(R.id.mSearchBookLL);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BooksDirectoryFragment_.this.mSearchBookLL();
                    }
                });
            }
        }
        // init() runs only after every field and the search click are set.
        init();
    }

    @Override
    void getBooksListResult(final List<PictureBook> datas) {
        // Posted because the caller is usually the background getBooksList task, and the result is
        // applied on the UI thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BooksDirectoryFragment_.super.getBooksListResult(datas);
            }
        });
    }

    @Override
    public void getBooksList(final int offset) {
        // Runs the parent's paging request for this offset off the UI thread; any throwable goes
        // to the default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    BooksDirectoryFragment_.super.getBooksList(offset);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, BooksDirectoryFragment> {

        @Override
        public BooksDirectoryFragment build() {
            BooksDirectoryFragment_ fragment_ = new BooksDirectoryFragment_();
            // No arguments are declared for this fragment, so the bundle carries only what was put
            // into the builder.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
