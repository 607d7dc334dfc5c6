/*
 * Shows a grid of child records for one school and tag, loaded page by page over HTTP, with
 * pull-to-refresh at the top and load-more at the bottom. onViewCreated restores the parameters,
 * wires the grid, refresh view, adapter and HTTP helper, and starts a header refresh when no
 * records are kept. Both kinds of request go through BabyShowHttpUtil and report back to
 * onBabyShowSync, which updates mRecordList and the adapter. Flower taps flow from the adapter
 * through the helper back to the adapter's counts, and count changes can also arrive as handler
 * messages.
 */
package torvafen.android.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.adapter.BabyShowsAdapter;
import torvafen.android.db.table.ChildRecord;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;

public class BabyShowDataFragment extends BaseFragment implements  PullToRefreshView.OnHeaderRefreshListener, HeaderFooterGridView.BottomLoadMoreListener {
    private HeaderFooterGridView mGridView;
    private BabyShowsAdapter adapter;
    private View mFooterLoadingView;
    private PullToRefreshView mPullToRefreshView;
    private BabyShowHttpUtil mHttpUtil;
    /**
     * Stays null until the first successful non-empty page, so a first view creation always shows
     * the refresh header; it is not written to the saved state.
     */
    private ArrayList<ChildRecord> mRecordList = null;
    private long schoolId;
    private String tagName;
    private boolean recommend;
    private LayoutInflater mLayoutInflater;
    
    /**
     * The bundle keys must match those read in onViewCreated and written in onSaveInstanceState.
     */
    protected static BabyShowDataFragment newInstance(long schoolId, String tagName, boolean recommend) {
    	BabyShowDataFragment fragment = new BabyShowDataFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("recommend", recommend);
        bundle.putLong("schoolId", schoolId);
        bundle.putString("tagName", tagName);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayoutInflater = inflater;
		return inflater.inflate(R.layout.activity_babyshow, container, false);
	}
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	// Saved state takes precedence over the creation arguments, so values from
    	// onSaveInstanceState win after recreation.
    	Bundle bundle = savedInstanceState;
    	if (bundle == null) {
    		bundle = getArguments();
		}
    	if (bundle != null) {
    		schoolId = bundle.getLong("schoolId");
    		tagName = bundle.getString("tagName");
    		this.recommend = bundle.getBoolean("recommend");
		}
        
