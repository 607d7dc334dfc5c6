package torvafen.android.activity.classgroup.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvafen.hedone.api.ClassNoticeApi;
import com.torvafen.hedone.api.ClassNoticeApi.NoticeListCallback;
import com.torvafen.hedone.model.ClassNoticeDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;

/**
 * The notices of a class, or of the school ("isSchoolNotice", class id 0), newest first; a tap
 * opens ClassNoticeDetailActivity. Teachers publish new ones from the action bar unless the class
 * is read-only ("mReadOnly", a graduated class), whose notices also take no replies.
 */
public class ClassNoticeActivity extends BaseActivity {

    static final int REQUEST_PUBLISH = 1;
    private static final int MENU_PUBLISH = Menu.FIRST;

    public static void start(Context context, boolean schoolNotice, boolean readOnly, long classId) {
        Intent intent = new Intent(context, ClassNoticeActivity.class);
        intent.putExtra("isSchoolNotice", schoolNotice);
        intent.putExtra("mReadOnly", readOnly);
        intent.putExtra("mClassId", classId);
        context.startActivity(intent);
    }

    boolean schoolNotice;
    boolean readOnly;
    long classId;
    PullToRefreshView pullToRefreshView;
    HeaderFooterGridView gridView;
    final List<ClassNoticeDTO> notices = new ArrayList<ClassNoticeDTO>();
    NoticeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_notice_list);
        Intent intent = getIntent();
        schoolNotice = intent.getBooleanExtra("isSchoolNotice", false);
        readOnly = intent.getBooleanExtra("mReadOnly", false);
        classId = schoolNotice ? 0 : intent.getLongExtra("mClassId", Uris.getCurrentClass());
        setTitle(schoolNotice ? R.string.school_notice : R.string.title_class_notice);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        gridView = (HeaderFooterGridView) findViewById(R.id.mGridView);
        adapter = new NoticeAdapter();
        gridView.setNumColumns(1);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object notice = parent.getItemAtPosition(position);
                if (notice instanceof ClassNoticeDTO) {
                    ClassNoticeDetailActivity.start(ClassNoticeActivity.this, ((ClassNoticeDTO) notice).id, readOnly);
                }
            }
        });
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadNotices();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // also after a notice was edited or deleted in the detail screen
        loadNotices();
    }

    final void loadNotices() {
        String query = String.format(Locale.CHINA, "classId=%d&schoolId=%d&sessionKey=%s", classId,
                LoginDao.getInstance().getCurrentSchoolId(), Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURLForNewAPI("/classsquare/notice/list", query));
        HttpUIExecuter.execute(request, new NoticeListCallback(ClassNoticeApi.getInstance(),
                new HttpUIExecuter.ExecuteResultListener<List<ClassNoticeDTO>>() {
                    @Override
                    public void onHttpResult(boolean ok, List<ClassNoticeDTO> result) {
                        onNoticesLoaded(ok ? result : null);
                    }
                }));
    }

    /** A failed load (null) keeps what is shown. */
    final void onNoticesLoaded(List<ClassNoticeDTO> result) {
        pullToRefreshView.onHeaderRefreshComplete();
        if (result == null) {
            showMessageRes(R.string.no_network_toast);
            return;
        }
        notices.clear();
        notices.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (VersionDefine.isTeacherVersion() && !readOnly) {
            menu.add(0, MENU_PUBLISH, 0, R.string.publish)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_PUBLISH) {
            PublishNoticeActivity_.intentBuilder(this).setSchoolNotice(schoolNotice).startForResult(REQUEST_PUBLISH);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    final class NoticeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public ClassNoticeDTO getItem(int position) {
            return notices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return notices.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_class_notice_list, parent, false);
            }
            ClassNoticeDTO notice = getItem(position);
            ((TextView) convertView.findViewById(R.id.notice_title)).setText(notice.title);
            ((TextView) convertView.findViewById(R.id.notice_content)).setText(notice.content);
            ((TextView) convertView.findViewById(R.id.notice_time)).setText(DateUtils.formatChatTime(notice.updateTime));
            return convertView;
        }
    }
}
