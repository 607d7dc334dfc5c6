/*
 * Shows a child ranking in a grid: the first three entries fill a header with picture, name and
 * age, total count and seven-day count, and the entries after them become grid rows numbered from
 * 4. On creation the list comes from saved state or fragment arguments. If that list is empty, the
 * pull-to-refresh view is put into its refreshing state. The refresh handler requests the rank
 * JSON over HTTP and hands the parsed list to updateUI. updateUI accepts only lists longer than
 * three entries; for anything else it keeps what is already shown and just ends the refresh.
 */
package torvafen.android.activity.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;

import java.net.URI;
import java.util.ArrayList;

import torvafen.android.activity.R;
import torvafen.android.activity.WebViewActivity;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.db.po.ChildShowRankPO;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.JsonUtil;
import torvafen.android.libary.utils.http.request.Get;
import torvafen.android.libary.utils.imagecache.ImageLoaderOptions;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;
import torvafen.android.modules.business.TypeDefine;
import torvafen.android.util.CaptureImageLoader;

public class BabyShowRankFragment extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener {
    private HeaderFooterGridView mGridView;

    private PullToRefreshView mPullToRefreshView;

    private LayoutInflater mLayoutInflater;

    /**
     * Holds the last list that updateUI accepted, so it always has more than three entries once
     * set; it stays null until a load or a restore, and it is what gets written to the saved
     * state.
     */
    private ArrayList<ChildShowRankPO> mRankList = null;

    // Header--- //

    private ImageView mTopImage1;

    private ImageView mTopImage2;

    private ImageView mTopImage3;

    private TextView mTopDesp1;

    private TextView mTopDesp2;

    private TextView mTopDesp3;

    private TextView mTopCount1;

    private TextView mTopCount2;

    private TextView mTopCount3;

    /**
     * The three week-count views show each top entry's sevenDayTotal, beside the all-time total
     * shown by the count views above.
     */
    private TextView mTopWeekCount1;
    private TextView mTopWeekCount2;
    private TextView mTopWeekCount3;

    // default Adapter
    private BabyshowRankAdapter mBabyshowRankAdapter;

    /**
     * No arguments bundle is attached, so on first creation onViewCreated finds no list and starts
     * a refresh.
     */
    protected static BabyShowRankFragment newInstance() {
        return new BabyShowRankFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept because onViewCreated later uses it to build the header and footer
        // views.
        mLayoutInflater = inflater;
        return inflater.inflate(R.layout.fragment_babyshow_rank, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key onViewCreated reads back; when nothing has loaded yet, null is
        // stored, and on restore that leads to a fresh refresh.
        outState.putParcelableArrayList("mRankList", mRankList);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Saved state wins over the arguments, so a recreated fragment shows the list it had
        // rather than its initial one.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            mRankList = bundle.getParcelableArrayList("mRankList");
        }

        // Grid View
        mGridView = (HeaderFooterGridView) view.findViewById(R.id.babyshow_tag_gridview);

        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);

        // header view--- //
        final View mHeaderView = mLayoutInflater.inflate(R.layout.header_babyshow_rank, null);
        mTopImage1 = (ImageView) mHeaderView.findViewById(R.id.bs_tag_image1);
        mTopImage2 = (ImageView) mHeaderView.findViewById(R.id.bs_tag_image2);
        mTopImage3 = (ImageView) mHeaderView.findViewById(R.id.bs_tag_image3);
        mTopDesp1 = (TextView) mHeaderView.findViewById(R.id.bs_tag_desp1);
        mTopDesp2 = (TextView) mHeaderView.findViewById(R.id.bs_tag_desp2);
        mTopDesp3 = (TextView) mHeaderView.findViewById(R.id.bs_tag_desp3);
        mTopCount1 = (TextView) mHeaderView.findViewById(R.id.bs_tag_count1);
        mTopCount2 = (TextView) mHeaderView.findViewById(R.id.bs_tag_count2);
        mTopCount3 = (TextView) mHeaderView.findViewById(R.id.bs_tag_count3);
        
