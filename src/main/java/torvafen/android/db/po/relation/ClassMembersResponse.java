/*
 * Response for a class's membership: current child members, members who have applied, teacher
 * invitees, and the shared invite details. It is a plain holder whose fields stay null until set.
 */
package torvafen.android.db.po.relation;

import java.util.List;

import torvafen.android.db.po.TeacherInvitePO;

public class ClassMembersResponse {

    private List<ClassChildMember> childMembers;
    /**
     * Uses the same ClassChildMember type as childMembers, so only the list a child sits in tells
     * an applicant from a member.
     */
    private List<ClassChildMember> applingMembers;
    private List<TeacherInvitePO> invitees;
    /**
     * Holds the school name, description, picture and invite URL used when sharing an invite.
     */
    private SharedInviteModel sharedInviteModel;

    public List<TeacherInvitePO> getInvitees() {
        return invitees;
    }

    public void setInvitees(List<TeacherInvitePO> invitees) {
        this.invitees = invitees;
    }

    public List<ClassChildMember> getChildMembers() {
        return childMembers;
    }

    public void setChildMembers(List<ClassChildMember> childMembers) {
        this.childMembers = childMembers;
    }

    public List<ClassChildMember> getApplingMembers() {
        return applingMembers;
    }

    public void setApplingMembers(List<ClassChildMember> applingMembers) {
        this.applingMembers = applingMembers;
    }

    public SharedInviteModel getSharedInviteModel() {
        return sharedInviteModel;
    }

    public void setSharedInviteModel(SharedInviteModel sharedInviteModel) {
        this.sharedInviteModel = sharedInviteModel;
    }
}