        // The footer starts INVISIBLE; its visibility doubles as the in-flight flag for bottom
        // loading.
        mFooterLoadingView = mLayoutInflater.inflate(R.layout.loading_more_layout, null);
        mGridView = (HeaderFooterGridView)view.findViewById(R.id.gridview);
        mGridView.addFooterView(mFooterLoadingView);
        mGridView.setEnableBottomLoadMore(true);
        mGridView.setLoadMoreListener(this);
        mFooterLoadingView.setVisibility(View.INVISIBLE);
        mPullToRefreshView = (PullToRefreshView)view.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        mHttpUtil = new BabyShowHttpUtil(mHttpHandler);
        adapter = new BabyShowsAdapter(tagName, mRecordList, getActivity(), mSendFlowerListener, mOpenDetailListener);
        mGridView.setAdapter(adapter);
        // A fragment whose view is rebuilt keeps mRecordList and redraws it without a new request.
        if (!CheckUtil.isEmpty(mRecordList)) {
            adapter.updateListView(mRecordList, true);
        } else {
        	mPullToRefreshView.setHeaderRefreshing();
        }
    }
    
    /**
     * 打开详情的回调
     */
    private BabyShowsAdapter.OpenDetailListener mOpenDetailListener = new BabyShowsAdapter.OpenDetailListener() {
        @Override
        public void openDetail(int position, ArrayList<ChildRecord> mRecordList) {
            Intent intent = BabyShowDetailActivity.createIntentWithChildRecord(getActivity(), position, mRecordList);
            startActivity(intent);
        }
    };
    
    /**
     * 送花的回调
     */
    private BabyShowsAdapter.SendFlowerListener mSendFlowerListener = new BabyShowsAdapter.SendFlowerListener() {

        @Override
        public void sendFlower(long mRecordId) {
            mHttpUtil.sendFlowers(mRecordId);
        }
    };

    /**
     * 加载数据的http请求回调函数
     */
    private BabyShowHttpUtil.HttpHandler mHttpHandler = new BabyShowHttpUtil.HttpHandler(){

        @Override
        public void onFlowerSent(boolean  status,long mRecordId,long flower) {
            // A failed send is ignored silently; only a successful one is checked.
            if (status) {
               // A negative flower count shows the toast_flower_dulp message instead of changing
               // the displayed count.
               if (flower < 0) {
            	   AlertUtil.toastText(R.string.toast_flower_dulp);
               }else {
            	   adapter.updateChans(mRecordId, flower);
               }
            }
        }

        @Override
        public void onBabyShowSync(boolean isSucceed, ArrayList<ChildRecord> shows, boolean isHeaderRefresh) {
            // Whichever indicator started the request is cleared first, on success or failure, so
            // the next refresh or load-more can start.
            if (isHeaderRefresh) {
                mPullToRefreshView.onHeaderRefreshComplete();
            } else {
                mFooterLoadingView.setVisibility(View.INVISIBLE);
            }
            if (isSucceed) {
                if (CheckUtil.isEmpty(shows)) {
                    // An empty page turns off bottom loading until the next header refresh turns
                    // it back on.
                    mGridView.setEnableBottomLoadMore(false);
                } else {
                    // A header refresh replaces the kept list and later pages are appended to it;
                    // the adapter is given the page and told via the flag whether to reset or add.
                    ArrayList<ChildRecord> all = new ArrayList<ChildRecord>();
                    if (!isHeaderRefresh && mRecordList != null) {
                        all.addAll(mRecordList);
                    }
                    all.addAll(shows);
                    mRecordList = all;
                    adapter.updateListView(shows,isHeaderRefresh);
                }
            } else {
            	AlertUtil.toastText(R.string.no_network_toast);
            }
        }
    };
    
    @Override
    protected void onMessage(Message msg) {
    	// 宝宝秀魅力值更新
    	if (msg.what == 3141) {
    		long babyshowId = msg.getData().getLong("babyshowId");
    		long count = msg.getData().getLong("count");
    		// The adapter is null until onViewCreated runs, so earlier messages are dropped.
    		if (adapter != null) {
    			adapter.updateChans(babyshowId, count);
    		}
    	}
    	super.onMessage(msg);
	}
    
    @Override
    public void onBottomLoadMore() {
    	// Loading proceeds only when no load is running (footer invisible) and at least one record
    	// exists to supply a cursor; otherwise it returns without a request.
    	if (mFooterLoadingView.getVisibility() == View.INVISIBLE) {
    		if (!CheckUtil.isEmpty(mRecordList)) {
    			mFooterLoadingView.setVisibility(View.VISIBLE);
    		}else {
    			return;
    		}
		}else {
			return;
		}
        // The request is posted 150 ms later rather than run inside the scroll callback.
        mGridView.postDelayed(new Runnable(){
            @Override
            public void run() {
                // mRecordList holds all loaded pages in order, so this cursor is the oldest
                // loaded record.
                long rectime = mRecordList.get(mRecordList.size() - 1).getRecordTime();
                mHttpUtil.syncBabyShow(recommend,schoolId,tagName,rectime,false);
            }
        },150L);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Re-enabled here because an earlier empty page may have switched bottom loading off.
        mGridView.setEnableBottomLoadMore(true);
        // A cursor of 0 with the header flag asks for the first page, which replaces the kept
        // list.
        mHttpUtil.syncBabyShow(recommend,schoolId,tagName,0L,true);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Stored as a boxed Long, which Bundle.getLong in onViewCreated reads back as a long.
    	outState.putSerializable("schoolId", schoolId);
    	outState.putString("tagName", tagName);
    	outState.putBoolean("recommend", recommend);
    }
}
