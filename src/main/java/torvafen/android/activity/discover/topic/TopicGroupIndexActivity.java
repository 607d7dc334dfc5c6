/*
 * Shows one topic group, chosen by a positive id in the launching intent, as a header with icon,
 * title, description, counts, a join button and a short list of top posts, above a pull-to-refresh
 * list of general posts. A pull refresh fetches the whole group index for the current post order
 * and redraws the header and both lists. Reaching the last item fetches the next page, keyed by
 * the adapter's last post id, and appends it. The segmented switcher picks the order, and each
 * change of order reloads. The loaded index is kept in one field that the options menu, the
 * publish action and join-state messages all read, so the menu stays empty until a load succeeds.
 */
package torvafen.android.activity.discover.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseMobileActivity;
import torvafen.android.activity.discover.TopicCustemInfoActivity;
import torvafen.android.activity.discover.TopicSenderActivity;
import torvafen.android.db.po.topic.TopicGroup;
import torvafen.android.db.po.topic.TopicIndex;
import torvafen.android.db.po.topic.TopicJoindState;
import torvafen.android.db.po.topic.TopicPost;
import torvafen.android.libary.types.HttpHandlerListener;
import torvafen.android.libary.types.HttpUIHandler;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.po.TopicPostOrder;
import torvafen.android.libary.utils.DensityUtils;
import torvafen.android.libary.utils.ListUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.http.HttpExecutor;
import torvafen.android.libary.utils.http.request.GetRequest;
import torvafen.android.libary.utils.http.request.PostRequest;
import torvafen.android.libary.view.ConfirmDialog;
import torvafen.android.libary.view.switcher.SegmentedGroup;
import torvafen.android.ui.adapter.BaseListAdapter;

/**
 * The activity is its own refresh and last-item listener: a pull reloads the index, and reaching
 * the end pages in more posts.
 */
