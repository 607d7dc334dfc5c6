/*
 * Lets a teacher mark each child of a class as checked or not and submit the whole list. onCreate
 * reads the class id and any existing check records from the intent, then fetches the class's
 * children; showItems merges them with those records, sorts them and hands them to the adapter.
 * Every checked change, whether from the adapter or from a tap on a preview avatar, goes through
 * toggleChecked, which keeps checkedItems, the avatar row in previewContainer and the count text
 * in step. The menu item with id 2 turns every adapter item into a ChildCheck and sends the list
 * as JSON, by POST when records already exist or by PUT otherwise, then closes with RESULT_OK on
 * success.
 */
package torvafen.android.activity.classgroup.attendance;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvafen.http.api.RelationApi;
import com.torvafen.http.model.ChildCheck;
import com.torvafen.http.model.SimpleChildModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.classgroup.attendance.adapter.AttendanceAdapter;
import torvafen.android.activity.classgroup.attendance.check.ChildCheckItem;
import torvafen.android.db.po.SelectAllTeacherDTO;
import torvafen.android.db.po.schoolmgmt.PinyinComparator;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.request.HttpRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.utils.request.PutRequest;
import torvafen.android.libary.view.SideBar;

/**
 * 签到、签退功能实现
 */
public class AttendanceExecuteActivity extends BaseActivity {


    SideBar sideBar;
    TextView charDialog;
    AttendanceAdapter adapter;

    private TextView previewText;
    LinearLayout previewContainer;
    HorizontalScrollView previewScroll;