        mTopWeekCount1 = (TextView)mHeaderView.findViewById(R.id.bs_tag_week_count_1);
        mTopWeekCount2 = (TextView)mHeaderView.findViewById(R.id.bs_tag_week_count_2);
        mTopWeekCount3 = (TextView)mHeaderView.findViewById(R.id.bs_tag_week_count_3);

        // Footer with the ranking rules link, parent version only
        if (VersionDefine.isParentVersion()) {
            final View mFooterView = mLayoutInflater.inflate(R.layout.footer_babyshow_rank, null);
            mFooterView.findViewById(R.id.rank_footer_link).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    WebViewActivity.startActivity(
                            getActivity(),
                            Uris.httpUri("/xieyi/childrank.html", null).toString());
                }
            });
            mGridView.addFooterView(mFooterView);
        }
        // Header and footer are both attached before setAdapter is called below.
        mGridView.addHeaderView(mHeaderView);
        // Bottom load-more is switched off because the whole ranking arrives in one request.
        mGridView.setEnableBottomLoadMore(false);

        // adapter.
        mBabyshowRankAdapter = new BabyshowRankAdapter(getActivity());
        mGridView.setAdapter(mBabyshowRankAdapter);

        // pulltoRefreshView
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);

        // A non-empty restored list is drawn directly with no network call.
        if (!CheckUtil.isEmpty(mRankList)) {
            updateUI(mRankList);
        } else {
            // With nothing to draw, the pull view is put into its refreshing state; the load
            // itself is done in onHeaderRefresh.
            mPullToRefreshView.setHeaderRefreshing();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Both outcomes go through updateUI, so the refresh indicator is closed even on failure,
        // where null is passed.
        final URI uri = Uris.getChildShowRank();
        HttpUIExecuter.execute(new Get(uri), new HttpUIExecuter.HttpExecuteResult() {

            @Override
            public void onHttpResult(boolean succeed, String jsonData) {
                if (succeed) {
                    // The JSON is parsed with the rank list type from TypeDefine, and the raw
                    // ArrayList cast is unchecked.
                    ArrayList<ChildShowRankPO> rank = (ArrayList) JsonUtil.toObject(jsonData,
                            TypeDefine.TYPE_CHILD_SHOW_RANK.getType());
                    updateUI(rank);
                } else {
                    updateUI(null);
                }
            }
        });
    }

    // Get String Dependent
    public String getXmlString(int resId, Object... formatArgs) {
        // Returns null instead of reading resources while the fragment is not attached to an
        // activity, where getString would throw.
        return !isAdded() ? null : super.getString(resId, formatArgs);
    }

    private void updateUI(final ArrayList<ChildShowRankPO> rankList) {
        // Needs at least four entries: three for the header and at least one for the grid.
        // Example: with 3 entries nothing is changed, and the previous header, grid and mRankList
        // all stay as they were.
        if (!CheckUtil.isEmpty(rankList) && rankList.size() > 3) {
            mRankList = rankList;
            final ChildShowRankPO rank1 = rankList.get(0);
            // The first place uses the 16x9 image URL, while second and third use the square-half
            // variant.
            ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlWidthMatchHeight16x9(rank1.childPicture), mTopImage1, ImageLoaderOptions.OPTIONS_CAPTURE_CHILD);
            // Name and age are joined with two spaces, the same format the grid rows use.
            mTopDesp1.setText(rank1.childName + "  " + DateUtil.getChildAgeSimple(rank1.childBirthday));
            mTopCount1.setText(String.valueOf(rank1.total));
            mTopWeekCount1.setText(String.valueOf(rank1.sevenDayTotal));
            final ChildShowRankPO rank2 = rankList.get(1);
            ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlSquareHalf(rank2.childPicture), mTopImage2,
                    ImageLoaderOptions.OPTIONS_CAPTURE_CHILD);
            mTopDesp2.setText(rank2.childName + "  " + DateUtil.getChildAgeSimple(rank2.childBirthday));
            mTopCount2.setText(String.valueOf(rank2.total));
            mTopWeekCount2.setText(String.valueOf(rank2.sevenDayTotal));
            final ChildShowRankPO rank3 = rankList.get(2);
            ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlSquareHalf(rank3.childPicture), mTopImage3,
                    ImageLoaderOptions.OPTIONS_CAPTURE_CHILD);
            mTopDesp3.setText(rank3.childName + "  " + DateUtil.getChildAgeSimple(rank3.childBirthday));
            mTopCount3.setText(String.valueOf(rank3.total));
            mTopWeekCount3.setText(String.valueOf(rank3.sevenDayTotal));
            
            // Each listener captures its final rank object, and the listeners are set again on
            // every accepted refresh, so a tap always opens the child of the list now shown.
            mTopImage1.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = BabyShowHomePageActivity.getNewIntent(getActivity(),rank1.childId,true);
                    startActivity(intent);
                }
            });
            
            mTopImage2.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = BabyShowHomePageActivity.getNewIntent(getActivity(),rank2.childId,true);
                    startActivity(intent);
                }
            });
            
            mTopImage3.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = BabyShowHomePageActivity.getNewIntent(getActivity(),rank3.childId,true);
                    startActivity(intent);
                }
            });
            

            // 初始化排行榜其它
            mBabyshowRankAdapter.updateData(rankList.subList(3, rankList.size()));
        }

        // Reached on every path, including rejected or null lists, so the refresh indicator always
        // closes.
        mPullToRefreshView.onHeaderRefreshComplete();
    }

    /**
     * Binds the entries after the top three to grid rows that show picture, name and age, rank
     * number, total and seven-day count.
     */
    private static class BabyshowRankAdapter extends ExtendBaseAdapter<ChildShowRankPO> {
        public BabyshowRankAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
           
            final ChildShowRankPO model = models.get(position);
            final ViewHolder holder;
            // A new row inflates its views once and keeps them in a ViewHolder tag; a recycled row
            // reuses that holder.
            if(convertView == null){
                convertView = View.inflate(mContext, R.layout.adapter_babyshow_rank, null);
                holder = new ViewHolder();
                holder.ivItem = (ImageView)convertView.findViewById(R.id.bs_tag_image);
                holder.tvItem = (TextView)convertView.findViewById(R.id.bs_tag_desp);
                holder.tvIndexItem = (TextView)convertView.findViewById(R.id.bs_tag_index);
                holder.tvCountItem = (TextView)convertView.findViewById(R.id.bs_tag_count);
                holder.tvWeekCountItem = (TextView)convertView.findViewById(R.id.bs_tag_week_count);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            
            // 头像
            CaptureImageLoader.displayChildCapture(model.childPicture, holder.ivItem);
            
            // The click listener is set again on each bind so that a recycled row opens the child
            // of its current model, not the one it showed before.
            holder.ivItem.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = BabyShowHomePageActivity.getNewIntent(mContext,model.childId,true);
                    mContext.startActivity(intent);
                }
            });
            
            holder.tvItem.setText(model.childName + "  " + DateUtil.getChildAgeSimple(model.childBirthday));
            // the first three ranks are shown in the header
            holder.tvIndexItem.setText(String.valueOf(position + 4));
            holder.tvCountItem.setText(String.valueOf(model.total));
            
            holder.tvWeekCountItem.setText(String.valueOf(model.sevenDayTotal));

            return convertView;
        }
        
        /**
         * @viewHolder(存放View)
         */
        static final class ViewHolder {
            ImageView ivItem;
            TextView tvItem;
            TextView tvIndexItem;
            TextView tvCountItem;
            TextView tvWeekCountItem;
        }
    }
}
