/*
 * Builds a picture-book home screen: a list whose header holds an auto-scrolling banner pager, a
 * recommended-book card and three hot-book tiles, with categories below through
 * BookCategoryAdapter. onViewCreated inflates and binds the header, wires the click handlers and
 * then calls loadData(null). loadData sends one GET request, and its listener fills the header and
 * the adapter from the response, or shows the error view on failure. recommendBook, bookZone and
 * playList are written by that listener and read by the click handlers, so each click acts on
 * whatever the last successful load stored.
 */
package torvafen.android.activity.picturebook;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.torvafen.http.api.ReadingApi;
import com.torvafen.http.api.ReadingApi.EBookHomeCallback;
import com.torvafen.http.model.BookListSimpleDTO;
import com.torvafen.http.model.BookZoneDTO;
import com.torvafen.http.model.DiscoverLoopPicture;
import com.torvafen.http.model.EBookHomeResponse;
import com.torvafen.http.model.RecommendBookDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.books.BookDetailActivity;
import torvafen.android.activity.picturebook.adapter.BookCategoryAdapter;
import torvafen.android.activity.picturebook.adapter.BookListAdapter;
import torvafen.android.adapter.BabyShowDiscoverPagerAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.ExpandListView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;
import torvafen.android.libary.view.viewpager.CircleIndicator;
import torvafen.android.libary.view.viewpager.FixedSpeedAutoScrollViewPager;
import torvafen.android.model.MediaPlayModel;

public class ReadPictureBookFragment extends BaseFragment {
  FixedSpeedAutoScrollViewPager dashBoardPager;
  CircleIndicator dashBoardIndicator;
  BabyShowDiscoverPagerAdapter<DiscoverLoopPicture> pagerAdapter;
  ExpandListView bookListView;
  View errorView;
  View pagerContainer;

  ImageView todayImg;
  View todayContainer;//推荐在读故事
  View todayContentContainer;
  TextView todayRecommendTitle;
  TextView todayContent;
  TextView todayTitle;
  TextView todayExper;//心得数量
  TextView todayPlayCount;//播放量
  /**
   * Set on each successful load, and null when the response has no recommendation;
   * openRecommendBook reads it and does nothing while it is null.
   */
  RecommendBookDTO recommendBook;

  View bookHotcate;
  ImageView bookImg1;
  ImageView bookImg2;
  ImageView bookImg3;
  TextView bookName1;
  TextView bookName2;
  TextView bookName3;

  /**
   * Replaced on each successful load; the three tile handlers index into its bookListSimples at
   * positions 0, 1 and 2.
   */
  BookZoneDTO bookZone;
  View layoutBook1;
  View layoutBook2;
  View layoutBook3;
  /**
   * Rebuilt from the hot-book entries on each successful load and pushed to serviceAidl by every
   * tile click, so tapping one tile queues the whole hot list, not only that book.
   */
  List<MediaPlayModel> playList = new ArrayList<>();
  BookCategoryAdapter categoryAdapter;
  View moreStoryBook;

  public static ReadPictureBookFragment newInstance() {
    return new ReadPictureBookFragment();
  }

