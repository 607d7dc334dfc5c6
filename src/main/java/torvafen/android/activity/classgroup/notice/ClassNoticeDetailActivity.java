/*
 * Shows one class or school notice fetched by id, with its pictures, read-by avatars and reply
 * thread. It lets the user post and delete replies, and in the teacher version delete, edit or
 * share the notice. The id and a reply-disable flag arrive as the intent extras written by start.
 * onCreate binds views, wires the adapter's reply and delete callbacks and requests visitors;
 * onServiceReady later attaches the adapter, builds the emoji popup and requests the notice
 * detail. The detail callback stores the result in notice and sets showMoreMenu, which the
 * sender-name click and the options menu read, while replyUserId carries the reply target from
 * opening the input to sending it.
 */
package torvafen.android.activity.classgroup.notice;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.torvafen.hedone.api.ClassNoticeApi;
import com.torvafen.hedone.api.ClassNoticeApi.NoticeDetailCallback;
import com.torvafen.hedone.api.ClassNoticeApi.ReplyDeleteCallback;
import com.torvafen.hedone.api.ClassNoticeApi.ReplySendCallback;
import com.torvafen.hedone.api.ClassNoticeVisitorApi;
import com.torvafen.hedone.model.AttachDTO;
import com.torvafen.hedone.model.ClassNoticeDetailDTO;
import com.torvafen.hedone.model.ClassNoticeVisitorDTO;
import com.torvafen.hedone.model.ReplyDTO;
import com.torvafen.hedone.model.ReplyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.babyshow.BabyShowRecentVisitorsActivity;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.classgroup.ReplyListAdapter;
import torvafen.android.activity.classgroup.SaveLocalPhotoSwapActivity;
import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.activity.common.CommonEditActivity;
import torvafen.android.activity.common.DataDeleteActivity;
import torvafen.android.activity.common.ImageActivity;
import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.aidl.PreviewModel;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.table.UserProfile;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.share.ShareManager;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;
import torvafen.android.libary.view.text.LinkEnableTextView;

/**
 * The activity is itself the emoji keyboard's click and backspace listener, so chosen emoji and
 * deletions are applied to the reply input mInput.
 */
