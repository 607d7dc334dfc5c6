package torvafen.android.activity.classgroup.classmember;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.widget.ListView;

import com.torvafen.http.api.RelationApi;
import com.torvafen.http.api.RelationApi$1;
import com.torvafen.http.model.ClassChildMember;

import java.util.List;
import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.adapter.ClassMemberAdapter;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;

/**
 * The teacher's list of the class's children and their parents, as ClassMembersActivity shows it
 * to parents, plus the approval of a parent who asked to join (the service answers 3053).
 */
public class ClassMembersForTeacherActivity extends BaseActivity implements ClassMemberAdapter.MemberAuditListener {

    ListView memberList;
    ClassMemberAdapter adapter;
    long classId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_member_list);
        classId = Uris.getCurrentClass();
        memberList = (ListView) findViewById(R.id.mMembersList);
        adapter = new ClassMemberAdapter(this, true, this);
        memberList.setAdapter(adapter);
        loadMembers();
    }

    final void loadMembers() {
        String path = "/v1/relation/class/{classId}/members/parent".replace("{classId}", String.valueOf(classId));
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        loadingDialog.showLoading();
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL(path, query)),
                new RelationApi$1(RelationApi.getInstance(), loadingDialog, new HttpUIExecuter.ExecuteResultListener() {
                    @Override
                    public void onHttpResult(boolean result, Object object) {
                        List members = (List) object;
                        if (result && !StringUtils.isEmpty(members)) {
                            setTitle(getString(R.string.title_class_members_with_count, members.size()));
                            adapter.setItems(members);
                        }
                    }
                }));
    }

    @Override
    public void onAuditAction(ClassChildMember member, String action) {
        // only an approval goes to the server; a parent not approved stays waiting
        if ("approve".equals(action) && serviceAidl != null) {
            long parentId = member.father != null ? member.father.userId : member.mother != null ? member.mother.userId : 0;
            try {
                serviceAidl.approveJoinSchoolClass(parentId, classId);
            } catch (RemoteException e) {
            }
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
