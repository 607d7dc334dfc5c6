/*
 * Shows one topic post with its replies in a grid list, and handles the post's like, favourite,
 * join, edit and delete actions. When the background service connects, loadPost fetches the post
 * and bindPost stores it in the shared post field, sets up reply input, checks whether the current
 * user sent it, marks it visited, fills the header and requests the first reply page. Reply pages
 * go through loadMoreReplies, which uses the loadingMore flag to stop overlapping requests, and
 * the results are handed to the adapter in onRepliesLoaded. Header actions send HTTP requests and,
 * on response, change the shared post object and redraw through refreshPostStats, which also
 * pushes the post to the service. The post field is null until the first response, and most
 * handlers depend on bindPost having run.
 */
package torvafen.android.activity.discover.topic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseMobileFragmentActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.po.topic.TopicPost;
import torvafen.android.db.po.topic.TopicPostPictureModel;
import torvafen.android.db.po.topic.TopicPostReply;
import torvafen.android.db.po.topic.TopicPostSenderRole;
import torvafen.android.db.table.UserProfile;
import torvafen.android.helper.ImageHelper;
import torvafen.android.share.ShareManager;
import torvafen.android.libary.types.HttpUIHandler;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.DensityUtils;
import torvafen.android.libary.utils.ListUtils;
import torvafen.android.libary.utils.TimeUtils;
import torvafen.android.libary.utils.ToastUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.http.HttpRequestExecutor;
import torvafen.android.libary.utils.http.request.DeleteRequest;
import torvafen.android.libary.utils.http.request.GetRequest;
import torvafen.android.libary.utils.http.request.PostRequest;
import torvafen.android.libary.utils.http.request.PutRequest;
import torvafen.android.libary.view.ConfirmDialog;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.dialog.MoreOptionsDialog;
import torvafen.android.libary.view.text.LinkEnableTextView;
import torvafen.android.libary.view.text.PrefixEditText;

/**
 * 话题评论(详情)
 */
