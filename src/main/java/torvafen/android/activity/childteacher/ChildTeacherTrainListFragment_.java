/*
 * Subclass of ChildTeacherTrainListFragment that supplies its REST client, error handler, mMenuId
 * argument and views, and moves chosen methods onto other threads. onCreate injects fields and
 * arguments while this instance's notifier is current. onCreateView keeps the root view, and
 * onViewCreated fires onViewChanged, which binds the list, empty state and pull-to-refresh views
 * and then calls main. Requests run on a background executor and their results are posted to the
 * main looper. findViewById reads only the kept root, so lookups work just between onCreateView
 * and onDestroyView. FragmentBuilder_ creates instances with their arguments.
 */
package torvafen.android.activity.childteacher;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import torvafen.android.activity.R;
import torvafen.android.db.po.childteacher.TeacherTrainIndex;
import torvafen.android.db.po.childteacher.TeacherTrainSimpleDTO;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient_;

/**
 * Does what ChildTeacherTrainListFragment's annotations ask: layout fragment_train, the mMenuId argument, the beans, views, background and UI-thread calls. Instances come from builder().
 */
public final class ChildTeacherTrainListFragment_ extends ChildTeacherTrainListFragment
        implements HasViews, OnViewChangedListener {

    public static final String MMENUID_ARG = "mMenuId";
    /**
     * Root view from onCreateView. It is null before that and after onDestroyView, so findViewById
     * returns null then.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this listener while this notifier is current. The previous one is
        // restored after the parent's onCreate.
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
        // The parent may return its own view. Only when it returns null is fragment_train
        // inflated, unattached, since the container adds the fragment's view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_train, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown, so later lookups return null instead of views from
        // a destroyed layout.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs in onCreate, when the fragment is already attached, so getActivity gives the host
        // as the client's context.
        mRestClient = new ChildTeacherSummaryRestClient_(getActivity());
        mErrorHandling = RestClientErrorHandler_.getInstance_(getActivity());
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until the view exists. This call reaches onViewChanged, which in turn
        // calls main.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(MMENUID_ARG)) {
                // Stays unchanged when the arguments lack the key.
                mMenuId = args_.getString(MMENUID_ARG);
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mListView = ((HeaderFooterGridView) hasViews.findViewById(R.id.mListView));
        mNoDataText = ((TextView) hasViews.findViewById(R.id.mNoDataText));
        mNoDataLoaing = hasViews.findViewById(R.id.mNoDataLoaing);
        mPullToRefreshView = ((PullToRefreshView) hasViews.findViewById(R.id.mPullToRefreshView));
        // main runs only after the four views are looked up. A view absent from the layout is left
        // null.
        main();
    }

    @Override
    void getHomeClassifyResult(final TeacherTrainIndex classify) {
        // The parent's method works on views, so it is posted to the main looper from the
        // background request.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ChildTeacherTrainListFragment_.super.getHomeClassifyResult(classify);
            }
        });
    }

    @Override
    void updateList(final List<TeacherTrainSimpleDTO> classifyList) {
        // List updates are posted the same way, in the order the requests finish.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ChildTeacherTrainListFragment_.super.updateList(classifyList);
            }
        });
    }

    /**
     * The pager makes a page visible (setUserVisibleHint) before it commits the page's fragment,
     * whose onCreate injects mRestClient: the request waits on the main thread for that commit.
     */
    @Override
    void getHomeClassify() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                // Once the posted runnable runs, the parent's request is handed to the executor so
                // it does not block the main thread.
                BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            ChildTeacherTrainListFragment_.super.getHomeClassify();
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                });
            }
        });
    }

    @Override
    void loadMoreClassifyList() {
        // Background call; a Throwable goes to the default uncaught handler instead of being lost
        // inside the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ChildTeacherTrainListFragment_.super.loadMoreClassifyList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ChildTeacherTrainListFragment> {

        @Override
        public ChildTeacherTrainListFragment build() {
            // Creates this subclass rather than the parent, so the injection above runs, and sets
            // the arguments before the fragment is attached.
            ChildTeacherTrainListFragment_ fragment_ = new ChildTeacherTrainListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mMenuId(String mMenuId) {
            // Stored as a string argument and read back by injectFragmentArguments_.
            args.putString(ChildTeacherTrainListFragment_.MMENUID_ARG, mMenuId);
            return this;
        }
    }
}
