/*
 * Shows a teacher the picture-book borrowing status of one class's children, split into those with
 * borrowing opened (an expandable list of each child's borrow history) and those without (a flat
 * list with an invite action). onCreate binds views and adapters, resolves the class id, then
 * calls loadVips, whose callback partitions the fetched records and refills both adapters. The
 * pull-to-refresh callback a() repeats loadVips. onActivityResult patches the opened list in place
 * after another screen adds (request 99) or deletes (request 98) a borrow record, without
 * reloading.
 */
package torvafen.android.activity.books;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torvafen.http.api.PictureBookRequests;
import com.torvafen.http.api.PictureBookRequests.ClassVipsCallback;
import com.torvafen.http.model.BorrowBookHistory;
import com.torvafen.http.model.PictureBookVip;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.books.adapter.BorrowedBookListAdapter;
import torvafen.android.activity.books.adapter.PictureBookVipAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.listview.AnimatedExpandableListView;

/**
 * 老师端 - 绘本借阅页面
 */
public class TeacherBorrowActivity extends BaseActivity implements PullToRefreshBase.e {
    /**
     * Class whose records are requested; set once in onCreate and read by every loadVips call.
     */
    private long classId;

    TextView vipLabel;
    AnimatedExpandableListView vipListView;
    /**
     * Holds the opened children; onActivityResult edits its vips list directly, so that list is
     * shared between the loader and the result handler.
     */
    BorrowedBookListAdapter vipAdapter;

    TextView notVipLabel;
    ListView notVipListView;
    /**
     * Holds the not-opened children; each row's invite goes through TeacherBorrowInviteListener.
     */
    PictureBookVipAdapter notVipAdapter;

