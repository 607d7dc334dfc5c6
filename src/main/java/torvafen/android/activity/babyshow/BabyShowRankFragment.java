/*
 * Shows a ranking of children, with the top three entries in a grid header and the remaining
 * entries in the grid through RankAdapter. The list is fetched from the rank REST endpoint when
 * the page becomes visible to the user and no list is cached. Fresh results and any list restored
 * from saved state or arguments go through the same listener from newRankListener. That listener
 * fills the header, sets the adapter items and keeps the list in rankList. rankList is written
 * into the saved-state bundle so a recreated fragment can redraw without a new request.
 */
package torvafen.android.activity.babyshow;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.torvafen.http.api.WaWaShowApi;
import com.torvafen.http.api.WaWaShowApi.RankListCallback;
import com.torvafen.http.model.ChildShowRank;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseFragment;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.imageconfig.ImageOptions;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.HeaderFooterGridView;

public class BabyShowRankFragment extends BaseFragment {
	private ImageView rank1Image, rank2Image, rank3Image;
	private TextView  rank1Desp, rank2Desp, rank3Desp;
	private TextView  rank1WeekCount, rank2WeekCount, rank3WeekCount;
	HeaderFooterGridView gridView;
	private RankAdapter rankAdapter;
	/**
	 * Last list with at least three entries that was displayed; null until a result or a restored
	 * bundle supplies one, and saved under "mRankList".
	 */
	private List<ChildShowRank> rankList = null;
	/**
	 * Kept from onCreateView so onViewCreated can inflate the header, which relies on onCreateView
	 * having run first.
	 */
	private LayoutInflater inflater;
	
	/**
	 * Notified after each rank result, whether it succeeded or not, when it is set.
	 */
	ChildBabyShowFragment.RefreshCallbackImpl rankListener;
	
	public static BabyShowRankFragment newInstance() {
		BabyShowRankFragment fragment = new BabyShowRankFragment();
		return fragment;
	}
	
