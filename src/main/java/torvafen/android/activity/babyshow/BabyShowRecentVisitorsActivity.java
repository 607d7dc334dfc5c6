/*
 * Lists the people tied to a show record or a notice in one paged grid, with the kind of list
 * chosen by the "mDataType" extra. startForRecord opens type 4 (likers of a record) and
 * startForData opens type 5 (readers, 15 per page); any other type goes to VisitorAdapter.
 * onCreate picks the title and the adapter for the type and makes the first request. onLoadMore,
 * called by the grid at the bottom, repeats the same branch to fetch the next page and append it.
 * The footer view switches between a loading state and a no-more state as pages arrive.
 */
package torvafen.android.activity.babyshow;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torvafen.hedone.api.ClassNoticeVisitorApi;
import com.torvafen.http.api.WaWaShowApi;

import java.util.List;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.babyshow.adapter.VisitorAdapter;
import torvafen.android.activity.babyshow.adapter.WaWaShowLikerAdapter;
import torvafen.android.activity.classgroup.notice.ReaderAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.view.HeaderFooterGridView;

public class BabyShowRecentVisitorsActivity extends BaseActivity implements HeaderFooterGridView.LoadMoreListener {
    private long childRecordId;
    private long childId;
    /**
     * Selects the title, adapter and API; only the one of the three adapters below that matches
     * this value is created.
     */
    private int dataType;
    private long dataId;
    /**
     * Page size for type 5 requests; zero unless the intent provides it.
     */
    private int pageSize;
   
    HeaderFooterGridView listView;

    VisitorAdapter typedAdapter;

    WaWaShowLikerAdapter likerAdapter;

    ReaderAdapter readerAdapter;
    
	private View loadingMoreView;
	View loadingStateView;
	View noMoreStateView;
	TextView noMoreText;
	
    public static void startForRecord(Context context, long recordId) {
    	Intent intent = new Intent(context, BabyShowRecentVisitorsActivity.class);
    	// Type 4 looks records up by record id alone, so the child id is sent as zero.
    	intent.putExtra("mChildId", 0L);
    	intent.putExtra("mChildRecordId", recordId);
    	intent.putExtra("mDataType", 4);
    	context.startActivity(intent);
    }

    public static void startForData(Context context, long dataId) {
        Intent intent = new Intent(context, BabyShowRecentVisitorsActivity.class);
        intent.putExtra("mDataId", dataId);
        // Readers are paged by offset with this fixed page size.
        intent.putExtra("pageSize", 15);
        intent.putExtra("mDataType", 5);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyshow_recent_visitors);

        Intent intent = getIntent();
        childRecordId = intent.getLongExtra("mChildRecordId", 0);
        childId = intent.getLongExtra("mChildId", 0);
        // Missing extras read as zero; a type of 0 gets an empty title and uses VisitorAdapter.
        dataType = intent.getIntExtra("mDataType", 0);
        dataId = intent.getLongExtra("mDataId", 0);
        pageSize = intent.getIntExtra("pageSize", 0);
        String name = "";
        // Types 1 to 5 each get their own title string, and any other value leaves the title
        // empty.
        switch(dataType) {
            case 1:
                name = "收到的赞";
                break;
            case 2:
                name = "最近访客";
                break;
            case 3:
                name = "收到的评论";
                break;
            case 4:
                name = "赞过的人";
                break;
            case 5:
                name = "已读的人";
                break;
        }
        setTitle(name);

        listView = (HeaderFooterGridView) findViewById(R.id.mListView);
        LayoutInflater li = LayoutInflater.from(this);
		loadingMoreView = li.inflate(R.layout.loading_more_layout_transparent, null);
		loadingStateView = loadingMoreView.findViewById(R.id.loading_state);
		noMoreStateView = loadingMoreView.findViewById(R.id.nomore_state);
        noMoreText = (TextView) loadingMoreView.findViewById(R.id.nomore_state_text);
        noMoreText.setText("没有更多了");
		// Both footer states start hidden, so the footer shows nothing until a load-more begins.
		loadingStateView.setVisibility(View.INVISIBLE);
		noMoreStateView.setVisibility(View.INVISIBLE);
		// The grid calls onLoadMore on this activity when it is scrolled to the bottom.
		listView.setLoadMoreListener(this);
		listView.setEnableBottomLoadMore(true);
		listView.addFooterView(loadingMoreView);

