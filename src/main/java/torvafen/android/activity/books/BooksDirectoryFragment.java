/*
 * Lists the picture-book catalogue in a paged grid and opens a search screen from the search bar.
 * init sets up the footer and adapter and loads offset 0. getBooksList fetches a page with an
 * empty title key on a background thread and hands it to getBooksListResult on the UI thread,
 * which appends it. onBottomLoadMore and the result handler share mEnableLoad and the footer views
 * so that only one page request is outstanding. The isShowPlay flag, set by the hosting screen,
 * chooses which search activity the bar opens.
 */
package torvafen.android.activity.books;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.db.po.books.PictureBook;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.ViewUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.text.ClearEditText;
import torvafen.android.rest.client.BorrowBooksRestClient;

@EFragment(resName = "activity_book_dict")
public class BooksDirectoryFragment extends BaseFragment implements
		HeaderFooterGridView.BottomLoadMoreListener {

	@ViewById
	HeaderFooterGridView mDataList;
	@Bean
	BookDicAdapter mDataAdapter;

	@RestService
	BorrowBooksRestClient mRestClient;
	@Bean
	RestClientErrorHandler mErrorHandling;
	/**
	 * Paging gate: cleared when a request starts or when an empty page arrives, and set again by a
	 * non-empty page.
	 */
	private boolean mEnableLoad = true;

	@ViewById
	ClearEditText mClearEditText;
	@ViewById
	TextView mCharDialog;
	@ViewById
	LinearLayout mSearchBookLL;
	/**
	 * Defaults to true; BooksDirectoryActivity sets it to false before the fragment is added.
	 */
	private boolean isShowPlay = true;
	/** 页脚View */
	private View mFooterView;
	private View mFooterLoadingView;
	private View mFooterNoMoreView;

	private TextView mNoMoreTextView;

	@AfterViews
	public void init() {
		mErrorHandling.setLoadingDialog(loadingDialog);
		mRestClient.setRestErrorHandler(mErrorHandling);

		mDataAdapter = new BookDicAdapter(getActivity());

		// 增加底部-正在加载和没有更多
		mFooterView = LayoutInflater.from(getActivity()).inflate(
				R.layout.loading_more_layout, null);
		mFooterLoadingView = mFooterView
				.findViewById(R.id.loading_state);
		mFooterNoMoreView = mFooterView.findViewById(R.id.nomore_state);
		mNoMoreTextView = (TextView) mFooterView
				.findViewById(R.id.nomore_state_text);
		mNoMoreTextView.setText("已显示全部绘本");
		// Both footer states start hidden until a page request or a result switches them.
		mFooterLoadingView.setVisibility(View.INVISIBLE);
		mFooterNoMoreView.setVisibility(View.INVISIBLE);
		mDataList.addFooterView(mFooterView);
		mDataList.setEnableBottomLoadMore(true);
		mDataList.setLoadMoreListener(this);
		mDataList.setAdapter(mDataAdapter);

		// The dialog opened here is closed by getBooksListResult once the first page arrives.
		popupDialog();
		getBooksList(0);
	}

	/** 查询绘本列表 */
	// 若要添加更新页面状态，请于 getBooksListResult () 添加，此处只做数据处理用途。
	@Background
	public void getBooksList(int offset) {
		// Sends an empty title key, the same call the search screen makes with a typed key; offset
		// is the count of books already loaded.
		List<PictureBook> datas = mRestClient.getPictureBookListToTitle("", offset);
		getBooksListResult(datas);
	}

	/** 查询绘本列表结果 */
	@UiThread
	void getBooksListResult(List<PictureBook> datas) {
		hideDialog();
		mFooterLoadingView.setVisibility(View.INVISIBLE);
		// A null or empty page marks the end, so paging stops and the "no more" footer shows.
		// Unlike the search screen, no empty-state view is toggled here.
		if (CheckUtil.isEmpty(datas)) {
			mEnableLoad = false;
			mFooterNoMoreView.setVisibility(View.VISIBLE);
		} else {
			mEnableLoad = true;
			mDataAdapter.updateData(datas, true);
			mFooterNoMoreView.setVisibility(View.INVISIBLE);
		}
	}

	@Click
	void mSearchBookLL() {
		// With isShowPlay true the search opens BookSearchActivity; otherwise it opens
		// BookSearchNoBottomActivity.
		if (isShowPlay) {
			BookSearchActivity_.intent(this).start();
		} else {
			BookSearchNoBottomActivity_.intent(this).start();
		}
	}
	
	@EBean
	public static class BookDicAdapter extends ExtendBaseAdapter<PictureBook>
			implements SectionIndexer {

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
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_book_dic,
						parent, false);
			}
			View mContainerView = getHolderView(convertView,
					R.id.mContainerView);
			TextView mBookName = (TextView) getHolderView(convertView,
					R.id.mBookName);
			ImageView mBookCover = (ImageView) getHolderView(convertView,
					R.id.mBookCover);
			TextView mBookDesp = (TextView) getHolderView(convertView,
					R.id.mBookDesp);
			TextView mReplyCount = (TextView) getHolderView(convertView,
					R.id.mReplyCount);
			TextView mBorrowCount = (TextView) getHolderView(convertView,
					R.id.mBorrowCount);
			final PictureBook data = models.get(position);
			mBookName.setText(data.title);
			mBookDesp.setText(data.desp);
			mReplyCount.setText(data.commentCount + "条心得");
			// The borrow count is hidden when it is 0 or less, though its text is still set.
			ViewUtil.setVisibility(mBorrowCount, data.borrowCount > 0);
			mBorrowCount.setText(data.borrowCount + "次借阅");
			ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlWidthQuarterHeightWrap(data.cover), mBookCover);
			// The listener is set on each bind so that a reused row opens the book it currently
			// shows.
			mContainerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BookDetailActivity_.intent(mContext).extra("mRelationId", data.bookId).start();
				}
			});
			return convertView;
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
		 * Appends newData or, when append is false, replaces the list with it. A null newData
		 * counts as empty, so appending it only refreshes the grid.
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
		// Clearing the flag first blocks repeated scroll callbacks until the result arrives. The
		// offset equals the rows already loaded, so 40 shown books request offset 40.
		if (mEnableLoad) {
			mEnableLoad = false;
			mFooterLoadingView.setVisibility(View.VISIBLE);
			mFooterNoMoreView.setVisibility(View.INVISIBLE);
			getBooksList(mDataAdapter.getCount());
		}
	}

	/**
	 * Only stores the flag; it is read when the search bar is clicked.
	 */
	public void isShowPlay(boolean isShowPlay) {
		this.isShowPlay = isShowPlay;
	}

}
