/*
 * Shows the parent's reading hub: three shortcut rows that open the play-history screen, and, in
 * parent builds, either a per-child VIP list or a no-child prompt. onViewCreated binds the views,
 * sets a first visibility from the locally stored children and then calls loadEntry. loadEntry
 * fetches the e-book entry from the server and, on success, keeps the response in mEntryResponse
 * and redraws the child section from its child list. The invite button reads shareUrl from that
 * stored response, and a BL_CHILD_PROFILE_UPDATE service message repeats the load.
 */
package torvafen.android.activity.picturebook;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torvafen.http.api.EntryRequestCallback;
import com.torvafen.http.api.ReadingApi;
import com.torvafen.http.model.ChildVipInfoDTO;
import com.torvafen.http.model.EBookEntryResponse;

import java.util.Locale;

import torvafen.android.activity.CreateChildActivity;
import torvafen.android.activity.WebViewActivity;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.picturebook.adapter.ChildVipAdapter;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.ExpandListView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;

/**
 * Reading screen with shortcuts to recent plays and favourites, plus each child's VIP entry in
 * parent builds. Its content reloads on first view and on BL_CHILD_PROFILE_UPDATE.
 */
public class MyPictureBookFragment extends BaseFragment {
    View mNoChildView;
    Button mBtnInvite;
    View mHasChildView;
    RelativeLayout mAllPlayLayout;
    RelativeLayout mFavoriteStoryLayout;
    RelativeLayout mFavoriteSongLayout;
    ExpandListView mChildListView;
    Button mAddChildButton;
    /**
     * Last non-null response from a successful loadEntry; a failed or empty reply leaves the
     * previous one in place, and the invite button reads its shareUrl.
     */
    EBookEntryResponse mEntryResponse;
    /**
     * Created once in onViewCreated; each successful parent-build load replaces its items with the
     * server's child list, and item clicks read from it by position.
     */
    ChildVipAdapter mAdapter = null;

