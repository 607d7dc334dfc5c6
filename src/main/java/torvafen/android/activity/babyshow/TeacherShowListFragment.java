/*
 * Lists the child records one teacher posted and loads them page by page through WaWaShowApi,
 * using the time of the last loaded record as the cursor. onViewCreated loads the first page with
 * the current time, and the scroll listener asks for the next page once the last row is visible,
 * guarded by the loading and hasMore flags. Each API ChildRecord goes through a JSON round trip
 * into the database ChildRecord type before it is added to ChildRecordAdapter. The empty view
 * shows whenever the adapter holds no records.
 */
package torvafen.android.activity.babyshow;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.torvafen.http.api.WaWaShowApi;
import com.torvafen.http.model.ChildRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import torvafen.android.activity.base.BaseFragment;
import torvafen.android.adapter.ChildRecordAdapter;
import torvafen.android.db.po.ChildRecordWrap;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;

/**
 * 老师秀: the records a teacher ("userId") sent, newest first, paged by recordTime as the list
 * reaches its end.
 */
public class TeacherShowListFragment extends BaseFragment {

    /**
     * The id travels in the arguments and is read back in onViewCreated, which uses 0 when there
     * are no arguments.
     */
    public static TeacherShowListFragment newInstance(long userId) {
        TeacherShowListFragment fragment = new TeacherShowListFragment();
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    long userId;
    ListView listView;
    View emptyView;
    ChildRecordAdapter adapter;
    /**
     * loading blocks a second request while one is out, since onScroll fires many times; hasMore
     * turns false after an empty page and stops paging.
     */
    boolean loading, hasMore = true;
    /**
     * Holds the recordTime of the last record of the latest page and is sent as the cursor for the
     * next one.
     */
    long lastRecordTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teacher_show_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userId = getArguments() == null ? 0 : getArguments().getLong("userId");
        listView = (ListView) view.findViewById(R.id.listView);
        emptyView = view.findViewById(R.id.mNoDataView);
        adapter = new ChildRecordAdapter(getHostActivity(), null);
        adapter.records = new ArrayList<ChildRecordWrap>();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int state) {
            }

            @Override
            public void onScroll(AbsListView v, int first, int visible, int total) {
                // total > 0 keeps an empty list from paging. With first 10, visible 5 and total
                // 15, 10 + 5 >= 15 loads more.
                if (total > 0 && first + visible >= total && hasMore && !loading) {
                    loadRecords(true);
                }
            }
        });
        loadRecords(false);
    }

    final void loadRecords(final boolean more) {
        loading = true;
        // A fresh load sends the current time as the cursor; a next page sends lastRecordTime.
        WaWaShowApi.getInstance().getTeacherRecords(userId, more ? lastRecordTime : new Date().getTime(),
                new HttpUIExecuter.ExecuteResultListener<List<ChildRecord>>() {
                    @Override
                    public void onHttpResult(boolean succeed, List<ChildRecord> records) {
                        // Cleared before the checks, so a failed or late response still lets the
                        // next scroll try again.
                        loading = false;
                        // On failure or once the fragment is detached, the list, hasMore and the
                        // cursor stay as they were.
                        if (!succeed || getHostActivity() == null) {
                            return;
                        }
                        // Only a fresh load replaces the list; a next page appends to it.
                        if (!more) {
                            adapter.records.clear();
                        }
                        // An empty page ends paging for good, because the scroll listener needs
                        // hasMore.
                        hasMore = !StringUtils.isEmpty(records);
                        if (hasMore) {
                            for (ChildRecord record : records) {
                                // The JSON round trip copies the API record into the database
                                // record type that ChildRecordAdapter holds.
                                adapter.records.add(new ChildRecordWrap(JsonUtils.fromJson(JsonUtils.toJson(record),
                                        torvafen.android.db.table.ChildRecord.class), null, null));
                                // Overwritten on every record, so it ends as the time of the
                                // page's last record.
                                lastRecordTime = record.recordTime;
                                // Called on every record, so the last record's recorderName is the
                                // one left set.
                                adapter.setChildName(record.recorderName);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // The empty view is shown whenever the adapter holds no records, after a
                        // fresh load as well as after paging.
                        emptyView.setVisibility(adapter.records.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, null);
    }
}
