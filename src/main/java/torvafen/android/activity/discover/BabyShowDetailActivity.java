/*
 * Shows baby-show records one per page in a ViewPager, with a comment bar, an emoji panel and a
 * per-record options menu. Records come either as a list plus start index in the intent, or are
 * fetched by id once the service connects; initPager then reads the current user and installs
 * RecordPagerAdapter. currentIndex tracks the shown page and is shared by the menu, the option
 * actions, sendComment and markVisited, so it must stay inside records. Network results come back
 * through listener objects and handleUiMessage. A confirmed delete removes the record and rebuilds
 * the adapter, and deleting the last record closes the screen.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.base.BaseMobileFragmentActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.ChildProfileDao;
import torvafen.android.db.dao.MyChildDao;
import torvafen.android.db.po.ChildRecordReply;
import torvafen.android.db.table.ChildProfile;
import torvafen.android.db.table.ChildRecord;
import torvafen.android.db.table.UserProfile;
import torvafen.android.feature.share.ShareHelper;
import torvafen.android.libary.types.HttpUIHandler;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.ListUtils;
import torvafen.android.libary.utils.ToastUtils;
import torvafen.android.libary.utils.http.HttpClient;
import torvafen.android.libary.utils.http.request.GetRequest;
import torvafen.android.libary.utils.http.request.PostRequest;
import torvafen.android.libary.utils.http.request.Request;
import torvafen.android.libary.view.ConfirmDialog;

/**
 * <b>功能描述</b> : 晒娃详情页面<br/>
 * 需要控制评论输入框的显示、隐藏
 */
