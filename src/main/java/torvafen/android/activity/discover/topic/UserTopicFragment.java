/*
 * Lists the topic posts sent by one user, given by id, in a grid that loads pages as the user
 * scrolls. onViewCreated builds the footer, attaches a TopicPostAdapter and requests the first
 * page. onLoadMore then fetches each older page, using the smallest post id loaded so far. The
 * hasMore flag both blocks overlapping requests and ends paging once a page comes back empty. A
 * long press on one of the logged-in user's own posts offers deletion, and the post is removed
 * from the adapter once the server reports success.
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
import com.torvafen.http.model.TopicPostSimpleDTO;

import java.lang.reflect.Type;
import java.util.List;

import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.discover.TopicCustemInfoActivity;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.po.TopicPostOrder;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.DeleteRequest;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.ActionListDialog;
import torvafen.android.libary.view.HeaderFooterGridView;

/**
 * 用户发帖页面
 */
public class UserTopicFragment extends BaseFragment implements HeaderFooterGridView.OnLoadMoreListener {
    /**
     * The user id travels in the fragment arguments under "mUserId", so it survives fragment
     * re-creation; onViewCreated reads it back.
     */
    public static UserTopicFragment newInstance(long userId) {
        UserTopicFragment userTopicFragment = new UserTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("mUserId", userId);
        userTopicFragment.setArguments(bundle);
        return userTopicFragment;
    }

    HeaderFooterGridView gridView;
    /**
     * False while a request is in flight and after an empty or failed page; it becomes true again
     * only when a page returns posts.
     */
    private boolean hasMore = true;
    long userId = 0l;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_loadmore_listview, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.gridView = (HeaderFooterGridView) view.findViewById(R.id.mGridView);
        // Missing arguments yield user 0.
        userId = this.getArguments().getLong("mUserId", 0);
        // One footer view holds both the loading state and the no-more state; onLoadMore toggles
        // them between visible and invisible.
        View loadingView = LayoutInflater.from(this.getHostActivity()).inflate(R.layout.loading_more_layout, null);
        this.loadingView = loadingView.findViewById(R.id.loading_state);
        this.noMoreView = loadingView.findViewById(R.id.nomore_state);
        this.noMoreText = (TextView) loadingView.findViewById(R.id.nomore_state_text);
        this.noMoreText.setText(R.string.already_show_all);
        this.loadingView.setVisibility(View.INVISIBLE);
        this.noMoreView.setVisibility(View.INVISIBLE);
        this.gridView.addFooterView(loadingView);
        this.adapter = new TopicPostAdapter(this.getHostActivity(), onPostClickListener);
        // Assigned before any data arrives, so every row getView binds gets the long-click
        // handler.
        this.adapter.longClickListener = onPostLongClickListener;
        this.gridView.setAdapter(this.adapter);
        this.gridView.setEnableBottomLoadMore(true);
        this.gridView.setLoadMoreListener(this);
        // Loads the first page; this needs the adapter and the footer views set above, because
        // onLoadMore uses them.
        onLoadMore();
    }

    TopicPostAdapter adapter;

    private TopicPostAdapter.OnPostClickListener onPostClickListener = new TopicPostAdapter.OnPostClickListener() {

        @Override
        public void onPostClick(TopicPostSimpleDTO post) {
            startActivity(new Intent(getHostActivity(), TopicCustemInfoActivity.class)
            .putExtra("key_postId", post.id));
        }

    };
    private TopicPostAdapter.OnPostLongClickListener onPostLongClickListener = new TopicPostAdapter.OnPostLongClickListener() {

        @Override
        public void onPostLongClick(final TopicPostSimpleDTO post) {
            UserProfile profile = LoginDao.getInstance().getUserProfile();
            // Only the logged-in user's own posts open the action dialog; with no profile, or
            // another sender, a long press does nothing.
            if (null != profile && profile.getId() == post.senderId) {
                // The single delete action carries a "::1" suffix, and the handler below acts only
                // when position equals 1.
                String[] actions = new String[] { getString(R.string.topic_delete
                        ) + "::1" };
                new ActionListDialog(getHostActivity(), actions, new ActionListDialog.ChildSelectListener() {
                    @Override
                    public void onChildSelect(int position) {
                        if (position == 1) {
                            loadingDialog.showLoading();
                            HttpUIExecuter.execute(new DeleteRequest(Uris.deleteUserTopicPost(post.id)), new HttpUIExecuter.HttpExecuteResult() {
                                
                                @Override
                                public void onHttpResult(boolean success, String result) {
                                    loadingDialog.hideLoading();
                                    // Once the delete succeeds, the post is found by id. The
                                    // picture cache is keyed by id, so removing the item without
                                    // rebuilding the cache keeps the other rows' pictures.
                                    if (success && !StringUtils.isEmpty(adapter.items)) {
                                        int index = -1;
                                        for (TopicPostSimpleDTO item : adapter.items) {
                                            if (item.id == post.id) {
                                                index = adapter.items.indexOf(item);
                                                break;
                                            }
                                        }
                                        // If the post is no longer in the list, nothing changes.
                                        if (index != -1) {
                                            adapter.items.remove(index);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }, getString(R.string.more));
            }
        }

    };

    private View loadingView;
    private View noMoreView;
    private TextView noMoreText;

    @Override
    public final void onLoadMore() {
        // Setting hasMore to false before the request starts means repeated scroll callbacks make
        // no second request until this one returns.
        if (hasMore) {
            hasMore = false;
            loadingView.setVisibility(View.VISIBLE);
            noMoreView.setVisibility(View.INVISIBLE);
            // 取已加载帖子中最小的id作为分页偏移
            long offset = 0L;
            if (!StringUtils.isEmpty(adapter.items)) {
                for (TopicPostSimpleDTO item : adapter.items) {
                    // An offset of 0 means "none yet", so the first item starts it. For example,
                    // ids 30, 12, 25 give 30, then 12, then 12, and the request asks for posts
                    // after id 12. An empty list keeps 0, which fetches the first page.
                    if (offset == 0L) {
                        offset = item.id;
                        continue;
                    }
                    offset = item.id < offset ? item.id : offset;
                }
            }
            java.net.URI reqUrl = Uris.getUserSendTopics(userId, offset);
            HttpUIExecuter.execute(new GetRequest(reqUrl), new HttpUIExecuter.HttpExecuteResult() {
                @SuppressWarnings("unchecked")
                @Override
                public void onHttpResult(boolean success, String result) {
                    List<TopicPostSimpleDTO> list = null;
                    if (success) {
                        Type type = new TypeToken<List<TopicPostSimpleDTO>>() {
                        }.getType();
                        list = (List<TopicPostSimpleDTO>) JsonUtils.fromJson(result, type);
                    }
                    loadingView.setVisibility(View.INVISIBLE);
                    // A failed request and an empty page are handled alike: paging stops for good
                    // and "already show all" appears.
                    if (StringUtils.isEmpty(list)) {
                        hasMore = false;
                        noMoreView.setVisibility(View.VISIBLE);
                    } else {
                        hasMore = true;
                        // Each page is appended with POST_CREATE, so the rows show each post's
                        // creation time.
                        adapter.updateData(list, true, TopicPostOrder.POST_CREATE);
                        noMoreView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }
}
