/*
 * Searches the picture-book catalogue by title and shows the results in a paged grid, where
 * tapping a book opens its detail screen. main wires up the adapter, footer and listeners, then
 * loads the first page with an empty key. Typing, Enter or the search button call
 * getBooksListToName on a background thread, which passes its list to getBooksListResult on the UI
 * thread. mEnableLoad and the footer views are shared between onBottomLoadMore and the result
 * handler so that only one next-page request runs at a time. The adapter's current item count is
 * used as the offset for the next page.
 */
package torvafen.android.activity.books;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lantemex.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.db.po.books.PictureBook;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.ViewUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.rest.client.BorrowBooksRestClient;

@EActivity(resName = "activity_book_search")
public class BookSearchNoBottomActivity extends BaseActivity implements TextWatcher, HeaderFooterGridView.BottomLoadMoreListener, View.OnKeyListener {

	@ViewById
	HeaderFooterGridView mListView;
	@Bean
	BookDicAdapter mDataAdapter;
	@RestService
	BorrowBooksRestClient mRestClient;
	@Bean
	RestClientErrorHandler mErrorHandling;
	
	@ViewById
	EditText mSearchEdittext;
	@ViewById
	TextView mSearchBook;
	@ViewById ImageView mBackImg;
	/**
	 * Last submitted search text, kept raw; it is URL-encoded each time it is sent, so paging
	 * requests repeat the same search.
	 */
	private String mBookName = "";
	/**
	 * Gate for bottom paging: cleared when a page request starts or an empty page arrives, and set
	 * again only when a non-empty page arrives.
	 */
	private boolean mEnableLoad = true;
	
	/** 页脚View */
	private View mFooterView;
	private View mFooterLoadingView;
	private View mFooterNoMoreView;
	@ViewById
	LinearLayout emptyContainer;
	private TextView mNoMoreTextView;
	
	@AfterViews
	void main() {
		hideActionBar(true);
		mErrorHandling.setLoadingDialog(loadingDialog);
		mRestClient.setRestErrorHandler(mErrorHandling);
		//适配器
		mDataAdapter = new BookDicAdapter(this);
		//增加底部-正在加载和没有更多
		mFooterView = LayoutInflater.from(BookSearchNoBottomActivity.this).inflate(R.layout.loading_more_layout, null);
		mFooterLoadingView = mFooterView.findViewById(R.id.loading_state);
		mFooterNoMoreView = mFooterView.findViewById(R.id.nomore_state);
		mNoMoreTextView = (TextView) mFooterView.findViewById(R.id.nomore_state_text);
		mNoMoreTextView.setText("没有更多绘本了");
		// Both footer states start hidden; onBottomLoadMore and getBooksListResult switch them
		// later.
		mFooterLoadingView.setVisibility(View.INVISIBLE);
		mFooterNoMoreView.setVisibility(View.INVISIBLE);
		mListView.addFooterView(mFooterView);
		mListView.setEnableBottomLoadMore(true);
		mListView.setLoadMoreListener(this);
		mListView.setAdapter(mDataAdapter);
		
		mSearchEdittext.addTextChangedListener(this);
		mSearchEdittext.setOnKeyListener(this);
		
		// The loading dialog opened here is closed by getBooksListResult when the first page
		// arrives.
		popupDialog();
		// The first request sends an empty key at offset 0, so the result handler will also bring
		// up the soft keyboard.
		getBooksListToName(mBookName, 0);
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {		
		// Only ACTION_DOWN triggers the search, so one Enter press runs one search rather than one
		// for each of down and up; returning false lets the EditText still handle the key.
		if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
			mSearchBook();
	    }
		return false;
	}
	
