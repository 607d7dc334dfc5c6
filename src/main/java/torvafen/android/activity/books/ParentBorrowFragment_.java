/*
 * Subclass of ParentBorrowFragment that carries out its annotations. onCreate installs this
 * fragment's notifier while init_ registers the fragment, creates the REST client and error
 * handler, and reads mChildId from the arguments. onCreateView inflates activity_loadmore_listview
 * when the parent supplies no view. onViewCreated then fires the notifier, and onViewChanged binds
 * mGridView and calls afterViews. loadVipInfo and loadPageDatas run the parent's versions on a
 * background executor, while handleVipInfo and handleLoadMoreResult post the parent's versions to
 * the main looper. builder() sets mChildId as an argument.
 */
package torvafen.android.activity.books;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import torvafen.android.activity.R;
import torvafen.android.db.po.books.BorrowBookHistory;
import torvafen.android.db.po.books.PictureBookVip;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.rest.client.BorrowBooksRestClient_;

/**
 * Does what ParentBorrowFragment's annotations ask: layout activity_loadmore_listview, the argument mChildId, the beans, the grid view, background and UI-thread calls. Instances come from builder().
 */
public final class ParentBorrowFragment_ extends ParentBorrowFragment
        implements HasViews, OnViewChangedListener {

    /**
     * The argument key, shared by the builder's mChildId method and injectFragmentArguments_.
     */
    public static final String M_CHILD_ID_ARG = "mChildId";
    /**
     * Set by onCreateView and cleared in onDestroyView; findViewById returns null while it is
     * null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler used to bring background results back to the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installed around init_ and the parent's onCreate so that this fragment registers with
        // its own notifier, then the previous notifier is restored.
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
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the parent's onCreateView returns null; attachToRoot is false
            // because the fragment manager adds the view.
            contentView_ = inflater.inflate(R.layout.activity_loadmore_listview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown so later lookups return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mRestClient = new BorrowBooksRestClient_(getActivity());
        mErrorHandling = RestClientErrorHandler_.getInstance_(getActivity());
        // Arguments are read during onCreate, before the view exists, so mChildId is set before
        // any request uses it.
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // If there are no arguments or no key, mChildId keeps its default of 0.
        if (args_ != null && args_.containsKey(M_CHILD_ID_ARG)) {
            mChildId = args_.getLong(M_CHILD_ID_ARG);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the view exists triggers onViewChanged, which binds mGridView and then
        // runs afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mGridView = ((HeaderFooterGridView) hasViews.findViewById(R.id.mGridView));
        // afterViews uses mGridView, so it must come after the lookup above.
        afterViews();
    }

    @Override
    void handleVipInfo(final PictureBookVip vip) {
        // Posted because loadVipInfo calls this from the background thread, while the parent's
        // version touches the header text.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ParentBorrowFragment_.super.handleVipInfo(vip);
            }
        });
    }

    @Override
    void handleLoadMoreResult(final List<BorrowBookHistory> datas) {
        // Posted for the same reason: the parent's version changes footer visibility and the
        // adapter, which must happen on the UI thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ParentBorrowFragment_.super.handleLoadMoreResult(datas);
            }
        });
    }

    @Override
    void loadVipInfo() {
        // Runs the parent's VIP request off the UI thread; any throwable goes to the default
        // uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ParentBorrowFragment_.super.loadVipInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadPageDatas(final long minDataId) {
        // minDataId is captured when the call is made, so the request uses the cursor computed in
        // onBottomLoadMore.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ParentBorrowFragment_.super.loadPageDatas(minDataId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ParentBorrowFragment> {

        public FragmentBuilder_ mChildId(long mChildId) {
            // Stores the id under M_CHILD_ID_ARG, where injectFragmentArguments_ reads it in
            // onCreate.
            args.putLong(M_CHILD_ID_ARG, mChildId);
            return this;
        }

        @Override
        public ParentBorrowFragment build() {
            ParentBorrowFragment_ fragment_ = new ParentBorrowFragment_();
            // The builder's bundle becomes the fragment's arguments, so mChildId reaches the new
            // fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
