/*
 * Lists the user's messages in a RecyclerView, paging older ones in through a background service
 * and routing each tapped message to the screen that matches its kind. When the service connects,
 * unread messages from the local UserMessageDao are shown first; if there are none, a sync is
 * asked of the service, whose results come back as BL_USER_MESSAGE_SYNCED messages handled in
 * onServiceMessage. The hasMore flag and the LoadMoreAdapter footer state together decide whether
 * scrolling to the end starts another sync. Delete and reply actions call the REST API and then
 * update both the DAO and the adapter.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrerix.scroll.LoadMoreAdapter;
import com.syrerix.scroll.LoadMoreScrollListener;
import com.syrerix.footer.FooterHelper;
import com.syrerix.widget.LoadMoreFooterView;
import com.torvafen.http.model.ChildVipDTO;
import com.torvafen.http.model.UserMessageReplyRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.CreateChildActivity;
import torvafen.android.activity.FeedBackActivity;
import torvafen.android.activity.WebViewActivity;
import torvafen.android.activity.babyshow.BabyShowDetailActivity;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.books.BookDetailActivity;
import torvafen.android.activity.books.TeacherBorrowActivity;
import torvafen.android.activity.childteacher.ChildTeacherNewsInfoActivity;
import torvafen.android.activity.classgroup.album.ClassAlbumDetailActivity;
import torvafen.android.activity.classgroup.notice.ClassNoticeDetailActivity;
import torvafen.android.activity.discover.questionandanswer.QuestionDetailActivity;
import torvafen.android.activity.discover.questionandanswer.QuestionNotAnswerActivity;
import torvafen.android.activity.picturebook.ChildBookSongVipActivity;
import torvafen.android.activity.school.InviteActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.dao.UserMessageDao;
import torvafen.android.db.po.FamilyMergeProfile;
import torvafen.android.db.table.UserMessage;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Intents;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.DeleteRequest;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.dialog.InputReplyDialog;
import torvafen.android.libary.view.dialog.LoadingHelper;
import torvafen.android.view.decoration.ItemSpaceDecoration;

public class UserMessageActivity extends BaseActivity {
    /**
     * Set in onCreate; the scroll listener and every footer update reach the list through this
     * view.
     */
    RecyclerView recyclerView;

    /**
     * Holds the loaded messages; its messages list is read to find the oldest id for paging and to
     * mark replied items.
     */
    private UserMessageAdapter messageAdapter;
    private LoadMoreAdapter loadMoreAdapter = null;
    /**
     * True while another page may exist; cleared when a sync returns nothing or when only local
     * unread messages are shown, and set again by the tap-to-load footer, by a successful sync
     * page or after a RESULT_OK activity result.
     */
    private boolean hasMore = true;

    /**
     * Deletes on the server first; the local row and the list item are removed only when the
     * request succeeds, so a failed delete leaves the message in place.
     */
    private UserMessageAdapter.MessageDeleteListener deleteListener = new UserMessageAdapter.MessageDeleteListener() {
        @Override
        public void onDelete(final UserMessage message) {
            loadingDialog.showLoading();
            HttpUIExecuter.execute(new DeleteRequest(Uris.delteUserMessage(message.getId())), new HttpUIExecuter.HttpExecuteResult() {

                @Override
                public void onHttpResult(boolean ok, String rawString) {
                    // Dismissed before the ok check so the loading dialog also closes on failure.
                    loadingDialog.dismissLoading();
                    if (!ok) {
                        return;
                    }

                    UserMessageDao.getInstance().deleteMessage(message.getId());
                    messageAdapter.removeMessage(message.getId());
                }
            });
        }
    };

    private UserMessageAdapter.MessageActionListener replyListener = new UserMessageAdapter.MessageActionListener() {

        @Override
        public void onRecordClick(final UserMessage userMessage) {
            // Checks run in this order and only the first matching kind acts; a message that
            // matches none of them does nothing.
            if (userMessage.isBabyshowMsg()) {
                // 宝宝秀
                BabyShowDetailActivity.start(UserMessageActivity.this, userMessage.getDataId());
            } else if (userMessage.isTopicMsg()) {
                // 话题
                startActivity(new Intent(UserMessageActivity.this, TopicCustemInfoActivity.class)
                        .putExtra("key_postId", userMessage.getDataId()));
            } else if (userMessage.isClassMoment()) {
                // 班级圈
                if (userMessage.getType() == UserMessage.UserMessageType.CLASS_NOTICE) {
                    // 班级通知
                    ClassNoticeDetailActivity.start(UserMessageActivity.this, userMessage.getDataId(), false);
                } else if (userMessage.getType() == UserMessage.UserMessageType.CLASS_ALBUM) {
                    // 班级相册
                    Intent intent = new Intent(UserMessageActivity.this, ClassAlbumDetailActivity.class);
                    // The album screen receives the message's data id under this key.
                    intent.putExtra("mClassMomentId", userMessage.getDataId());
                    startActivity(intent);
                }
            } else if (userMessage.isPictureBook()) {
                // 打开绘本
                if (VersionDefine.isTeacherVersion()) {
                    // 老师打开绘本界面（图书馆）
                    startActivity(new Intent(UserMessageActivity.this, TeacherBorrowActivity.class));
                } else {
                    // 检查自己的VIP权益
                    if (userMessage.getDataId() <= 0) {
                        // A data id of zero or less is not sent as a childId, so no request is
                        // made.
                        return;
                    }
                    // Runs after the loading dialog is dismissed; on success it opens the VIP
                    // screen with the childId and isbookViped values from the server response.
                    final HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {

                        @Override
                        public void onHttpResult(boolean ok, Object response) {
                            // The cast comes before the ok check; on failure response is null and
                            // the early return keeps it from being read.
                            ChildVipDTO info = (ChildVipDTO) response;
                            if (!ok) {
                                return;
                            }

                            ChildBookSongVipActivity.start(UserMessageActivity.this, info.childId,
                                    info.isbookViped, 1);
                        }
                    };
                    // Captured once so the helper that is shown is the same one dismissed when the
                    // request completes.
                    final LoadingHelper loading = loadingDialog;
                    // The data id is sent as childId next to the session key, for example a data
                    // id of 7 gives childId=7&sessionKey= followed by the key.
                    String query = String.format(Locale.CHINA, "childId=%s&sessionKey=%s",
                            String.valueOf(userMessage.getDataId()), Uris.getSessionKey());
                    GetRequest getRequest = new GetRequest(Uris.buildRestURL("/reading/book/child/detail/v42",
                            query));
                    if (loading != null) {
                        loading.showLoading();
                    }
                    HttpUIExecuter.execute(getRequest, new HttpUIExecuter.HttpExecuteResult() {

                        @Override
                        public void onHttpResult(boolean ok, String rawString) {
                            if (loading != null) {
                                loading.dismissLoading();
                            }
                            // Only a successful response body is parsed into ChildVipDTO; a
                            // failure passes null.
                            listener.onHttpResult(ok, ok ? JsonUtils.fromJson(rawString, ChildVipDTO.class) : null);
                        }
                    });
                }
            } else if (userMessage.isBookDetail()) {
                // Opens the book detail with the data id as mRelationId and a fixed mIntentType of
                // 3.
                startActivity(new Intent(UserMessageActivity.this, BookDetailActivity.class)
                        .putExtra("mRelationId", userMessage.getDataId()).putExtra("mIntentType", 3));
            } else if (userMessage.isWebUrl()) {
                WebViewActivity.launchUrl(UserMessageActivity.this, userMessage.getDataUrl());
            } else if (userMessage.isOnlineChat()) {
                // 跳转到在线聊天
                startActivity(new Intent(UserMessageActivity.this, FeedBackActivity.class));
            } else if (userMessage.isNews()) {
                // 跳转到新闻
                Intent intent = new Intent(UserMessageActivity.this, ChildTeacherNewsInfoActivity.class);
                // The news page URL is built from the message's data id.
                intent.putExtra("EXTRA_KEY_URL",
                        Uris.buildChildTeacherInfoUrl(userMessage.getDataId()).toString());
                intent.putExtra("", userMessage.getDataId());
                startActivity(intent);
            } else if (userMessage.isTrain()) {

            } else if (userMessage.isSchoolInvite()) {
                // Joining a school needs at least one child, so with no children the user is
                // offered the create-child screen instead.
                if (StringUtils.isEmpty(LoginDao.getInstance().getChildren())) {
                    PromptDialog.show(getFragmentManager(), new PromptDialog.PromptListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(UserMessageActivity.this, CreateChildActivity.class);
                            intent.putExtra("startType", 1);
                            startActivity(intent);
                        }
                    }, getString(R.string.dialog_alert_title), "您需要先创建孩子才能加入幼儿园，是否立即创建?", R.string.createchild,
                            R.string.cancel);
                } else {
                    // Started for result with request code 0; onActivityResult acts on the result
                    // code only.
                    startActivityForResult(new Intent(UserMessageActivity.this, InviteActivity.class).putExtra(
                            "message", (Parcelable) userMessage), 0);
                }
            } else if (userMessage.isFamilyInvite()) {
                // 亲子圈合并通知
                if (StringUtils.isBlank((CharSequence) userMessage.getAddition())) {
                    // Without addition text there is no merge profile to pass on.
                    return;
                }
                // The addition JSON becomes a FamilyMergeProfile that is handed, with the message
                // id, to the activity behind the merge intent action; a later
                // BL_FAMILY_MERGE_RESULT carrying that id removes the message from the list.
                FamilyMergeProfile profile = JsonUtils.fromJson(userMessage.getAddition(), FamilyMergeProfile.class);
                Intent home = new Intent(Intents.Activity.getHandleMerge());
                home.putExtra("handle_merge_data_id", userMessage.getId());
                home.putExtra("handle_merge", (Serializable) profile);
                startActivity(home);
                return;
            } else if (userMessage.isQuestionCreate()) {
                Intent intent = new Intent(UserMessageActivity.this, AnswerActivity.class);
                intent.putExtra("data", userMessage.getDataId());
                startActivity(intent);
            } else if (userMessage.isQuestionAnswer()) {// 问题被回复
                Intent intent = new Intent(UserMessageActivity.this, QuestionDetailActivity.class);
                intent.putExtra("data", userMessage.getDataId());
                // payStatus 2 here and questionstatus 3 below are fixed values passed to the
                // question screens.
                intent.putExtra("payStatus", 2);
                startActivity(intent);
            } else if (userMessage.isQuestionExpire()) {
                Intent intent = new Intent(UserMessageActivity.this, QuestionNotAnswerActivity.class); // 问题已过期
                intent.putExtra("data", userMessage.getDataId());
                intent.putExtra("questionstatus", 3);
                startActivity(intent);
            }
        }

        @Override
        public void onReplyClick(final UserMessage message) {
            // The dialog is titled with the sender's name; nothing is sent until the user submits
            // a reply.
            InputReplyDialog.show(getSupportFragmentManager(), "" + message.getSenderName(), new InputReplyDialog.ReplyListener() {

                @Override
                public void onReplySent(String reply) {

                    UserMessageReplyRequest request = new UserMessageReplyRequest();
                    // The message id and reply text go out as the JSON body of the POST.
                    request.messageId = message.getId();
                    request.content = reply;

                    final HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {

                        @Override
                        public void onHttpResult(boolean success, Object response) {
                            // On success every loaded item with the same id is flagged and the
                            // list redrawn, then the passed message is flagged and saved through
                            // the DAO so the replied state is stored locally too.
                            if (success) {
                                ToastHelper.showToast("");
                                // mark the loaded copy of this message as replied
                                if (!StringUtils.isEmpty(messageAdapter.messages)) {
                                    for (UserMessage item : messageAdapter.messages) {
                                        if (item.getId() == message.getId()) {
                                            item.setReplyed(true);
                                            messageAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                message.setReplyed(true);
                                UserMessageDao.getInstance().updateMessage(message);
                            }
                        }
                    };

                    final LoadingHelper loading = loadingDialog;
                    String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                    // The session key travels in the query string while the reply travels in the
                    // body.
                    PostRequest postRequest = new PostRequest(Uris.buildRestURL("/v4/user/message/reply", query));
                    postRequest.setBody(JsonUtils.toJson(request));
                    if (loading != null) {
                        loading.showLoading();
                    }
                    HttpUIExecuter.execute(postRequest, new HttpUIExecuter.HttpExecuteResult() {

                        @Override
                        public void onHttpResult(boolean ok, String rawString) {
                            if (loading != null) {
                                loading.dismissLoading();
                            }
                            // The raw response string is forwarded unparsed; the listener acts on
                            // the success flag only.
                            listener.onHttpResult(ok, rawString);
                        }
                    });
                }
            });
        }
    };

    /**
     * Fires when scrolling reaches the end; it starts a sync only when the footer is not already
     * Loading and hasMore is true, so one page is never requested twice at once.
     */
    private LoadMoreScrollListener loadMoreListener = new LoadMoreScrollListener() {
        @Override
        public void onLoadMore(View view) {
            super.onLoadMore(view);
            // The footer state comes from the LoadMoreAdapter's footer view when one exists.
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // footer state is Normal when there is no footer yet
            LoadMoreFooterView.FooterState state = adapter != null && adapter instanceof LoadMoreAdapter
                    && ((LoadMoreAdapter) adapter).footers.size() > 0
                    ? ((LoadMoreFooterView) ((LoadMoreAdapter) adapter).getFooterView()).getState()
                    : LoadMoreFooterView.FooterState.Normal;
            if (state != LoadMoreFooterView.FooterState.Loading && hasMore) {
                // The footer goes to Loading before the sync so further scroll events are ignored
                // until the result arrives.
                FooterHelper.setFooterState(recyclerView, LoadMoreFooterView.FooterState.Loading, null);
                syncMessages();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyshow_msgs);
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        setTitle("");
        // The adapter gets both listeners so row taps, replies and deletes call back into this
        // activity.
        messageAdapter = new UserMessageAdapter(this, replyListener, deleteListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // gap_5dp converted to pixels sets the spacing between rows.
        int spacing = getResources().getDimensionPixelSize(R.dimen.gap_5dp);
        recyclerView.addItemDecoration(new ItemSpaceDecoration(spacing));

        // The message adapter is wrapped so a footer can sit below the rows; the RecyclerView
        // holds this wrapper, not the message adapter.
        loadMoreAdapter = new LoadMoreAdapter(messageAdapter);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.addOnScrollListener(loadMoreListener);
    }

    @Override
    protected final void onServiceReady(IServiceAIDL service) {
        super.onServiceReady(service);

        // Local unread messages are shown first; a sync runs right away only when there are none.
        List<UserMessage> messages = UserMessageDao.getInstance().getUnreadMessages();
        if (StringUtils.isEmpty(messages)) {
            syncMessages();
        } else {
            messageAdapter.addMessages(messages);
            // With unread messages shown, paging is paused and the footer asks for a tap; tapping
            // re-enables paging and starts a sync from the oldest loaded id.
            hasMore = false;
            FooterHelper.setFooterState(recyclerView, LoadMoreFooterView.FooterState.ClickLoad, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hasMore = true;
                    FooterHelper.setFooterState(recyclerView, LoadMoreFooterView.FooterState.Loading, null);
                    syncMessages();
                }
            });
        }

        // Called only after the unread list above has been read.
        if (service != null) {
            try {
                service.setUserMessagesAllRead();
            } catch (RemoteException ex) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 90 closes this screen; RESULT_OK clears the list and reloads from scratch,
        // since an empty list makes syncMessages send 0.
        if (resultCode == 90) {
            finish();
        } else if (resultCode == RESULT_OK) {
            hasMore = true;
            messageAdapter.messages = new ArrayList<>();
            messageAdapter.notifyDataSetChanged();
            syncMessages();
        }
    }

    /**
     * Asks the service for messages older than those loaded, using the smallest loaded id; results
     * arrive later through onServiceMessage, and nothing happens while serviceAidl is null.
     */
    private void syncMessages() {
        if (serviceAidl != null) {
            try {
                // sync from the smallest loaded id, 0 when nothing is loaded
                long minId = 0L;
                if (!StringUtils.isEmpty(messageAdapter.messages)) {
                    for (UserMessage message : messageAdapter.messages) {
                        // A minId of 0 means nothing seen yet, so the first id seeds it; for ids
                        // 40, 35 and 50 it becomes 40, then 35, then stays 35.
                        if (minId == 0L) {
                            minId = message.getId();
                        }
                        minId = message.getId() < minId ? message.getId() : minId;
                    }
                }
                // 0 is sent when no messages are loaded.
                serviceAidl.syncUserMessage(minId);
            } catch (RemoteException e) {
                // do nothing
            }
        }
    }

    @Override
    protected final void onServiceMessage(final Message message) {
        // handle my messages.
        if (message.what == Msg.BL.BL_USER_MESSAGE_SYNCED) {
            // A list in obj is a page of results; with no obj, an arg1 of -1 means the sync failed
            // and any other value means there were no messages.
            if (message.obj != null) {
                showMessages((List<UserMessage>) message.obj);
            } else {
                if (message.arg1 == -1) {
                    ToastHelper.showToast(R.string.bs_data_load_failed);
                    // The footer turns into a retry control that runs the same sync again.
                    FooterHelper.setFooterState(recyclerView, LoadMoreFooterView.FooterState.NetWorkError, retryListener);
                } else {
                    showMessages(null);
                }
            }
        } else if (message.what == Msg.BL.BL_FAMILY_MERGE_RESULT) {
            // The merge result carries the handled message id as a Long; other obj types are
            // ignored.
            if (message.obj instanceof Long) {
                long messageId = (Long) message.obj;
                messageAdapter.removeMessage(messageId);
            }
        }

        // The base class still receives every message after this handling.
        super.onServiceMessage(message);
    }

    /**
     * A null or empty page ends paging and shows TheEnd; a non-empty page is appended and paging
     * stays open with the footer back to Normal.
     */
    private void showMessages(final List<UserMessage> messages) {
        if (StringUtils.isEmpty(messages)) {
            hasMore = false;
            FooterHelper.setFooterState(recyclerView, LoadMoreFooterView.FooterState.TheEnd, null);
        } else {
            hasMore = true;
            messageAdapter.addMessages(messages);
            FooterHelper.setFooterState(recyclerView, LoadMoreFooterView.FooterState.Normal, null);
        }
    }

    /**
     * Retry leaves hasMore unchanged and resumes from the oldest loaded id.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        public void onClick(View v) {
            FooterHelper.setFooterState(recyclerView, LoadMoreFooterView.FooterState.Loading, null);
            syncMessages();
        }
    };

}
