/*
 * Shows the discover screen: a looping picture pager, four baby-show thumbnails, up to two topic
 * posts, a vertical list of function rows and a four-column grid of function cells. When the
 * service becomes ready, the fragment first renders the menu cached as JSON by InformationDAO and
 * then asks the service to sync. The reply comes back as a service message, and its DiscoverIndex
 * payload goes to updateData. updateData stops the pull-to-refresh spinner and passes the same
 * index to each section updater, or hides the pager, list and grid when there is no index. Post
 * ids travel from updateTopicPostMenu to the click handlers as tags on the topic title views.
 */
package torvafen.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lantemex.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import torvafen.android.activity.R;
import torvafen.android.activity.WebViewActivity;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.babyshow.TeacherBabyShowActivity;
import torvafen.android.activity.discover.topic.TopicGroupListActivity;
import torvafen.android.activity.discover.TopicCustemInfoActivity;
import torvafen.android.adapter.DiscoverPagerAdapter;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.InformationDAO;
import torvafen.android.db.po.InfoType;
import torvafen.android.db.po.discover.DiscoverGridFunction;
import torvafen.android.db.po.discover.DiscoverIndex;
import torvafen.android.db.po.discover.DiscoverListFunction;
import torvafen.android.db.po.discover.DiscoverLoopPicture;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.JsonUtil;
import torvafen.android.libary.utils.ViewUtil;
import torvafen.android.libary.view.viewpager.CircleIndicator;
import torvafen.android.libary.view.viewpager.FixedSpeedAutoScrollViewPager;
import torvafen.android.view.layout.DiscoverListItem;

