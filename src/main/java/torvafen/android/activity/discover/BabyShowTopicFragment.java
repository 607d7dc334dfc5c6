/*
 * Shows a list of topics, each with six images, a name and an image count; tapping a row opens the
 * tag screen for that topic name. It follows the same load cycle as the rank fragment: restore the
 * list from saved state or arguments, otherwise show the refreshing state. The refresh handler
 * fetches the topics over HTTP and passes them to updateUI. Unlike the rank screen, any non-empty
 * list is accepted and goes to the adapter as a whole.
 */
package torvafen.android.activity.discover;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantemex.ImageLoader;

import java.net.URI;
import java.util.ArrayList;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.db.po.ChildRecordTopicPO;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.JsonUtil;
import torvafen.android.libary.utils.ViewUtil;
import torvafen.android.libary.utils.http.request.Get;
import torvafen.android.libary.utils.imagecache.ImageLoaderOptions;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;
import torvafen.android.modules.business.TypeDefine;

public class BabyShowTopicFragment extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener{
    private PullToRefreshView mPullToRefreshView;
    private ListView mTopicListView;

    private BabyshowTopicAdapter mBabyshowTopicAdapter;
    /**
     * Last non-empty list that was shown; it is saved and restored under the key "mTopicList", and
     * it stays null until a load succeeds.
     */
    private ArrayList<ChildRecordTopicPO> mTopicList = null;
    
    /**
     * No arguments bundle is set, so the first creation always goes through a refresh.
     */
    protected static BabyShowTopicFragment newInstance() {
        BabyShowTopicFragment fragment = new BabyShowTopicFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_babyshow_topic, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("mTopicList", mTopicList);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Saved state is used before arguments, so a recreated fragment keeps the list it already
        // had.
        Bundle bundle = savedInstanceState;
        if(bundle == null) {
            bundle = getArguments();
        }
        if(bundle != null) {
            mTopicList = bundle.getParcelableArrayList("mTopicList");
        }
        
        mPullToRefreshView = (PullToRefreshView) view
                .findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // Load-more is off; the full topic list comes from one request.
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        
        mBabyshowTopicAdapter = new BabyshowTopicAdapter(getActivity());
        mTopicListView = (ListView)view.findViewById(R.id.babyshow_topic_listview);
        mTopicListView.setAdapter(mBabyshowTopicAdapter);
        
        // A restored non-empty list goes straight to the adapter, with no network call.
        if (!CheckUtil.isEmpty(mTopicList)) {
        	mBabyshowTopicAdapter.updateData(mTopicList);
        } else {
            // With nothing to show, the pull view is put into its refreshing state; the fetch
            // itself is in onHeaderRefresh.
            mPullToRefreshView.setHeaderRefreshing();
        }
    }
    
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Both the success and the failure branch call updateUI, which is what closes the refresh
        // indicator.
        final URI uri = Uris.getChildShowTopic();

