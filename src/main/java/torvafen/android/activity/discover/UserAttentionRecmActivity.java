/*
 * Shows a single, unpaged list of recommended users and lets the viewer follow or unfollow each
 * one. `onCreate` builds the grid, the footer and an adapter whose follow callbacks send the
 * matching request. `onServiceReady` gives the adapter the logged-in user's id and fetches the
 * recommendations while `firstLoad` allows it. The `hasChanged` flag links the follow callbacks to
 * `onStop`, which asks the bound service to sync attention data.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torvafen.http.api.UserAttentionApi;
import com.torvafen.http.api.UserAttentionApi.RecommendedUsersCallback;
import com.torvafen.http.model.SystemAttention;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.UserAttentionPO;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.StringDefs;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.HeaderFooterGridView;

public class UserAttentionRecmActivity extends BaseActivity {

  HeaderFooterGridView gridView;
  UserAttentionAdapter adapter;
  View loadingState;
  View noMoreState;
  private TextView noMoreText;
  /**
   * Ensures the recommendation request is not repeated once it has succeeded or is in flight, even
   * if onServiceReady fires again. A failed request allows a new attempt.
   */
  private boolean firstLoad = true;
  /**
   * Set only by a follow or unfollow the server confirms, and never cleared, so after the first
   * change every later `onStop` asks the service to sync again.
   */
  boolean hasChanged;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This reuses the fragment's layout, so the same `mGridView` and footer ids are available
    // here.
    setContentView(R.layout.fragment_userattention);
    gridView = (HeaderFooterGridView) findViewById(R.id.mGridView);
    View footerView = LayoutInflater.from(this).inflate(R.layout.loading_more_layout, null);
    loadingState = footerView.findViewById(R.id.loading_state);
    noMoreState = footerView.findViewById(R.id.nomore_state);
    noMoreText = (TextView) footerView.findViewById(R.id.nomore_state_text);
    gridView.addFooterView(footerView);
    loadingState.setVisibility(View.INVISIBLE);
    noMoreState.setVisibility(View.INVISIBLE);
    // Bottom loading is off because the recommendations come from one request with no cursor.
    gridView.setEnableBottomLoadMore(false);
    adapter = new UserAttentionAdapter(this, new UserAttentionAdapter.OnAttentionActionListener() {

      @Override
      public void onFollowStateChange(final UserAttentionPO po, boolean follow) {
        // Follow and unfollow update the item only when the request succeeds and
        // StringDefs.isHttpSucceed accepts the response body.
        if (follow) {
          // `po.follow` changes only inside the callback, so the item redraws only after the
          // server confirms the change; a failed request leaves the item as it was.
          UserAttentionApi.getInstance().followUser(po.attentionUserId, new ExecuteResultListener() {
            @Override
            public final void onHttpResult(boolean succeed, Object result) {
              String string = (String) result;
              if (succeed) {
                if (StringDefs.isHttpSucceed(string)) {
                  hasChanged = true;
                  po.follow = true;
                  adapter.updateItem(po);
                }
              }
            }
          }, null);
          // The early return stops a follow from also falling through to the unfollow request
          // below.
          return;
        }
        UserAttentionApi.getInstance().unfollowUser(po.attentionUserId, new ExecuteResultListener() {
          @Override
          public final void onHttpResult(boolean succeed, Object result) {
            String string = (String) result;
            if (succeed) {
              if (StringDefs.isHttpSucceed(string)) {
                hasChanged = true;
                po.follow = false;
                adapter.updateItem(po);
              }
            }
          }
        });
      }
    });
    gridView.setAdapter(adapter);
  }

  @Override
  protected final void onServiceReady(IServiceAIDL mService) {
    super.onServiceReady(mService);
    noMoreText.setText(R.string.already_show_all);
    UserProfile profile = LoginDao.getInstance().getUserProfile();
    if(profile != null){
      // With no logged-in profile, the adapter's `userId` is left as it was.
      adapter.userId = profile.getId();
    }
    if (firstLoad) {
      firstLoad = false;
      noMoreState.setVisibility(View.INVISIBLE);
      loadingState.setVisibility(View.VISIBLE);

      UserAttentionApi api = UserAttentionApi.getInstance();
      ExecuteResultListener listener = new ExecuteResultListener() {
        @SuppressWarnings("unchecked")
        @Override
        public final void onHttpResult(boolean succeed, Object result) {
          List<SystemAttention> systemAttentions = (List<SystemAttention>) result;
          if (succeed) {
            // convert the recommended users into attention items
            List<UserAttentionPO> list = new ArrayList<UserAttentionPO>();
            // A successful call with a null result produces an empty list, which leads to the
            // no-more state below.
            if (systemAttentions != null) {
              for (SystemAttention systemAttention : systemAttentions) {
                UserAttentionPO attentionPO = new UserAttentionPO();
                // Only these four fields are copied. Any other field, such as `follow`, keeps the
                // value a new `UserAttentionPO` starts with.
                attentionPO.attentionUserId = systemAttention.attentionUserId;
                attentionPO.attentionDescription = systemAttention.attentionDescription;
                attentionPO.attentionUserName = systemAttention.attentionUserName;
                attentionPO.attentionUserPicture = systemAttention.attentionUserPicture;
                list.add(attentionPO);
              }
            }
            loadingState.setVisibility(View.INVISIBLE);
            if (StringUtils.isEmpty(list)) {// no more
              noMoreState.setVisibility(View.VISIBLE);
            } else {
              if (adapter.items == null) {
                adapter.items = new ArrayList<>();
              }
              // The list is appended rather than replaced. Since `firstLoad` stays false after a
              // success, this runs for at most one successful response.
              adapter.items.addAll(list);
              adapter.notifyDataSetChanged();
              noMoreState.setVisibility(View.INVISIBLE);
            }
          } else {
            loadingState.setVisibility(View.INVISIBLE);
            // Resetting the flag lets the next `onServiceReady` call send the request again.
            firstLoad = true;
          }
        }

      };
      // The recommendation request carries only the session key; it has no paging parameters.
      String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
      HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL("/v4/user/attention/recommend", query)),
          new RecommendedUsersCallback(api, listener));
    }
  }
  
  @Override
  protected void onStop() {
    // The sync runs before `super.onStop`, and only if a change was made and the service is bound;
    // while `serviceAidl` is null it is skipped.
    if (hasChanged && serviceAidl!=null) {
      try {
        serviceAidl.syncUserAttentionInfo();
      } catch (RemoteException e) {
      }
    }
    super.onStop();
  }
}