public class BabyShowDetailActivity extends BaseMobileFragmentActivity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    public static final String EXTRA_START_POSITION = "start_position";
    public static final String EXTRA_RECORD_LIST = "record_list";
    public static final String EXTRA_RECORD_DATA_ID = "record_data_id";

    /**
     * Packs the start page and the records into the intent; onServiceConnected reads them back as
     * a parcelable list.
     */
    public static Intent createIntent(Context context, int startIndex, ArrayList<ChildRecord> recordList) {
        Intent intent = new Intent(context, BabyShowDetailActivity.class);
        intent.putExtra(EXTRA_START_POSITION, startIndex);
        intent.putExtra(EXTRA_RECORD_LIST, recordList);
        return intent;
    }

    /**
     * Opens the page for one record by id; onServiceConnected then loads it from the server, and
     * an id of zero or less closes the screen.
     */
    public static void startForRecord(Context from, long recordId) {
        Intent intent = new Intent(from, BabyShowDetailActivity.class);
        intent.putExtra(EXTRA_RECORD_DATA_ID, recordId);
        from.startActivity(intent);
    }

    private ViewPager pager;
    EditText commentEdit;
    private View commentLayout;
    Button sendButton;
    private int startPosition = 0;

    private ShareHelper shareHelper;
    private com.rockerhieu.emojicon.a.b emojiconHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyshow_detail);
        // Defaults to the first page when no start position is passed; initPager applies it once
        // records exist.
        startPosition = getIntent().getIntExtra(EXTRA_START_POSITION, 0);
        // 初始化View
        pager = (ViewPager) findViewById(R.id.baby_show_detail_viewPager);
        commentEdit = (EditText) findViewById(R.id.text_comment);
        sendButton = (Button) findViewById(R.id.button_send_comment);
        commentLayout = findViewById(R.id.comment_layout);
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        shareHelper = new ShareHelper(this);
        emojiconHelper = new com.rockerhieu.emojicon.a.b(getSupportFragmentManager(), R.id.emojicons, findViewById(R.id.emojicons), findViewById(R.id.face_btn), commentEdit, this);
    }

    /**
     * Starts empty so getCount and onPrepareOptionsMenu work before data arrives;
     * onServiceConnected replaces it with the intent's list.
     */
    List<ChildRecord> records = new ArrayList<ChildRecord>();
    // 标记浏览过的index
    private int currentIndex = 0;

    protected void markVisited() {
        // Reports the record at currentIndex with no callback, so the response is ignored;
        // setCurrentIndex calls it before the index moves, so it marks the page being left.
        URI uri = Uris.getMarkVisited(records.get(currentIndex).getId());
        HttpClient.execute((Request) new PostRequest(uri), (HttpClient.Callback) null);
    }

    @Override
    protected void onServiceConnected(IServiceAIDL service) {
        // The list extra wins when both are present; with neither extra nothing is loaded and the
        // pager stays empty.
        if (getIntent().hasExtra(EXTRA_RECORD_LIST)) {
            records = getIntent().getParcelableArrayListExtra(EXTRA_RECORD_LIST);
            if (ListUtils.isEmpty(records)) {
                Log.e("UI", "mRecordList is empty!");
                finish();
            } else {
                initPager();
            }
        } else if (getIntent().hasExtra(EXTRA_RECORD_DATA_ID)) {
            long recordId = getIntent().getLongExtra(EXTRA_RECORD_DATA_ID, -1);
            if (recordId <= 0) {
                Log.e("UI", "record_data_id is invalid!");
                finish();
            } else {
                showLoading();
                URI uri = Uris.getChildRecordFetchById(recordId);
                // RecordFetchListener, wrapped in HttpUIHandler, receives the fetched record.
                HttpClient.execute(new GetRequest(uri), new HttpUIHandler(new RecordFetchListener(this)));
            }
        }
    }

    class RecordPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets the current user and both shared listeners; currentUser may be null
            // if initPager could not read it.
            RecordPageView page = new RecordPageView(BabyShowDetailActivity.this, records.get(position), currentUser, itemActionListener, replyActionListener);
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Building any page hides the comment bar, so a reply opened on one page does not stay
            // open when the pager creates another.
            hideCommentInput();
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all live pages instead of
            // reusing them.
            return POSITION_NONE;
        }

        public void removeAllPages() {
            pager.removeAllViews();
        }
    }

    final void initPager() {
        try {
            // On failure currentUser stays null, which blocks sendComment and hides the
            // recorder-only delete menu.
            currentUser = getServiceAidl().getCurrentLoginResponse().getUserProfile();
        } catch (Exception e) {
            Log.e("UI", "failed to get current user", e);
        }
        pagerAdapter = new RecordPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        pager.setOnPageChangeListener(new RecordPageChangeListener(this));
        // The page-change listener is attached first, so a jump to a non-zero startPosition is
        // reported to it.
        pager.setCurrentItem(startPosition);
    }

    private void setCurrentIndex(int position) {
        // Only forward moves mark a page visited: going from 2 to 3 marks record 2, going from 3
        // to 2 marks nothing, and a call with the same index only refreshes the menu.
        if (currentIndex < position) {
            markVisited();
        }
        invalidateOptionsMenu();
        currentIndex = position;
    }

    private RecordActionView.EmojiconListener itemActionListener = new RecordItemActionListener(this);
    private RecordPageView.RecordPageListener replyActionListener = new ReplyItemListener(this);

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        // Guards against an index past the list, for example while records is still empty, leaving
        // the menu blank.
        if (currentIndex >= records.size()) {
            return super.onPrepareOptionsMenu(menu);
        }
        ChildRecord child = records.get(currentIndex);
        SubMenu childMenu = null;
        // Item ids are 1 share, 2 hide a public record, 3 make a hidden record public and 4
        // delete; onOptionsItemSelected switches on them. Owners of the child get all of them, a
        // teacher-version recorder gets only delete.
        if (MyChildDao.getInstance().isMyChild(child.getChildId())) {
            childMenu = menu.addSubMenu(R.string.more);
            childMenu.add(0, 1, 0, getString(R.string.share));
            if (child.isPublic()) {
                childMenu.add(0, 2, 0, getString(R.string.child_record_set_hide));
            } else {
                childMenu.add(0, 3, 0, getString(R.string.child_record_set_open));
            }
            childMenu.add(0, 4, 0, getString(R.string.list_action_delete_childrecord));
        } else if (currentUser != null && child.getRecorderId() == currentUser.getId() && VersionDefine.isTeacherVersion()) {
            childMenu = menu.addSubMenu(R.string.more);
            childMenu.add(0, 4, 0, getString(R.string.list_action_delete_childrecord));
        }

        if (childMenu != null) {
            // getItem returns the submenu's own entry, which gets the more icon and is always
            // shown in the action bar.
            MenuItem share = childMenu.getItem();
            share.setIcon(R.drawable.action_item_more);
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reads the record under the current page; ChildProfileDao supplies the display name used
        // when sharing.
        ChildRecord record = records.get(currentIndex);
        ChildProfile child = ChildProfileDao.getInstance().getById(record.getChildId());
        switch (item.getItemId()) {
        case 1:
            shareHelper.shareRecord(record, child.getDisplayName());
            break;
        case 2:
            // Ids 2 and 3 both send the same purview request, built only from the record id;
            // PurviewUpdateListener gets the record to handle the result.
            updatePurview(record);
            break;
        case 3:
            updatePurview(record);
            break;
        case 4:
            confirmDelete(record.getId());
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        switch (msg.what) {
        case 3038:// 删除记录
            hideLoading();
            // Loading is hidden for any result, but the record is removed only when arg1 is 200,
            // with its id boxed as a Long in obj.
            if (msg.arg1 == 200) {
                long recordId = (Long) msg.obj;
                removeRecordById(recordId);
            }
            break;
        default:
            break;
        }
        super.handleUiMessage(msg);
    }

    /** 根据ID删除记录，注意刷新界面 */
    private void removeRecordById(long recordId) {
        int index = -1;
        for (ChildRecord record : records) {
            if (record.getId() == recordId) {
                // indexOf runs right after the match, so index is that record's position; an id
                // not in the list leaves -1 and nothing changes.
                index = records.indexOf(record);
                break;
            }
        }
        if (index != -1) {
            // The last remaining record closes the screen instead of leaving an empty pager.
            if (records.size() == 1) {// 最后一条数据
                finish();
            } else {
                records.remove(index);
                // 刷新PageView
                pagerAdapter = new RecordPagerAdapter();
                pager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();
                // Clamps so currentIndex stays valid: with 3 records and the last one (index 2)
                // deleted, size becomes 2 and the index becomes 1.
                if (currentIndex >= records.size()) {
                    currentIndex = records.size() - 1;
                }
                pager.setCurrentItem(currentIndex);
                // currentIndex equals the argument here, so nothing is marked visited; the call
                // only refreshes the options menu.
                setCurrentIndex(currentIndex);
            }
        }
    }

    private void confirmDelete(final long recordId) {
        // DeleteRecordConfirmListener receives the record id to act on when the dialog is
        // answered.
        ConfirmDialog.show(getFragmentManager(), new DeleteRecordConfirmListener(this, recordId), null, getString(R.string.dialog_alert_title), getString(R.string.child_record_delete_comfirm), R.string.ok, R.string.cancel);
    }

    private void updatePurview(ChildRecord record) {
        URI uri = Uris.updateChildRecordPurview(record.getId());
        showLoading();
        HttpClient.execute(new PostRequest(uri), new HttpUIHandler(new PurviewUpdateListener(this, record)));
    }

    final void hideCommentInput() {
        emojiconHelper.b(true);
        emojiconHelper.a(true);
        // Runs after the emoji helper's b and a calls with true; INVISIBLE, unlike GONE, keeps the
        // bar's space in the layout.
        commentLayout.setVisibility(View.INVISIBLE);
    }

    private void showReplyInput(RecordPageView replyToCallback, long replyId, String replyToName) {
        replyParentId = replyId;
        replyTo = replyToCallback;

        String replayHint;
        // A replyId of 0 means a reply to the record itself and gets the generic hint; any other
        // id replies to that comment and the hint names replyToName. The id is kept for
        // sendComment, which puts it into the ChildRecordReply.
        if (replyId == 0) {
            replayHint = getString(R.string.write_reply);
        } else {
            replayHint = getString(R.string.notice_reply_format, replyToName);
        }
        commentLayout.setVisibility(View.VISIBLE);
        commentEdit.setHint(replayHint);
        // Clears any earlier draft and forces focus so the soft keyboard opens on the field.
        commentEdit.setText("");
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(commentEdit, 0);
    }

    private long replyParentId;
    RecordPageView replyTo;
    private UserProfile currentUser;
    private RecordPagerAdapter pagerAdapter;

    final void sendComment() {
        String comment = commentEdit.getText().toString();
        // Empty text shows a toast and sends nothing; a null currentUser is logged and also sends
        // nothing.
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.show(R.string.toast_input_comment);
            return;
        }
        if (currentUser == null) {
            Log.e("UI", "currentUser is null, comment not sent");
            return;
        }
        // 根据Parent回复
        ChildRecord record = records.get(currentIndex);
        // The reply is tied to the current page's record, the parent id from the last
        // showReplyInput call (0 if there was none) and the current user.
        final ChildRecordReply reply = new ChildRecordReply(record.getId(), replyParentId, currentUser.getId(), comment);
        // The field and send button are disabled before the request goes out; CommentSendListener
        // receives the response.
        commentEdit.setEnabled(false);
        sendButton.setEnabled(false);

        final PostRequest request = new PostRequest(Uris.getSendBabyShowComments(record.getId()));
        // The reply is serialised to JSON and posted to the current record's comment URI.
        request.setBody(JsonUtils.toJson(reply));
        showLoading();

        HttpClient.execute(request, new HttpUIHandler(new CommentSendListener(this)));
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Emoji panel taps insert into commentEdit, and its backspace button deletes from it.
        EmojiconsFragment.input(commentEdit, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(commentEdit);
    }
}