    public static MyPictureBookFragment newInstance() {
        return new MyPictureBookFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_picturebook, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNoChildView = view.findViewById(R.id.mMeNoChild);
        mBtnInvite = (Button) view.findViewById(R.id.mBtnInvite);
        mHasChildView = view.findViewById(R.id.mMeHasChild);
        mAllPlayLayout = (RelativeLayout) view.findViewById(R.id.mMeRecentplay);
        mFavoriteStoryLayout = (RelativeLayout) view.findViewById(R.id.mMeFavostory);
        mFavoriteSongLayout = (RelativeLayout) view.findViewById(R.id.mMeFavosong);
        mChildListView = (ExpandListView) view.findViewById(R.id.mListview);
        mAddChildButton = (Button) view.findViewById(R.id.mAddChild);
        // Non-parent builds hide the no-child prompt and the child list, leaving mHasChildView as
        // the layout inflates it. Parent builds choose a first state from the children stored by
        // LoginDao, which loadEntry later overrides with the server's child list.
        if (!VersionDefine.isParentVersion()) {
            mNoChildView.setVisibility(View.GONE);
            mChildListView.setVisibility(View.GONE);
        } else {
            if (StringUtils.isEmptyList(LoginDao.getInstance().getChildren())) {
                mNoChildView.setVisibility(View.VISIBLE);
                mHasChildView.setVisibility(View.GONE);
            } else {
                mChildListView.setVisibility(View.VISIBLE);
                mNoChildView.setVisibility(View.GONE);
                mHasChildView.setVisibility(View.VISIBLE);
            }
        }
        mAdapter = new ChildVipAdapter(getHostActivity());
        mChildListView.setAdapter(mAdapter);
        mBtnInvite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Adds the session key only when the URL lacks one, joined with '&'. For example,
                // a shareUrl ending in "?id=7" becomes "?id=7&sessionKey=<key>", while one already
                // holding "sessionKey" is opened unchanged.
                String sharesStr = mEntryResponse.shareUrl;
                if (!sharesStr.contains("sessionKey"))
                    sharesStr = sharesStr + String.format(Locale.CHINA, "&sessionKey=%s", Uris.getSessionKey());
                WebViewActivity.launchUrl(getHostActivity(), sharesStr);
            }
        });
        mAllPlayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHostActivity(), PlayHistoryActivity.class);
                // All three shortcut rows start PlayHistoryActivity; they differ only in the
                // MediaSource typeCode and label sent as "operationId" and "titleName".
                intent.putExtra("operationId", MediaSource.PLAY_RECENT.typeCode);
                intent.putExtra("titleName", MediaSource.PLAY_RECENT.label);
                startActivity(intent);
            }
        });

        mFavoriteStoryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHostActivity(), PlayHistoryActivity.class);
                intent.putExtra("operationId", MediaSource.MY_FAVORITE_PICBOOK.typeCode);
                intent.putExtra("titleName", MediaSource.MY_FAVORITE_PICBOOK.label);
                startActivity(intent);
            }
        });
        mFavoriteSongLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHostActivity(), PlayHistoryActivity.class);
                intent.putExtra("operationId", MediaSource.MY_FAVORITE_SONG.typeCode);
                intent.putExtra("titleName", MediaSource.MY_FAVORITE_SONG.label);
                startActivity(intent);
            }
        });
        mChildListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as the adapter index, so the list and the adapter
                // must stay in step.
                ChildVipInfoDTO info = mAdapter.getItemAt(position);
                ChildBookSongVipActivity.start(getHostActivity(), info.childId, info.vip, 2);
            }
        });
        mAddChildButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHostActivity(), CreateChildActivity.class);
                // Marks this launch with startType 1 for CreateChildActivity.
                intent.putExtra("startType", 1);
                startActivity(intent);
            }
        });
        // Passes no pull view, because this load is not started by a pull-to-refresh gesture and
        // has no indicator to stop.
        loadEntry(null);
    }

    /**
     * 加载电子书entry
     */
    public final void loadEntry(final PullToRefreshView pull) {
        final ReadingApi epubApi = ReadingApi.getInstance();
        // Stops the pull indicator before any check, so the refresh spinner ends even when the
        // request fails or returns nothing.
        final HttpUIExecuter.ExecuteResultListener mainListener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean isSuccess, Object rawdata) {
                EBookEntryResponse bookEntryResponse = (EBookEntryResponse) rawdata;
                if (pull != null) {
                    pull.onRefreshComplete();
                }
                // On failure or a null body, mEntryResponse and every view keep their earlier
                // state.
                if (!isSuccess) {
                    return;
                }
                if (null == bookEntryResponse) {
                    return;
                }
                mEntryResponse = bookEntryResponse;
                // Only parent builds redraw from the response; other builds just keep it for the
                // invite link.
                if (VersionDefine.isParentVersion()) {
                    if (!StringUtils.isEmptyList(bookEntryResponse.child)) {
                        // Shown first, then settled by shareInfo: empty text hides the button, and
                        // any other text becomes its label. For example, shareInfo "Invite" gives
                        // a visible button labelled "Invite".
                        mBtnInvite.setVisibility(View.VISIBLE);
                        if (StringUtils.isEmptyText(bookEntryResponse.shareInfo)) {
                            mBtnInvite.setVisibility(View.GONE);
                        } else {
                            mBtnInvite.setText(bookEntryResponse.shareInfo);
                            mBtnInvite.setVisibility(View.VISIBLE);
                        }
                        mAdapter.setItems(bookEntryResponse.child);
                        mNoChildView.setVisibility(View.GONE);
                        mChildListView.setVisibility(View.VISIBLE);
                        mHasChildView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty server child list switches to the no-child prompt, even if
                        // LoginDao still listed children when the view was created.
                        mNoChildView.setVisibility(View.VISIBLE);
                        mChildListView.setVisibility(View.GONE);
                        mHasChildView.setVisibility(View.GONE);
                    }
                }
            }
        };
        // The session key is the only query parameter, and Uris.buildRestURL joins it to the entry
        // path.
        String params = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        final GetRequest request = new GetRequest(Uris.buildRestURL("/reading/ebook/entry/v44", params));
        // The callback ties the request to ReadingApi and passes the parsed EBookEntryResponse, or
        // the failure, on to mainListener.
        final EntryRequestCallback<EBookEntryResponse> taskCallBack = new EntryRequestCallback<EBookEntryResponse>(
                epubApi, mainListener);
        HttpUIExecuter.execute(request, taskCallBack);
    }

    @Override
    protected final void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);
        switch (msg.what) {
            // A child profile change reloads the entry without a pull view, so the VIP list and
            // the invite text follow the new profiles.
            case Msg.BL.BL_CHILD_PROFILE_UPDATE: {
                loadEntry(null);
            }
        }
    }
}
