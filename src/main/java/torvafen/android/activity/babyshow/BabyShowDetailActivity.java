/*
 * Shows a swipeable list of baby shows, one BabyShowDetailFragment per page, with one comment box
 * below for replies. The show list and starting page come from intent extras, and start() builds
 * them for a single show id. Fragments report a chosen reply through ReplyActionListener, which
 * sets replyUserId and the hint. sendReply posts the text to the show on the current page, and
 * resetReply clears the reply target whenever the page changes or a send succeeds.
 */
package torvafen.android.activity.babyshow;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torvafen.http.model.WaWaShowDetailResponse;
import com.torvafen.http.model.WaWaShowReplyDTO;
import com.torvafen.http.model.WaWaShowReplySimpleDTO;

import java.util.ArrayList;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.ChildRecordReply;
import torvafen.android.db.po.ShowIDModel;
import torvafen.android.db.table.UserProfile;
import torvafen.android.helper.LoginGuard;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.PostRequest;

/**
 * 宝宝秀详情: pages through the shows of "mRecordListData" (ShowIDModel list, opened at
 * "mPosition"), one BabyShowDetailFragment a show, with the reply input below.
 */
public class BabyShowDetailActivity extends BaseActivity implements BabyShowDetailFragment.ReplyActionListener {

    /**
     * Callers other than start() must put a ParcelableArrayList of ShowIDModel under this key and
     * an int page index under EXTRA_POSITION.
     */
    public static final String EXTRA_RECORD_LIST = "mRecordListData";
    public static final String EXTRA_POSITION = "mPosition";

    /**
     * Wraps the single id in a one-item list opened at index 0, so the pager has exactly one page.
     */
    public static void start(Context context, long showId) {
        ArrayList<ShowIDModel> shows = new ArrayList<ShowIDModel>();
        ShowIDModel model = new ShowIDModel();
        model.id = showId;
        shows.add(model);
        Intent intent = new Intent(context, BabyShowDetailActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_RECORD_LIST, shows);
        intent.putExtra(EXTRA_POSITION, 0);
        context.startActivity(intent);
    }

    /**
     * Page positions index this list, since the adapter's count is its size.
     */
    ArrayList<ShowIDModel> shows;
    ViewPager pager;
    EditText commentEdit;
    Button sendButton;
    /**
     * The reply being answered: 0 for a comment on the show itself.
     */
    long replyUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyshow_detail);
        setTitle(R.string.babyshow_detail_title);
        pager = (ViewPager) findViewById(R.id.baby_show_detail_viewPager);
        commentEdit = (EditText) findViewById(R.id.text_comment);
        sendButton = (Button) findViewById(R.id.button_send_comment);
        shows = getIntent().getParcelableArrayListExtra(EXTRA_RECORD_LIST);
        // With no shows there is nothing to page through, so the screen closes before any adapter
        // is set.
        if (StringUtils.isEmpty(shows)) {
            finish();
            return;
        }
        pager.setAdapter(new ShowPagerAdapter(getSupportFragmentManager()));
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A reply chosen on the previous page belonged to another show, so the target goes
                // back to the show itself.
                resetReply();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
    }

    /**
     * Valid only after onCreate has set the adapter, whose count equals shows.size().
     */
    final long currentShowId() {
        return shows.get(pager.getCurrentItem()).id;
    }

    final void resetReply() {
        replyUserId = 0;
        commentEdit.setHint(R.string.babyshow_reply_hint);
    }

    /**
     * Sends the text as a reply to the current show (or to the chosen reply's sender).
     */
    final void sendReply() {
        String content = commentEdit.getText().toString().trim();
        // Blank or whitespace-only text shows a toast and sends nothing.
        if (StringUtils.isEmpty(content)) {
            ToastHelper.showToast(R.string.toast_input_comment);
            return;
        }
        // The login check comes after the text check, so an empty comment never redirects to
        // login.
        if (!LoginGuard.checkLoginOrRedirect(this)) {
            return;
        }
        UserProfile user = LoginDao.getInstance().getUserProfile();
        ChildRecordReply reply = new ChildRecordReply();
        reply.childRecordId = currentShowId();
        // A missing profile sends userId 0.
        reply.userId = user == null ? 0 : user.getId();
        reply.replyUserId = replyUserId;
        reply.content = content;
        // For a show id of 42 the path becomes "/wawa/show/v40/reply/42/create".
        String path = "/wawa/show/v40/reply/{recordId}/create".replace("{recordId}", String.valueOf(reply.childRecordId));
        // The session key goes in the query string as sessionKey=..., while the reply itself is
        // the JSON body.
        PostRequest request = new PostRequest(Uris.buildRestURL(path, String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey())));
        request.setBody(JsonUtils.toJson(reply));
        // Disabled while the request is out so a second tap cannot send the same reply twice; it
        // is enabled again on either result.
        sendButton.setEnabled(false);
        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean succeed, String result) {
                sendButton.setEnabled(true);
                if (succeed) {
                    commentEdit.setText("");
                    resetReply();
                    hideSoftKeyboard();
                    ToastHelper.showToast(R.string.babyshow_reply_sent);
                    // rebuilds the page, so the new reply is listed
                    pager.getAdapter().notifyDataSetChanged();
                } else {
                    ToastHelper.showToast(R.string.babyshow_reply_failed);
                }
            }
        });
    }

    @Override
    public void onReplyChosen(WaWaShowReplyDTO reply, int type, int parentPosition) {
        // The type and parentPosition arguments are ignored; only the sender becomes the reply
        // target.
        replyUserId = reply.senderId;
        commentEdit.setHint(getString(R.string.babyshow_reply_to, reply.senderName));
        showSoftKeyboard(commentEdit);
    }

    @Override
    public void onReplySimpleChosen(WaWaShowReplySimpleDTO reply, int type, int parentPosition) {
        // A simple reply sets the same target and hint as a full reply.
        replyUserId = reply.senderId;
        commentEdit.setHint(getString(R.string.babyshow_reply_to, reply.senderName));
        showSoftKeyboard(commentEdit);
    }

    @Override
    public void onDetailBound(BabyShowDetailFragment f, WaWaShowDetailResponse response) {
    }

    private final class ShowPagerAdapter extends FragmentStatePagerAdapter {
        ShowPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The listener is set on each fragment the adapter creates, so replies chosen in any
            // page reach this activity.
            BabyShowDetailFragment fragment = BabyShowDetailFragment.newInstance(shows.get(position).id);
            fragment.replyListener = BabyShowDetailActivity.this;
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop the live pages and create them
            // again through getItem.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return shows.size();
        }
    }
}