public class ClassNoticeDetailActivity extends BaseActivity
        implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    /**
     * Read from the "mClassMomentId" extra and 0 when that extra is absent; used for the detail,
     * reply and visitor requests.
     */
    long noticeId;
    /**
     * Target user of the next reply, where 0 means a reply to the notice itself; set whenever the
     * input is opened and sent as repliedUserId.
     */
    long replyUserId;
    /**
     * When true, the comment button is hidden, the adapter is read-only and showMoreMenu is never
     * turned on.
     */
    boolean disableReply;
    /**
     * Stays false until the detail callback in the teacher version decides otherwise, so the first
     * menu shows only the share item.
     */
    boolean showMoreMenu = false;

    TextView mVisitorsNum;
    TextView mSenderName;
    ListView mCommentList;
    TextView mSendComment;
    TextView mCommentCount;
    TextView mSchoolNotice;

    View mCommentLayout;
    EditText mInput;
    Button mSend;
    ScrollView mScrollView;

    LinearLayout mPictures;
    private ShareManager shareHelper;

    ReplyListAdapter mAdapter;
    /**
     * Built in onServiceReady rather than onCreate; the send-success callback and the scroll
     * view's touch listener both call into it.
     */
    com.rockerhieu.emojicon.emoji.a_2 emojiconPopup;

    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static void start(Context context, long classMomentId,
        boolean disableReply) {
        Intent intent = new Intent(context, ClassNoticeDetailActivity.class);
        intent.putExtra("mClassMomentId", classMomentId);
        intent.putExtra("mDisableReply", disableReply);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_notice_detail);
        mNoticeTitle = (TextView) findViewById(R.id.mNoticeTitle);
        mNoticeTime = (TextView) findViewById(R.id.mNoticeTime);
        mNoticeImage = (ImageView) findViewById(R.id.mNoticeImage);
        mNoticeContent = (LinkEnableTextView) findViewById(R.id.mNoticeContent);
        visitorTip = (TextView) findViewById(R.id.show_detail_visitortip);

        mVisitorsNum = (TextView) findViewById(R.id.mVisitorsNum);
        mSenderName = (TextView) findViewById(R.id.mSenderName);
        mCommentList = (ListView) findViewById(R.id.mCommentList);
        mScrollView = (ScrollView) findViewById(R.id.mMainScrollView);
        mSendComment = (TextView) findViewById(R.id.mSendComment);
        mCommentCount = (TextView) findViewById(R.id.mCommentCount);
        mSchoolNotice = (TextView) findViewById(R.id.mSchoolNotice);
        mCommentLayout = findViewById(R.id.mCommentLayout);
        mInput = (EditText) findViewById(R.id.mTextComment);
        mSend = (Button) findViewById(R.id.mButtonSendComment);
        mPictures = (LinearLayout) findViewById(R.id.mPicturesContainer);
        mVisitorBox = (LinearLayout) findViewById(R.id.show_detail_visitor);

        noticeId = getIntent().getLongExtra("mClassMomentId", 0);
        disableReply = getIntent().getBooleanExtra("mDisableReply", false);

        // The adapter is created now but is only set on mCommentList in onServiceReady, after its
        // currentUserId can be filled in.
        mAdapter = new ReplyListAdapter(this);

        mAdapter.listener = new ReplyListAdapter.ReplyListener() {
            @Override
            public void replyToUser(final long repliedUserId,
                String repliedUserName) {
                replyUserId = repliedUserId;
                // A repliedUserId of 0 gives the generic reply hint; any other id formats the
                // replied user's name into notice_reply_format.
                String hintText = repliedUserId == 0
                        ? getString(R.string.reply_content)
                        : getString(R.string.notice_reply_format, repliedUserName);

                mCommentLayout.setVisibility(View.VISIBLE);
                mInput.setHint(hintText);
                // Each opening clears any earlier draft, so the text never carries over between
                // reply targets.
                mInput.setText("");
                // Focusability is switched on before requestFocus so the input can actually take
                // focus.
                mInput.setFocusable(true);
                mInput.setFocusableInTouchMode(true);
                mInput.requestFocus();
                // The 300 ms delay lets the just-shown comment layout settle before the input
                // method is asked to show the keyboard for mInput.
                mInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) ClassNoticeDetailActivity.this.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(mInput, 0);
                    }
                }, 300);
            }

            @Override
            public void deleteReply(final long replyId) {
                ClassNoticeApi api = ClassNoticeApi.getInstance();
                // Only on success is the reply dropped from the adapter and the count label
                // refreshed; a failed delete leaves the list as it was.
                HttpUIExecuter.ExecuteResultListener deleteListener = new HttpUIExecuter.ExecuteResultListener() {

                    @Override
                    public void onHttpResult(boolean ok, Object result) {
                        if (ok) {
                            mAdapter.removeReply(replyId);
                            updateCommentCount();
                        }
                    }
                };
                LoadingHelper loading = loadingDialog;
                // The reply id is substituted into the path template, and the session key goes
                // into the query string of the same URL.
                String path = "/classsquare/notice/reply/delete/{replyId}".replace("{replyId}", String.valueOf(replyId));
                String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                PostRequest deleteRequest = new PostRequest(Uris.buildRestURLForNewAPI(path, query));
                // loadingDialog may be null; it is shown only when present, and the same helper is
                // passed to the callback.
                if (loading != null) {
                    loading.show();
                }
                HttpUIExecuter.execute(deleteRequest, new ReplyDeleteCallback(api, loading, deleteListener));
            }
        };

        mAdapter.fragmentManager = getFragmentManager();
        // Read-only mirrors disableReply, so a notice opened without replies enabled also gets a
        // non-interactive reply list.
        mAdapter.readOnly = disableReply;

        shareHelper = new ShareManager(this);
        ViewUtils.setVisible(mSendComment, !disableReply);
        mSenderName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps before the detail has loaded are ignored, because the sender id comes from
                // notice.
                if (notice != null) {
                    AnalyticsTracker.trackEventSimple(ClassNoticeDetailActivity.this, "classgroup_classnotice_username");
                    UserCardActivity.start(ClassNoticeDetailActivity.this, notice.senderId);
                }

            }
        });

        mSendComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Always reset to 0, so replies opened from this button address the notice rather
                // than a user, and the hint is the generic one.
                replyUserId = 0;

                String hintText = replyUserId == 0
                        ? getString(R.string.reply_content)
                        : getString(R.string.notice_reply_format, "");

                mCommentLayout.setVisibility(View.VISIBLE);
                mInput.setHint(hintText);
                mInput.setText("");
                mInput.setFocusable(true);
                mInput.setFocusableInTouchMode(true);
                mInput.requestFocus();
                mInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) ClassNoticeDetailActivity.this.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(mInput, 0);
                    }
                }, 300);
            }
        });

        mSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is not trimmed, so only a truly empty input is rejected and whitespace
                // is sent as entered.
                String content = mInput.getText().toString();

                if (TextUtils.isEmpty(content)) {
                    ToastHelper.showToast(R.string.toast_input_reply);
                    return;
                }

                // The request pairs the current target from replyUserId with the text and is sent
                // as the JSON body of the POST.
                ReplyRequest request = new ReplyRequest();
                request.repliedUserId = replyUserId;
                request.content = content;

                ClassNoticeApi api = ClassNoticeApi.getInstance();
                HttpUIExecuter.ExecuteResultListener replyListener = new HttpUIExecuter.ExecuteResultListener() {
                    @Override
                    public void onHttpResult(boolean ok, Object result) {
                        // The result is cast without looking at ok; a null reply is treated as a
                        // failed send.
                        ReplyDTO reply = (ReplyDTO) result;
                        if (reply == null) {
                            ToastHelper.showToast(R.string.toast_send_reply_failed);
                        } else {
                            ToastHelper.showToast(R.string.toast_send_reply_succeed);
                            mAdapter.addReply(reply);
                            emojiconPopup.b(true);
                            emojiconPopup.a(true);
                            // INVISIBLE hides the input area but keeps the space it takes in the
                            // layout.
                            mCommentLayout.setVisibility(View.INVISIBLE);
                            updateCommentCount();
                        }
                    }
                };
                LoadingHelper loading = loadingDialog;
                // The reply is posted under the notice id, not the replied user's id, which
                // travels only in the body.
                String path = "/classsquare/notice/reply/{noticeId}".replace("{noticeId}", String.valueOf(noticeId));
                String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                PostRequest postRequest = new PostRequest(Uris.buildRestURLForNewAPI(path, query));
                postRequest.setBody(JsonUtils.toJson(request));
                if (loading != null) {
                    loading.show();
                }
                HttpUIExecuter.execute(postRequest, new ReplySendCallback(api, loading, replyListener));
            }
        });
        mVisitorBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                BabyShowRecentVisitorsActivity.startForData(ClassNoticeDetailActivity.this, noticeId);

            }
        });
        // On any result the loading tip is hidden; on success the label shows the size of the
        // returned list followed by "人已读" and one avatar is added per visitor.
        ClassNoticeVisitorApi.getInstance().loadVisitors(noticeId, 10, 0,
            new HttpUIExecuter.ExecuteResultListener() {

                @Override
                public void onHttpResult(boolean ok, Object result) {
                    List<ClassNoticeVisitorDTO> visitors = (List<ClassNoticeVisitorDTO>) result;
                    visitorTip.setVisibility(View.GONE);

                    if (ok) {
                        mVisitorsNum.setText(visitors.size() + "人已读");
                        initVisitorBox(visitors);
                    }

                }
            });

    }

    /**
     * The label is filled from the adapter's item count and made visible in both branches; for
     * example 3 replies format reply_count_format with 3, and an empty list formats it with 0.
     */
    final void updateCommentCount() {
        long commentCount = mAdapter.getCount();
        if (commentCount > 0) {
            ViewUtils.setVisible(mCommentCount, true);
            mCommentCount.setText(getString(
                R.string.reply_count_format,
                commentCount));
        } else {
            mCommentCount.setText(getString(
                R.string.reply_count_format,
                commentCount));
            ViewUtils.setVisible(mCommentCount, true);
        }
    }

    /**
     * Runs after onCreate and uses its views and adapter; a failure or null user leaves the
     * adapter's currentUserId untouched.
     */
    @Override
    protected final void onServiceReady(IServiceAIDL serviceAIDL) {
        try {
            UserProfile user = serviceAIDL.getCurrentUser();
            if (user != null) {
                mAdapter.currentUserId = user.getId();
            }
        } catch (Exception e) {
            // ignore
        }
        // Setting the adapter only after currentUserId is assigned means the first rows are built
        // with the current user known.
        mCommentList.setAdapter(mAdapter);

        emojiconPopup = new com.rockerhieu.emojicon.emoji.a_2(
            getSupportFragmentManager(),
            findViewById(R.id.emojicons),
            findViewById(R.id.mFaceBtn),
            mInput,
            this);

        // While the comment area is open, any touch on the scroll view closes it and returns true,
        // consuming that touch so it does not also scroll; otherwise false lets normal scrolling
        // run.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击其他地方关闭操作.
                if (mCommentLayout.getVisibility() == View.VISIBLE) {
                    emojiconPopup.b(true);
                    emojiconPopup.a(true);
                    mCommentLayout.setVisibility(View.INVISIBLE);
                    return true;
                }

                return false;
            }
        });
        ClassNoticeApi api = ClassNoticeApi.getInstance();
        HttpUIExecuter.ExecuteResultListener detailListener = new HttpUIExecuter.ExecuteResultListener() {
                @Override
                public void onHttpResult(boolean ok, Object result) {
                    // A null detail means the notice is gone: the user gets a toast and the screen
                    // closes.
                    final ClassNoticeDetailDTO detail = (ClassNoticeDetailDTO) result;
                    if (detail != null) {
                        notice = detail;
                        // classId 0 marks a school-wide notice and selects the school title; any
                        // other value gets the class title.
                        setTitle(detail.classId == 0
                                ? R.string.school_notice
                                : R.string.title_class_notice);
                        // In the teacher version, more actions appear only when replies are
                        // allowed and either the notice has a positive classId or, for other ids,
                        // the profile belongs to a school master; for example classId 0 with a
                        // master profile turns the menu on.
                        if (VersionDefine.isTeacherVersion()) {
                            UserProfile profile = LoginDao.getInstance().getUserProfile();
                            if (!disableReply) {
                                if (detail.classId > 0) {
                                    showMoreMenu = true;
                                } else if (profile != null) {
                                    showMoreMenu = profile.isSchoolMaster();
                                }
                            }
                            // Rebuilds the menu so onPrepareOptionsMenu picks up the new
                            // showMoreMenu value.
                            invalidateOptionsMenu();
                        }
                        mNoticeTitle.setText(detail.title);
                        mNoticeTime.setText(DateUtils.formatTime(detail.updateTime));
                        // The single image is hidden first and shown again only when there are no
                        // attachments and the cover is non-empty.
                        ViewUtils.setVisible(mNoticeImage, false);
                        if (StringUtils.isListEmpty(detail.attachs)) {
                            if (!StringUtils.isStringEmpty(detail.cover)) {
                                ViewUtils.setVisible(mNoticeImage, true);
                                ImageLoader.getInstance().display(
                                    ImageUtils.urlWidthMatchHeight(detail.cover),
                                    mNoticeImage);
                                mNoticeImage.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        ImageActivity.start(ClassNoticeDetailActivity.this,
                                            ImageUtils.urlWidthMatchHeight(detail.cover));
                                    }
                                });

                            }

                        } else {
                            // Each attachment becomes an inflated row with its image and
                            // description, added to mPictures with a 10 dp top margin.
                            final List<AttachDTO> attachList = detail.attachs;
                            for (final AttachDTO attach : attachList) {

                                View view = LayoutInflater.from(ClassNoticeDetailActivity.this).inflate(
                                    R.layout.adapter_class_notice_detail, null);

                                ImageView mImageView = (ImageView) view.findViewById(R.id.list_item_iv);
                                LinkEnableTextView mContent = (LinkEnableTextView) view.findViewById(R.id.list_item_tv);
                                final String addr = attach.addr;
                                ViewUtils.setTextOrHide(mContent, attach.desp);
                                ImageLoader.getInstance().display(ImageUtils.urlWidthMatchHeight(addr),
                                    mImageView);
                                mImageView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The preview list keeps only attachments with a non-empty
                                        // addr, and index is the position of the clicked addr in
                                        // that filtered list; for attachs [a, "", b] with b
                                        // clicked, list is [a, b] and index is 1, and with
                                        // duplicate addr values the last match wins.
                                        int index = 0;
                                        ArrayList<PreviewModel> list = new ArrayList<PreviewModel>();
                                        if (!StringUtils.isListEmpty(attachList)) {
                                            for (AttachDTO attach : attachList) {
                                                if (!StringUtils.isStringEmpty(attach.addr)) {
                                                    if (attach.addr.equals(addr)) {
                                                        index = list.size();
                                                    }
                                                    list.add(new PreviewModel(attach.addr));
                                                }

                                            }
                                        }

                                        BasePhotoSwapActivity.start(ClassNoticeDetailActivity.this,
                                            SaveLocalPhotoSwapActivity.class, list, index);

                                    }
                                });
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins(0, DeviceUtils.dpToPx(ClassNoticeDetailActivity.this,
                                    10.0F), 0, 0);
                                mPictures.addView(view, params);
                            }

                        }

                        ViewUtils.setTextOrHide(mNoticeContent,
                            detail.content);
                        mSenderName.setText(detail.senderName);

                        // The replies are loaded into the adapter before updateCommentCount, which
                        // reads the adapter's count.
                        mAdapter.setItems(detail.replys);

                        // 只有当classId为0时，该公告属于全校老师公告，需要显示标签
                        ViewUtils.setVisible(mSchoolNotice, detail.classId == 0);

                        updateCommentCount();
                        // After a 100 ms delay, once the added views have been laid out, the page
                        // is scrolled back to its top.
                        mScrollView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mScrollView.scrollTo(0, 0);
                            }
                        }, 100);
                    } else {
                        // 需要提示用户该公告可能已被删除，然后关闭该界面.
                        ToastHelper.showToast("您来晚了,内容已删除");
                        finish();
                    }
                }
            };
        // The GET for the notice detail is issued last, after the list adapter and emoji popup
        // exist for its callback to use.
        LoadingHelper loading = loadingDialog;
        String path = "/classsquare/notice/detail/{noticeId}".replace("{noticeId}", String.valueOf(noticeId));
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        GetRequest getRequest = new GetRequest(Uris.buildRestURLForNewAPI(path, query));
        if (loading != null) {
            loading.show();
        }
        HttpUIExecuter.execute(getRequest, new NoticeDetailCallback(api, loading, detailListener));

    }

    LinearLayout mVisitorBox;

    TextView mNoticeTitle;
    TextView mNoticeTime;
    ImageView mNoticeImage;
    LinkEnableTextView mNoticeContent;

    ClassNoticeDetailDTO notice;
    TextView visitorTip;

    /**
     * Old avatars are removed first, so a later call replaces the row instead of appending to it.
     */
    private void initVisitorBox(List<ClassNoticeVisitorDTO> visitorList) {
        mVisitorBox.removeAllViews();

        // TODO 避免硬编码
        int padding = mVisitorBox.getWidth() / 11;

        for (int i = 0; i < visitorList.size(); i++) {
            ClassNoticeVisitorDTO visitor = visitorList.get(i);
            ImageView iconView = new ImageView(this);
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoadHelper.displayImageAlt(visitor.pictrue, iconView);
            int margin = DeviceUtils.dpToPx(this, 5.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(padding - margin, padding - margin);
            params.setMargins(0, 0, margin, 0);
            iconView.setLayoutParams(params);
            mVisitorBox.addView(iconView);
        }

    }

    @Override
    public final void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the chosen emoji into the reply input.
        EmojiconsFragment.input(mInput, emojicon);

    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Deletes from the reply input as a backspace key would.
        EmojiconsFragment.backspace(mInput);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1001 or 1002 from any started activity is handed up to this screen's
        // caller unchanged and this screen closes; other codes are ignored.
        if (resultCode == 1001) {
            setResult(1001);
            finish();
        } else if (resultCode == 1002) {
            setResult(1002);
            finish();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch on every preparation; ids FIRST+1, FIRST+2 and FIRST+3
        // stand for delete, edit and share in onOptionsItemSelected.
        menu.clear();
        if (showMoreMenu) {
            SubMenu moreSubMenu = menu.addSubMenu(R.string.more);
            moreSubMenu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, getString(R.string.action_delete_sn));
            moreSubMenu.add(Menu.NONE, Menu.FIRST + 2, Menu.NONE, getString(R.string.edit));
            moreSubMenu.add(Menu.NONE, Menu.FIRST + 3, Menu.NONE, getString(R.string.share));

            MenuItem moreMenuItem = moreSubMenu.getItem();
            moreMenuItem.setIcon(R.drawable.action_item_more);
            moreMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            // Without the more menu only share is offered, shown in the action bar when there is
            // room.
            MenuItem item = menu.add(Menu.NONE, Menu.FIRST + 3, Menu.NONE, R.string.share);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST + 1) {
            if (notice != null) {
                boolean hasPics=false;
                // A cover counts as a picture only when it is non-null, non-empty and not the text
                // "null".
                if(notice.cover!=null &&  !"".equals(notice.cover) && !"null".equals(notice.cover)){
                    hasPics=true;
                }
                // The picture count passed on is the attachment count when there are attachments,
                // otherwise 1 for a usable cover or 0; for example no attachments and cover
                // "x.jpg" give 1.
                DataDeleteActivity.startDelete(ClassNoticeDetailActivity.this, "公告", "DELETE_NOTICE", notice.title,
                    notice.senderName, StringUtils.isListEmpty(notice.attachs)?(hasPics?1:0):notice.attachs.size(), notice.id);
            }
        } else if (item.getItemId() == Menu.FIRST + 2) {
            // Opens the editor with the loaded notice object.
            CommonEditActivity.start(ClassNoticeDetailActivity.this, notice);
        } else if (item.getItemId() == Menu.FIRST + 3) {
            AnalyticsTracker.trackEventSimple(ClassNoticeDetailActivity.this,
                "classgroup_classnotice_share");
            // the share item is shown before the notice has loaded
            if (notice != null) {
                String cover = notice.cover;
                // When the notice has no cover, the first attachment's address is used as the
                // share image.
                if (StringUtils.isStringEmpty(cover) && !StringUtils.isListEmpty(notice.attachs)) {
                    cover = notice.attachs.get(0).addr;
                }
                shareHelper.prepareShare(notice.id, notice.title, notice.content,
                    cover, 2);
            }
        }
        // Every item, handled here or not, is also passed to the superclass.
        return        super.onOptionsItemSelected(item);
    }

    ;

}
