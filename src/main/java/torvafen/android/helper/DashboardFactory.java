/*
 * Chooses the home-tab fragment, its title and its icons from the app version and the logged-in
 * role. Parent builds always get the baby-show fragment and the child-record tab resources. Every
 * other build gets a dashboard chosen by role, together with the shared dashboard title and icons.
 */
package torvafen.android.helper;


import torvafen.android.activity.R;
import android.content.Context;
import android.support.v4.app.Fragment;

import torvafen.android.activity.babyshow.ChildBabyShowFragment;
import torvafen.android.db.po.login.LoginResult;
import torvafen.android.fragment.GroupMasterDashboardFragment;
import torvafen.android.fragment.SchoolMasterDashboardFragment;
import torvafen.android.fragment.TeacherDashboardFragment;
import torvafen.android.libary.types.VersionDefine;

public final class DashboardFactory {
    /**
     * 获取面板（首页）dashboard
     *
     */
    public static Fragment createDashboard(LoginResult loginResult) {
        if (VersionDefine.isParentVersion()) {
            return ChildBabyShowFragment.newInstance(true);
        }
        Fragment fragment = null;
        // The checks run in order, so a login that is both school master and group master gets the
        // school master dashboard. Any other role falls through to the teacher dashboard.
        if (LoginResult.isSchoolMaster(loginResult)) {
            fragment = new SchoolMasterDashboardFragment();
        } else if (LoginResult.isGroupMaster(loginResult)) {
            fragment = new GroupMasterDashboardFragment();
        } else {
            fragment = new TeacherDashboardFragment();
        }
        return fragment;
    }

    public static String getTabTitle(Context context) {
        if (VersionDefine.isParentVersion()) {
            return context.getString(R.string.tab_name_babyshow);
        }
        return context.getString(R.string.tab_name_dashboard);
    }

    /**
     * Switches on the same version check as getTabSelectedIconRes, so the normal and selected
     * icons always come from the same pair.
     */
    public static int getTabIconRes() {
        if (VersionDefine.isParentVersion()) {
            return R.drawable.tab_childrecord;
        }
        return R.drawable.tab_dashboard;
    }

    public static int getTabSelectedIconRes() {
        if (VersionDefine.isParentVersion()) {
            return R.drawable.tab_childrecord_selected;
        }
        return R.drawable.tab_dashboard_selected;
    }
}