	public BabyShowRankFragment() {}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Fetches only when the fragment is shown, the user can see it, nothing is cached yet and
		// the grid exists; gridView is null before onViewCreated, so a hint that arrives earlier
		// does nothing.
		if (isVisible() && isVisibleToUser) {
			if (StringUtils.isEmpty(rankList) && gridView != null) {
				loadRankList();
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUserVisibleHint(false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		this.inflater = inflater;
		View view=inflater.inflate(R.layout.fragment_babyshow_rank, container,false);
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    	
	    // Items are stored as Parcelable, so reading them back under the same key rebuilds the
	    // list without a network call.
	    if (rankList != null) {
			ArrayList<Parcelable> data = new ArrayList<Parcelable>();
			data.addAll(rankList);
			outState.putParcelableArrayList("mRankList", data);
	    }
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// A saved state takes precedence over the arguments; either one may carry the "mRankList"
		// list.
		Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
	    if (args != null) {
	    	rankList = args.getParcelableArrayList("mRankList");
	    }
		gridView = (HeaderFooterGridView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
		
		// Inflated with a null parent; the grid then adds it as a header row above the adapter
		// items.
		View headerView = inflater.inflate(R.layout.header_babyshow_rank, null);
		this.rank1Image = (ImageView) headerView.findViewById(R.id.bs_tag_image1);
		this.rank2Image = (ImageView) headerView.findViewById(R.id.bs_tag_image2);
		this.rank3Image = (ImageView) headerView.findViewById(R.id.bs_tag_image3);
		this.rank1Desp = (TextView) headerView.findViewById(R.id.bs_tag_desp1);
		this.rank2Desp = (TextView) headerView.findViewById(R.id.bs_tag_desp2);
		this.rank3Desp = (TextView) headerView.findViewById(R.id.bs_tag_desp3);
		this.rank1WeekCount = (TextView) headerView.findViewById(R.id.bs_tag_week_count_1);
		this.rank2WeekCount = (TextView) headerView.findViewById(R.id.bs_tag_week_count_2);
		this.rank3WeekCount = (TextView) headerView.findViewById(R.id.bs_tag_week_count_3);
		gridView.addHeaderView(headerView);
		
		// The ranking is one fixed list, so paging at the bottom is turned off.
		gridView.setEnableBottomLoadMore(false);
		
		rankAdapter = new RankAdapter(getHostActivity());
		gridView.setAdapter(rankAdapter);
		// Replays a restored list through the result listener with success set to true, so the
		// header and grid are drawn the same way as after a fetch.
		if (!StringUtils.isEmpty(rankList)) {
			newRankListener().onHttpResult(true, rankList);
		}
		
		setUserVisibleHint(false);
	}
	
	void loadRankList() {
		WaWaShowApi api = WaWaShowApi.getInstance();
		HttpUIExecuter.ExecuteResultListener listener = newRankListener();
		// The session key is the only query parameter, formatted with a fixed locale.
		String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
		// RankListCallback parses the response with the api and hands the result to the listener.
		HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL("/wawa/show/v40/rank", query)), new RankListCallback(api, listener));
	}
	
	private HttpUIExecuter.ExecuteResultListener newRankListener() {
		return new HttpUIExecuter.ExecuteResultListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onHttpResult(boolean reqResult, Object result) {
				// A failed request is treated as a null list, so it takes the same path as an
				// empty or short result.
				List<ChildShowRank> list = (List<ChildShowRank>)(reqResult ? result : null);
				
				// With fewer than three entries the header, grid and rankList stay unchanged; a
				// 10-entry list fills the header with entries 0 to 2 and the grid with the 7
				// entries from index 3.
				if (!StringUtils.isEmpty(list) && list.size() > 2) {
					rankList = list;
					
					final ChildShowRank rank = list.get(0);
					// First place uses a 16:9 image URL, while places two and three use the
					// half-size square variant.
					ImageLoader.getInstance().displayWithOptions(ImageUtils.url16x9(rank.childPicture), rank1Image, ImageOptions.childDefaultOptions);
					rank1Desp.setText(rank.childName + "  " + DateUtils.formatBirthday(rank.childBirthday));
					rank1WeekCount.setText(String.valueOf(rank.sevenDayTotal));
				
				    final ChildShowRank rank1 = list.get(1);
					ImageLoader.getInstance().displayWithOptions(ImageUtils.urlSquareHalf(rank1.childPicture), rank2Image, ImageOptions.childDefaultOptions);
					rank2Desp.setText(rank1.childName + "  " + DateUtils.formatBirthday(rank1.childBirthday));
					rank2WeekCount.setText(String.valueOf(rank1.sevenDayTotal));
					
					final ChildShowRank rank2 = list.get(2);
					ImageLoader.getInstance().displayWithOptions(ImageUtils.urlSquareHalf(rank2.childPicture), rank3Image, ImageOptions.childDefaultOptions);
					rank3Desp.setText(rank2.childName + "  " + DateUtils.formatBirthday(rank2.childBirthday));
					rank3WeekCount.setText(String.valueOf(rank2.sevenDayTotal));
					
					// Each click listener captures its own entry and opens that child's home page.
					rank1Image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = BabyShowHomePageActivity.newIntent(getHostActivity(), rank.childId, rank.childName);
							startActivity(intent);
						}
					});
					
					rank2Image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = BabyShowHomePageActivity.newIntent(getHostActivity(), rank1.childId, rank1.childName);
							startActivity(intent);
						}
					});
					
					rank3Image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = BabyShowHomePageActivity.newIntent(getHostActivity(), rank2.childId, rank2.childName);
							startActivity(intent);
						}
					});
					// the first three are shown in the header, the rest in the grid
					rankAdapter.setItems(list.subList(3, list.size()));
				}
				
				// Runs whatever the outcome, so a refresh is ended even after a failure or a short
				// list.
				if (rankListener != null) {
					rankListener.onRefreshComplete();
				}
			}
		};
	}
	
	/**
	 * Grid adapter for the entries below the top three; adapter position 0 is the entry at index 3
	 * of the full list.
	 */
	private static final class RankAdapter extends BaseListAdapter<ChildShowRank> {
		
        static final class ViewHolder {
        	TextView       indexText;
        	ImageView      photo;
        	TextView       desp;
			TextView       weekCountText;
        }
		
		public RankAdapter(Context context) {
			super(context);
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			
			final ChildShowRank rank = items.get(position);
			ViewHolder h = null;
			
			// Rows are recycled: a new row stores a ViewHolder as its tag, a reused row gets its
			// holder back, and every field is rebound below in both cases.
			if (view == null) {
				view = View.inflate(context, R.layout.adapter_babyshow_rank, null);
				h = new ViewHolder();
				h.photo = (ImageView) view.findViewById(R.id.bs_tag_image);
				h.desp  = (TextView)  view.findViewById(R.id.bs_tag_desp);
				h.indexText = (TextView) view.findViewById(R.id.bs_tag_index);
				h.weekCountText = (TextView) view.findViewById(R.id.bs_tag_week_count);
				
				view.setTag(h);
			} else {
				h = (ViewHolder) view.getTag();
			}
			
			ImageLoadHelper.displayImage(rank.childPicture, h.photo);
			// The listener is replaced on each bind, so a recycled row opens the child it
			// currently shows rather than the one it showed before.
			h.photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = BabyShowHomePageActivity.newIntent(context, rank.childId, rank.childName);
					context.startActivity(intent);
				}
			});
			h.desp.setText(rank.childName + "  " + DateUtils.formatBirthday(rank.childBirthday));
			// grid items start at rank 4
			h.indexText.setText(String.valueOf(position + 4));
			h.weekCountText.setText(String.valueOf(rank.sevenDayTotal));
			return view;
		}
	}
}
