/*
 * Lists the user's video play records in a grid and loads them page by page. The first request
 * starts at offset 0 and shows the loading dialog; an empty or failed first result hides the grid
 * and shows a no-data view. Each later request, started by the grid's load-more callback, starts
 * at the number of items the adapter already holds. A footer switches between a loading state and
 * a no-more state.
 */
package torvafen.android.activity.childteacher;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import com.torvafen.hedone.api.TeacherRemitRepository;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.childteacher.adapter.PlayHistoryAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.view.HeaderFooterGridView;

public class CTPlayHistoryActivity extends BaseActivity implements
		HeaderFooterGridView.LoadMoreListener {

	View noDataView, loadingStateView, noMoreStateView;

	HeaderFooterGridView gridView;
	PlayHistoryAdapter adapter;
	private View footerView;
	private TextView noMoreTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ct_playhistory);

		noDataView = findViewById(R.id.mNoDataView);
		gridView = (HeaderFooterGridView) findViewById(R.id.mExpandableListView);
		// The footer holds both load-more states; both start invisible and onLoadMore switches
		// between them.
		footerView = LayoutInflater.from(this).inflate(
				R.layout.loading_more_layout_transparent, null);
		loadingStateView = footerView.findViewById(R.id.loading_state);
		noMoreStateView = footerView.findViewById(R.id.nomore_state);
		noMoreTextView = (TextView) footerView
				.findViewById(R.id.nomore_state_text);
		noMoreTextView.setText("没有更多视频了");
		loadingStateView.setVisibility(View.INVISIBLE);
		noMoreStateView.setVisibility(View.INVISIBLE);
		gridView.addFooterView(footerView);
		noDataView.setVisibility(View.GONE);
		gridView.setLoadMoreListener(this);
		gridView.setEnableBottomLoadMore(true);
		((TextView) noDataView.findViewById(R.id.mNoDataTitle))
				.setText(getResources().getText(R.string.playlist_nodata));

		adapter = new PlayHistoryAdapter(this);
		gridView.setAdapter(adapter);
		TeacherRemitRepository.getInstance().getVedioPlayRecords(0,
				new HttpUIExecuter.ExecuteResultListener() {
					@SuppressWarnings("unchecked")
					@Override
					public final void onHttpResult(boolean success, Object pojo) {
						List list = (List) pojo;
						if (success) {
							// An empty or failed first page leads to the same no-data view.
							if (!StringUtils.isEmpty(list)) {
								gridView.setVisibility(View.VISIBLE);// 显示数据
								adapter.setItems(list);
							} else {
								gridView.setVisibility(View.GONE);
								noDataView.setVisibility(View.VISIBLE);
							}
						} else {
							gridView.setVisibility(View.GONE);
							noDataView.setVisibility(View.VISIBLE);
						}
					}
				}, loadingDialog);
	}

	@Override
	public final void onLoadMore() {
		loadingStateView.setVisibility(View.VISIBLE);
		noMoreStateView.setVisibility(View.INVISIBLE);
		// The offset is the number of records already shown, so with 20 items the next request
		// starts at 20; null is passed so that no blocking dialog appears.
		TeacherRemitRepository.getInstance().getVedioPlayRecords(adapter.getCount(),
				new HttpUIExecuter.ExecuteResultListener() {
					@SuppressWarnings("unchecked")
					@Override
					public final void onHttpResult(boolean success, Object pojo) {
						List list = (List) pojo;
						// The loading indicator is hidden on every reply; a failed reply changes
						// nothing else, while an empty successful reply shows the no-more text.
						loadingStateView.setVisibility(View.INVISIBLE);
						if (success) {
							if (!StringUtils.isEmpty(list)) {
								adapter.addAll(list);
							} else {
								noMoreStateView.setVisibility(View.VISIBLE);
							}
						}
					}
				}, null);
	}
}
