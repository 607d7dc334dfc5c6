/*
 * Lists one user's replies page by page in a grid with a load-more footer. The isTopic argument
 * decides whether it shows post replies or record replies. Profile and flag are read from the
 * arguments in onViewCreated, but the first page is requested only from onServiceReady.
 * onServiceReady also attaches the delete listener when the shown user is the logged-in one.
 * onLoadMore pages backwards using the smallest loaded reply id as a cursor and appends the
 * results. The delete dialog removes a reply on the server and then from the adapter's list.
 */
package torvafen.android.activity.discover.topic;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.me.ReplyAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.UserReply;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.DeleteRequest;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.ActionListDialog;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.modules.shopping.TypeTokens;

public class UserReplyFragment extends BaseFragment implements HeaderFooterGridView.LoadMoreListener {

    /**
     * Owner of the replies. When it is null, onLoadMore sends no request.
     */
    UserProfile user;
    /**
     * True selects post replies and post-reply deletion. False selects record replies and baby
     * show comment deletion.
     */
    boolean isTopic;
    HeaderFooterGridView gridView;
    ReplyAdapter adapter;

    /**
     * Stores the profile as a Parcelable and the flag, under the keys onViewCreated reads back.
     */
    protected static UserReplyFragment newInstance(UserProfile user, boolean isTopic) {
        UserReplyFragment fragment = new UserReplyFragment();
        Bundle args = new Bundle();
        args.putParcelable("mUserProfile", user);
        args.putBoolean("mIsTopic", isTopic);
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

        user = (UserProfile) getArguments().getParcelable("mUserProfile");
        isTopic = getArguments().getBoolean("mIsTopic", false);
        gridView = (HeaderFooterGridView) view.findViewById(R.id.mGridView);
        final View loadMore = LayoutInflater.from(getHostActivity()).inflate(R.layout.loading_more_layout, null);
        loadingView = loadMore.findViewById(R.id.loading_state);
        noMoreView = loadMore.findViewById(R.id.nomore_state);
        noMoreText = (TextView) loadMore.findViewById(R.id.nomore_state_text);
        noMoreText.setText(R.string.already_show_all);
        loadingView.setVisibility(View.INVISIBLE);
        noMoreView.setVisibility(View.INVISIBLE);
        gridView.addFooterView(loadMore);
        // The adapter starts with no listener. onServiceReady adds one only for the user's own
        // replies.
        adapter = new ReplyAdapter(getHostActivity());
        gridView.setAdapter(adapter);

        gridView.setEnableBottomLoadMore(true);
        gridView.setLoadMoreListener(this);
    }

    @Override
    protected final void onServiceReady(IServiceAIDL service) {
        super.onServiceReady(service);
        // Uses the adapter built in onViewCreated, so the view must exist before this runs. With
        // no logged-in profile, or a different id, replies stay without delete actions.
        UserProfile profile = LoginDao.getInstance().getUserProfile();
        if (profile != null && user != null && profile.getId() == user.getId())
            adapter.listener = replyListener;
        onLoadMore();
    }

    /**
     * Cleared before each request to block overlapping loads. It is set back to true only when a
     * page brings items.
     */
    private boolean hasMore = true;

    @Override
    public final void onLoadMore() {
        if (user != null && hasMore) {

            hasMore = false;
            loadingView.setVisibility(View.VISIBLE);
            noMoreView.setVisibility(View.INVISIBLE);

            // smallest id loaded so far, used as paging cursor
            long minId = 0L;
            if (!StringUtils.isEmptyList(adapter.dataList)) {
                for (UserReply item : adapter.dataList) {
                    if (minId == 0L) {
                        minId = item.id;
                    } else if (item.id < minId) {
                        minId = item.id;
                    }
                }
            }

            URI uri;
            if (isTopic) {
                uri = Uris.getUserPostReplies(user.getId(), minId);
            } else {
                uri = Uris.getUserRecordReplies(user.getId(), minId);
            }
            HttpUIExecuter.execute(new GetRequest(uri), new HttpUIExecuter.HttpExecuteResult() {
                @Override
                public void onHttpResult(boolean success, String httpResult) {
                    // A failed request leaves items null and ends paging as if the list were
                    // exhausted.
                    List<UserReply> items = null;
                    if (success) {
                        items = (List<UserReply>) JsonUtils.fromJson(httpResult, TypeTokens.userRepliesType.getType());
                    }
                    loadingView.setVisibility(View.INVISIBLE);
                    if (StringUtils.isEmptyList(items)) {
                        hasMore = false;

                        noMoreView.setVisibility(View.VISIBLE);
                    } else {
                        hasMore = true;
                        // The adapter receives the profile along with each non-empty page.
                        adapter.user = user;
                        if (adapter.dataList == null) {
                            adapter.dataList = new ArrayList<>();
                        }
                        adapter.dataList.addAll(items == null ? new ArrayList<UserReply>() : items);
                        adapter.notifyDataSetChanged();
                        noMoreView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    private ReplyAdapter.ReplyActionListener replyListener = new ReplyAdapter.ReplyActionListener() {
        @Override
        public void onReplyAction(final UserReply reply) {
            String[] actionsString = new String[1];
            int actions = 1;
            int idx = 0;
            // The dialog has one entry: the reply-delete label followed by "::1", which matches
            // case 1 below.
            actionsString[idx++] = getString(R.string.reply_delete) + "::" + actions;
            new ActionListDialog(getHostActivity(),
                    actionsString
                    , new ActionListDialog.ChildSelectListener() {
                @Override
                public void onSelect(int action) {
                    switch (action) {
                        case 1:
                            loadingDialog.showLoading();
                            // The endpoint follows the tab: topic post replies or baby show
                            // comments, both addressed by the reply's id.
                            HttpUIExecuter.execute(isTopic ?
                                    new DeleteRequest(Uris.delteTopicPostReply(reply.id))
                                    :
                                    new DeleteRequest(Uris.getDeleteBabyShowComments(reply.id))
                                    , new HttpUIExecuter.HttpExecuteResult() {
                                @Override
                                public void onHttpResult(boolean success, String httpResult) {
                                    loadingDialog.dismissLoading();
                                    if (success) {
                                        if (!StringUtils.isEmptyList(adapter.dataList)) {
                                            int index = -1;
                                            // Matches by id. The row is removed and the grid
                                            // refreshed only after a successful delete, and only
                                            // if that id is still in the list.
                                            for (UserReply item : adapter.dataList) {
                                                if (item.id == reply.id) {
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
            }, getString(R.string.more));
        }
    };
}
