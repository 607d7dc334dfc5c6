/*
 * Lists the favourites of one user, page by page, in a grid. The grid has a footer that shows
 * either a loading state or an "already show all" state. onViewCreated reads the user id, builds
 * the footer and adapter, and requests the first page. Each onLoadMore call then asks for the page
 * after the smallest id loaded so far and appends the results. Tapping an item either opens a
 * delete dialog for the logged-in owner or opens a detail screen chosen by the favourite's type. A
 * delete removes the row locally only after the server confirms it.
 */
package torvafen.android.activity.discover.topic;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.babyshow.BabyShowDetailActivity;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.childteacher.ChildTeacherNewsInfoActivity;
import torvafen.android.activity.discover.TopicCustemInfoActivity;
import torvafen.android.activity.me.FavouriteAdapter;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.UserFavourite;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.DeleteRequest;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.ActionListDialog;
import torvafen.android.libary.view.HeaderFooterGridView;

public class UserFavsFragment extends BaseFragment implements HeaderFooterGridView.LoadMoreListener {

    HeaderFooterGridView gridView;
    FavouriteAdapter adapter;

    /**
     * Owner of the favourites being listed. It is read from the "mUserId" argument in
     * onViewCreated, is 0 when absent, and is sent with every page request.
     */
    long userId;