  View headerView;
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_read_picturebook, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    errorView = view.findViewById(R.id.view_load_data_error);
    bookListView = (ExpandListView) view.findViewById(R.id.mPicBookListView);
    // Inflated with no parent; the list supplies its layout params when it is added as a header.
    headerView = LayoutInflater.from(getAttachActivity()).inflate(R.layout.header_layout_picbook, null);
    // The header is added only when the list has none, so the list never carries two copies.
    if (bookListView.getHeaderViewsCount() == 0) {
      bookListView.addHeaderView(headerView);
    }
    // This local shadows the field, and every lookup below reads from it.
    View headerView = this.headerView;
    dashBoardPager = (FixedSpeedAutoScrollViewPager) headerView.findViewById(R.id.mDashBoardPager);
    dashBoardIndicator = (CircleIndicator) headerView.findViewById(R.id.mDashBoardIndicator);
    pagerContainer = headerView.findViewById(R.id.mPagerContainer);
    todayImg = (ImageView) headerView.findViewById(R.id.mTodayImg);
    todayContainer = headerView.findViewById(R.id.mTodayContainer);
    todayContentContainer = headerView.findViewById(R.id.mTodayContentContainer);
    todayRecommendTitle = (TextView) headerView.findViewById(R.id.mTodayRecommendTitle);
    todayContent = (TextView) headerView.findViewById(R.id.mTodayContent);
    todayTitle = (TextView) headerView.findViewById(R.id.mTodayTitle);
    todayExper = (TextView) headerView.findViewById(R.id.mTodayExper);
    todayPlayCount = (TextView) headerView.findViewById(R.id.mTodayPlayCount);
    bookHotcate = headerView.findViewById(R.id.mBookHotcate);
    bookCategoryName = (TextView) headerView.findViewById(R.id.mBookCategroyName);
    bookName1 = (TextView) headerView.findViewById(R.id.mBookName1);
    bookName2 = (TextView) headerView.findViewById(R.id.mBookName2);
    bookName3 = (TextView) headerView.findViewById(R.id.mBookName3);
    bookImg1 = (ImageView) headerView.findViewById(R.id.mBookImg1);
    bookImg2 = (ImageView) headerView.findViewById(R.id.mBookImg2);
    bookImg3 = (ImageView) headerView.findViewById(R.id.mBookImg3);
    layoutBook1 = headerView.findViewById(R.id.layout_book1);
    layoutBook2 = headerView.findViewById(R.id.layout_book2);
    layoutBook3 = headerView.findViewById(R.id.layout_book3);
    moreStoryBook = headerView.findViewById(R.id.mMoreStoryBook);
    // Category rows hand over their own play list, which is pushed to the service before the
    // detail screen opens with intent type 3; a RemoteException is only printed and the screen
    // still opens.
    categoryAdapter = new BookCategoryAdapter(getAttachActivity(), new BookListAdapter.OnBookPlayListener() {
      @Override
      public void onBookPlay(List<MediaPlayModel> playList, long relationId) {
        try {
          serviceAidl.setPlayList(playList);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
        Intent intent = new Intent(getAttachActivity(), BookDetailActivity.class);
        intent.putExtra("mRelationId", relationId);
        intent.putExtra("mIntentType", 3);
        startActivity(intent);
      }
    });
    bookListView.setAdapter(categoryAdapter);

    todayContentContainer.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        openRecommendBook();
      }
    });

    layoutBook1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tile 1 is visible only when loadData found at least one entry; a null entry still pushes
        // playList but skips navigation.
        BookListSimpleDTO bookInfo = bookZone.bookListSimples.get(0);
        try {
          serviceAidl.setPlayList(playList);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
        if (bookInfo != null) {
          Intent intent = new Intent(getAttachActivity(), BookDetailActivity.class);
          intent.putExtra("mRelationId", bookInfo.bookId);
          intent.putExtra("mIntentType", 3);
          startActivity(intent);
        }
      }
    });
    layoutBook2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Same flow as tile 1, reading index 1, which loadData shows only when the list has two or
        // more entries.
        BookListSimpleDTO bookInfo = bookZone.bookListSimples.get(1);
        try {
          serviceAidl.setPlayList(playList);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
        if (bookInfo != null) {
          Intent intent = new Intent(getAttachActivity(), BookDetailActivity.class);
          intent.putExtra("mRelationId", bookInfo.bookId);
          intent.putExtra("mIntentType", 3);
          startActivity(intent);
        }
      }
    });
    layoutBook3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Same flow as tile 1, reading index 2, shown only for three or more entries.
        BookListSimpleDTO bookInfo = bookZone.bookListSimples.get(2);
        try {
          serviceAidl.setPlayList(playList);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
        if (bookInfo != null) {
          Intent intent = new Intent(getAttachActivity(), BookDetailActivity.class);
          intent.putExtra("mRelationId", bookInfo.bookId);
          intent.putExtra("mIntentType", 3);
          startActivity(intent);
        }
      }
    });

    moreStoryBook.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getAttachActivity(), CategoryDetailBooksActivity.class);
        getAttachActivity().startActivity(intent);
      }
    });
    // The first load passes no pull-to-refresh view, so no refresh completion is signalled.
    loadData(null);
  }

  /**
   * Returns early when there is no recommendation or its bookId is zero or negative, and otherwise
   * opens the book as a single-item play list.
   */
  public final void openRecommendBook() {
    if (null == recommendBook || recommendBook.bookId <= 0) {
      return;
    }
    // This local list shadows the field, so the hot-book playList stays untouched.
    List<MediaPlayModel> playList = new ArrayList<>();
    final MediaPlayModel model = new MediaPlayModel();
    model.name = recommendBook.name;
    model.dataId = recommendBook.bookId;
    model.cover = recommendBook.cover;
    // Unlike the hot-book entries built in loadData, this entry sets its type to picture book.
    model.type = MediaPlayModel.TYPE_PICTURE_BOOK;
    playList.add(model);
    // Without a service nothing happens at all, not even navigation; a RemoteException is
    // swallowed and navigation goes on.
    if (serviceAidl != null) {
      try {
        serviceAidl.setPlayList(playList);
      } catch (RemoteException e) {
      }
      Intent intent = new Intent(getAttachActivity(), BookDetailActivity.class);
      intent.putExtra("mRelationId", recommendBook.bookId);
      // Passes mFreePlay where the tile and category paths pass an mIntentType of 3.
      intent.putExtra("mFreePlay", true);
      startActivity(intent);
    }
  }

  /**
   * The view may be null; when given, its onRefreshComplete runs on every result, success or
   * failure.
   */
  public final void loadData(final PullToRefreshView view) {
    if (getAttachActivity() != null) {
      // A fresh pager adapter is made only while attached; otherwise the previous one stays in
      // pagerAdapter.
      pagerAdapter = new BabyShowDiscoverPagerAdapter<>(getAttachActivity());
    }
    ReadingApi api = ReadingApi.getInstance();
    HttpUIExecuter.ExecuteResultListener<EBookHomeResponse> listener = new HttpUIExecuter.ExecuteResultListener<EBookHomeResponse>() {
      @Override
      public void onHttpResult(boolean result, EBookHomeResponse homeResponse) {
        if (view != null)
          view.onRefreshComplete();
        // A failed request or a null response goes to the else branch, which shows errorView and
        // hides the whole list.
        if (result && homeResponse != null) {
          errorView.setVisibility(View.GONE);
          bookListView.setVisibility(View.VISIBLE);
          if (StringUtils.isEmpty(homeResponse.loops)) {
            pagerContainer.setVisibility(View.GONE);
          } else {
            pagerContainer.setVisibility(View.VISIBLE);
            // Old page views are cleared before the new adapter is set, so pages from an earlier
            // load do not linger.
            dashBoardPager.removeAllViews();
            pagerAdapter.setPictures(homeResponse.loops);
            dashBoardPager.setAdapter(pagerAdapter);
            dashBoardIndicator.setViewPager(dashBoardPager);
            dashBoardPager.startAutoScroll();
          }

          recommendBook = homeResponse.recommend;
          if (null != recommendBook) {
            todayContainer.setVisibility(View.VISIBLE);
            todayRecommendTitle.setText(recommendBook.title);
            todayTitle.setText(recommendBook.name);
            todayContent.setText(recommendBook.desp);
            ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(recommendBook.cover), todayImg);
            // replyCount is printed as is, so 0 reads "0条心得"; unlike the play count, it is never
            // hidden.
            todayExper.setText(recommendBook.replyCount + "条心得");
            // INVISIBLE keeps the row's space: playCount 0 hides the label, while 120 shows
            // "120次播放".
            if(recommendBook.playCount<=0){
              todayPlayCount.setVisibility(View.INVISIBLE);
            }else {
              todayPlayCount.setVisibility(View.VISIBLE);
              todayPlayCount.setText(recommendBook.playCount + "次播放");
            }
          } else {
            todayContainer.setVisibility(View.GONE);
          }

          bookZone = homeResponse.bookZone;
          if (null != bookZone && null != bookZone.bookListSimples) {
            bookHotcate.setVisibility(View.VISIBLE);
            bookCategoryName.setText("热门绘本");
            // Clearing first keeps entries from piling up across refreshes.
            playList.clear();
            // With two entries, tiles 1 and 2 become visible and tile 3 becomes INVISIBLE; with
            // none, all three are hidden but the section stays visible.
            layoutBook1.setVisibility(bookZone.bookListSimples.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            layoutBook2.setVisibility(bookZone.bookListSimples.size() > 1 ? View.VISIBLE : View.INVISIBLE);
            layoutBook3.setVisibility(bookZone.bookListSimples.size() > 2 ? View.VISIBLE : View.INVISIBLE);
            // Every non-null entry goes into playList, but only the first three fill tiles. Extra
            // entries are queued yet never shown.
            for (int i = 0; i < bookZone.bookListSimples.size(); i++) {
              BookListSimpleDTO item = bookZone.bookListSimples.get(i);
              // Skipped entries shift later positions in playList: for [null, A], A is playList
              // item 0 yet fills tile 2, because tiles follow i.
              if (null == item) {
                continue;
              }
              MediaPlayModel model = new MediaPlayModel();
              model.content = item.desp;
              model.cover = item.cover;
              model.dataId = item.bookId;
              model.name = item.name;
              playList.add(model);
              if (null != item) {
                if (i == 0) {
                  ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(item.cover), bookImg1);
                  bookName1.setText(item.name);
                } else if (i == 1) {
                  ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(item.cover), bookImg2);
                  bookName2.setText(item.name);
                } else if (i == 2) {
                  ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(item.cover), bookImg3);
                  bookName3.setText(item.name);
                }
              }
            }
          } else {
            // A missing zone or a missing list hides the whole section, but bookZone still holds
            // what the response gave.
            bookHotcate.setVisibility(View.GONE);
          }

          // Categories reach the adapter on every successful load, whatever the banner and zone
          // held.
          categoryAdapter.setItems(homeResponse.categorys);
        } else {
          errorView.setVisibility(View.VISIBLE);
          bookListView.setVisibility(View.GONE);
        }
      }
    };
    // The session key goes into the query string; Locale.CHINA fixes how the format is applied.
    String params = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
    // EBookHomeCallback wraps the api and the listener above, which receives the success flag and
    // the parsed response.
    HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL("/reading/ebook/home/v44", params)), new EBookHomeCallback(api, listener));
  }

  /**
   * Bound in onViewCreated; on each successful load that finds a zone with a list, it gets a fixed
   * label.
   */
  TextView bookCategoryName;
}
