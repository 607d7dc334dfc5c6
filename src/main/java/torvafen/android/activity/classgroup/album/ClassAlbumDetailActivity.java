package torvafen.android.activity.classgroup.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvafen.hedone.api.ClassAlbumApi;
import com.torvafen.hedone.api.ClassAlbumApi.AlbumDetailCallback;
import com.torvafen.hedone.api.ClassAlbumApi.ReplySendCallback;
import com.torvafen.hedone.model.ClassAlbumDetailResponse;
import com.torvafen.hedone.model.ReplyDTO;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.classgroup.ReplyListAdapter;
import torvafen.android.activity.classgroup.album.adapter.AttachGridAdapter;
import torvafen.android.activity.common.DataDeleteActivity;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;

/**
 * One album of the class ("mClassMomentId"): its text, pictures and replies. Members reply
 * unless "mDisableReply" is set; the sender or a teacher deletes it through DataDeleteActivity
 * (result 1002), after which this screen closes.
 */
public class ClassAlbumDetailActivity extends BaseActivity {

    private static final int MENU_DELETE = Menu.FIRST;

    long albumId;
    boolean disableReply;
    ClassAlbumDetailResponse album;
    TextView senderView;
    TextView contentView;
    EditText commentText;
    View commentLayout;
    AttachGridAdapter pictureAdapter;
    ReplyListAdapter replyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_album_detail);
        setTitle(R.string.group_title_class_album);
        albumId = getIntent().getLongExtra("mClassMomentId", 0);
        disableReply = getIntent().getBooleanExtra("mDisableReply", false);
        senderView = (TextView) findViewById(R.id.mAlbumSender);
        contentView = (TextView) findViewById(R.id.mAlbumContent);
        commentText = (EditText) findViewById(R.id.mTextComment);
        commentLayout = findViewById(R.id.mCommentLayout);
        commentLayout.setVisibility(disableReply ? View.GONE : View.VISIBLE);
        pictureAdapter = new AttachGridAdapter(this, Integer.MAX_VALUE);
        ((GridView) findViewById(R.id.mAlbumPictures)).setAdapter(pictureAdapter);
        replyAdapter = new ReplyListAdapter(this);
        replyAdapter.readOnly = disableReply;
        replyAdapter.fragmentManager = getFragmentManager();
        UserProfile user = LoginDao.getInstance().getUserProfile();
        replyAdapter.currentUserId = user != null ? user.getId() : 0;
        replyAdapter.listener = new ReplyListAdapter.ReplyListener() {
            @Override
            public void deleteReply(final long replyId) {
                String path = "/classsquare/album/reply/delete/" + replyId;
                PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI(path, sessionQuery()));
                HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {
                    @Override
                    public void onHttpResult(boolean ok, String result) {
                        if (ok) {
                            replyAdapter.removeReply(replyId);
                        }
                    }
                });
            }

            @Override
            public void replyToUser(long replyToUserId, String replyToName) {
                commentText.setHint(getString(R.string.notice_reply_format, replyToName));
                commentText.setTag(replyToUserId);
                showSoftKeyboard(commentText);
            }
        };
        ((ListView) findViewById(R.id.mReplyList)).setAdapter(replyAdapter);
        findViewById(R.id.mButtonSendComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        loadAlbum();
    }

    static String sessionQuery() {
        return String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
    }

    final void loadAlbum() {
        String path = "/classsquare/album/detail/" + albumId;
        GetRequest request = new GetRequest(Uris.buildRestURLForNewAPI(path, sessionQuery()));
        HttpUIExecuter.execute(request, new AlbumDetailCallback(ClassAlbumApi.getInstance(), loadingDialog,
                new HttpUIExecuter.ExecuteResultListener<ClassAlbumDetailResponse>() {
                    @Override
                    public void onHttpResult(boolean ok, ClassAlbumDetailResponse result) {
                        if (result == null || result.deleted) {
                            // deleted meanwhile
                            ToastHelper.showToast(R.string.toast_data_deleted);
                            finish();
                            return;
                        }
                        album = result;
                        senderView.setText(result.senderName);
                        contentView.setText(result.content);
                        pictureAdapter.setItems(result.attachs);
                        replyAdapter.setItems(result.replys);
                        invalidateOptionsMenu();
                    }
                }));
    }

    /** An empty comment is not sent. */
    final void sendComment() {
        String content = commentText.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastHelper.showToast(R.string.reply_content);
            return;
        }
        Map<String, Object> reply = new HashMap<String, Object>();
        reply.put("content", content);
        reply.put("dataId", albumId);
        Object repliedUser = commentText.getTag();
        reply.put("repliedUserId", repliedUser != null ? repliedUser : 0L);
        UserProfile user = LoginDao.getInstance().getUserProfile();
        if (user != null) {
            reply.put("senderId", user.getId());
            reply.put("senderName", user.getDisplayName());
            reply.put("senderType", VersionDefine.isTeacherVersion() ? 2 : 1);
        }
        reply.put("updateTime", System.currentTimeMillis());
        PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/classsquare/album/reply/" + albumId, sessionQuery()));
        request.setBody(JsonUtils.toJson(reply));
        HttpUIExecuter.execute(request, new ReplySendCallback(ClassAlbumApi.getInstance(), loadingDialog,
                new HttpUIExecuter.ExecuteResultListener<ReplyDTO>() {
                    @Override
                    public void onHttpResult(boolean ok, ReplyDTO result) {
                        if (result == null) {
                            ToastHelper.showToast(R.string.toast_send_reply_failed);
                        } else {
                            replyAdapter.addReply(result);
                            commentText.setText("");
                            commentText.setTag(null);
                            hideSoftKeyboard();
                        }
                    }
                }));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        UserProfile user = LoginDao.getInstance().getUserProfile();
        if (album != null && user != null && !disableReply
                && (album.senderId == user.getId() || VersionDefine.isTeacherVersion())) {
            menu.add(0, MENU_DELETE, 0, R.string.action_delete_sn)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_DELETE && album != null) {
            DataDeleteActivity.startDeleteWithType(this, getString(R.string.group_title_class_album), "DELETE_ALBUM",
                    album.content, album.senderName, album.attachs == null ? 0 : album.attachs.size(), album.id, album.attachType);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002: deleted
        if (resultCode == 1002) {
            setResult(1002);
            finish();
        }
    }
}