        HttpUIExecuter.execute(new Get(uri), new HttpUIExecuter.HttpExecuteResult() {

            @Override
            public void onHttpResult(boolean succeed, String jsonData) {
                if (succeed) {
                    // Parsed with the topic list type from TypeDefine; the result is a list of
                    // topics despite the variable name.
                    ArrayList<ChildRecordTopicPO> rank = (ArrayList) JsonUtil.toObject(jsonData,
                            TypeDefine.TYPE_CHILD_SHOW_TOPIC.getType());
                    updateUI(rank);
                } else {
                    updateUI(null);
                }
            }
        });
    }

    private void updateUI(final ArrayList<ChildRecordTopicPO> topicList) {
        // A null or empty result leaves the current list and adapter untouched; the refresh
        // indicator is closed either way.
        if (!CheckUtil.isEmpty(topicList)) {
            mTopicList = topicList;
            mBabyshowTopicAdapter.updateData(topicList);
        }
        mPullToRefreshView.onHeaderRefreshComplete();
    }
    
    /**
     * Each model fills one row: a half-size first image, five third-size images, the topic name
     * and its image count.
     */
    private static class BabyshowTopicAdapter extends ExtendBaseAdapter<ChildRecordTopicPO>{
        public BabyshowTopicAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ChildRecordTopicPO topicPO = models.get(position);
            ViewHolder viewHolder;

            // New rows look up all nine views once and store them in the tag; recycled rows reuse
            // them from the tag.
            if(convertView == null){
                viewHolder = new ViewHolder();
                // Inflating against the parent without attaching gives the row layout params that
                // fit the list.
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.adapter_babyshow_topic, parent, false);

                viewHolder.rdLayoutClickable = convertView
                        .findViewById(R.id.rd_layout_clickable);
                viewHolder.topicImage1 = (ImageView) convertView
                        .findViewById(R.id.bs_topic_image1);
                viewHolder.topicImage2 = (ImageView) convertView
                        .findViewById(R.id.bs_topic_image2);
                viewHolder.topicImage3 = (ImageView) convertView
                        .findViewById(R.id.bs_topic_image3);
                viewHolder.topicImage4 = (ImageView) convertView
                        .findViewById(R.id.bs_topic_image4);
                viewHolder.topicImage5 = (ImageView) convertView
                        .findViewById(R.id.bs_topic_image5);
                viewHolder.topicImage6 = (ImageView) convertView
                        .findViewById(R.id.bs_topic_image6);
                viewHolder.topicName = (TextView) convertView
                        .findViewById(R.id.bs_topic_name);
                viewHolder.topicImageCount = (TextView) convertView
                        .findViewById(R.id.bs_topic_count);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();  
            }

            // The first image uses the square-half URL, while images two to six use the
            // square-third URL.
            ImageLoader.getInstance()
                    .displayImage(
                            ImageUtil.getImageUrlSquareHalf(topicPO.topicImage1),
                            viewHolder.topicImage1, ImageLoaderOptions.OPTIONS_LOADING_BBSHOW);

            ImageLoader.getInstance()
                    .displayImage(
                            ImageUtil.getImageUrlSquareThree(topicPO.topicImage2),
                            viewHolder.topicImage2, ImageLoaderOptions.OPTIONS_LOADING_BBSHOW);
            ImageLoader.getInstance()
                    .displayImage(
                            ImageUtil.getImageUrlSquareThree(topicPO.topicImage3),
                            viewHolder.topicImage3, ImageLoaderOptions.OPTIONS_LOADING_BBSHOW);
            ImageLoader.getInstance()
                    .displayImage(
                            ImageUtil.getImageUrlSquareThree(topicPO.topicImage4),
                            viewHolder.topicImage4, ImageLoaderOptions.OPTIONS_LOADING_BBSHOW);
            ImageLoader.getInstance()
                    .displayImage(
                            ImageUtil.getImageUrlSquareThree(topicPO.topicImage5),
                            viewHolder.topicImage5, ImageLoaderOptions.OPTIONS_LOADING_BBSHOW);
            ImageLoader.getInstance()
                    .displayImage(
                            ImageUtil.getImageUrlSquareThree(topicPO.topicImage6),
                            viewHolder.topicImage6, ImageLoaderOptions.OPTIONS_LOADING_BBSHOW);

            ViewUtil.setVisibilityWithTagContent(viewHolder.topicName, topicPO.topicName);
            // The image count is formatted into the image_count string resource.
            viewHolder.topicImageCount.setText(mContext.getString(
                    R.string.image_count, topicPO.topicImagesCount));

            // The listener is bound again on every call so that a recycled row opens the tag for
            // the topic it now shows.
            viewHolder.rdLayoutClickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BabyShowTagActivity.startActivity(mContext, topicPO.topicName);
                }
            });

            return convertView;
        }
        
        /**
         * Keeps a row's looked-up views so that rebinding a recycled row skips findViewById.
         */
        static final class ViewHolder {
            ImageView topicImage1;
            ImageView topicImage2;
            ImageView topicImage3;
            ImageView topicImage4;
            ImageView topicImage5;
            ImageView topicImage6;
            TextView topicName;
            TextView topicImageCount;

            View rdLayoutClickable;
        }
    }
}