    LinearLayout noDataLayout;
    LinearLayout previewLayout;
    private long classId;
    ListView attendanceList;
    private PinyinComparator comparator;
    /**
     * Items enter this list when toggleChecked sees checked == false and leave it when it sees
     * true, and its size is the number updateCountText shows.
     */
    private List<ChildCheckItem> checkedItems = new ArrayList<>(); // 未勾选的孩子列表
    ArrayList<ChildCheck> checkRecords;//已有的签到记录
    View container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_execute);
        // Falls back to Uris.getCurrentClass() when the intent has no "mClassId" extra.
        classId = getIntent().getLongExtra("mClassId", Uris.getCurrentClass());
        // hasCheckRecords tests this list to decide between merging records in showItems and
        // choosing POST or PUT on submit.
        checkRecords = getIntent().getParcelableArrayListExtra("checkRecords");
        comparator = new PinyinComparator();
        previewLayout = (LinearLayout) findViewById(R.id.checked_preview_ll);
        noDataLayout = (LinearLayout) findViewById(R.id.mNoDataLayout);
        TextView noData = (TextView) findViewById(R.id.mNoDataTitle);
        noData.setText("本班没有学生");
        previewText = (TextView) findViewById(R.id.checked_preview_text);
        previewContainer = (LinearLayout) findViewById(R.id.checked_preview_container);
        previewScroll = (HorizontalScrollView) findViewById(R.id.checked_preview_sv);
        charDialog = (TextView) findViewById(R.id.mCharDialog);
        container = findViewById(R.id.mContainer);
        sideBar = (SideBar) findViewById(R.id.mCharSidebar);
        attendanceList = (ListView) findViewById(R.id.mDataList);
        adapter = new AttendanceAdapter(this, getFragmentManager());
        attendanceList.setAdapter(adapter);
        // Routing every adapter change through toggleChecked keeps the preview avatars and the
        // count text matching the list rows.
        adapter.listener = new AttendanceAdapter.OnAttendanceChangeListener() {
            @Override
            public void onAttendanceChanged(ChildCheckItem item) {
                toggleChecked(item);
            }
        };
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Only the first character of the touched letter is used, and -1 means no section
                // starts with it, so the list stays where it is.
                int position = adapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    attendanceList.setSelection(position);
                }
            }
        });
        RelationApi.getInstance().getClassChildren(classId, new HttpUIExecuter.ExecuteResultListener<List<SimpleChildModel>>() {
            @Override
            public void onHttpResult(boolean success, List<SimpleChildModel> result) {
                if (success) {
                    // With no children, showItems is never called, so the adapter stays empty and
                    // only the no-data layout is visible.
                    if (StringUtils.isEmpty(result)) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        previewContainer.setVisibility(View.GONE);
                        previewLayout.setVisibility(View.GONE);
                        return;
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                        previewContainer.setVisibility(View.VISIBLE);
                        previewLayout.setVisibility(View.VISIBLE);
                    }
                    List<ChildCheckItem> items = new ArrayList<>();
                    for (SimpleChildModel child : result) {
                        items.add(new ChildCheckItem(child));
                    }
                    showItems(items);
                }
            }
        }, loadingDialog);
    }

    /**
     * 将获取到的数据显示到界面
     *
     * @param items 数据(孩子列表)
     */
    final void showItems(List<ChildCheckItem> items) {
        // 如果已有签到记录, 叠加展示数据
        if (hasCheckRecords()) {
            // Record items go in first and are keyed by childId, so a child who already has a
            // record appears once, in its record form, and class children without a record are
            // appended. Example: records for children 7 and 9 plus class children 7, 8 and 9 give
            // record items 7 and 9 and the plain item 8 before sorting.
            List<ChildCheckItem> toDisplay = new ArrayList<ChildCheckItem>();
            Map<Long, ChildCheckItem> checkedMap = new HashMap<>();
            for (ChildCheck child : checkRecords) {
                ChildCheckItem item = new ChildCheckItem(child);
                toDisplay.add(item);
                checkedMap.put(child.childId, item);
            }

            for (ChildCheckItem item : items) {
                if (!checkedMap.containsKey(item.child.id)) {
                    toDisplay.add(item);
                }
            }
            SelectAllTeacherDTO.filledSoftLetters(toDisplay);
            Collections.sort(toDisplay, comparator);

            // Each merged item passes through toggleChecked, so every item whose checked flag is
            // false gets an avatar and enters checkedItems, while checked items not yet in the
            // list change nothing.
            for(ChildCheckItem item:toDisplay){
                toggleChecked(item);
            }
            adapter.setItems(toDisplay);
        } else {
            // Without records, no item passes through toggleChecked here, so checkedItems keeps
            // whatever it already held.
            ChildCheckItem.assignSortLetters(items);
            Collections.sort(items, comparator);
            adapter.setItems(items);
        }

        updateCountText();

    }

    /**
     * 切换item的checked状态时，同步更新预览界面
     */
    private void toggleChecked(final ChildCheckItem item) {
        // A checked item is removed from checkedItems and from the preview; an unchecked item is
        // added to both.
        if (item.checked) {
            if (checkedItems.contains(item)) {
                checkedItems.remove(item);
                // 从预览区域移除该孩子的头像
                for (int i = 0; i < previewContainer.getChildCount(); i++) {
                    // The tag was set to item.child.id when the avatar was added, so it is turned
                    // back into a long and compared with the child's id.
                    long id = Long.valueOf(String.valueOf(previewContainer.getChildAt(i).getTag()));
                    if (id == item.child.id) {
                        previewContainer.removeViewAt(i);
                    }
                }
            }
        } else { // 添加到预览区域
            checkedItems.add(item);
            ImageView avatar = new ImageView(this);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // load image
            String url = item.child.picture;
            ImageLoadHelper.displayImage(url, avatar);

            // Each avatar is a 35dp square with a 5dp right margin, converted to pixels for this
            // device.
            int size = DeviceUtils.dpToPx(this, 35.0F);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(0, 0, DeviceUtils.dpToPx(this, 5.0F), 0);
            avatar.setLayoutParams(lp);
            avatar.setTag(item.child.id);
            // 添加点击事件
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long childId = item.child.id;
                    if (adapter.items != null) {
                        for (ChildCheckItem listItem : adapter.items) {
                            if (listItem.child.id == childId) {
                                listItem.checked = true;
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    item.checked = true;
                    toggleChecked(item);
                }
            });
            // Index 0 puts the newest avatar first, and the scroll is posted so it runs after the
            // new view is laid out, bringing the left edge into view.
            previewContainer.addView(avatar, 0);
            previewScroll.post(new Runnable() {
                @Override
                public void run() {
                    previewScroll.smoothScrollTo(0, 0);
                }
            });
        }
        updateCountText();
    }

    /**
     * 更新预览区域的计数文本
     */
    private void updateCountText() {
        int count = checkedItems.size();
        // A count of zero shows the please_check prompt; otherwise the count is put into the
        // unr_count_format string.
        previewText.setText(count == 0 ? getString(R.string.please_check)
                : getString(R.string.unr_count_format, count));
    }

    /**
     * 是否已有签到记录
     *
     * @return true 时提交使用 PostRequest，否则使用 PutRequest
     */
    private boolean hasCheckRecords() {
        return !StringUtils.isEmpty(checkRecords);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 2 is the value onOptionsItemSelected checks to start the submission.
        menu.add(0, 2, 0, R.string.done)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2) {
            final HttpRequest request;
            if (hasCheckRecords()) {
                request = new PostRequest(Uris.postClassAttendance(classId));
            } else {
                request = new PutRequest(Uris.putClassAttendance(classId));
            }
            // Every adapter item is sent, with checked mapped to "YES" and unchecked to "NO", and
            // checkId and content are carried over from the item.
            List<ChildCheckItem> items = adapter.items;
            List<ChildCheck> checks = new ArrayList<ChildCheck>();
            if (null != items) {
                for (ChildCheckItem item1 : items) {
                    ChildCheck check = new ChildCheck();
                    check.id = item1.checkId;
                    check.childId = item1.child.id;
                    check.type = item1.checked ? "YES" : "NO";
                    check.content = item1.content;
                    checks.add(check);
                }
            }
            String data = JsonUtils.toJson(checks);
            request.setData(data);
            // The dialog is dismissed in the callback whether the request succeeds or fails.
            loadingDialog.show();
            HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {
                @Override
                public void onHttpResult(boolean success, String result) {
                    loadingDialog.dismiss();
                    if (success) {
                        ToastHelper.showToast("");
                        // RESULT_OK tells the calling screen that the submission went through
                        // before this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastHelper.showToast(R.string.submit_failed_toast);
                    }
                }
            });
        }
        // super runs for every item, including id 2 after the request has been started.
        return super.onOptionsItemSelected(item);
    }
}
