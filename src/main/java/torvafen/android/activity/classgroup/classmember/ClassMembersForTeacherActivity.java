package torvafen.android.activity.classgroup.classmember;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;

import com.torvafen.http.api.TeacherInviteApi;
import com.torvafen.http.api.TeacherInviteRawCallback;
import com.torvafen.http.api.TeacherInviteCancelledCallback;
import com.torvafen.http.api.TeacherInviteResentCallback;
import com.torvafen.http.model.ClassChildMember;
import com.torvafen.http.model.ClassMembersResponse;
import com.torvafen.http.model.TeacherInviteModel;

import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.adapter.ClassMemberAdapter;
import torvafen.android.adapter.TeacherInviteAdapter;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.DeleteRequest;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;

/**
 * The teacher's list of the class's children and their parents, as ClassMembersActivity shows it
 * to parents (ClassMembersResponse), with the parents who asked to join, to approve or reject
 * (the service answers BL_JOIN_SCHOOL_CLASS_RESP), and the parents invited, whose invitation is
 * sent again or cancelled.
 */
public class ClassMembersForTeacherActivity extends BaseActivity
        implements ClassMemberAdapter.MemberAuditListener, TeacherInviteAdapter.InviteActionListener {

    ListView memberList;
    ClassMemberAdapter adapter;
    ListView applyingList;
    ClassMemberAdapter applyingAdapter;
    ListView inviteeList;
    TeacherInviteAdapter inviteeAdapter;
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
        inviteeList = (ListView) findViewById(R.id.mInviteesList);
        inviteeAdapter = new TeacherInviteAdapter(this, this);
        inviteeList.setAdapter(inviteeAdapter);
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
                        ClassMembersResponse members = result ? JsonUtils.fromJson((String) object, ClassMembersResponse.class) : null;
                        if (members == null) {
                            return;
                        }
                        if (!StringUtils.isEmpty(members.childMembers)) {
                            setTitle(getString(R.string.title_class_members_with_count, members.childMembers.size()));
                        }
                        adapter.setItems(members.childMembers);
                        applyingAdapter.setItems(members.applingMembers);
                        applyingList.setVisibility(StringUtils.isEmpty(members.applingMembers) ? View.GONE : View.VISIBLE);
                        inviteeAdapter.setItems(members.invitees);
                        inviteeList.setVisibility(StringUtils.isEmpty(members.invitees) ? View.GONE : View.VISIBLE);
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
                // the same join path with action=reject (ClassMemberActionCallback answers
                // BL_JOIN_SCHOOL_CLASS_RESP)
                serviceAidl.quitFromSchoolClass(parentId, classId, action, 0);
            }
        } catch (RemoteException e) {
        }
    }

    /** "resend" sends the invitation again, "cancel" withdraws it. */
    @Override
    public void onInviteAction(TeacherInviteModel invite, String action) {
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        HttpUIExecuter.ExecuteResultListener reload = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean result, Object object) {
                if (result) {
                    loadMembers();
                }
            }
        };
        if ("cancel".equals(action)) {
            HttpUIExecuter.execute(new DeleteRequest(Uris.buildRestURL("/v4/teacher/invite/cancel/" + invite.id, query)),
                    new TeacherInviteCancelledCallback(TeacherInviteApi.getInstance(), reload));
        } else {
            HttpUIExecuter.execute(new PostRequest(Uris.buildRestURL("/v4/teacher/invite/resend/" + invite.id, query)),
                    new TeacherInviteResentCallback(TeacherInviteApi.getInstance(), reload));
        }
    }

    @Override
    protected void onServiceMessage(Message msg) {
        if (msg.what == Msg.BL.BL_JOIN_SCHOOL_CLASS_RESP && msg.arg1 == 200) {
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