    /**
     * Stores the user id under "mUserId", the same key onViewCreated reads back.
     */
    public static UserFavsFragment newInstance(long userId) {
        UserFavsFragment fragment = new UserFavsFragment();
        Bundle args = new Bundle();
        args.putLong("mUserId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    // loading more and no more part pointer
    private View loadingView;
    private View noMoreView;
    private TextView noMoreText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_loadmore_listview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        userId = getArguments().getLong("mUserId", 0L);
        gridView = (HeaderFooterGridView) view.findViewById(R.id.mGridView);
        // The footer is inflated without a parent and added to the grid. Both its states start
        // hidden and are switched by onLoadMore and its result callback.
        final View loadMore = LayoutInflater.from(getHostActivity()).inflate(R.layout.loading_more_layout, null);
        loadingView = loadMore.findViewById(R.id.loading_state);
        noMoreView = loadMore.findViewById(R.id.nomore_state);
        noMoreText = (TextView) loadMore.findViewById(R.id.nomore_state_text);
        noMoreText.setText(R.string.already_show_all);
        loadingView.setVisibility(View.INVISIBLE);
        noMoreView.setVisibility(View.INVISIBLE);
        gridView.addFooterView(loadMore);
        // The adapter's callback splits two ways. With selfProfile set, an owner check may lead to
        // the delete dialog. Otherwise the item opens a screen picked by its type.
        adapter = new FavouriteAdapter(getHostActivity(), new FavouriteAdapter.FavouriteActionListener() {
            @Override
            public void onFavouriteAction(boolean selfProfile, final UserFavourite favourite) {

                if (selfProfile) {
                    UserProfile profile = LoginDao.getInstance().getUserProfile();
                    // The dialog is offered only when the logged-in profile's id equals the
                    // favourite's userId. With no profile, or a different owner, the tap does
                    // nothing.
                    if (profile != null && profile.getId() == favourite.userId) {

                        String[] actionsString = new String[1];
                        int actions = 1;
                        int idx = 0;
                        // The dialog has a single entry: the delete label followed by "::1". Case
                        // 1 in the select handler below is the branch that deletes.
                        actionsString[idx++] = getString(R.string.delete) + "::" + actions;
                        String content = favourite.content;
                        // Sets the dialog title. It is the "more" string when the favourite has no
                        // text. Otherwise the text is cut to 10 characters, so a 15-character text
                        // keeps its first 10.
                        if (StringUtils.isEmpty((CharSequence) content)) {
                            content = getString(R.string.more);
                        } else if (content.length() > 10) {
                            content = content.substring(0, 10);
                        }
                        new ActionListDialog(getHostActivity(),
                                actionsString
                                , new ActionListDialog.ChildSelectListener() {
                            @Override
                            public void onSelect(int action) {
                                switch (action) {
                                    case 1:
                                        loadingDialog.showLoading();
                                        // The delete is sent by the favourite record's id. The
                                        // local list changes only when the server reports success,
                                        // so a failed call leaves the row in place.
                                        HttpUIExecuter.execute(new DeleteRequest(Uris.deleteMyFavourite(favourite.id)), new HttpUIExecuter.HttpExecuteResult() {
                                            @Override
                                            public void onHttpResult(boolean success, String httpResult) {
                                                loadingDialog.dismissLoading();
                                                if (success) {
                                                    if (!StringUtils.isEmptyList(adapter.dataList)) {
                                                        int index = -1;
                                                        // Finds the row by id rather than by object. If no
                                                        // entry has that id, nothing is removed and the grid
                                                        // is not refreshed.
                                                        for (UserFavourite item : adapter.dataList) {
                                                            if (item.id == favourite.id) {
                                                                index = adapter.dataList.indexOf(item);
                                                                break;
                                                            }
                                                        }
                                                        if (index != -1) {
                                                            adapter.dataList.remove(index);
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, content);
                    }
                } else {
                    // Each type opens its own screen keyed by favouriteId, the favourited target,
                    // not by id, the favourite record. Types other than these three do nothing.
                    if (favourite.type == UserFavourite.UserFavouriteType.TOPIC_POST) {
                        startActivity(new Intent(getHostActivity(), TopicCustemInfoActivity.class)
                                .putExtra("key_postId", favourite.favouriteId));

                    } else if (favourite.type == UserFavourite.UserFavouriteType.TEACHER_NEWS) {
                        Intent intent = new Intent(getHostActivity(), ChildTeacherNewsInfoActivity.class);
                        // The news screen receives both a URL built from the target id and the raw
                        // id.
                        intent.putExtra("EXTRA_KEY_URL", Uris.buildChildTeacherInfoUrl(favourite.favouriteId).toString());
                        intent.putExtra("mDataId", favourite.favouriteId);
                        startActivity(intent);

                    } else if (favourite.type == UserFavourite.UserFavouriteType.CHILD_RECORD) {
                        BabyShowDetailActivity.start(getHostActivity(), favourite.favouriteId);
                    }
                }
            }
        });

        gridView.setAdapter(adapter);

        gridView.setEnableBottomLoadMore(true);
        gridView.setLoadMoreListener(this);

        // Requests the first page right away. The list is still empty at this point, so the cursor
        // sent is 0.
        onLoadMore();
    }

    /**
     * Gate for onLoadMore. It is cleared as soon as a request starts, so repeated scroll callbacks
     * cannot send overlapping requests. It is set back to true only when a page returns items.
     */
    private boolean hasMore = true;

    @Override
    public final void onLoadMore() {
        if (hasMore) {

            hasMore = false;
            loadingView.setVisibility(View.VISIBLE);
            noMoreView.setVisibility(View.INVISIBLE);

            // smallest id loaded so far, used as paging cursor
            long minId = 0L;
            // Example: ids 30, 12 and 25 give minId 12, so the next request asks for the page
            // after 12. The start value 0 doubles as "not set yet".
            if (!StringUtils.isEmptyList(adapter.dataList)) {
                for (UserFavourite item : adapter.dataList) {
                    if (minId == 0L) {
                        minId = item.id;
                    } else if (item.id < minId) {
                        minId = item.id;
                    }
                }
            }

            URI uri = Uris.getUserFavourites(userId, minId);
            HttpUIExecuter.execute(new GetRequest(uri), new HttpUIExecuter.HttpExecuteResult() {
                @Override
                public void onHttpResult(boolean success, String httpResult) {
                    // A failed request leaves items null and takes the empty branch. A network
                    // error therefore also shows "already show all" and stops further paging.
                    List<UserFavourite> items = null;
                    if (success) {
                        items = (List<UserFavourite>) JsonUtils.fromJson(httpResult, new TypeToken<List<UserFavourite>>() {
                        }.getType());
                    }
                    loadingView.setVisibility(View.INVISIBLE);
                    if (StringUtils.isEmptyList(items)) {
                        hasMore = false;

                        noMoreView.setVisibility(View.VISIBLE);
                    } else {
                        hasMore = true;
                        // New items are appended after the existing ones. The list is created here
                        // if the adapter has none yet.
                        if (adapter.dataList == null) {
                            adapter.dataList = new ArrayList<>();
                        }
                        adapter.dataList.addAll(items == null ? new ArrayList<UserFavourite>() : items);
                        adapter.notifyDataSetChanged();
                        noMoreView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }
}
