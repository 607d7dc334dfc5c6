/*
 * Lists the parent's training orders in a grid, with pull-to-refresh and paging at the bottom. A
 * refresh asks for the first page with cursor 0 and replaces the adapter contents. Loading more
 * passes the id of the last item shown as the cursor and appends the result. mEnableLoad and the
 * footer's loading and no-more views tie the two paths together, and the UI thread does all view
 * updates. Tapping an order opens its detail screen with the order id.
 */
package torvafen.android.activity.childteacher;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.childteacher.adapter.MyTrainAdapter;
import torvafen.android.db.po.childteacher.MyTrainResBackBean;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient;

/**
 * 我是家长-我的培训
 */

@EActivity(resName = "activity_my_train")
public class MyTrainActivity extends BaseActivity implements HeaderFooterGridView.BottomLoadMoreListener,PullToRefreshView.OnHeaderRefreshListener{
	@ViewById HeaderFooterGridView mGridView;
	@ViewById PullToRefreshView mPullToRefreshView;
	MyTrainAdapter mMyTrainAdapter;
	@RestService ChildTeacherSummaryRestClient mRestClient;
	@Bean RestClientErrorHandler mErrorHandling;
	@ViewById TextView mNoDataText;
	
	/**
	 * The footer holds two overlapping states, loading and no-more; both start invisible and at
	 * most one is made visible at a time.
	 */
	private View mFooterView, mFooterLoadingView, mFooterNoMoreView;
	private TextView mNoMoreTextView ;
	
	/**
	 * Guards against overlapping load-more requests. It is cleared when a request starts and set
	 * again when a non-empty page arrives or the list is refreshed, so after an empty page no
	 * further page is requested until the next refresh.
	 */
	boolean mEnableLoad = true;
	
	@AfterViews
	void main(){
		mErrorHandling.setLoadingDialog(loadingDialog);
		mRestClient.setRestErrorHandler(mErrorHandling);
		//添加  底部提示栏
		mFooterView = LayoutInflater.from(this).inflate(
				R.layout.loading_more_layout_transparent, null);
		mFooterLoadingView = mFooterView.findViewById(R.id.loading_state);
		mFooterNoMoreView = mFooterView.findViewById(R.id.nomore_state);
        mNoMoreTextView = (TextView)mFooterView.findViewById(R.id.nomore_state_text);
        mNoMoreTextView.setText("没有更多培训了");
		mFooterLoadingView.setVisibility(View.INVISIBLE);
		mFooterNoMoreView.setVisibility(View.INVISIBLE);
		mGridView.addFooterView(mFooterView);
		//页面底部栏初始化完成之后 加载数据
		getMyTrainData();
		mGridView.setEnableBottomLoadMore(true);
		mGridView.setLoadMoreListener(this);
		// Shows the header spinner for this first load; updataUI ends it.
		mPullToRefreshView.setHeaderRefreshing();
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		// Pull-up on the refresh view is off because paging comes from the grid's bottom listener.
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		//适配器初始化  添加条目点击事件
		mMyTrainAdapter = new MyTrainAdapter(this);
		mGridView.setAdapter(mMyTrainAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// Passes the order id under the "orderID" extra that CurriculumInfoActivity reads.
				CurriculumInfoActivity_.intent(MyTrainActivity.this).extra("orderID", mMyTrainAdapter.getData().get(i).id).start();
			}
		});
	}
	
	@Background
	void getMyTrainData(){
		//最后一个item id 传 0, 从头加载
		List<MyTrainResBackBean> trainListData = mRestClient.getMyTainOrder(0);
		updataUI(trainListData);
	};
	
	@Background
	void loadMoreTrainData(){
		if(!mMyTrainAdapter.isEmpty()) {//列表为空时 不进行数据请求
			// The last shown item's id, for example 57, is sent as the cursor for the next page.
			List<MyTrainResBackBean> trainListData =mRestClient.getMyTainOrder((mMyTrainAdapter.getLastItem()).id);
			upDataLoadMore(trainListData);
		}
	};
	@UiThread
	void updataUI(List<MyTrainResBackBean> listData){
		mPullToRefreshView.onHeaderRefreshComplete();
		// An empty first page shows the no-data text and keeps whatever the adapter already held.
		if(!CheckUtil.isEmpty(listData)) {
			mNoDataText.setVisibility(View.GONE);
			mMyTrainAdapter.updateData(listData);
		}else{
			mNoDataText.setVisibility(View.VISIBLE);
		}
	};
	
	@UiThread
	void upDataLoadMore(List<MyTrainResBackBean> moreData){
		//加载结束
		mFooterLoadingView.setVisibility(View.INVISIBLE);
		if(!CheckUtil.isEmpty(moreData)) {//非空加载数据
			mEnableLoad = true;
			mFooterNoMoreView.setVisibility(View.INVISIBLE);
			// Appends after the current rows, so the next cursor becomes the last id of this page.
			mMyTrainAdapter.appendData(moreData);
		}else{//无数据
			mEnableLoad = false;
			mFooterNoMoreView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 上拉加载
	 */
	@Override
	public void onBottomLoadMore() {
		// The flag is cleared before the request starts, so scroll callbacks that come in while it
		// runs are ignored.
		if(mEnableLoad && !mMyTrainAdapter.isEmpty()){
			mEnableLoad = false;
			mFooterLoadingView.setVisibility(View.VISIBLE);
			mFooterNoMoreView.setVisibility(View.INVISIBLE);
			//加载更多 请求
			loadMoreTrainData();
		}
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Setting this again lets paging resume after an earlier empty page; the refresh itself
		// replaces the list.
		mEnableLoad = true;
		getMyTrainData();
	}

}
