/*
 * A concrete subclass of DiscoverFragment that inflates fragment_discover, fills every annotated
 * view field by id, wires the three topic click handlers and then calls initView. Around init_,
 * onCreate makes this fragment's own OnViewChangedNotifier the current one and restores the
 * previous notifier afterwards. After onViewCreated, that notifier calls onViewChanged with this
 * fragment, whose findViewById searches only the saved content view. Instances come from
 * builder(), which copies the builder's arguments onto the new fragment.
 */
package torvafen.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import torvafen.android.activity.R;
import torvafen.android.libary.view.viewpager.CircleIndicator;
import torvafen.android.libary.view.viewpager.FixedSpeedAutoScrollViewPager;

public final class DiscoverFragment_
    extends DiscoverFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the inflated root from onCreateView until onDestroyView; outside that window,
     * findViewById returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must bracket init_, because registerOnViewChangedListener is static and
        // registers with whichever notifier is current. This way the fragment is added to its own
        // onViewChangedNotifier_ and not to another one.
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
        // The layout is inflated here only when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_discover, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root makes findViewById return null once the view hierarchy is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after super.onViewCreated, so onViewChanged sees the complete
        // inflated hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * All fields are assigned first, then the click listeners, and initView runs last because it
     * dereferences the bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mDiscoverIndicator = ((CircleIndicator) hasViews.findViewById(R.id.mDiscoverIndicator));
        mBabyshowImage3 = ((ImageView) hasViews.findViewById(R.id.mBabyshowImage3));
        mTopicTopLayout = hasViews.findViewById(R.id.mTopicTopLayout);
        mPullToRefreshView = ((PullToRefreshScrollView) hasViews.findViewById(R.id.mPullToRefreshView));
        mTopicBottomLayout = hasViews.findViewById(R.id.mTopicBottomLayout);
        mTopicTitleTop = ((TextView) hasViews.findViewById(R.id.mTopicTitleTop));
        mBabyshowIcon = hasViews.findViewById(R.id.mBabyshowIcon);
        mListfunctionsContainer = ((LinearLayout) hasViews.findViewById(R.id.mListfunctionsContainer));
        mTopicTitleBottom = ((TextView) hasViews.findViewById(R.id.mTopicTitleBottom));
        mBabyshowImage2 = ((ImageView) hasViews.findViewById(R.id.mBabyshowImage2));
        mGridFunctionsView = ((GridView) hasViews.findViewById(R.id.mGridFunctionsView));
        mBabyshowImage1 = ((ImageView) hasViews.findViewById(R.id.mBabyshowImage1));
        mDiscoverPagerContainer = hasViews.findViewById(R.id.mDiscoverPagerContainer);
        mDiscoverPager = ((FixedSpeedAutoScrollViewPager) hasViews.findViewById(R.id.mDiscoverPager));
        mTopicTitleLayout = hasViews.findViewById(R.id.mTopicTitleLayout);
        mBabyshowImage4 = ((ImageView) hasViews.findViewById(R.id.mBabyshowImage4));
        // A view missing from the layout leaves its click handler unwired rather than throwing.
        if (mTopicTopLayout!= null) {
            mTopicTopLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiscoverFragment_.this.mTopicTopLayout();
                }

            });
        }
        if (mTopicBottomLayout!= null) {
            mTopicBottomLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiscoverFragment_.this.mTopicBottomLayout();
                }

            });
        }
        if (mTopicTitleLayout!= null) {
            mTopicTitleLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiscoverFragment_.this.mTopicTitleLayout();
                }

            });
        }
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DiscoverFragment>
    {


        @Override
        public DiscoverFragment build() {
            // Arguments collected in the builder become the fragment's arguments before it is
            // returned.
            DiscoverFragment_ fragment_ = new DiscoverFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
