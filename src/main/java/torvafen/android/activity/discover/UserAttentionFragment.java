/*
 * Shows one paged grid of users, either those a user follows or that user's followers, and fetches
 * further pages as the list reaches the bottom. `newInstance` stores the mode and user id as
 * arguments, and `onViewCreated` reads them back and builds the grid with a footer for the loading
 * and no-more states. `onViewCreated` must run before `onServiceReady`, which uses the grid and
 * footer text and then requests the first page. Each request goes out from `onLoadMore`, and its
 * result reaches `onDataLoaded`, which appends to the adapter. The `canLoad` flag, shared by these
 * steps, allows only one request at a time and stops paging once an empty page arrives.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvafen.http.api.UserAttentionApi;
import com.torvafen.http.api.UserAttentionApi.FansListCallback;
import com.torvafen.http.api.UserAttentionApi.FollowingListCallback;
import com.torvafen.http.model.UserAttention;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseFragment;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.dao.UserAttentionDao;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.HeaderFooterGridView.OnLoadMoreListener;

public class UserAttentionFragment extends BaseFragment implements OnLoadMoreListener {

  HeaderFooterGridView gridView;
  private AttentionAdapter adapter;
  boolean showAttention;
  long userId;
  private long updateTime;
  private View loadingState;
  private View noMoreState;
  private TextView noMoreText;
  private boolean canLoad = true;

  /**
   * The values go into a `Bundle` rather than fields so they survive the fragment being recreated
   * from its arguments; true selects the following list and false the followers list.
   */
  protected static UserAttentionFragment newInstance(boolean attentionOrFans, long userId) {
    UserAttentionFragment fragment = new UserAttentionFragment();
    Bundle args = new Bundle();
    args.putBoolean("attentionOrFans", attentionOrFans);
    args.putLong("mUserId", userId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_userattention, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    showAttention = getArguments().getBoolean("attentionOrFans", false);
    userId = getArguments().getLong("mUserId", 0);
    gridView = (HeaderFooterGridView) view.findViewById(R.id.mGridView);
    // The footer is inflated with no parent. Its loading and no-more views are toggled by
    // `onLoadMore` and `onDataLoaded`.
    View footerView = LayoutInflater.from(getHostActivity()).inflate(R.layout.loading_more_layout, null);
    loadingState = footerView.findViewById(R.id.loading_state);
    noMoreState = footerView.findViewById(R.id.nomore_state);
    noMoreText = (TextView) footerView.findViewById(R.id.nomore_state_text);
    gridView.addFooterView(footerView);
    // Both states start hidden, so the footer shows nothing until the first request begins.
    loadingState.setVisibility(View.INVISIBLE);
    noMoreState.setVisibility(View.INVISIBLE);
    gridView.setEnableBottomLoadMore(true);
    gridView.setLoadMoreListener(this);
    adapter = new AttentionAdapter(getHostActivity());
    gridView.setAdapter(adapter);
  }

  @Override
  protected final void onServiceReady(IServiceAIDL mService) {
    super.onServiceReady(mService);
    gridView.setEnableBottomLoadMore(true);
    noMoreText.setText(R.string.already_show_all);
    UserProfile profile = LoginDao.getInstance().getUserProfile();
    // `updateTime` is read from the DAO only for the logged-in user's own list; for anyone else it
    // stays 0 and is sent as `updateTime=0`.
    if(profile != null && profile.getId() == userId){
      updateTime = UserAttentionDao.getInstance().getUpdateTime();
    }
    // The first page loads here without waiting for a scroll, because `canLoad` starts true.
    onLoadMore();
  }

  @Override
  public final void onLoadMore() {
    if (canLoad) {
      // Cleared before the request so repeated scroll callbacks cannot start a second request.
      // Only onDataLoaded or a failed request sets it again.
      canLoad = false;
      noMoreState.setVisibility(View.INVISIBLE);
      loadingState.setVisibility(View.VISIBLE);
      if (showAttention) {
        UserAttentionApi api = UserAttentionApi.getInstance();
        // The paging cursor is whatever the adapter reports through `getLatestUpdateTime`, sent as
        // `minDataTime`.
        long minDataTime = adapter.getLatestUpdateTime();
        ExecuteResultListener listener = new ExecuteResultListener() {
          @SuppressWarnings("unchecked")
          @Override
          public final void onHttpResult(boolean succeed, Object result) {
            if (succeed) {
              onDataLoaded((List<UserAttention>) result);
            } else {
              // On failure the flag is restored and the spinner hidden, so the next bottom-scroll
              // callback retries the same cursor; the no-more state stays hidden.
              canLoad = true;
              loadingState.setVisibility(View.INVISIBLE);
            }
          }
        };
        // For example, `userId` 42 gives `/v4/user/attention/42` with the query
        // `minDataTime=<cursor>&updateTime=<updateTime>&sessionKey=<key>`.
        String path = "/v4/user/attention/{userId}".replace("{userId}", String.valueOf(userId));
        String query = String.format(Locale.CHINA, "minDataTime=%s&updateTime=%s&sessionKey=%s", String.valueOf(minDataTime),
            String.valueOf(updateTime), Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL(path, query)), new FollowingListCallback(api, listener));
      } else {
        UserAttentionApi api = UserAttentionApi.getInstance();
        long minDataTime = adapter.getLatestUpdateTime();
        ExecuteResultListener listener = new ExecuteResultListener() {

          @SuppressWarnings("unchecked")
          @Override
          public final void onHttpResult(boolean succeed, Object result) {
            if (succeed) {
              onDataLoaded((List<UserAttention>) result);
            } else {
              canLoad = true;
              loadingState.setVisibility(View.INVISIBLE);
            }
          }

        };
        // The followers request uses the `/fans/` path and sends no `updateTime`, so the DAO value
        // read in `onServiceReady` affects only the following list.
        String path = "/v4/user/attention/fans/{userId}".replace("{userId}", String.valueOf(userId));
        String query = String.format(Locale.CHINA, "minDataTime=%s&sessionKey=%s", String.valueOf(minDataTime),
            Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL(path, query)), new FansListCallback(api, listener));
      }
    }
  }

  /**
   * A page that `StringUtils.isEmpty` reports as empty ends paging for this fragment instance:
   * `canLoad` stays false and the footer shows `already_show_all`. A non-empty page re-enables
   * loading.
   */
  final void onDataLoaded(List<UserAttention> list) {
    loadingState.setVisibility(View.INVISIBLE);
    if (StringUtils.isEmpty(list)) {// no more
      canLoad = false;
      noMoreState.setVisibility(View.VISIBLE);
    } else {
      canLoad = true;
      // The adapter list is created lazily, and pages are appended rather than replaced, so they
      // accumulate in the order they arrive.
      if (adapter.mAttentions == null) {
        adapter.mAttentions = new ArrayList<>();
      }
      adapter.mAttentions.addAll(list);
      adapter.notifyDataSetChanged();
      noMoreState.setVisibility(View.INVISIBLE);
    }
  }

}
