/*
 * Builds the children's-song home screen as a list of categories topped by a header with an
 * auto-scrolling banner pager and a "song zone" summary row. One request in loadHome fills all
 * three parts from a single home response; a failure or a null response shows the error view
 * instead of the list. loadHome takes an optional pull-to-refresh view so it can end that view's
 * refresh when the result arrives. Tapping the song-zone row opens ChildSongDetailActivity in its
 * hot-songs mode.
 */
package torvafen.android.activity.picturebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.torvafen.http.api.ReadingApi;
import com.torvafen.http.api.ReadingApi.SongHomeCallback;
import com.torvafen.http.model.DiscoverLoopPicture;
import com.torvafen.http.model.SongHomeResponse;
import com.torvafen.http.model.SongListSimpleDTO;
import com.torvafen.http.model.SongZoneDTO;

import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.picturebook.adapter.ChildSongClassifyAdapter;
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

public class ChildSongFragment extends BaseFragment {
    ExpandListView classifyList;
    View errorView;
    private ChildSongClassifyAdapter classifyAdapter;
    View headerView;
    View pagerContainer;
    ImageView icon;
    LinearLayout nameLayout;
    View mainLayout;
    BabyShowDiscoverPagerAdapter<DiscoverLoopPicture> loopAdapter;
    FixedSpeedAutoScrollViewPager autoScrollPager;
    CircleIndicator indicator;
    private TextView songCount;
    SongZoneDTO songZone;
    
    public static ChildSongFragment newInstance() {
        return new ChildSongFragment();
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_childsong_classify, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        classifyList = (ExpandListView) view.findViewById(R.id.mChildSongClassifyLv);
        errorView = view.findViewById(R.id.view_load_data_error);
        // The header is inflated with the host activity's inflater and no parent, so the layout's
        // root params are not applied.
        headerView = getHostActivity().getLayoutInflater().inflate(R.layout.adapter_childsong_classify_item, null);
        pagerContainer = headerView.findViewById(R.id.mPagerContainer);
        autoScrollPager = (FixedSpeedAutoScrollViewPager) headerView.findViewById(R.id.mDashBoardPager);
        indicator = (CircleIndicator) headerView.findViewById(R.id.mDashBoardIndicator);
        songCount = (TextView) headerView.findViewById(R.id.mChildSongCount);
        icon = (ImageView) headerView.findViewById(R.id.mChildSongIcon);
        nameLayout = (LinearLayout) headerView.findViewById(R.id.mChildSongNameLay);
        mainLayout = headerView.findViewById(R.id.mMainLayout);
        // The header is added only when the list has none yet, so the list never shows the same
        // header twice.
        if (classifyList.getHeaderViewsCount() == 0) {
            classifyList.addHeaderView(headerView);
        }
        if (getHostActivity() != null) {
            loopAdapter = new BabyShowDiscoverPagerAdapter<DiscoverLoopPicture>(getHostActivity());
        }
        classifyAdapter = new ChildSongClassifyAdapter(getHostActivity());
        classifyList.setAdapter(classifyAdapter);
        // Mode 1 makes the detail screen load the hot list with paging off, under the title passed
        // in the extra.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getHostActivity().startActivity(new Intent(getHostActivity(), ChildSongDetailActivity.class)
                .putExtra("mIntentType", 1).putExtra("mCatoryName", "热门儿歌"));
            }
        });
        // The first load has no refresh view to complete, so null is passed.
        loadHome(null);
    }
    
    public final void loadHome(final PullToRefreshView refreshView) {
        ReadingApi readingApi = ReadingApi.getInstance();
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean ok, Object responseObject) {
                SongHomeResponse response = (SongHomeResponse) responseObject;
                // The refresh view is completed before the result is checked, so its indicator
                // stops whether or not the request succeeded.
                if (refreshView != null) {
                    refreshView.onHeaderRefreshComplete();
                }
                if (ok && response != null) {
                    errorView.setVisibility(View.GONE);
                    classifyList.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmptyList(response.loops)) {
                        pagerContainer.setVisibility(View.VISIBLE);
                        // Old pages are removed before the adapter is set again, so a reload does
                        // not stack pages; auto-scroll is then restarted with the new pictures.
                        autoScrollPager.removeAllViews();
                        loopAdapter.setPictures(response.loops);
                        autoScrollPager.setAdapter(loopAdapter);
                        indicator.setViewPager(autoScrollPager);
                        autoScrollPager.startAutoScroll();
                    } else {
                         pagerContainer.setVisibility(View.GONE);
                    }
                    songZone = response.songZone;
                    // A null song zone hides the whole summary row.
                    if (songZone != null) {
                        mainLayout.setVisibility(View.VISIBLE);
                        songCount.setText(songZone.title);
                        ImageLoader.getInstance().displayWithResId(ImageUtils.urlSquareThree(songZone.cover), icon,
                                R.drawable.ic_music_rank);
                        // The name row is cleared and rebuilt with one TextView per list, each
                        // with weight 1, so the names split any spare width equally; with three
                        // names, each gets a third of it. If the list field is null, the previous
                        // names stay.
                        if (songZone.songListSimples != null) {
                            nameLayout.removeAllViews();
                            for (SongListSimpleDTO songList : songZone.songListSimples) {
                                TextView mTextView = new TextView(getHostActivity());
                                mTextView.setText(songList.name);
                                mTextView.setTextColor(getHostActivity().getResources().getColor(R.color.black_60));
                                mTextView.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                                nameLayout.addView(mTextView);
                            }
                        }
                    } else {
                        mainLayout.setVisibility(View.GONE);
                    }
                    // A null category list leaves the adapter's previous items in place.
                    if (response.categorys != null) {
                        classifyAdapter.setItems(response.categorys);
                    }
                } else {
                    errorView.setVisibility(View.VISIBLE);
                    classifyList.setVisibility(View.GONE);
                }
            }
        };
        // The home data is fetched with a GET that carries only the session key. Its result goes
        // through SongHomeCallback together with the listener above.
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL("/reading/song/home/v44", query)),
                new SongHomeCallback(readingApi, listener));
    }
}
