/*
 * Shows the parents of the current class in a list and puts their count in the screen title.
 * onCreate binds an empty adapter, builds a GET URL for the current class's parent members with
 * the session key, shows the loading dialog if one exists, and runs the request through
 * HttpUIExecuter. A ClassMembersCallback reports the result to a local listener, which fills the
 * adapter. onStop resets the class-member menu notification through serviceAidl.
 */
package torvafen.android.activity.classgroup.classmember;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.widget.ListView;

import com.torvafen.http.api.RelationApi;
import com.torvafen.http.api.RelationApi.ClassMembersCallback;

import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.adapter.ClassMemberAdapter;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 班级成员列表
 */
public class ClassMembersActivity extends BaseActivity {
    ListView memberList;
    ClassMemberAdapter adapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_member_list);
        memberList = (ListView) findViewById(R.id.mMembersList);
        adapter = new ClassMemberAdapter(this, false, null);
        memberList.setAdapter(adapter);
        RelationApi relationApi = RelationApi.getInstance();
        long classId = Uris.getCurrentClass();
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean result, Object object) {
                // The cast happens before the result is checked; the list is only read when result
                // is true.
                List members = (List) object;
                if (result) {
                    // A null or empty list leaves both the title and the adapter unchanged.
                    if (!StringUtils.isEmpty(members)) {
                        setTitle(getString(R.string.title_class_members_with_count, members.size()));
                        adapter.setItems(members);
                    }
                }
            }
        };
        LoadingHelper loading = loadingDialog;
        // For example, class 42 gives "/v1/relation/class/42/members/parent".
        String path = "/v1/relation/class/{classId}/members/parent".replace("{classId}", String.valueOf(classId));
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURL(path, query));
        if (loading != null) {
            loading.showLoading();
        }
        HttpUIExecuter.execute(request, new ClassMembersCallback(relationApi, loading, listener));
    }

    @Override
    protected void onStop() {
        // Any exception here is swallowed, so super.onStop still runs.
        try {
            serviceAidl.resetMenuNotifCountAndContent(ClassGroupMenu.CLASS_MEMBER);
        } catch (Exception e) {
        }
        super.onStop();
    }
}