@EActivity(resName = "activity_topic_post_index")
public class TopicPostIndexActivity extends BaseMobileFragmentActivity implements com.rockerhieu.emojicon.b.a_2,
        com.rockerhieu.emojicon.h.b, HeaderFooterGridView.LoadMoreListener {

    public static final String KEY_POST_ID = "key_postId";
    public static final String KEY_FROM_PARENT = "key_from_parent";

    public interface JoinListener {
        public void onJoin(long groupId);
    }
    
    /**
     * True while a reply page request is running; set in loadMoreReplies and cleared only in
     * onRepliesLoaded.
     */
    private boolean loadingMore;
    
    /**
     * Null until loadPost's response reaches bindPost; the like, favourite and join responses then
     * change this same object in place.
     */
    TopicPost post;
    /**
     * Passed unchanged to MoreOptionsDialog and to the reply list query, so they shape both the
     * menu dialog and the reply ordering and filtering requested from the server.
     */
    boolean isManager, isSystemAdmin, sortAscending;
    
    ShareManager shareHelper;
    
    @ViewById
    HeaderFooterGridView listView;
    
    @ViewById
    View joinBar;
    
    /**
     * The two states of the list footer, toggled by loadMoreReplies and onRepliesLoaded.
     */
    private View loadingStateView, nomoreStateView;
    
    private TextView adminTagView, managerTagView, tagView;
    private TextView titleView, groupNameView;
    
    private LinkEnableTextView contentView;
    
    private LinearLayout pictureContainer;
    
    private TextView commentView, favView, bestView;
    TextView likeView;
    
    @ViewById
    ImageView emojiButton;
    
    private TextView closedView;
    
    private ImageView senderImage;
    private TextView senderName, sendTime;
            
    @ViewById
    PrefixEditText inputEdit;

    @ViewById
    Button sendButton;
    
    @Extra(KEY_POST_ID)
    long postId;

    /**
     * Filled from the withGroup argument of launch and launchForResult.
     */
    @Extra(KEY_FROM_PARENT)
    boolean fromParent;

    TopicPostReplyAdapter replyAdapter;

    com.rockerhieu.emojicon.a.b emojiconController;
    
    ReplyInputHelper replyInputHelper;
    
    /**
     * Starts the screen for a post, storing withGroup under KEY_FROM_PARENT.
     */
    public static void launch(Context context, long postId,boolean withGroup){
        TopicPostIndexActivity_.intent(context).extra(KEY_POST_ID, postId).extra(KEY_FROM_PARENT, withGroup).start();
    } 
    
    /**
     * Same as launch, but the caller gets a result; deletePost sets RESULT_OK before finishing, so
     * the caller can tell the post was removed.
     */
    public static void launchForResult(Activity context, long postId,boolean withGroup, int requestCode){
        TopicPostIndexActivity_.intent(context).extra(KEY_POST_ID, postId).extra(KEY_FROM_PARENT, withGroup)
                .startForResult(requestCode);
    }
    

    /**
     * Runs once the injected views are bound, so listView, joinBar, inputEdit and sendButton exist
     * here. It builds the footer and header, creates the emoji controller and reply adapter, and
     * attaches the header and footer before setAdapter is called. Nothing here uses post data; the
     * header is filled later by bindPostHeader.
     */
    @AfterViews
    public void initHeaderViews() {
        
        // default gone and show after all data loaded
        View sub = LayoutInflater.from(this).inflate(R.layout.loading_more_layout, null);
        loadingStateView = sub.findViewById(R.id.loading_state);
        nomoreStateView = sub.findViewById(R.id.nomore_state);
        listView.addFooterView(sub);
        // INVISIBLE rather than GONE keeps the footer's height in place while neither state is
        // shown.
        loadingStateView.setVisibility(View.INVISIBLE);
        nomoreStateView.setVisibility(View.INVISIBLE);
        View head = LayoutInflater.from(this).inflate(R.layout.header_topic_post_index, null);

        senderImage = (ImageView) head.findViewById(R.id.topic_post_header_sender_image);
        senderName = (TextView) head.findViewById(R.id.topic_post_header_sender_name);
        sendTime = (TextView) head.findViewById(R.id.topic_post_header_send_time);
        titleView = (TextView) head.findViewById(R.id.topic_post_header_title);
        contentView = (LinkEnableTextView) head.findViewById(R.id.topic_post_header_content);
        adminTagView = (TextView) head.findViewById(R.id.topic_post_header_tag_admin);
        managerTagView = (TextView) head.findViewById(R.id.topic_post_header_tag_manager);
        tagView = (TextView) head.findViewById(R.id.topic_post_header_tag_tag);
        groupNameView = (TextView) head.findViewById(R.id.topic_post_group_name);
        
        pictureContainer = (LinearLayout) head.findViewById(R.id.topic_post_header_picture_container);
        
        bestView = (TextView) head.findViewById(R.id.topic_post_header_best);
        
        favView = (TextView) head.findViewById(R.id.topic_post_header_fav);
        commentView = (TextView) head.findViewById(R.id.topic_post_header_comment);
        likeView = (TextView) head.findViewById(R.id.topic_post_header_like);
        
        closedView = (TextView) head.findViewById(R.id.topic_post_header_closed);
        
        listView.addHeaderView(head);
        
        // Hidden until a post is bound; updateJoinButton decides visibility from then on.
        ViewUtils.setVisible(joinBar, false);
        emojiconController = new com.rockerhieu.emojicon.a.b(getSupportFragmentManager(), R.id.emojicons,
                findViewById(R.id.emojicons), findViewById(R.id.face_btn), inputEdit, this);
        // Any touch on the list hides the reply input. Returning false leaves the event
        // unconsumed, so the list still scrolls and handles clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // replyInputHelper is created only in bindPost, so touches before the post loads
                // find it null.
                if (replyInputHelper != null) {
                    replyInputHelper.hideInput();
                }
                return false;
            }
        });

        // The comment callback opens a dialog with the current post and the tapped reply, user
        // taps open a profile through replyListener, and like taps go to likeReply.
        replyAdapter = new TopicPostReplyAdapter(this, new TopicPostReplyAdapter.CommentListener() {
            @Override
            public void onCommentClicked(TopicPostReply reply) {
                TopicPostIndexCommentDialog.actionTopicPostIndexComment(getSupportFragmentManager(),
                        post, reply);
            }
        }, replyListener, new TopicPostReplyAdapter.LikeListener() {
            @Override
            public void onClicked(TopicPostReply reply) {
                likeReply(reply);
            }
        });
        listView.setAdapter(replyAdapter);
        listView.setEnableBottomLoadMore(true);
        listView.setLoadMoreListener(this);
        
        shareHelper = new ShareManager(this);
        
        senderImage.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Taps on the avatar are ignored until the post has loaded.
                if (post != null) {
                    UserIndexActivity.launch(TopicPostIndexActivity.this, post
                            .getSenderId());
                }
            }
        });
    }

    /**
     * Shows progress, fetches the post by postId and hands the response, cast to TopicPost, to
     * bindPost; progress is dismissed before binding begins.
     */
    void loadPost() {
        showProgress();
        HttpRequestExecutor.execute(new GetRequest(Uris.getTopicPost(postId)),
                new HttpUIHandler(new HttpUIHandler.IHttpUIHandler() {
                    @Override
                    public void onResponse(Object response) {
                        dismissProgress();
                        bindPost((TopicPost) response);
                    }
                }));
    }

    /**
     * The order matters: the post field is set first because every later step reads it, and the
     * input helper is created before the first reply page is requested.
     */
    void bindPost(TopicPost post) {
        this.post = post;
        
        if (this.post.isBest()) {
            setTitle(R.string.topic_title_best);
        }

        ViewUtils.setVisible(closedView, post.isClosed());
        
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(3);
            }
        });
        
        updateJoinButton();
        
        // A new helper is created on every bind. After the user sends a reply, the stats are
        // redrawn and another reply page is requested, so the new reply can appear.
        replyInputHelper = new ReplyInputHelper(post.getId(), this, 
                emojiconController, inputEdit, sendButton, emojiButton, replyClickListener,
                new ReplyInputHelper.SendListener() {
            
            @Override
            public void onSendComment(TopicPostReply reply) {
                refreshPostStats();
                loadMoreReplies();
            }
        });
        
        // If the service is missing or the call throws, the adapter gets no current user id and
        // isSender keeps its previous value, false on first bind.
        if(getAidlService()!=null){
            try {
                UserProfile up = getAidlService().getCurrentUser();
                if(up!=null){
                    replyAdapter.setCurrentUserId(up.getId());
                    isSender = (up.getId() == post.getSenderId());
                    // Forces onPrepareOptionsMenu to run again so the menu reflects the new
                    // isSender value.
                    invalidateOptionsMenu();
                }
            } catch (RemoteException e) {
            }
        }
        
        // Runs before the header is drawn, using the read flag from the fetched post.
        markVisited();

        bindPostHeader();

        loadMoreReplies();
    }
    
    /**
     * True when the current user's id equals the post's sender id; set only in bindPost.
     */
    private boolean isSender;
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first means repeated invalidation rebuilds a single More item with id 2 instead
        // of adding duplicates.
        menu.clear();
        MenuItem item = menu.add(Menu.NONE, 2, Menu.NONE, R.string.more);
        item.setIcon(R.drawable.action_item_more);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 2 is the More item added above; until the post is loaded the tap does nothing beyond
        // the super call.
        if (item.getItemId() == 2) {
            if(post!=null){
                // The dialog gets the sender and role flags together with the sort order.
                MoreOptionsDialog node = new MoreOptionsDialog(this, isSender, isManager, isSystemAdmin, sortAscending);
                node.setDeleteListener(moreDeleteListener);
                node.setReportListener(moreReportListener);
                node.setEditListener(moreEditListener);
                node.show();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    private MoreOptionsDialog.DeleteListener moreDeleteListener = new MoreOptionsDialog.DeleteListener() {
        @Override
        public void onDelete() {
            deletePost();
        }
    };
    
    private MoreOptionsDialog.ReportListener moreReportListener = new MoreOptionsDialog.ReportListener() {
        @Override
        public void onReport() {
        }
    };
    private MoreOptionsDialog.EditListener moreEditListener = new MoreOptionsDialog.EditListener() {
        @Override
        public void onEdit() {
            // Passes the post id and this activity's simple class name; results come back through
            // onActivityResult.
            UserTopicPostEditActivity.launchForResult(TopicPostIndexActivity.this, postId, TopicPostIndexActivity.this.getClass().getSimpleName());
        }
    };
    
    /**
     * Needs a loaded post, which the options menu ensures before this dialog can open. On success
     * it shows a toast, sets RESULT_OK and finishes the activity.
     */
    private void deletePost(){
        long id = post.getId();
        showProgress();
        HttpRequestExecutor.execute(new DeleteRequest(Uris.deleteUserTopicPost(id)),
                new HttpUIHandler(new HttpUIHandler.IHttpUIHandler() {
                    @Override
                    public void onResponse(Object response) {
                        dismissProgress();
                        ToastUtils.show(R.string.delete_success);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }));
    }
    
    /**
     * Returns at once. When the user has not joined, it shows a confirm dialog and returns false,
     * so the caller's action is dropped; after confirming, only the join request is sent and the
     * user must repeat the original action.
     */
    final boolean checkJoined() {
        if (post.isJoined()) {
            return true;
        }
        else {
            ConfirmDialog.show(getFragmentManager(), new ConfirmDialog.Listener() {
                @Override
                public void onDialogDone(boolean ok, Parcelable data, String tag) {
                    if (ok) {
                        joinGroup(post.getGroupId());
                    }
                }
            }, null, getString(R.string.dialog_alert_title), getString(R.string.prompt_post_join_first),
                    R.string.action_join_rightnow, R.string.cancel);
            
            return false; 
        }
    }
    
    /**
     * On success the post is marked joined locally, the join bar is updated, and the service is
     * told about the change with the group name.
     */
    private void joinGroup(long groupId) {
        showProgress();
        HttpRequestExecutor.execute(new PostRequest(Uris.postJoinTopicGroup(groupId)), new HttpUIHandler(
                new HttpUIHandler.IHttpUIHandler() {
                    @Override
                    public void onResponse(Object response) {
                        dismissProgress();
                        post.setJoined(true);
                        updateJoinButton();
                        sendJoinStateUpdate(post.getGroupName());
                    }
                }));
    }

    final void updateJoinButton() {
        // The join bar shows only for a joined group on a post that is not closed.
        ViewUtils.setVisible(joinBar, post.isJoined() && !post.isClosed());
    }

    /**
     * Passes the post's group id, a joined flag of true and the given value to the service; a
     * RemoteException is ignored.
     */
    final void sendJoinStateUpdate(String value) {
        if (getAidlService() != null) {
            try {
                getAidlService().sendTopicGroupJoinStateUpdate(post.getGroupId(), true, value);
            } catch (RemoteException e1) {
            }
        }
    }

    /**
     * Redraws favourite, like and comment count from the in-memory post and then sends that post
     * to the service. The post is not fetched again, so the comment count shows whatever value the
     * post already holds.
     */
    final void refreshPostStats() {
        updateFavState();
        updateLikeState();

        // Concatenating with "" turns the count into a String, so setText does not read the int as
        // a string resource id; for example 12 becomes "12".
        commentView.setText("" + post.getCommentCount());

        if (getAidlService() != null) {
            try {
                getAidlService().sendTopicPostUpdate(post);
            } catch (RemoteException e1) {
            }
        }
    }

    /**
     * Each service connection calls loadPost, which fetches and binds the post again.
     */
    @Override
    protected void onServiceConnected(IServiceAIDL aidl) {
        super.onServiceConnected(aidl);

        loadPost();
    }

    /**
     * Sends the PUT only for an unread post, with no response callback, so failures go unnoticed
     * and the local read flag is left as is.
     */
    private void markVisited() {
        if (!post.isReaded()) {
            HttpRequestExecutor.execute(
                    new PutRequest(Uris.putTopicPostMarkVisited(post.getId())),
                    (HttpRequestExecutor.ResponseCallback) null);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only after bindPost has created the helper.
        if(replyInputHelper != null){
            replyInputHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPictureSelected(String id) {
        // Assumes the post is bound, because replyInputHelper is created in bindPost.
        replyInputHelper.addPicture(id);
    }

    @Override
    protected void onPictureCaptured(String path) {
        replyInputHelper.addPicture(path);
    }
    
    /**
     * Fills the header from the current post: sender, time, title, content, role tags, group link,
     * stats and pictures.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindPostHeader() {
        int color_main = getResources().getColor(R.color.main_color);
        int color_black = getResources().getColor(R.color.black_80);

        ImageHelper.displayImage(post.getSenderPicture(), senderImage, 2);
        senderName.setText(post.getSenderName());
        sendTime.setText(TimeUtils.formatTime(post.getCreateTime()));

        // title
        ViewUtils.setVisible(bestView, post.isBest());

        if (post.isBest()) {
            // A best post gets seven leading spaces before its title, with bestView shown at the
            // same time.
            ViewUtils.setText(titleView, "       " + post.getTitle());
        } else {
            ViewUtils.setText(titleView, post.getTitle());
        }

        // content
        ViewUtils.setText(contentView, post.getContent());

        // sender role tags
        
        if(post.getSenderRole() == TopicPostSenderRole.SYSTEM_ADMIN){
            // System-admin senders get the admin tag and the main colour for their name; all other
            // senders use black_80.
            adminTagView.setVisibility(View.VISIBLE);
            senderName.setTextColor(color_main);
        } else {
            adminTagView.setVisibility(View.GONE);
            senderName.setTextColor(color_black);
        }
        if (post.getSenderRole() == TopicPostSenderRole.GROUP_MANAGER) {
            managerTagView.setVisibility(View.VISIBLE);
        } else {
            managerTagView.setVisibility(View.GONE);
        }

        // The tag label is hidden when the tag text is empty.
        if (ListUtils.isEmptyText(post.getTags())) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(post.getTags());
        }

        // groupName
        groupNameView.setText(post.getGroupName());
        // Tapping the group name opens the group's detail screen with the post's group id.
        groupNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicPostDetailIndexActivity_.intent(TopicPostIndexActivity.this)
                        .groupId(post.getGroupId()).start();
            }
        });

        // stats

        updateFavState();

        commentView.setText("" + post.getCommentCount());

        updateLikeState();

        // The favourite listener is attached here; the like listener is attached in
        // updateLikeState.
        favView.setOnClickListener(favClickListener);

        // picture
        if (!ListUtils.isEmpty(post.getImageTextList())) {
            // showPictures is called only for a non-empty list.
            showPictures(post.getImageTextList());
        }
    }

    /**
     * Clears the container, then adds one row per picture with its description and a thumbnail
     * made by getThumbnailUrl from the original URL. Tapping a thumbnail opens the full picture
     * list at that original URL, and each row gets a 10dip top margin.
     */
    private void showPictures(final List<TopicPostPictureModel> picList) {
        pictureContainer.removeAllViews();
        for (TopicPostPictureModel pic : picList) {
            View fileItem = LayoutInflater.from(this).inflate(R.layout.adapter_class_notice_detail,
                    null);
            ImageView iv = (ImageView) fileItem.findViewById(R.id.list_item_iv);
            TextView tv = (TextView) fileItem.findViewById(R.id.list_item_tv);

            // Final so the click listener can capture it; the large-picture viewer gets the
            // original URL, not the thumbnail URL.
            final String org = pic.getPicture();
            String url = DensityUtils.getThumbnailUrl(org, 2);
            ViewUtils.setText(tv, pic.getDescription());
            com.lantemex.ImageLoader.getInstance().display(url, iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LargePicturesActivity.launch(TopicPostIndexActivity.this, picList, org);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // dip2px converts 10 dip to pixels for the current screen density.
            params.setMargins(0, DensityUtils.dip2px(this, 10.0F), 0, 0);
            pictureContainer.addView(fileItem, params);
        }

    }

    /**
     * Used as the reply input's click handler; the return value is ignored, so the only effect is
     * the join prompt for users who have not joined.
     */
    private View.OnClickListener replyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkJoined();
        }
    };
    
    /**
     * Sender-name taps and avatar taps both open the same user profile screen.
     */
    private TopicPostReplyAdapter.UserClickListener replyListener = new TopicPostReplyAdapter.UserClickListener() {

        @Override
        public void onSender(long userId) {
            UserIndexActivity.launch(TopicPostIndexActivity.this, userId);
        }

        @Override
        public void onAvatar(long userId) {
            UserIndexActivity.launch(TopicPostIndexActivity.this, userId);
        }
    };

    /**
     * An already liked reply shows a toast and sends no request, and a user who has not joined
     * gets the join prompt instead. Otherwise the like is sent, and on success the reply is marked
     * liked with its count raised by one (4 becomes 5) before the list redraws.
     */
    private void likeReply(final TopicPostReply reply) {
        if (reply.isLiked()) {
            ToastUtils.show(R.string.topic_already_like);
            return;
        }
        if (checkJoined()) {
            HttpRequestExecutor.execute(
                    new PutRequest(Uris.putTopicPostReplyLike(reply.getId())),
                    new HttpUIHandler(new HttpUIHandler.IHttpUIHandler() {
                        @Override
                        public void onResponse(Object response) {
                            reply.setLiked(true);
                            reply.setLikeCount(reply.getLikeCount() + 1);
                            replyAdapter.notifyDataSetChanged();
                            ToastUtils.show(R.string.topic_liked);
                        }
                    }));
        }
    }
    
    /**
     * The request URL is built from the whole post. On response the local favourite flag is
     * flipped rather than read from the reply, and the stats are redrawn.
     */
    private View.OnClickListener favClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showProgress();
            HttpRequestExecutor.execute(
                    new PutRequest(Uris.toggleTopicPostState(post)),
                    new HttpUIHandler(new HttpUIHandler.IHttpUIHandler() {
                        @Override
                        public void onResponse(Object response) {
                            dismissProgress();
                            // Flips the local favourite flag, then redraws from the current post
                            // fields.
                            post.setFavourite(!post.isFavourite());
                            refreshPostStats();
                            ToastUtils.show(R.string.topic_faved);
                        }
                    }));
        }
    };

    /**
     * Bounds are set by hand because setCompoundDrawables, unlike
     * setCompoundDrawablesWithIntrinsicBounds, draws nothing for a drawable with empty bounds.
     */
    private void updateFavState() {
        if (post.isFavourite()) {
            Drawable fav = getResources().getDrawable(R.drawable.icon_topic_fav);
            fav.setBounds(0, 0, fav.getMinimumWidth(), fav.getMinimumHeight());
            favView.setCompoundDrawables(fav, null, null, null);
            favView.setText(getString(R.string.topic_post_fav));
        } else {
            Drawable fav = getResources().getDrawable(R.drawable.icon_topic_not_fav);
            fav.setBounds(0, 0, fav.getMinimumWidth(), fav.getMinimumHeight());
            favView.setCompoundDrawables(fav, null, null, null);
            favView.setText(getString(R.string.topic_post_not_fav));
        }
    }
    
    /**
     * Sends a like for the post behind a progress dialog; see the response handler for how the
     * count changes.
     */
    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showProgress();
            HttpRequestExecutor.execute(
                    new PutRequest(Uris.putTopicPostLike(post.getId())),
                    new HttpUIHandler(new HttpUIHandler.IHttpUIHandler() {
                        @Override
                        public void onResponse(Object response) {
                            dismissProgress();
                            // Counted locally by one, as a liked reply is, unless already liked.
                            post.setLikeCount(post.getLikeCount() + (post.isLiked() ? 0 : 1));
                            post.setLiked(true);
                            refreshPostStats();
                            ToastUtils.show(R.string.topic_liked);
                        }
                    }));
        }
    };

    /**
     * Both text formats take the like count as an argument, and only the icon and format differ by
     * liked state. The click listener is attached again on every call.
     */
    private void updateLikeState() {
        if (post.isLiked()) {
            likeView.setText(getString(R.string.topic_post_already_like, post.getLikeCount()));
            Drawable up = getResources().getDrawable(R.drawable.icon_topic_like_pressed);
            up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
            likeView.setCompoundDrawables(up, null, null, null);
        } else {
            likeView.setText(getString(R.string.topic_post_like, post.getLikeCount()));
            Drawable up = getResources().getDrawable(R.drawable.icon_topic_like);
            up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
            likeView.setCompoundDrawables(up, null, null, null);
        }
        likeView.setOnClickListener(likeClickListener);
    }
    
    /**
     * When refresh is true, the pivot is the adapter's last reply id for the reverse of the
     * current sort order; otherwise it is 0. The role and sort flags go into the query, and the
     * response is cast to a reply list for onRepliesLoaded.
     */
    public void loadReplies(final boolean refresh) {
        long pivotId = refresh ? replyAdapter.getLastReplyId(!sortAscending) : 0;
        HttpRequestExecutor.execute(
                new GetRequest(Uris.getTopicPostReplyList(post.getId(),
                                        pivotId, sortAscending, isManager, isSystemAdmin)),
                                        new HttpUIHandler(new HttpUIHandler.IHttpUIHandler() {
                    @Override
                    public void onResponse(Object response) {
                        List<TopicPostReply> replies = (List<TopicPostReply>) response;
                        onRepliesLoaded(replies, refresh);
                    }
                }));
    }

    /**
     * Called by the grid's load-more callback, by bindPost and after a reply is sent. The flag
     * keeps out a second request while one is pending, and the footer switches to its loading
     * state before the request starts.
     */
    @Override
    public void loadMoreReplies() {
        if (!loadingMore) {
            loadingMore = true;
            nomoreStateView.setVisibility(View.INVISIBLE);
            loadingStateView.setVisibility(View.VISIBLE);
            loadReplies(true);
        }
    }

    private void onRepliesLoaded(List<TopicPostReply> replies, boolean refresh) {
        // Also closes any progress dialog still showing at this point.
        dismissProgress();

        loadingMore = false;
        loadingStateView.setVisibility(View.INVISIBLE);
        // An empty or null page shows the no-more footer. A non-empty page leaves it as
        // loadMoreReplies set it, which is invisible.
        if (ListUtils.isEmpty(replies)) {
            nomoreStateView.setVisibility(View.VISIBLE);
        }
        // The post's sender id is passed along with the page and the refresh flag.
        replyAdapter.setReplies(replies, refresh, post.getSenderId());
    }

    /**
     * Both emoji callbacks act on inputEdit, the same field given to the emoji controller and to
     * ReplyInputHelper.
     */
    @Override
    public void a(com.rockerhieu.emojicon.a.a_2 emojicon) {
        com.rockerhieu.emojicon.h.a(inputEdit, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        com.rockerhieu.emojicon.h.a(inputEdit);
    }
}
