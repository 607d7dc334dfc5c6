/*
 * Shows keyword search results for one content type, video when the intent's position is 1 and
 * news otherwise, in a grid that loads more on scroll. onCreate reads the keyword and position,
 * starts the first search, then wires the footer, input, buttons and adapters. performSearch, run
 * from the commit button or the Enter key, replaces the results, while onLoadMore appends the next
 * page. The fields keyword and position, and the adapters' keyword, are shared state that every
 * search path reads or updates.
 */
package torvafen.android.activity.childteacher;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.hedone.api.TeacherRemitRepository;

import java.util.List;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.childteacher.adapter.ChildTeacherNewsAdapter2;
import torvafen.android.activity.childteacher.adapter.ChildTeacherVideoAdapter2;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.view.HeaderFooterGridView;

public class OnlySearchResultActivity extends BaseActivity implements View.OnKeyListener, HeaderFooterGridView.OnLoadMoreListener{
	HeaderFooterGridView listView;
	TextView commitButton, titleView;
	EditText searchInput;
	ImageView backButton;
	ChildTeacherNewsAdapter2	newsAdapter;
	ChildTeacherVideoAdapter2	videoAdapter;
	String keyword;
	/**
	 * 1 selects the video branch in every search path; any other value, including the default 0,
	 * selects news.
	 */
	int position;
	/**
	 * loadingState and noMoreState belong to the footer inflated in onCreate, so they are only
	 * touched by onLoadMore.
	 */
	View noDataLayout, loadingState, noMoreState;
	private TextView noMoreText;
	private View loadMoreView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onlysearch);
		keyword=getIntent().getStringExtra("mKeyWord");
		position=getIntent().getIntExtra("mPosition",0);
		listView = (HeaderFooterGridView) findViewById(R.id.mOnlySearchListview);
		backButton = (ImageView) findViewById(R.id.mOnlySearchBack);
		commitButton = (TextView) findViewById(R.id.mOnlySearchCommit);
		searchInput = (EditText) findViewById(R.id.mmOnlySearchEdittext);
		titleView = (TextView) findViewById(R.id.mOnlySearchTitle);
		noDataLayout = findViewById(R.id.mNoDataLayout);
		
		setActionBarHidden(true);
		noDataLayout.setVisibility(View.GONE);
		((TextView) noDataLayout.findViewById(R.id.mNoDataTitle)).setText("没有搜索到您要找的内容");
		
		// The watcher is added after this setText, so setting the initial keyword here does not
		// run its enable logic.
		searchInput.setText(keyword);
		searchInput.setOnKeyListener(this);
		// The title and the first search follow position, for example position 1 gives the video
		// title and searchVideo(keyword).
		if(position==1){
			titleView.setText("视频");
			searchVideo(keyword);
		}else{
			titleView.setText("资讯");
			searchNews(keyword);
		}
		
		LayoutInflater inflater = LayoutInflater.from(this);
		loadMoreView = inflater.inflate(R.layout.loading_more_layout_transparent, null);
		loadingState = loadMoreView.findViewById(R.id.loading_state);
		noMoreState = loadMoreView.findViewById(R.id.nomore_state);
		noMoreText = (TextView) loadMoreView.findViewById(R.id.nomore_state_text);
		noMoreText.setText("没有更多相关内容了");
		// Both footer states start invisible, so the footer shows nothing until onLoadMore reveals
		// one of them.
		loadingState.setVisibility(View.INVISIBLE);
		noMoreState.setVisibility(View.INVISIBLE);
		listView.addFooterView(loadMoreView);
		listView.setLoadMoreListener(this);
		listView.setEnableBottomLoadMore(true);
		
		searchInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trimming means input made only of spaces counts as empty, which greys out and
				// disables the commit button.
				if (StringUtils.isEmpty(searchInput.getText().toString().trim())) {
					commitButton.setTextColor(getResources().getColor(
							R.color.black_40));
					commitButton.setEnabled(false);
				} else {
					commitButton.setTextColor(getResources().getColor(
							R.color.main_color));
					commitButton.setEnabled(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DeviceUtils.hideKeyboard(OnlySearchResultActivity.this);
				finish();
			}
		});
		    
		commitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				performSearch();
			}
		});
					
		newsAdapter = new ChildTeacherNewsAdapter2(this);
		videoAdapter = new ChildTeacherVideoAdapter2(this);
		
		// Each adapter gets the current keyword, and performSearch and onLoadMore keep it in step
		// when the user searches again.
		newsAdapter.keyword=keyword;
		videoAdapter.keyword=keyword;
	}
	
	/************************************ 搜索视频 **************************************/
	private void searchVideo(String vidKeyword) {
		// Offset 0 asks for the first page; loadingDialog is passed so a dialog shows during this
		// initial or repeated search.
		TeacherRemitRepository.getInstance().searchVedioRemits(vidKeyword, 0,
				new HttpUIExecuter.ExecuteResultListener() {

					@Override
					public void onHttpResult(boolean success, Object result) {
						List data = (List) result;
						// The empty view is hidden on every result, so after a failed request
						// neither the empty view nor a changed list appears.
						noDataLayout.setVisibility(View.GONE);
						if (success) {
							// A non-empty page replaces the adapter's items and reattaches it; an
							// empty one hides the title and grid and shows the no-data message.
							if (!StringUtils.isEmpty(data)) {
								titleView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.VISIBLE);
								videoAdapter.setItems(data);
								listView.setAdapter(videoAdapter);
							}else{
								titleView.setVisibility(View.GONE);
								listView.setVisibility(View.GONE);
								noDataLayout.setVisibility(View.VISIBLE);
							}
						} 
					}
				}, loadingDialog);
	}
	
	/*********************************** 搜索新闻 *****************************************/
	private void searchNews(String newsKeword) {
		// Same flow as searchVideo but against the news request and adapter, also starting at
		// offset 0.
		TeacherRemitRepository.getInstance().searchRemitInfos(newsKeword, 0,
				new HttpUIExecuter.ExecuteResultListener() {

					@Override
					public void onHttpResult(boolean success, Object result) {
						List data = (List) result;
						noDataLayout.setVisibility(View.GONE);
						if (success) {
							if (!StringUtils.isEmpty(data)) {
								titleView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.VISIBLE);								
								newsAdapter.setItems(data);
								listView.setAdapter(newsAdapter);
							}else {
								titleView.setVisibility(View.GONE);
								listView.setVisibility(View.GONE);
								noDataLayout.setVisibility(View.VISIBLE);
							}
						}
					}
				}, loadingDialog);
	}
	
	final void performSearch(){
		// Reads the trimmed input, stores it as the new keyword, and replaces the results through
		// the branch chosen by position.
		DeviceUtils.hideKeyboard(OnlySearchResultActivity.this);
		String nowKeyWord = searchInput.getText().toString().trim();
		keyword = nowKeyWord;
		if(position == 1){
			videoAdapter.keyword=keyword;
			searchVideo(nowKeyWord);
		}else{
			newsAdapter.keyword=keyword;
			searchNews(nowKeyWord);
		}
	}

	@Override
	public final void onLoadMore() {
		// The footer spinner replaces any earlier no-more message while the next page loads.
		loadingState.setVisibility(View.VISIBLE);
		noMoreState.setVisibility(View.INVISIBLE);
		// The request uses the input's current trimmed text, not the stored keyword field.
		final String nowKeyWord = searchInput.getText().toString().trim();
		if(position == 1){
			videoAdapter.keyword=keyword;
			// The offset is the number of items already shown, so with 20 videos loaded the
			// request starts at 20; null means no loading dialog, only the footer spinner.
			TeacherRemitRepository.getInstance().searchVedioRemits(nowKeyWord, videoAdapter.getCount(), new HttpUIExecuter.ExecuteResultListener() {
				
				@Override
				public void onHttpResult(boolean success, Object result) {
					List data = (List) result;
					loadingState.setVisibility(View.INVISIBLE);
					if (success) {
						if (!StringUtils.isEmpty(data)) {
							// New items are appended rather than replacing the list; an empty page
							// shows the no-more footer, and a failure only hides the spinner.
							videoAdapter.addAll(data);
							listView.setAdapter(videoAdapter);
						}else{
							noMoreState.setVisibility(View.VISIBLE);
						}
					} 
				}
			}, null);
		}else{
			newsAdapter.keyword=keyword;
			TeacherRemitRepository.getInstance().searchRemitInfos(nowKeyWord, newsAdapter.getCount(), new HttpUIExecuter.ExecuteResultListener() {
				
				@Override
				public void onHttpResult(boolean success, Object result) {
					List data = (List) result;
					loadingState.setVisibility(View.INVISIBLE);
					if (success) {
						if (!StringUtils.isEmpty(data)) {
							newsAdapter.addAll(data);
							listView.setAdapter(newsAdapter);
						}else{
							noMoreState.setVisibility(View.VISIBLE);
						}
					}
				}
			}, null);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down half of Enter starts a search, so one press runs one search.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
			performSearch();
		}
		// Returning false leaves the key event unconsumed, so the EditText and other handlers
		// still receive it.
		return false;
	}

}
