/*
 * Loads the graduated classes for the current session in one GET request and shows them as groups
 * in an animated expandable list, or a no-data view when the result is empty. Each response
 * becomes one group, in reverse GraduatedTimeComparator order, and each group's name is built from
 * its graduation year and the number of classes that share that year. The list loads once in
 * onViewCreated and again whenever the service relays BL_UPGRADECLASS_CHANGED.
 */
package torvafen.android.activity.school.fragment;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvafen.http.api.ClassApi;
import com.torvafen.http.api.ClassApi.GraduatedClassesCallback;
import com.torvafen.http.model.GraduatedClassResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.school.adapter.GraduatedClassAdapter;
import torvafen.android.activity.school.adapter.GraduatedTimeComparator;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;
import torvafen.android.libary.view.listview.AnimatedExpandableListView;

/**
 * <b>功能描述：</b>班级毕业fragment<br />
 */
public class GraduatedFragment extends BaseFragment {
    /**
     * Only one of expandableListView and noDataView is visible after a successful load.
     */
    AnimatedExpandableListView expandableListView;
    GraduatedClassAdapter adapter;
    View noDataView;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_graduated, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        expandableListView = (AnimatedExpandableListView)view.findViewById(R.id.mExpandableListView);
        noDataView = view.findViewById(R.id.mNoDataView);
        // The adapter is created and attached before the load, because the callback only swaps its
        // groups and calls notifyDataSetChanged.
        this.adapter = new GraduatedClassAdapter(getHostActivity());
        expandableListView.setAdapter(adapter);
        ((TextView)noDataView.findViewById(R.id.mNoDataTitle)).setText("\u6682\u65e0\u6bd5\u4e1a\u7684\u73ed\u7ea7");
        loadGraduatedClasses();
    }

    private void loadGraduatedClasses() {
        ClassApi api = ClassApi.getInstance();
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean result, Object response) {
                // The cast is unchecked and happens before result is checked; a failed request
                // changes nothing on screen.
                List<GraduatedClassResponse> graduatedClasses = (List<GraduatedClassResponse>) response;
                if (result) {
                    if (StringUtils.isEmpty(graduatedClasses)) {
                        noDataView.setVisibility(View.VISIBLE);
                        expandableListView.setVisibility(View.GONE);
                    } else {
                        GraduatedClassAdapter classAdapter = adapter;
                        List<GraduatedClassAdapter.GraduatedGroup> groups = new ArrayList<>();
                        //按毕业年份统计班级数
                        Map<Integer, Integer> yearCounts = new HashMap<>();
                        if (!StringUtils.isEmpty(graduatedClasses)) {
                            // The server's list is sorted in place, in the reverse of
                            // GraduatedTimeComparator's order, before groups are built, so group
                            // order follows that order.
                            Collections.sort(graduatedClasses, Collections.reverseOrder(new GraduatedTimeComparator()));
                            for (GraduatedClassResponse classResponse : graduatedClasses) {
                                // The first class of a year counts 1 and each later one adds 1. If
                                // three classes have year A and one has year B, the map ends as
                                // {A:3, B:1}.
                                int count = yearCounts.get(Integer.valueOf(classResponse.graduateYear)) == null ? 1
                                        : yearCounts.get(Integer.valueOf(classResponse.graduateYear)).intValue() + 1;
                                yearCounts.put(classResponse.graduateYear, count);
                                groups.add(new GraduatedClassAdapter.GraduatedGroup(classResponse));
                            }
                            // Names are set in a second pass because a year's total is known only
                            // after every class has been counted. All classes of year A then get
                            // the count 3.
                            for (GraduatedClassAdapter.GraduatedGroup group : groups) {
                                // Unboxing cannot fail here, since every group's year was put into
                                // the map in the loop above.
                                int yearCount = yearCounts.get(group.classInfo.graduateYear);
                                group.groupName = String.format(Locale.CHINA, "",
                                        Integer.valueOf(group.classInfo.graduateYear), Integer.valueOf(yearCount));
                            }
                        }
                        // The group list is replaced as a whole, so groups from an earlier load do
                        // not remain.
                        classAdapter.groups = groups;
                        classAdapter.notifyDataSetChanged();
                        noDataView.setVisibility(View.GONE);
                        expandableListView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        LoadingHelper loadingHelper = loadingDialog;
        String params = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURL("/school/class/graduatedclasses/get/v410", params));
        if (loadingHelper != null) {
            loadingHelper.show();
        }
        HttpUIExecuter.execute(request, new GraduatedClassesCallback(api, loadingHelper, listener));
    }

    /**
     * The class-upgrade screen causes this message after recovering a class whose classStatus is
     * 2, and the list is then fetched again.
     */
    @Override protected final void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);
        if (msg.what == Msg.BL.BL_UPGRADECLASS_CHANGED) {
            loadGraduatedClasses();
        }
    }
}
