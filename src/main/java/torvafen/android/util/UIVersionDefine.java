/*
 * Picks the first tab's content, title and icons from whether the build is the parent version. The
 * fragment choice also depends on the logged-in user's role.
 */
package torvafen.android.util;

import android.content.Context;
import android.support.v4.app.Fragment;

import torvafen.android.activity.R;
import torvafen.android.db.po.login.LoginResult;
import torvafen.android.fragment.ChildRecordFragment;
import torvafen.android.fragment.GroupMasterDashboardFragment_;
import torvafen.android.fragment.SchoolMasterDashboardFragment_;
import torvafen.android.fragment.TeacherDashboardFragment_;
import torvafen.android.libary.types.VersionDefine;

public class UIVersionDefine {

    /**
     * The parent version always gets the child record page. Otherwise the roles are tested in
     * order: school master first, then group master, and any other user gets the teacher
     * dashboard. A user who matches both master checks therefore gets the school master dashboard.
     */
    public static Fragment getRecordFragment(LoginResult loginResponse) {
        return VersionDefine.isParentVersion() ? ChildRecordFragment.newInstance()
                : LoginResult.isSchoolMaster(loginResponse) ? SchoolMasterDashboardFragment_.builder()
                        .build() : LoginResult.isGroupMaster(loginResponse) ? GroupMasterDashboardFragment_
                        .builder().build() : TeacherDashboardFragment_.builder().build();
    }

    /** 第一个tab的名称 */
    public static String firstTabName(Context context) {
        // The title comes from the given context's resources, so the caller must pass a context
        // that can resolve app strings.
        return VersionDefine.isParentVersion() ? context.getString(R.string.tab_name_record)
                : context.getString(R.string.tab_name_dashboard);
    }

    /** 第一个tab的图标 */
    public static int firstTabIcon() {
        // Returns a drawable resource id rather than a Drawable, and needs no context.
        return VersionDefine.isParentVersion() ? R.drawable.tab_childrecord : R.drawable.tab_dashboard;
    }

    /** 第一个tab的选中图标 */
    public static int firstTabIconSelected() {
        return VersionDefine.isParentVersion() ? R.drawable.tab_childrecord_selected
                : R.drawable.tab_dashboard_selected;
    }
}
