package torvafen.android.activity.classgroup.classmember;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.widget.ListView;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.torvafen.http.api.TeacherInviteApi;
import com.torvafen.http.api.TeacherInviteRawCallback;
import com.torvafen.http.model.ClassChildMember;

import java.util.List;
import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.adapter.ClassMemberAdapter;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;

/**
 * The teacher's list of the class's children and their parents, as ClassMembersActivity shows it
 * to parents, and above it the parents who asked to join, to approve or reject (the service
 * answers 3053).
 */
public class ClassMembersForTeacherActivity extends BaseActivity implements ClassMemberAdapter.MemberAuditListener {

    ListView memberList;
    ClassMemberAdapter adapter;
    ListView applyingList;
    ClassMemberAdapter applyingAdapter;
    long classId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_member_list);
        classId = Uris.getCurrentClass();
        memberList = (ListView) findViewById(R.id.mMembersList);
        adapter = new ClassMemberAdapter(this, false, null);
        memberList.setAdapter(adapter);
        applyingList = (ListView) findViewById(R.id.mApplyingList);
        applyingAdapter = new ClassMemberAdapter(this, true, this);
        applyingList.setAdapter(applyingAdapter);
        loadMembers();
    }

    final void loadMembers() {
        String path = "/v1/relation/class/{classId}/members/teacher".replace("{classId}", String.valueOf(classId));
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        loadingDialog.showLoading();
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL(path, query)),
                new TeacherInviteRawCallback(TeacherInviteApi.getInstance(), loadingDialog, new HttpUIExecuter.ExecuteResultListener() {
                    @Override
                    public void onHttpResult(boolean result, Object object) {
                        JsonObject response = result ? JsonUtils.fromJson((String) object, JsonObject.class) : null;
                        if (response == null) {
                            return;
                        }
                        // ClassMembersResponse: childMembers, applingMembers
                        List<ClassChildMember> members = JsonUtils.fromJson(String.valueOf(response.get("childMembers")),
                                new TypeToken<List<ClassChildMember>>() {}.getType());
                        List<ClassChildMember> applying = JsonUtils.fromJson(String.valueOf(response.get("applingMembers")),
                                new TypeToken<List<ClassChildMember>>() {}.getType());
                        if (!StringUtils.isEmpty(members)) {
                            setTitle(getString(R.string.title_class_members_with_count, members.size()));
                        }
                        adapter.setItems(members);
                        applyingAdapter.setItems(applying);
                        applyingList.setVisibility(StringUtils.isEmpty(applying) ? View.GONE : View.VISIBLE);
                    }
                }));
    }

    @Override
    public void onAuditAction(ClassChildMember member, String action) {
        if (serviceAidl == null) {
            return;
        }
        long parentId = member.father != null ? member.father.userId : member.mother != null ? member.mother.userId : 0;
        try {
            if ("approve".equals(action)) {
                serviceAidl.approveJoinSchoolClass(parentId, classId);
            } else {
                // the same join path with action=reject (ClassMemberActionCallback answers 3053)
                serviceAidl.quitFromSchoolClass(parentId, classId, action, 0);
            }
        } catch (RemoteException e) {
        }
    }

    @Override
    protected void onServiceMessage(Message msg) {
        if (msg.what == 3053 && msg.arg1 == 200) {
            loadMembers();
        }
    }

    @Override
    protected void onStop() {
        try {
            serviceAidl.resetMenuNotifCountAndContent(ClassGroupMenu.CLASS_MEMBER);
        } catch (Exception e) {
        }
        super.onStop();
    }
}