	/**
	 * Handles the page fetched in the background. A null or empty page stops paging and shows the
	 * "no more" footer, while a non-empty page is appended and re-enables paging. The empty-state
	 * view follows the adapter's total contents: a first page of zero books shows it, but an empty
	 * third page after 40 books leaves it hidden.
	 */
	@UiThread
	void getBooksListResult(boolean showKeyboard, List<PictureBook> datas) {
		hideDialog();
		mFooterLoadingView.setVisibility(View.INVISIBLE);
		if (CheckUtil.isEmpty(datas)) {
			mEnableLoad = false;
			mFooterNoMoreView.setVisibility(View.VISIBLE);
		}else{
			mEnableLoad = true;
			mFooterNoMoreView.setVisibility(View.INVISIBLE);
			mDataAdapter.updateData(datas, true);
		}
		if (mDataAdapter.getData() != null && mDataAdapter.getData().size() > 0){
			emptyContainer.setVisibility(View.GONE);
		}else{
			emptyContainer.setVisibility(View.VISIBLE);
		}
		if (showKeyboard) {
			showSoftKeyboard(mSearchEdittext);
		}
	}
	/**
	 * Runs off the UI thread because the REST call blocks. The keyboard flag is true only for key
	 * empty and offset 0, which is the state after startup or after the field is cleared.
	 */
	@Background
	public void getBooksListToName(String key , int offset) {
		List<PictureBook> datas = mRestClient.getPictureBookListToTitle(key, offset);
		getBooksListResult(CheckUtil.isEmpty(key) && offset == 0 ,datas);
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the whole field and trims it, so text made only of spaces counts as empty.
		String bookName = mSearchEdittext.getText().toString().trim();
		// Clearing the field reloads from offset 0 right away and disables the search button.
		// Non-empty text only enables the button; the search itself waits for Enter or a click.
		if (CheckUtil.isEmpty(bookName)) {
			mBookName = bookName;
			// The adapter must be emptied before reloading because getBooksListResult always
			// appends.
			mDataAdapter.clearData();
			getBooksListToName(Uri.encode(mBookName), 0);
			mSearchBook.setTextColor(getResources().getColor(R.color.black_40));
			mSearchBook.setEnabled(false);
		}else{
			mSearchBook.setTextColor(getResources().getColor(R.color.main_color));
			mSearchBook.setEnabled(true);
		}
	}
	@Click
	void mSearchBook() {
		popupDialog();
		mBookName = mSearchEdittext.getText().toString().trim();
		mDataAdapter.clearData();
		getBooksListToName(Uri.encode(mBookName), 0);
	}
	@Override
	public void afterTextChanged(Editable s) {
	}
	@Click
	void mBackImg() {
		finish();
	}

	@EBean
	public static class BookDicAdapter extends ExtendBaseAdapter<PictureBook> implements SectionIndexer {

		public BookDicAdapter(Context context) {
			super(context);
		}

		@AfterInject
		void initAdapter() {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its child views in a ViewHolder tag, so findViewById runs only
			// when the row is first inflated.
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_book_dic, parent,false);
				holder = new ViewHolder();
				holder.mContainerView = convertView.findViewById(R.id.mContainerView);
				holder.mBookName = (TextView) convertView.findViewById(R.id.mBookName);
				holder.mBookCover = (ImageView) convertView.findViewById(R.id.mBookCover);
				holder.mBookDesp = (TextView) convertView.findViewById(R.id.mBookDesp);
				holder.mReplyCount = (TextView) convertView.findViewById(R.id.mReplyCount);
				holder.mBorrowCount = (TextView) convertView.findViewById(R.id.mBorrowCount);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final PictureBook data = models.get(position);
			holder.mBookName.setText(data.title);
			holder.mBookDesp.setText(data.desp);
			holder.mReplyCount.setText(data.commentCount + "条心得");
			// The borrow count is hidden when it is 0 or less, though its text is still set.
			ViewUtil.setVisibility(holder.mBorrowCount, data.borrowCount > 0);
			holder.mBorrowCount.setText(data.borrowCount + "次借阅");
			ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlWidthQuarterHeightWrap(data.cover), holder.mBookCover);
			
			// The listener is set again on every bind so that a recycled row opens the book it
			// currently shows, captured through data.
			holder.mContainerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BookDetailActivity_.intent(mContext).extra("mRelationId", data.bookId).start();
				}
			});
			return convertView;
		}

		class ViewHolder {
			View mContainerView;
			TextView mBookName, mBookDesp, mReplyCount, mBorrowCount;
			ImageView mBookCover;
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		@Override
		public int getPositionForSection(int sectionIndex) {
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		/**
		 * Appends newData to the current list, or when append is false replaces the list with
		 * newData itself. A null newData counts as empty, so appending null only refreshes the
		 * view.
		 */
		public void updateData(List<PictureBook> newData, boolean append) {
			if (models == null) {
				models = new ArrayList<PictureBook>();
			}
			if (newData == null) {
				newData = new ArrayList<PictureBook>();
			}
			if (append) {
				models.addAll(newData);
			} else {
				models = newData;
			}
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void onBottomLoadMore() {
		// The flag is cleared before the request so that repeated scroll callbacks do not fire
		// duplicate loads. The offset is the number of rows already shown: 20 loaded books request
		// offset 20.
		if (mEnableLoad) {
			mEnableLoad = false;
			mFooterLoadingView.setVisibility(View.VISIBLE);
			mFooterNoMoreView.setVisibility(View.INVISIBLE);
			getBooksListToName(Uri.encode(mBookName) ,mDataAdapter.getCount());
		}
	}
}