        if (dataType == 5) {
            readerAdapter = new ReaderAdapter(BabyShowRecentVisitorsActivity.this);
            listView.setAdapter(readerAdapter);

            // The first page of readers starts at offset 0; on success the result replaces the
            // adapter items, whether it is empty or not.
            ClassNoticeVisitorApi.getInstance().loadVisitors(dataId, pageSize, 0,
                    new HttpUIExecuter.ExecuteResultListener() {
                        @SuppressWarnings("unchecked")
                        public void onHttpResult(boolean reqResult, Object result) {
                            List visitors = (List) result;
                            if (reqResult) {
                                readerAdapter.setItems(visitors);
                            } else {
                                ToastHelper.showToast(R.string.bs_data_load_failed);
                            }
                        }
                    });
        } else if (dataType == 4) {
            likerAdapter = new WaWaShowLikerAdapter(BabyShowRecentVisitorsActivity.this);
            listView.setAdapter(likerAdapter);

            // Likes are paged by the adapter's visible count, which is zero for the first page;
            // the loading dialog is shown for this first request only.
            WaWaShowApi.getInstance().loadShowLikes(childRecordId, likerAdapter.getVisibleCount(),
                    new HttpUIExecuter.ExecuteResultListener() {
                        @SuppressWarnings("unchecked")
                        public void onHttpResult(boolean reqResult, Object result) {
                            List likes = (List) result;
                            if (reqResult) {
                                // An empty first page leaves the adapter as it was instead of
                                // clearing it.
                                if (!StringUtils.isEmpty(likes)) {
                                    likerAdapter.setItems(likes);
                                }
                            } else {
                                ToastHelper.showToast(R.string.bs_data_load_failed);
                            }
                        }
                    }, loadingDialog);
        } else {
            typedAdapter = new VisitorAdapter(BabyShowRecentVisitorsActivity.this, dataType);
            listView.setAdapter(typedAdapter);

            // Visit messages are paged by the adapter's smallest id, so each later request
            // continues below the oldest entry already loaded.
            WaWaShowApi.getInstance().loadVisitMessages(childId, childRecordId, dataType,
                    typedAdapter.getMinId(), new HttpUIExecuter.ExecuteResultListener() {
                        @SuppressWarnings("unchecked")
                        public void onHttpResult(boolean reqResult, Object result) {
                            List visitors = (List) result;
                            if (reqResult) {
                                if (!StringUtils.isEmpty(visitors)) {
                                    typedAdapter.setItems(visitors);
                                }
                            } else {
                                ToastHelper.showToast(R.string.bs_data_load_failed);
                            }
                        }
                    }, loadingDialog);
        }
    }

	@Override
	public void onLoadMore() {
		// The callbacks below hide the loading state again.
		loadingStateView.setVisibility(View.VISIBLE);
		// Clears any no-more state left by an earlier empty page, since a new attempt is being
		// made.
		noMoreStateView.setVisibility(View.INVISIBLE);

        if (dataType == 5) {
            // The offset is the number of readers already held, so after two pages of 15 the next
            // request starts at 30.
            ClassNoticeVisitorApi.getInstance().loadVisitors(dataId, pageSize, readerAdapter.getCount(),
                    new HttpUIExecuter.ExecuteResultListener() {
                        @SuppressWarnings("unchecked")
                        public void onHttpResult(boolean reqResult, Object result) {
                            List visitors = (List) result;
                            if (reqResult) {
                                loadingStateView.setVisibility(View.INVISIBLE);
                                if (!StringUtils.isEmpty(visitors)) {
                                    readerAdapter.addAll(visitors);
                                } else {
                                    // An empty page appends nothing and shows the no-more footer.
                                    noMoreStateView.setVisibility(View.VISIBLE);
                                    noMoreText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                loadingStateView.setVisibility(View.INVISIBLE);
                                ToastHelper.showToast(R.string.bs_data_load_failed);
                            }
                        }
                    });
        } else if (dataType == 4) {
            // No loading dialog is passed here, so the footer's loading state is the only progress
            // shown.
            WaWaShowApi.getInstance().loadShowLikes(childRecordId, likerAdapter.getVisibleCount(),
                    new HttpUIExecuter.ExecuteResultListener() {
                        @SuppressWarnings("unchecked")
                        public void onHttpResult(boolean reqResult, Object result) {
                            List likes = (List) result;
                            if (reqResult) {
                                loadingStateView.setVisibility(View.INVISIBLE);
                                if (!StringUtils.isEmpty(likes)) {
                                    likerAdapter.addAll(likes);
                                } else {
                                    noMoreStateView.setVisibility(View.VISIBLE);
                                    noMoreText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Every type reports a failed load-more.
                                loadingStateView.setVisibility(View.INVISIBLE);
                                ToastHelper.showToast(R.string.bs_data_load_failed);
                            }
                        }
                    }, null);
        } else {
            // The cursor is read again at each load-more, so it reflects the rows appended by
            // earlier pages.
            WaWaShowApi.getInstance().loadVisitMessages(childId, childRecordId, dataType,
                    typedAdapter.getMinId(), new HttpUIExecuter.ExecuteResultListener() {
                        @SuppressWarnings("unchecked")
                        public void onHttpResult(boolean reqResult, Object result) {
                            List visitors = (List) result;
                            if (reqResult) {
                                loadingStateView.setVisibility(View.INVISIBLE);
                                if (!StringUtils.isEmpty(visitors)) {
                                    typedAdapter.addAll(visitors);
                                } else {
                                    noMoreStateView.setVisibility(View.VISIBLE);
                                    noMoreText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                loadingStateView.setVisibility(View.INVISIBLE);
                                ToastHelper.showToast(R.string.bs_data_load_failed);
                            }
                        }
                    }, null);
        }
	}

}
