/*
 * Wires ClassGroupNotInClassFragment to its layout, its argument, its REST beans and its views,
 * and moves its two data calls onto the right threads. onCreate reads the arguments and creates
 * the REST client and error handler before the base onCreate runs. onCreateView inflates the
 * layout only when the base returns no view, and after onViewCreated the notifier calls
 * onViewChanged, which binds the six view fields and then runs initView. getChildDetail runs the
 * base request on a background executor, and getChildDetailResult posts the base handler to the
 * main looper.
 */
package torvafen.android.activity.discover;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import torvafen.android.activity.R;
import torvafen.android.db.po.relation.ChildDetailModel;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.rest.client.RelationRestClient_;

/**
 * Does what ClassGroupNotInClassFragment's annotations ask: layout fragment_recommend_school, the
 * argument mChildId, the beans, the views, background and UI-thread calls. me.SearchSchoolActivity
 * creates it by name with Fragment.instantiate.
 */
public final class ClassGroupNotInClassFragment_ extends ClassGroupNotInClassFragment
        implements HasViews, OnViewChangedListener {

    public static final String M_CHILD_ID_ARG = "mChildId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ runs, so the listener that init_
        // registers attaches to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the REST client, the error handler and mChildId are
        // already set when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Searches only the inflated content, so before onCreateView or after onDestroyView every
        // lookup returns null.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when the base class supplies no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_recommend_school, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference makes later findViewById calls return null instead of views from
        // a destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mRelationRestClient = new RelationRestClient_(getActivity());
        mErrorHandling = RestClientErrorHandler_.getInstance_(getActivity());
        Bundle args_ = getArguments();
        // Without this argument, mChildId keeps whatever value the base class gave it.
        if (args_ != null && args_.containsKey(M_CHILD_ID_ARG)) {
            mChildId = args_.getLong(M_CHILD_ID_ARG);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRecommendList = (ListView) hasViews.findViewById(R.id.mRecommendList);
        btnSearchSchool = (Button) hasViews.findViewById(R.id.btnSearchSchool);
        mWattingApproveLayout = hasViews.findViewById(R.id.mWattingApproveLayout);
        mCancelPadding = hasViews.findViewById(R.id.mCancelPadding);
        mRecommendLayout = hasViews.findViewById(R.id.mRecommendLayout);
        mWattingApproveText = (TextView) hasViews.findViewById(R.id.mWattingApproveText);
        // initView runs only after all six fields are assigned, so it may use any of them.
        initView();
    }

    @Override
    void getChildDetailResult(final ChildDetailModel childDetail) {
        // The result may arrive on the background thread; posting to the main looper keeps the
        // base handler's view work on the UI thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ClassGroupNotInClassFragment_.super.getChildDetailResult(childDetail);
            }
        });
    }

    @Override
    void getChildDetail(final long childId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ClassGroupNotInClassFragment_.super.getChildDetail(childId);
                } catch (Throwable e) {
                    // Any failure in the base request goes to the default uncaught-exception
                    // handler with the executor's thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
