/*
 * Searches picture books by title and shows the results in a list that loads one page at a time.
 * On start it requests an empty-title query at offset 0 and shows the soft keyboard for that first
 * page. The search button or the Enter key clears the list and restarts from offset 0 with the
 * URI-encoded text. Clearing the text box reruns the empty-title query right away. When the bottom
 * is reached, mEnableLoad guards the request for the next page, which uses the adapter's current
 * item count as the offset. Results are handled on the UI thread, which appends them and toggles
 * the "no more" footer and the empty view.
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
import torvafen.android.activity.base.BaseAudioActivity;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.db.po.books.PictureBook;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.ViewUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.rest.client.BorrowBooksRestClient;

/** 搜索列表 */
@EActivity(resName = "activity_book_search")
public class BookSearchActivity extends BaseAudioActivity implements TextWatcher, HeaderFooterGridView.BottomLoadMoreListener, View.OnKeyListener {

	@ViewById ImageView mBackImg;
	@ViewById TextView mSearchBook;
	@ViewById EditText mSearchEdittext;
	@ViewById LinearLayout emptyContainer;
	@ViewById HeaderFooterGridView mListView;
	
	@RestService BorrowBooksRestClient mRestClient;
	@Bean RestClientErrorHandler mErrorHandling;
	@Bean BookDicAdapter mDataAdapter;
	/**
	 * Holds the last submitted title, unencoded. It is encoded for each request, and paging reuses
	 * it, so later pages follow the submitted search even if the box text has changed since.
	 */
	private String mBookName = "";
	
	private View mFooterLoadingView;
	private View mFooterNoMoreView;
	private TextView mNoMoreTextView;
	private View mFooterView;
	/**
	 * Starts true so the first bottom-reached callback can fetch. It is cleared while a request is
	 * in flight and after an empty page.
	 */
	private boolean mEnableLoad = true;

	@Override
	protected boolean isAudioVisible() {
		return false;
	}
	
	@AfterViews
	void main() {
		hideActionBar(true);
		mErrorHandling.setLoadingDialog(loadingDialog);
		mRestClient.setRestErrorHandler(mErrorHandling);
		mDataAdapter = new BookDicAdapter(this);
		mFooterView = LayoutInflater.from(this).inflate(R.layout.loading_more_layout, null);
		mFooterLoadingView = mFooterView.findViewById(R.id.loading_state);
		mFooterNoMoreView = mFooterView.findViewById(R.id.nomore_state);
		mNoMoreTextView = (TextView) mFooterView.findViewById(R.id.nomore_state_text);
		mNoMoreTextView.setText("没有更多绘本了");
		mFooterLoadingView.setVisibility(View.INVISIBLE);
		mFooterNoMoreView.setVisibility(View.INVISIBLE);
		mListView.addFooterView(mFooterView);
		
		mListView.setEnableBottomLoadMore(true);
		mListView.setLoadMoreListener(this);
		mListView.setAdapter(mDataAdapter);
		mSearchEdittext.addTextChangedListener(this);
		mSearchEdittext.setOnKeyListener(this);
		// The dialog shown here is hidden in getBooksListResult once the first page returns.
		popupDialog();
		getBooksListToName(mBookName, 0);
	}
	
	@Background public void getBooksListToName(String bookName, int offset) {
		List<PictureBook> datas = mRestClient.getPictureBookListToTitle(bookName, offset);
		// The keyboard is shown only for the first page of an empty-title query, which happens at
		// start or after the box is cleared. It is not shown for later pages or for real searches.
		getBooksListResult(CheckUtil.isEmpty(bookName)&&offset==0,datas);
	}
	
	@UiThread void getBooksListResult(boolean showKeyboard,List<PictureBook> datas){
		hideDialog();
		mFooterLoadingView.setVisibility(View.INVISIBLE);
		// An empty page stops paging until a later non-empty page sets the flag again.
		if (CheckUtil.isEmpty(datas)) {
			mEnableLoad = false;
			mFooterNoMoreView.setVisibility(View.VISIBLE);
		} else {
			mEnableLoad = true;
			mFooterNoMoreView.setVisibility(View.INVISIBLE);
			mDataAdapter.updateData(datas,true);
		}
		// The empty view depends on everything the adapter holds, not on this page alone. For
		// example, an empty second page after 20 items keeps it hidden.
		if (mDataAdapter.getData() != null && mDataAdapter.getData().size() > 0) {
			emptyContainer.setVisibility(View.GONE);
		} else {
			emptyContainer.setVisibility(View.VISIBLE);
		}
		if (showKeyboard) {
			showSoftKeyboard(mSearchEdittext);
		}
	}
	
	@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	/**
	 * Typing non-empty text only enables the search button; the search itself waits for the button
	 * or Enter. An empty box immediately resets to the unfiltered list and disables the button.
	 */
	@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
		String bookName = mSearchEdittext.getText().toString().trim();
			if(!CheckUtil.isEmpty(bookName)){
				mSearchBook.setTextColor(getResources().getColor(R.color.main_color));
				mSearchBook.setEnabled(true);
			}else{
				mBookName = bookName;
				// Clearing first makes the offset-0 results replace the old list instead of being
				// appended to it.
				mDataAdapter.clearData();
				getBooksListToName(Uri.encode(mBookName), 0);
				mSearchBook.setTextColor(getResources().getColor(R.color.black_40));
				mSearchBook.setEnabled(false);
			}
	}
	
	/**
	 * The dialog, the clear and the offset-0 request all follow the same order as the initial
	 * load, so the new search replaces the list.
	 */
	@Click void mSearchBook(){
		popupDialog();
		mBookName = mSearchEdittext.getText().toString().trim();
		mDataAdapter.clearData();
		getBooksListToName(Uri.encode(mBookName), 0);
	}
	
	@Override public void afterTextChanged(Editable s) {}
	@Click void mBackImg(){finish();}

	@Override
	public void onBottomLoadMore() {
		if (mEnableLoad){
			mEnableLoad = false;
			mFooterLoadingView.setVisibility(View.VISIBLE);
			mFooterNoMoreView.setVisibility(View.INVISIBLE);
			// The offset is the number of items already held. For example, with 20 rows loaded the
			// next request asks from offset 20.
			getBooksListToName(Uri.encode(mBookName), mDataAdapter.getCount());
		}
	}
	
	/**
	 * Row adapter for search results. Its SectionIndexer methods report no sections and map every
	 * position and section to 0.
	 */
	@EBean public static class BookDicAdapter extends ExtendBaseAdapter<PictureBook> implements SectionIndexer{

		public BookDicAdapter(Context context) {
			super(context);
		}
		
		@AfterInject void initAdapter() { }
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate( R.layout.adapter_book_dic, parent,false);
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
			// The borrow-count label is shown only when the count is above zero.
			ViewUtil.setVisibility(holder.mBorrowCount, data.borrowCount > 0);
			holder.mBorrowCount.setText(data.borrowCount + "次借阅");
			// The cover URL is run through ImageUtil before the image is loaded.
			ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlWidthQuarterHeightWrap(data.cover), holder.mBookCover);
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
			TextView mBookName;
			ImageView mBookCover;
			TextView mBookDesp;
			TextView mReplyCount;
			TextView mBorrowCount;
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
		 * A null newData counts as empty. Appending adds to the current list, while replacing
		 * adopts the caller's list object itself.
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
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acting only on ACTION_DOWN means one Enter press runs one search rather than one per key
		// event. The method returns false, so the key event still reaches the text field's own
		// handling.
		if (keyCode==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_DOWN) {  
			mSearchBook();
        }
		return false;
	}
}