@EFragment(resName = "fragment_discover")
public class DiscoverFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    @ViewById
    LinearLayout mListfunctionsContainer;
    @ViewById
    GridView mGridFunctionsView;
    /**
     * Created once in initView and reused, and each update swaps in a new list through updateData.
     */
    private GridFunctionAdapter mGridFunctionAdapter;

    @ViewById
    PullToRefreshScrollView mPullToRefreshView;

    @ViewById
    FixedSpeedAutoScrollViewPager mDiscoverPager;
    @ViewById
    View mDiscoverPagerContainer;
    @ViewById
    CircleIndicator mDiscoverIndicator;
    /**
     * A single instance whose pictures are replaced on every updateLoopPictures call; it is
     * attached to the pager only when there are pictures to show.
     */
    private DiscoverPagerAdapter<DiscoverLoopPicture> mDiscoverPagerAdatper;

    @ViewById
    View mBabyshowIcon;
    @ViewById
    ImageView mBabyshowImage1;
    @ViewById
    ImageView mBabyshowImage2;
    @ViewById
    ImageView mBabyshowImage3;
    @ViewById
    ImageView mBabyshowImage4;

    @ViewById
    View mTopicTitleLayout;

    @ViewById
    View mTopicTopLayout;
    @ViewById
    TextView mTopicTitleTop;

    @ViewById
    View mTopicBottomLayout;
    @ViewById
    TextView mTopicTitleBottom;

    /**
     * Shared by the icon and all four thumbnails, so a tap on any of them opens the same baby-show
     * screen whichever picture it shows.
     */
    private View.OnClickListener mBabyshowListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent(getActivity(), TeacherBabyShowActivity.class);
            getActivity().startActivity(intent);
        }
    };

    /**
     * Runs once the view fields are bound, so every field used here is already set.
     */
    @AfterViews
    void initView() {
        mPullToRefreshView.setOnRefreshListener(this);
        mGridFunctionAdapter = new GridFunctionAdapter(getActivity());
        mGridFunctionsView.setAdapter(mGridFunctionAdapter);
        mDiscoverPagerAdatper = new DiscoverPagerAdapter<DiscoverLoopPicture>(getActivity());

        mBabyshowIcon.setOnClickListener(mBabyshowListener);
        mBabyshowImage1.setOnClickListener(mBabyshowListener);
        mBabyshowImage2.setOnClickListener(mBabyshowListener);
        mBabyshowImage3.setOnClickListener(mBabyshowListener);
        mBabyshowImage4.setOnClickListener(mBabyshowListener);

    }

    @Click
    void mTopicTitleLayout() {
        startActivity(new Intent(getActivity(), TopicGroupListActivity.class));
    }

    /**
     * The tag is set only by updateTopicPostMenu, so before any data has arrived it is null and a
     * tap does nothing.
     */
    @Click
    void mTopicTopLayout() {
        if (mTopicTitleTop.getTag() != null && mTopicTitleTop.getTag() instanceof Long) {
            startActivity(new Intent(getActivity(), TopicCustemInfoActivity.class).putExtra(TopicCustemInfoActivity.KEY_POST_ID, ((Long)mTopicTitleTop.getTag()).longValue()));
        }
    }

    @Click
    void mTopicBottomLayout() {
        if (mTopicTitleBottom.getTag() != null && mTopicTitleBottom.getTag() instanceof Long) {
            startActivity(new Intent(getActivity(), TopicCustemInfoActivity.class).putExtra(TopicCustemInfoActivity.KEY_POST_ID, ((Long)mTopicTitleBottom.getTag()).longValue()));
        }
    }

    /**
     * Menu replies from the sync started in onRefresh arrive here and are shown through
     * updateData.
     */
    @Override
    protected void onServiceMessage(Message msg) {
        // Only this message is handled here. Any other payload for it, including null, goes
        // through the null branch of updateData. Every message still reaches super.
        if (msg.what == Msg.BL.BL_DISCOVER_MENU_RESP) {
            if (msg.obj instanceof DiscoverIndex) {
                DiscoverIndex discoverIndex = (DiscoverIndex) msg.obj;
                updateData(discoverIndex);
            } else {
                updateData(null);

            }
        }

        super.onServiceMessage(msg);
    }

    /**
     * The null check covers a pause before the pager field has been bound.
     */
    @Override
    public void onPause() {
        if (mDiscoverPager != null) {
            mDiscoverPager.stopLooping();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mDiscoverPager != null) {
            mDiscoverPager.startLooping();
        }
        super.onResume();
    };

    /**
     * The cached menu is drawn first so the screen has content while the sync requested by
     * onRefresh is still outstanding; onRefresh is called with null because it never reads its
     * argument.
     */
    @Override
    protected void onServiceReady(IServiceAIDL serviceAIDL) {
        super.onServiceReady(serviceAIDL);
        // A missing or empty cached string leaves discoverIndex null, so updateData hides the
        // pager, list and grid.
        String discoverString = InformationDAO.getInstance().getValue(InfoType.DISCOVER_MENU);
        DiscoverIndex discoverIndex = null;
        if (!CheckUtil.isEmpty(discoverString)) {
            discoverIndex = JsonUtil.toObject(discoverString, DiscoverIndex.class);
        }
        updateData(discoverIndex);
        onRefresh(null);
    }

    /**
     * The spinner is stopped first, on both branches, so it stops even when the reply holds no
     * data. On the null branch the baby-show and topic sections keep whatever they last showed.
     */
    public void updateData(DiscoverIndex discoverIndex) {
        mPullToRefreshView.onRefreshComplete();
        if (discoverIndex != null) {
            updateLoopPictures(discoverIndex);
            updateBabyshowMenu(discoverIndex);
            updateTopicPostMenu(discoverIndex);
            updateListFunctions(discoverIndex);
            updateGridFunctions(discoverIndex);
        } else {
            ViewUtil.setVisibility(mDiscoverPagerContainer, false);
            ViewUtil.setVisibility(mListfunctionsContainer, false);
            ViewUtil.setVisibility(mGridFunctionsView, false);
        }
    }

    /**
     * Looping is stopped before the adapter is reattached and restarted only when there are
     * pictures, so an empty list leaves the pager stopped and hidden. The old pages are removed
     * before the adapter is set again, and the indicator is then bound to the pager once more.
     */
    public void updateLoopPictures(DiscoverIndex discoverIndex) {
        mDiscoverPager.stopLooping();
        if (!CheckUtil.isEmpty(discoverIndex.loopPictures)) {
            ViewUtil.setVisibility(mDiscoverPagerContainer, true);
            mDiscoverPager.removeAllViews();
            mDiscoverPagerAdatper.setPictures(discoverIndex.loopPictures);
            mDiscoverPager.setAdapter(mDiscoverPagerAdatper);
            mDiscoverIndicator.setViewPager(mDiscoverPager);
            mDiscoverPager.startLooping();
        } else {
            ViewUtil.setVisibility(mDiscoverPagerContainer, false);
        }
    }

    /**
     * Uses at most the first four pictures, in order, and ignores the rest. With two pictures,
     * only images 1 and 2 are loaded and images 3 and 4 keep what they showed before; an empty
     * list changes nothing.
     */
    public void updateBabyshowMenu(DiscoverIndex discoverIndex) {
        int childRecordPicturesSize;
        if (!CheckUtil.isEmpty(discoverIndex.childRecordPictures)) {
            childRecordPicturesSize = discoverIndex.childRecordPictures.size();
            if (childRecordPicturesSize > 0) {
                ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlSquareQuarter(discoverIndex.childRecordPictures.get(0).getPicture()), mBabyshowImage1);
            }
            if (childRecordPicturesSize > 1) {
                ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlSquareQuarter(discoverIndex.childRecordPictures.get(1).getPicture()), mBabyshowImage2);
            }

            if (childRecordPicturesSize > 2) {
                ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlSquareQuarter(discoverIndex.childRecordPictures.get(2).getPicture()), mBabyshowImage3);
            }

            if (childRecordPicturesSize > 3) {
                ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlSquareQuarter(discoverIndex.childRecordPictures.get(3).getPicture()), mBabyshowImage4);
            }
        }
    }

    /**
     * Both rows are hidden first so that a list shrinking from two posts to one or none leaves no
     * stale row visible. For example, one post shows the top row with its title and id tag, and
     * the bottom row stays hidden. The ids are boxed as Long because the click handlers only act
     * on Long tags.
     */
    public void updateTopicPostMenu(DiscoverIndex discoverIndex) {
        ViewUtil.setVisibility(mTopicTopLayout, false);
        ViewUtil.setVisibility(mTopicBottomLayout, false);
        if (!CheckUtil.isEmpty(discoverIndex.topicPosts)) {
            ViewUtil.setVisibility(mTopicTopLayout, true);
            mTopicTitleTop.setText(discoverIndex.topicPosts.get(0).title);
            mTopicTitleTop.setTag(Long.valueOf(discoverIndex.topicPosts.get(0).id));
            if (discoverIndex.topicPosts.size() > 1) {
                ViewUtil.setVisibility(mTopicBottomLayout, true);
                mTopicTitleBottom.setText(discoverIndex.topicPosts.get(1).title);
                mTopicTitleBottom.setTag(Long.valueOf(discoverIndex.topicPosts.get(1).id));
            }
        }
    }

    /**
     * The rows are rebuilt from scratch on each call. When the fragment is not attached to an
     * activity, no rows are built and the container stays visible but empty.
     */
    public void updateListFunctions(DiscoverIndex discoverIndex) {
        if (!CheckUtil.isEmpty(discoverIndex.listFunctions)) {
            ViewUtil.setVisibility(mListfunctionsContainer, true);
            mListfunctionsContainer.removeAllViews();
            if (isAdded() && getActivity() != null) {
                for (DiscoverListFunction item : discoverIndex.listFunctions) {
                    DiscoverListItem listItem = new DiscoverListItem(getActivity());
                    listItem.setData(item);
                    mListfunctionsContainer.addView(listItem);
                }
            }
        } else {
            ViewUtil.setVisibility(mListfunctionsContainer, false);
        }
    }

    public void updateGridFunctions(DiscoverIndex discoverIndex) {
        if (!CheckUtil.isEmpty(discoverIndex.gridFunctions)) {
            ViewUtil.setVisibility(mGridFunctionsView, true);
            mGridFunctionAdapter.updateData(discoverIndex.gridFunctions);
        } else {
            ViewUtil.setVisibility(mGridFunctionsView, false);
        }
    }

    /**
     * Both pull-to-refresh and onServiceReady come here. Nothing is requested while the service is
     * unbound, and a RemoteException is dropped, so the spinner keeps running until a later
     * updateData call.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (getAIDLService() != null) {
            try {
                getAIDLService().syncDiscoverMenu();
            } catch (RemoteException e) {
            }
        }
    }

    class GridFunctionAdapter extends ExtendBaseAdapter<DiscoverGridFunction> {

        public GridFunctionAdapter(Context context) {
            super(context);
        }

        /**
         * The row's child views are cached in a ViewHolder stored as the convertView's tag, so a
         * recycled view skips the findViewById lookups.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_discover_func_grid, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView)convertView.findViewById(R.id.list_item_iv);
                viewHolder.textView = (TextView)convertView.findViewById(R.id.list_item_tv);
                viewHolder.rightLine = convertView.findViewById(R.id.list_item_right_line);
                viewHolder.bottomLine = convertView.findViewById(R.id.list_item_bottom_line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            final DiscoverGridFunction model = models.get(position);
            // four columns: no right divider on the last column, no bottom divider on the last row
            boolean isRight = true;
            if ((position + 1) % 4 != 0) {
                isRight = true;
            } else {
                isRight = false;
            }

            // Row count is the item count divided by four, rounded up. Ten items give 10%4 == 2 >
            // 0, so 10/4+1 = 3 rows; eight items give exactly 2.
            int gridLines = 0;
            if (getDataCount() % 4 > 0) {
                gridLines = getDataCount() / 4 + 1;
            } else {
                gridLines = getDataCount() / 4;
            }

            // With ten items, position 9 lies in row 9/4+1 = 3, which equals gridLines, so its
            // bottom divider is hidden. Position 7 lies in row 2, so its bottom line is shown.
            boolean isBottom = true;
            if ((position / 4) + 1 != gridLines) {
                isBottom = true;
            } else {
                isBottom = false;
            }
            ViewUtil.setVisibility(viewHolder.rightLine, isRight);
            ViewUtil.setVisibility(viewHolder.bottomLine, isBottom);

            viewHolder.textView.setText(model.title);
            ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlSquareQuarter(model.icon), viewHolder.imageView);
            // The listener is replaced on every bind so that a recycled cell opens the item now at
            // its position, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.launchUrlWithTitle(mContext, model.location, model.title);
                }
            });
            return convertView;
        }

        /**
         * Holds the four child views of one grid cell; it is attached as the cell's tag when the
         * cell is inflated.
         */
        public class ViewHolder {
            public ImageView imageView;
            public TextView textView;
            public View bottomLine;
            public View rightLine;
        }
    }
}