    /**
     * Names children who have opened borrowing but borrowed nothing; hidden when there are none.
     */
    TextView noBorrowTitle;
    PullToRefreshScrollView refreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_teacher_borrow);
        vipLabel = (TextView) findViewById(R.id.mVipLabel);
        vipListView = (AnimatedExpandableListView) findViewById(R.id.mVipDataListView);
        notVipLabel = (TextView) findViewById(R.id.mNotVipLabel);
        notVipListView = (ListView) findViewById(R.id.mNotVipDataListView);
        noBorrowTitle = (TextView) findViewById(R.id.mNoBorrowBookTitle);
        refreshView = (PullToRefreshScrollView) findViewById(R.id.mPullToRefreshView);
        refreshView.setOnRefreshListener(this);
        // The current class from Uris is the fallback both when the intent lacks the extra and
        // when there is no intent.
        if (getIntent() != null) {
            classId = getIntent().getLongExtra("mClassId", Uris.getCurrentClass());
        } else {
            classId = Uris.getCurrentClass();
        }
        vipListView.setExpandedHeight(true);
        vipAdapter = new BorrowedBookListAdapter(this, getFragmentManager());
        notVipAdapter = new PictureBookVipAdapter(this);
        vipListView.setAdapter(vipAdapter);
        notVipListView.setAdapter(notVipAdapter);
        // With the indicator removed, groups open and close only through groupClickListener below.
        vipListView.setGroupIndicator(null);
        // set onGroupClickListener (click on group item)
        vipListView.setOnGroupClickListener(groupClickListener);
        notVipAdapter.listener = new TeacherBorrowInviteListener(this);
        // Stays up until the first response; loadVips's callback dismisses it whether or not the
        // request succeeded.
        loadingDialog.show();
        loadVips();
    }

    /**
     * Toggles a group with animation; returning true marks the click as handled so the list's own
     * expand or collapse does not also run.
     */
    private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {

        @Override
        public boolean onGroupClick(final ExpandableListView parent, final View v,
                int groupPosition, final long id) {
            if (parent.isGroupExpanded(groupPosition)) {
                ((AnimatedExpandableListView) parent).collapseGroupWithAnimation(groupPosition);
            } else {
                ((AnimatedExpandableListView) parent).expandGroupWithAnimation(groupPosition);
            }
            return true;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are applied; any other result, and any request code other than 99
        // or 98, passes straight to super.
        if (resultCode == RESULT_OK) {
            if (requestCode == 99) { // 新增借阅记录
                // The new history goes to the head of the first child whose id matches, and that
                // child's count rises by one; if no child matches, nothing changes.
                long childId = data.getExtras().getLong("childId");
                BorrowBookHistory history = (BorrowBookHistory) data.getExtras().getSerializable("history");
                BorrowedBookListAdapter adapter = vipAdapter;
                List<PictureBookVip> vips = adapter.vips;
                // With nothing loaded yet there is nothing to patch; super still runs before the
                // early return, so each path reaches it exactly once.
                if (StringUtils.isEmpty(vips)) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                for (PictureBookVip vip : vips) {
                    if (vip.childId == childId) {
                        vip.borrowCount++;
                        vip.borrowBookHistories.add(0, history);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else if (requestCode == 98) { // 删除借阅记录
                long childId = data.getExtras().getLong("childId");
                long historyId = data.getExtras().getLong("historyId");
                BorrowedBookListAdapter adapter = vipAdapter;
                List<PictureBookVip> vips = adapter.vips;
                if (StringUtils.isEmpty(vips)) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                for (PictureBookVip vip : vips) {
                    if (vip.childId != childId) {
                        continue;
                    }
                    List<BorrowBookHistory> histories = vip.borrowBookHistories;
                    if (StringUtils.isEmpty(histories)) {
                        continue;
                    }
                    // Index stays -1 when no history has the id, leaving this child untouched and
                    // the loop moving on to any later child with the same id.
                    int index = -1;
                    for (BorrowBookHistory history : histories) {
                        if (history.id == historyId) {
                            index = histories.indexOf(history);
                            break;
                        }
                    }
                    if (index >= 0) {
                        // Count and list shrink together, keeping borrowCount in step with the
                        // shown history.
                        vip.borrowCount--;
                        vip.borrowBookHistories.remove(index);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void a() {
        loadVips();
    }

    /**
     * Fetches all children of classId and rebuilds both lists; TeacherInviteResultListener also
     * calls it to reload after an invite succeeds.
     */
    final void loadVips() {
        PictureBookRequests requests = PictureBookRequests.getInstance();
        long classId = this.classId;
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {

            @Override
            public void onHttpResult(boolean success, Object result) {
                List<PictureBookVip> vips = (List<PictureBookVip>) result;
                // The dialog is dismissed and refreshView.i() called before the success check, so
                // a failed request still ends the loading state; on failure or an empty result the
                // old lists stay as they were.
                loadingDialog.dismiss();
                if (refreshView != null) refreshView.i();
                if (!success) return;
                if (StringUtils.isEmpty(vips)) {
                    return;
                }
                List<PictureBookVip> vipList = new ArrayList<PictureBookVip>();
                List<PictureBookVip> notVipList = new ArrayList<PictureBookVip>();
                int vipCount = 0;
                int notVipCount = 0;
                String noBorrowChildName = "";
                for (PictureBookVip vip : vips) {
                    if (vip.vipOpen) {
                        // A child is named only if borrowing is opened, borrowCount is zero and
                        // expireTime is still later than now in milliseconds; each name gets a
                        // trailing "、".
                        if (vip.borrowCount == 0 && vip.expireTime > System.currentTimeMillis()) {
                            noBorrowChildName = noBorrowChildName + vip.childName + "、";
                        }
                        vipCount++;
                        vipList.add(vip);
                    } else {
                        notVipCount++;
                        notVipList.add(vip);
                    }
                }
                ViewUtils.setVisible(vipLabel, vipCount > 0);
                ViewUtils.setVisible(notVipLabel, notVipCount > 0);
                ViewUtils.setVisible(vipListView, vipCount > 0);
                ViewUtils.setVisible(notVipListView, notVipCount > 0);

                if (!"".equals(noBorrowChildName)) {
                    noBorrowTitle.setVisibility(View.VISIBLE);
                    // Split drops the trailing empty part, so "A、B、C、D、" gives 4 and the text
                    // "A、B、C、D等4位小朋友还没有借书"; with three or fewer names the count is left out, and
                    // substring strips the last "、".
                    int count = noBorrowChildName.split("、").length;
                    if (count <= 3) {
                        noBorrowTitle.setText(noBorrowChildName.substring(0, noBorrowChildName.length() - 1) + "小朋友还没有借书");
                    } else {
                        noBorrowTitle.setText(noBorrowChildName.substring(0, noBorrowChildName.length() - 1) + "等" + count + "位小朋友还没有借书");
                    }
                } else {
                    noBorrowTitle.setVisibility(View.GONE);
                }

                vipLabel.setText("已开通借阅(" + vipCount + ")");
                notVipLabel.setText("未开通借阅(" + notVipCount + ")");
                // Each load hands the adapters new list objects built in this callback.
                vipAdapter.setVips(vipList);
                notVipAdapter.setItems(notVipList);
            }
        };
        // For class 12 the path becomes "/v4/book/12/vips", with the session key as query; the
        // response reaches the listener above through ClassVipsCallback and is cast to a list of
        // PictureBookVip.
        String path = "/v4/book/{classId}/vips".replace("{classId}", String.valueOf(classId));
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL(path, query)), new ClassVipsCallback(requests, listener));
    }
}
