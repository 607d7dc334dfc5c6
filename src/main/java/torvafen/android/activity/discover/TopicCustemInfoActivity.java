/*
 * Shows one topic post with its replies below it and lets the user reply to it, like it and
 * favourite it. loadPost fetches the detail, and only on success is the header bound and the first
 * reply page requested with loadReplies(0). The post field stays null until then, so toggleLike
 * and toggleFavourite do nothing before the detail arrives. The replies live in one list that the
 * adapter draws and that the listener callbacks address by position. A photo that is taken or
 * picked reaches TopicReplyHelper through onPhotoTaken or onImagePicked.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvafen.http.api.TopicApi;
import com.torvafen.http.api.TopicApi.PostDetailCallback;
import com.torvafen.http.api.TopicApi.PostToggleCallback;
import com.torvafen.http.model.TopicPostDetailResponse;
import com.torvafen.http.model.TopicPostReplyResponse;
import com.torvafen.http.model.TopicPostReplySimpleDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.discover.topic.TopicReplyHelper;
import torvafen.android.helper.LoginGuard;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.text.PrefixEditText;

/**
 * 话题详情 of the topic menus: the post ("key_postId"), its replies (TopicReplyAdapter, newest
 * pages by minDataId) and the reply input (TopicReplyHelper), with like and favourite.
 * "mTitleName" titles the screen; "key_is_show_soft_key_board" opens the input at once.
 */