public class TopicGroupIndexActivity extends BaseMobileActivity implements
        PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {

    /**
     * Intent extra that carries the group id as a long; start writes it and onCreate reads it.
     */
    public static final String GROUP_ID_EXTRA   = "key_group_id";

    PullToRefreshListView      refreshView;
    private GeneralPostAdapter generalPostAdapter;
    private View               loadingFooter;
    /**
     * Ids of the three switcher segments. onSwitcherChecked compares the checked id against these
     * same resource ids to choose the post order.
     */
    static final int           SWITCHER_ALL_ID  = R.id.switcher_all;
    static final int           SWITCHER_NEW_ID  = R.id.switcher_new;
    static final int           SWITCHER_BEST_ID = R.id.switcher_best;

    private ImageView          groupIcon;
    private TextView           groupTitle;
    private TextView           groupDesp, postCountView, memberCountView;
    /**
     * Visible only while the current user is not a member of the loaded group.
     */
    ImageView                  joinButton;
    private ListView           topPostList;
    private View               topContainer;
    private TopicPostAdapter   topPostAdapter;

    private long               groupId;
    /**
     * Last loaded index. It is null before the first reply, while a refresh is in flight and after
     * a failed load, and every reader checks for that.
     */
    TopicIndex                 topicIndex;
    /**
     * Request code for the publish screen; a RESULT_OK reply under this code triggers a reload in
     * onActivityResult.
     */
    final int                  REQUEST_CODE = 9;

    /**
     * Order sent with the index request and with every paging request. It starts as the order for
     * the "all" segment.
     */
    private TopicPostOrder     postOrder    = TopicPostOrder.POST_UPDATE;

    /**
     * Opens this screen for a group. An id of zero or below makes onCreate finish at once.
     */
    public static void start(Context context, long groupId) {
        Intent i = new Intent(context, TopicGroupIndexActivity.class);
        i.putExtra(GROUP_ID_EXTRA, groupId);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_group_index);
        // No index is loaded yet, so this rebuild makes onPrepareOptionsMenu inflate the empty
        // menu.
        invalidateOptionsMenu();
        refreshView = (PullToRefreshListView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnRefreshListener(this);
        // A missing extra reads as -1, and the check below then ends the screen before any views,
        // adapters or requests are set up.
        groupId = getIntent().getLongExtra(GROUP_ID_EXTRA, -1l);
        if (groupId <= 0) {
            finish();
            return;
        }

        // Inflated without a parent because it is attached to the list as a header view, not to
        // the activity layout.
        View header = LayoutInflater.from(this).inflate(R.layout.header_topic_index, null);
        groupIcon = (ImageView) header.findViewById(R.id.topic_group_icon);
        groupTitle = (TextView) header.findViewById(R.id.topic_group_title);
        groupDesp = (TextView) header.findViewById(R.id.topic_group_desp);
        joinButton = (ImageView) header.findViewById(R.id.topic_group_join);
        postCountView = (TextView) header.findViewById(R.id.topic_post_count);
        memberCountView = (TextView) header.findViewById(R.id.topic_member_count);

        topPostList = (ListView) header.findViewById(R.id.top_post_list);
        topContainer = header.findViewById(R.id.topic_top_container);
        topPostAdapter = new TopicPostAdapter(this, postListener);
        topPostList.setAdapter(topPostAdapter);

        // The footer is added once and only toggled between INVISIBLE and VISIBLE. Its visibility
        // doubles as the guard that stops onLastItemVisible from starting a second page request
        // while one is pending.
        loadingFooter = LayoutInflater.from(this).inflate(R.layout.loading_more_layout, null);
        refreshView.getRefreshableView().addFooterView(loadingFooter);
        loadingFooter.setVisibility(View.INVISIBLE);
        // Header and footer are attached before setAdapter below, which older Android list views
        // require.
        refreshView.getRefreshableView().addHeaderView(header);
        generalPostAdapter = new GeneralPostAdapter(this, postListener);
        refreshView.setAdapter(generalPostAdapter);
        refreshView.setOnLastItemVisibleListener(this);

        header.findViewById(R.id.container_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consumes clicks on the header area
            }
        });
        // The segments are registered last, after every view the switcher callback touches has
        // been set up.
        setupSwitcher();
    }

    /**
     * Registers three segments with the base activity, in the order all, new, best. Their ids are
     * the constants that onSwitcherChecked compares against.
     */
    private void setupSwitcher() {
        List<SegmentedGroup.Segment> labels = new ArrayList<SegmentedGroup.Segment>();
        labels.add(new SegmentedGroup.Segment(SWITCHER_ALL_ID, getString(R.string.switcher_all)));
        labels.add(new SegmentedGroup.Segment(SWITCHER_NEW_ID, getString(R.string.switcher_new)));
        labels.add(new SegmentedGroup.Segment(SWITCHER_BEST_ID, getString(R.string.switcher_best)));
        super.setSegments(labels);
    }

    @Override
    protected void onSwitcherChecked(RadioGroup group, int checkedId) {
        // The order is assigned before g is called on the refresh view, so any request that
        // follows uses the new order. An id matching none of the three leaves the previous order
        // in place. The load-failed view is hidden first so it does not stay over the new results.
        super.onSwitcherChecked(group, checkedId);
        if (checkedId == R.id.switcher_all) {
            postOrder = TopicPostOrder.POST_UPDATE;
        } else if (checkedId == R.id.switcher_new) {
            postOrder = TopicPostOrder.POST_CREATE;
        } else if (checkedId == R.id.switcher_best) {
            postOrder = TopicPostOrder.POST_BEST;
        }
        setLoadFailedVisible(false);
        refreshView.g();
    }

    @Override
    public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
        topicIndex = null;
        HttpExecutor.execute(new GetRequest(Uris.getTopicGroup(groupId, postOrder.name())), new HttpUIHandler(
                new HttpHandlerListener<TopicIndex>() {
                    @Override
                    public void onPostComplete(TopicIndex result) {
                        refreshView.h();
                        showTopicIndex(result);
                    }
                }));
    }

    @Override
    public void onLastItemVisible() {
        if (loadingFooter.getVisibility() == View.INVISIBLE) {
            loadingFooter.setVisibility(View.VISIBLE);
            long lastid = generalPostAdapter.getLastPostId(postOrder);
            HttpExecutor.execute(new GetRequest(Uris.getTopicPostList(groupId, lastid, postOrder)), new HttpUIHandler(
                    new HttpHandlerListener<List<TopicPost>>() {
                        @Override
                        public void onPostComplete(List<TopicPost> result) {
                            appendPosts(result);
                        }
                    }));
        }
    }

    /**
     * Hiding the footer re-arms onLastItemVisible. The page goes to the adapter with true and no
     * order, unlike the full load in showTopicIndex, which passes false and the current order.
     */
    private void appendPosts(List<TopicPost> posts) {
        loadingFooter.setVisibility(View.INVISIBLE);
        generalPostAdapter.setPosts(posts, true, null);
    }

    /**
     * Stores the result even when it is null, so a failed load leaves the index cleared and shows
     * the load-failed view. On success the menu is rebuilt from the new index, the group fields
     * are filled only when a group is present, and both adapters are reloaded.
     */
    private void showTopicIndex(TopicIndex index) {
        this.topicIndex = index;
        if (topicIndex == null) {
            showLoadFailed();
        } else {
            invalidateOptionsMenu();
            final TopicGroup group = index.getTopicGroup();
            if (group != null) {
                com.lantemex.ImageLoader.getInstance().display(DensityUtils.getImageUrl(group.getIconPath()), groupIcon);
                groupTitle.setText(group.getTitle());
                groupDesp.setText(group.getShortDesp());
                // The button is shown only to non-members, and only then does it get a click
                // listener, which captures this group's id for joinGroup.
                ViewUtils.setVisible(joinButton, !group.isJoined());
                if (!group.isJoined()) {
                    joinButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            joinGroup(group.getId());
                        }
                    });
                }
            }
            postCountView.setText(index.getPostCount() + "");
            memberCountView.setText(index.getMemberCount() + "");
            // The top-post container is hidden when the index has no top posts.
            ViewUtils.setVisible(topContainer, !ListUtils.isEmpty(index.getTopPosts()));
            topPostAdapter.setItems(index.getTopPosts());
            generalPostAdapter.setPosts(index.getGeneralPosts(), false, postOrder);
            // h is called on the view again half a second after the content is bound.
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView.h();
                }
            }, 500);
        }
    }

    /**
     * Every reply path dismisses the progress dialog. On success the new role goes to
     * notifyJoinState, which reports to the service; this screen changes its own state only in
     * handleMessage, when a join-state message for this group arrives.
     */
    private void joinGroup(long groupId) {
        showProgressDialog();
        HttpExecutor.execute(new PostRequest(Uris.postJoinTopicGroup(groupId)), new HttpUIHandler(
                new HttpHandlerListener<TopicJoindState>() {
                    @Override
                    public void onPostComplete(TopicJoindState result) {
                        if (result == null) {
                            dismissProgressDialog();
                        } else {
                            dismissProgressDialog();
                            notifyJoinState(result.getCurrentUserRole());
                        }
                    }

                    @Override
                    public void onPostError(Throwable e) {
                        dismissProgressDialog();
                        // The dialog is dismissed before delegating, so a failed request does not
                        // leave it on screen.
                        super.onPostError(e);
                    }
                }));
    }

    /**
     * Shared by both adapters. Selecting a post opens its detail screen with the post id.
     */
    private final TopicPostListener postListener = new TopicPostListener() {
                                                     @Override
                                                     public void onPostSelected(TopicPost post) {
                                                         startActivity(new Intent(TopicGroupIndexActivity.this, TopicCustemInfoActivity.class).putExtra(TopicCustemInfoActivity.KEY_POST_ID, post.getId()));
                                                     }
                                                 };

    /**
     * A post update replaces the post with the same id in both adapters. A join-state update is
     * applied only when an index with a group is loaded, the group ids match and the joined flag
     * differs. For example, joined=true for group 7 while group 7 is stored as not joined marks it
     * joined, stores the new role, rebuilds the menu and hides the join button; a repeat of the
     * same message then changes nothing.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case Msg.BL.BL_TOPIC_POST_UPDATE: // a post was updated
                TopicPost state = (TopicPost) msg.obj;
                topPostAdapter.updatePost(state);
                generalPostAdapter.updatePost(state);
                break;
            case Msg.BL.BL_TOPIC_GROUP_JOIN_STATE_UPDATE: // the join state of a group changed
                // Before a load completes there is no group to compare the message with, so it is
                // dropped.
                if (topicIndex == null || topicIndex.getTopicGroup() == null) {
                    return;
                }
                TopicJoindState joinState = (TopicJoindState) msg.obj;
                if (joinState != null
                        && joinState.getGroupId() == topicIndex.getTopicGroup().getId()
                        && joinState.isJoined() != topicIndex.getTopicGroup().isJoined()) {
                    topicIndex.getTopicGroup().setJoined(joinState.isJoined());
                    topicIndex.setCurrentUserRole(joinState.getCurrentUserRole());
                    invalidateOptionsMenu();
                    ViewUtils.setVisible(joinButton, !joinState.isJoined());
                }
                break;
        }
    }

    /**
     * Runs on every invalidateOptionsMenu call. The publish item, id 2, appears only when an index
     * with a group is loaded and hasSenderRole is true; every other case gets the empty menu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        if (topicIndex == null || topicIndex.getTopicGroup() == null) {
            getMenuInflater().inflate(R.menu.menu_empty, menu);
        } else {
            if (topicIndex.hasSenderRole()) {
                menu.add(0, 2, 0, R.string.topic_post_publish)
                        .setIcon(R.drawable.action_create)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                getMenuInflater().inflate(R.menu.menu_empty, menu);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the publish screen opened under REQUEST_CODE reloads the
        // list; a cancelled publish leaves it as it is.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // publish post success ,need to refresh
            refreshView.g();
        }
    }

    /**
     * Acts on the publish item, id 2, only when an index is loaded. A member opens the publish
     * screen with the group id, and the item is disabled until a runnable re-enables it two
     * seconds later, which blocks repeat taps in that window. A non-member gets a confirm dialog
     * whose confirm action runs joinGroup for the stored group.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == 2 && topicIndex != null) {
            if (topicIndex.getTopicGroup().isJoined()) {
                item.setEnabled(false);
                startActivityForResult(new Intent(this, TopicSenderActivity.class).putExtra("topicGroupId", topicIndex.getTopicGroup().getId()), REQUEST_CODE);
                overridePendingTransition(R.anim.slide_in_bottom, 0);
                loadingFooter.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        item.setEnabled(true);
                    }
                }, 2000);
            } else {
                ConfirmDialog.show(getFragmentManager(), new Runnable() {
                    @Override
                    public void run() {
                        joinGroup(topicIndex.getTopicGroup().getId());
                    }
                }, null, getString(R.string.dialog_alert_title),
                        getString(R.string.prompt_join_first),
                        R.string.action_join_rightnow, R.string.cancel);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reports the stored group to the bound service as joined, with the literal true, together
     * with the role string. It does nothing when there is no service or no loaded group.
     */
    private void notifyJoinState(String operation) {
        if (getService() != null && topicIndex != null && topicIndex.getTopicGroup() != null) {
            try {
                getService().sendTopicGroupJoinStateUpdate(topicIndex.getTopicGroup().getId(), true,
                        operation);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Lists the top posts by title; tapping a row hands that post to the listener.
     */
    static class TopicPostAdapter extends BaseListAdapter<TopicPost> {

        TopicPostListener listener;

        public TopicPostAdapter(Context context, TopicPostListener listener) {
            super(context);
            this.listener = listener;
        }

        /**
         * Replaces the first post whose id matches and redraws. It does nothing when the list is
         * empty, the post is null or no id matches. For example, with list ids [3, 8, 5], an
         * update with id 8 replaces position 1.
         */
        public void updatePost(TopicPost post) {
            if (ListUtils.isEmpty(list) || post == null) {
                return;
            }
            int index = -1;
            for (TopicPost post1 : list) {
                if (post1.getId() == post.getId()) {
                    index = list.indexOf(post1);
                    break;
                }
            }
            if (index != -1) {
                list.set(index, post);
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final TopicPost post = list.get(position);
            PostViewHolder holder;
            if (convertView == null) {
                holder = new PostViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_top_post,
                        parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.top_post_title);
                convertView.setTag(holder);
            } else {
                holder = (PostViewHolder) convertView.getTag();
            }
            holder.titleView.setText(post.getTitle());
            // The listener is set on every bind, not only on inflation, so a recycled row reports
            // its current post and not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPostSelected(post);
                    }
                }
            });
            return convertView;
        }

        private static final class PostViewHolder {
            TextView titleView;
        }
    }

    /**
     * Callback that both post adapters use to report a tapped post.
     */
    public interface TopicPostListener {
        void onPostSelected(TopicPost post);
    }
}
