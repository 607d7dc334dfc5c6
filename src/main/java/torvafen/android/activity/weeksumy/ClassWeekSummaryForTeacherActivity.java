/*
 * Shows a teacher the week summaries of one class, one week at a time, split by status. initViews
 * binds the views, reads the class id and wires the previous and next buttons, which shift
 * weekTime by one week and call loadWeekSummary. loadWeekSummary picks a default week on first
 * use, updates the date-range label and the next button's visibility, then sends a GET request.
 * The request's callback sorts the results into the adapter's three lists and shows either the
 * list or the empty view. Loads run when the service is ready, on restart, and on an OK result for
 * request code 129.
 */
package torvafen.android.activity.weeksumy;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvafen.hedone.api.WeekSummaryApi;
import com.torvafen.hedone.api.WeekSummaryApi.ClassSummariesCallback;
import com.torvafen.hedone.model.WeekSummaryDTO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.weeksumy.adapter.WeekSummaryAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * <b>类名称</b> : ClassWeekSummaryForTeacherActivity.java<br>
 * <b>类描述</b> : 老师周总结列表Activity<br>
 */
public class ClassWeekSummaryForTeacherActivity extends BaseActivity {
    ImageView lastWeekButton;
    ImageView nextWeekButton;
    TextView timeScopeView;
    View emptyView;
    ListView listView;
    WeekSummaryAdapter adapter;

    /**
     * Any time inside the displayed week, in milliseconds; 0 or less means no week is chosen yet,
     * which makes loadWeekSummary pick a default week.
     */
    long weekTime;
    private long classId;
    /**
     * Formats both ends of the week range for the header label as month and day.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homejournal_forteacher);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lvHomeJournal);
        timeScopeView = (TextView) findViewById(R.id.tvTimeScope);
        lastWeekButton = (ImageView) findViewById(R.id.btnLastWeek);
        nextWeekButton = (ImageView) findViewById(R.id.btnNextWeek);
        emptyView = findViewById(R.id.emptyContainer);

        // Falls back to the current class from Uris when the starting intent carries no mClassId
        // extra.
        classId = getIntent().getLongExtra("mClassId", Uris.getCurrentClass());
        adapter = new WeekSummaryAdapter(this, classId);

        listView.setAdapter(adapter);
        lastWeekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // 604800000 ms is 7 days (7 × 24 × 3600 × 1000), so this steps back exactly one
                // week before reloading.
                weekTime -= 604800000L;
                loadWeekSummary();
            }
        });
        nextWeekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Steps forward one week; the button is visible only while the shown week has
                // already ended, so the UI cannot move past the week that contains now.
                weekTime += 604800000L;
                loadWeekSummary();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the shown week when a screen started with request code 129 reports RESULT_OK.
        if (requestCode == 129 && resultCode == RESULT_OK) {
            loadWeekSummary();
        }
    }

    @Override
    protected final void onServiceReady(IServiceAIDL imService) {
        super.onServiceReady(imService);
        initViews();
        loadWeekSummary();
    }

    public final void loadWeekSummary() {
        if (weekTime <= 0) {
            weekTime = System.currentTimeMillis();
            // 345600000 ms is 4 days: if now is, for example, 2 days after the range start, the
            // check below holds and weekTime moves back 7 days to the previous week.
            Long[] fromTo = DateUtils.getWeekRange(weekTime);
            // Within the first four days of a week, start from the previous week
            if (weekTime - fromTo[0] < 345600000L) {
                weekTime -= 604800000L;
            }
        }
        Long[] fromTo = DateUtils.getWeekRange(weekTime);
        timeScopeView.setText(dateFormat.format(fromTo[0]) + "-" + dateFormat.format(fromTo[1]));
        // The next-week button shows only once the displayed range's end is at or before now, so
        // the week still in progress hides it.
        nextWeekButton.setVisibility(fromTo[1] <= System.currentTimeMillis() ? View.VISIBLE : View.INVISIBLE);

        // Captured so the adapter is tagged with the week this request asked for, even if the user
        // steps to another week before the response arrives.
        final long requestedWeekTime = weekTime;
        WeekSummaryApi api = WeekSummaryApi.getInstance();
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public final void onHttpResult(boolean success, Object weekSummaryList1) {
                List<WeekSummaryDTO> weekSummaryList = (List<WeekSummaryDTO>) weekSummaryList1;
                loadingDialog.dismiss();
                if (success) {
                    List<WeekSummaryDTO> unsubmittedList = new ArrayList<WeekSummaryDTO>();
                    List<WeekSummaryDTO> submittedList = new ArrayList<WeekSummaryDTO>();
                    List<WeekSummaryDTO> repliedList = new ArrayList<WeekSummaryDTO>();

                    if (!StringUtils.isEmpty(weekSummaryList)) {
                        for (WeekSummaryDTO pair : weekSummaryList) {
                            // Status 0, 1 and 2 fill the unsubmitted, submitted and replied lists;
                            // an entry with any other status is not shown.
                            switch (pair.status) {
                                case 0:
                                    unsubmittedList.add(pair);
                                    break;
                                case 1:
                                    submittedList.add(pair);
                                    break;
                                case 2:
                                    repliedList.add(pair);
                                    break;
                            }
                        }
                    }

                    // Emptiness is judged on the raw response, so a response holding only
                    // unrecognised statuses still shows the list rather than the empty view.
                    boolean empty = StringUtils.isEmpty(weekSummaryList);
                    loadingDialog.dismiss();
                    adapter.unsubmittedList = unsubmittedList;
                    adapter.submittedList = submittedList;
                    adapter.repliedList = repliedList;
                    adapter.weekTime = requestedWeekTime;
                    adapter.notifyDataSetChanged();
                    ViewUtils.setVisible(listView, !empty);
                    ViewUtils.setVisible(emptyView, empty);
                }
            }
        };
        LoadingHelper loading = loadingDialog;
        // The class id goes into the path; the week time and the session key go into the query
        // string.
        String path = "/classsquare/weeksummary/class/list/{classId}".replace("{classId}", String.valueOf(classId));
        String query = String.format(Locale.CHINA, "weekTime=%s&sessionKey=%s", String.valueOf(weekTime), Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURLForNewAPI(path, query));
        if (loading != null) {
            loading.show();
        }
        // The loading dialog is shown before the request and dismissed inside the listener on both
        // success and failure.
        HttpUIExecuter.execute(request, new ClassSummariesCallback(api, loading, listener));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the activity returns to the foreground, keeping whichever week was being
        // viewed.
        loadWeekSummary();
    }

    @Override
    protected void onStop() {
        try {
            // Clears the week-summary menu notification count through the service when the screen
            // is left; a RemoteException is ignored so onStop still completes.
            serviceAidl.resetMenuNotifCount(ClassGroupMenu.WEEK_SUMMARY);
        } catch (RemoteException e) {
        }
        super.onStop();
    }
}