public class TopicCustemInfoActivity extends BaseActivity implements TopicReplyAdapter.TopicReplyListener,
        TopicReplyHelper.ReplyListener {
    /**
     * A missing extra leaves postId at 0, which is then put into every URL.
     */
    public static final String KEY_POST_ID = "key_postId";

    long postId;
    TopicPostDetailResponse post;
    /**
     * The adapter's backing list is changed in place and never replaced, so the adapter always
     * sees its current contents; the positions given to the listener methods index into it.
     */
    final List<TopicPostReplyResponse> replies = new ArrayList<TopicPostReplyResponse>();
    TopicReplyAdapter replyAdapter;
    /** The newest loadReplies(0); an older answer is dropped */
    int repliesLoad;
    TopicReplyHelper replyHelper;
    ListView listView;
    TextView titleView, senderView, contentView, likeView, favView;
    PrefixEditText inputEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_custem_info);
        postId = getIntent().getLongExtra(KEY_POST_ID, 0);
        String title = getIntent().getStringExtra("mTitleName");
        // A missing or empty title falls back to the default post-detail title.
        setTitle(StringUtils.isEmpty(title) ? getString(R.string.topic_post_detail) : title);
        listView = (ListView) findViewById(R.id.mListView);
        View header = View.inflate(this, R.layout.header_topic_custem_info, null);
        titleView = (TextView) header.findViewById(R.id.topic_post_header_title);
        senderView = (TextView) header.findViewById(R.id.topic_post_header_sender_name);
        contentView = (TextView) header.findViewById(R.id.topic_post_header_content);
        likeView = (TextView) header.findViewById(R.id.topic_post_header_like);
        favView = (TextView) header.findViewById(R.id.topic_post_header_fav);
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        listView.addHeaderView(header);
        replyAdapter = new TopicReplyAdapter(this, replies, this, 0);
        listView.setAdapter(replyAdapter);
        inputEdit = (PrefixEditText) findViewById(R.id.inputEdit);
        com.rockerhieu.emojicon.emoji.a_2 emojiPanel = new com.rockerhieu.emojicon.emoji.a_2(getSupportFragmentManager(),
                findViewById(R.id.emojicons), findViewById(R.id.face_btn), inputEdit, this);
        // The click listener sends the camera button to takePhoto and any other view to pickImage;
        // the chosen file comes back through onPhotoTaken or onImagePicked.
        replyHelper = new TopicReplyHelper(postId, this, emojiPanel, inputEdit, (Button) findViewById(R.id.sendButton),
                (ImageView) findViewById(R.id.replyPicture), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.button_select_from_camera) {
                            takePhoto();
                        } else {
                            pickImage();
                        }
                    }
                }, this);
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike();
            }
        });
        favView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavourite();
            }
        });
        // Opens the reply input straight away when the caller asks for it, for example after a tap
        // on a comment button.
        if (getIntent().getBooleanExtra("key_is_show_soft_key_board", false)) {
            showSoftKeyboard(inputEdit);
        }
        loadPost();
    }

    /**
     * Appends the session key as the only query parameter to the given REST path.
     */
    static java.net.URI topicUrl(String path) {
        return Uris.buildRestURL(path, String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey()));
    }

    final void loadPost() {
        // The placeholder is replaced as plain text, so postId 42 gives /topic/v40/42/detail.
        HttpUIExecuter.execute(new GetRequest(topicUrl("/topic/v40/{postId}/detail".replace("{postId}", String.valueOf(postId)))),
                new PostDetailCallback(TopicApi.getInstance(), new HttpUIExecuter.ExecuteResultListener() {
                    @Override
                    public void onHttpResult(boolean succeed, Object result) {
                        // On failure or a null result, post stays null, no reply page is
                        // requested, and like and favourite stay inert.
                        if (succeed && result != null) {
                            post = (TopicPostDetailResponse) result;
                            bindPost();
                            // Replies are requested only once the header is bound.
                            loadReplies(0);
                        } else {
                            ToastHelper.showToast(R.string.topic_load_failed);
                        }
                    }
                }));
    }

    final void bindPost() {
        // Needs post to be set; it is only called after a successful detail load or after a toggle
        // on a loaded post.
        titleView.setText(post.title);
        senderView.setText(post.senderName);
        contentView.setText(post.content);
        likeView.setText(getString(R.string.topic_like_count, post.likeCount));
        likeView.setSelected(post.liked);
        favView.setText(post.favourite ? R.string.topic_post_favourited : R.string.topic_post_favourite);
    }

    final void loadReplies(final long minDataId) {
        // A first-page load takes a new token, while a later page reuses the current one. Example:
        // the first load gets 1, a sent reply starts another load with 2, and the answer to load 1
        // arriving late fails the check below and is dropped.
        final int load = minDataId == 0 ? ++repliesLoad : repliesLoad;
        TopicApi.getInstance().getReplyList(postId, minDataId, false, false, new HttpUIExecuter.ExecuteResultListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onHttpResult(boolean succeed, Object result) {
                // A failed request leaves the list untouched, and a stale answer is ignored even
                // when it succeeded.
                if (succeed && load == repliesLoad) {
                    if (minDataId == 0) {
                        // The first page replaces the list; later pages are appended after the
                        // rows already shown.
                        replies.clear();
                    }
                    // A successful first page with a null result still clears the list and redraws
                    // it.
                    if (result != null) {
                        replies.addAll((List<TopicPostReplyResponse>) result);
                    }
                    replyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    final void toggleLike() {
        // Before the detail has loaded, or when the login check fails, no request is sent.
        if (post == null || !LoginGuard.checkLoginOrRedirect(this)) {
            return;
        }
        HttpUIExecuter.execute(new PostRequest(topicUrl("/topic/v40/{postId}/liked".replace("{postId}", String.valueOf(postId)))),
                new PostToggleCallback(TopicApi.getInstance(), new HttpUIExecuter.ExecuteResultListener() {
                    @Override
                    public void onHttpResult(boolean succeed, Object result) {
                        if (succeed) {
                            // The new state is derived locally from the old one. Example: liked
                            // false and count 7 become true and 8, and a second success returns
                            // them to false and 7.
                            post.liked = !post.liked;
                            post.likeCount += post.liked ? 1 : -1;
                            bindPost();
                        }
                    }
                }));
    }

    final void toggleFavourite() {
        if (post == null || !LoginGuard.checkLoginOrRedirect(this)) {
            return;
        }
        // The current favourite flag picks the endpoint: remove when already favourited, add
        // otherwise.
        java.net.URI uri = post.favourite ? Uris.postRemoveFavouriteTopicPost(postId) : Uris.postFavouriteTopicPost(postId);
        HttpUIExecuter.execute(new PostRequest(uri), new PostToggleCallback(TopicApi.getInstance(), new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean succeed, Object result) {
                if (succeed) {
                    // Flipped only after the server accepts, so a failed request leaves the label
                    // as it was.
                    post.favourite = !post.favourite;
                    bindPost();
                }
            }
        }));
    }

    @Override
    protected void onPhotoTaken(String filePath) {
        // A photo from the camera and one from the gallery both go to the helper as a file path.
        replyHelper.showPicture(filePath);
    }

    @Override
    protected void onImagePicked(String photoPath) {
        replyHelper.showPicture(photoPath);
    }

    // TopicReplyHelper.ReplyListener: a sent reply is shown where it belongs
    @Override
    public void onReplyList(List<TopicPostReplySimpleDTO> replySimples, int replyPosition) {
        // A position outside the current list is ignored, for example when a reload has shrunk the
        // list since the reply was started.
        if (replyPosition >= 0 && replyPosition < replies.size()) {
            replies.get(replyPosition).replySimples = replySimples;
            replyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReplyResponse(TopicPostReplyResponse response, int replyPosition) {
        // Inserted at index 0 so the reply appears at once; every other row's position shifts by
        // one.
        replies.add(0, response);
        replyAdapter.notifyDataSetChanged();
        // a list asked for before the reply was stored is dropped; the one asked for now holds it
        loadReplies(0);
    }

    // TopicReplyAdapter.TopicReplyListener
    @Override
    public void onRowClicked(int position, int sourceType) {
        // Passes the row's id and position so that the helper's later onReplyList can update this
        // same row.
        replyHelper.replyToResponse(replies.get(position), replies.get(position).id, position);
    }

    @Override
    public void onReplyClicked(int position, int replySimpleIndex, int sourceType) {
        TopicPostReplyResponse reply = replies.get(position);
        // A negative index means the row itself was tapped; otherwise the reply goes to that entry
        // of the row's replySimples.
        if (replySimpleIndex < 0) {
            replyHelper.replyToResponse(reply, reply.id, position);
        } else {
            replyHelper.replyToSimple(reply.replySimples.get(replySimpleIndex), reply.id, position);
        }
    }

    @Override
    public void onCommentClicked(int position, int sourceType) {
        // A tap on the comment button starts a reply to the row, just as a tap on the row does.
        onRowClicked(position, sourceType);
    }

    /**
     * Reports are not handled on this screen.
     */
    @Override
    public void onReportClicked(long replyId) {
    }

    /**
     * Long clicks on a reply have no action here.
     */
    @Override
    public void onReplyLongClicked(int position, int replySimpleIndex, int sourceType) {
    }
}
