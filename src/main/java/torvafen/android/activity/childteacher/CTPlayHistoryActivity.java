package torvafen.android.activity.childteacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import com.torvafen.hedone.api.TeacherRemitRepository;

import torvafen.android.activity.AppResources.Id;
import torvafen.android.activity.AppResources.Layout;
import torvafen.android.activity.AppResources.StringRes;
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
		setContentView(Layout.activity_ct_playhistory);

		noDataView = findViewById(Id.mNoDataView);
		gridView = (HeaderFooterGridView) findViewById(Id.mExpandableListView);
		footerView = LayoutInflater.from(this).inflate(
				Layout.loading_more_layout_transparent, null);
		loadingStateView = footerView.findViewById(Id.loading_state);
		noMoreStateView = footerView.findViewById(Id.nomore_state);
		noMoreTextView = (TextView) footerView
				.findViewById(Id.nomore_state_text);
		noMoreTextView.setText("没有更多视频了");
		loadingStateView.setVisibility(View.INVISIBLE);
		noMoreStateView.setVisibility(View.INVISIBLE);
		gridView.addFooterView(footerView);
		noDataView.setVisibility(View.GONE);
		gridView.setLoadMoreListener(this);
		gridView.setEnableBottomLoadMore(true);
		((TextView) noDataView.findViewById(Id.mNoDataTitle))
				.setText(getResources().getText(StringRes.playlist_nodata));

		adapter = new PlayHistoryAdapter(this);
		gridView.setAdapter(adapter);
		TeacherRemitRepository.getInstance().getVedioPlayRecords(0,
				new HttpUIExecuter.ExecuteResultListener() {
					@SuppressWarnings("unchecked")
					@Override
					public final void onHttpResult(boolean success, Object pojo) {
						List list = (List) pojo;
						if (success) {
							if (!StringUtils.isEmpty(list)) {
								gridView.setVisibility(View.VISIBLE);// 显示数据
								adapter.setData(list);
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
		TeacherRemitRepository.getInstance().getVedioPlayRecords(adapter.getCount(),
				new HttpUIExecuter.ExecuteResultListener() {
					@SuppressWarnings("unchecked")
					@Override
					public final void onHttpResult(boolean success, Object pojo) {
						List list = (List) pojo;
						loadingStateView.setVisibility(View.INVISIBLE);
						if (success) {
							if (!StringUtils.isEmpty(list)) {
								adapter.appendData(list);
							} else {
								noMoreStateView.setVisibility(View.VISIBLE);
							}
						}
					}
				}, null);
	}
}
