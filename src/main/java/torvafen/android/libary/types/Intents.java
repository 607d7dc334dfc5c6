/*
 * Builds intent action and permission strings that differ between the parent and teacher versions.
 * setVersion records the version in VersionDefine and picks a prefix, and most getters here and in
 * Activity prepend it. So setVersion must run before them, or the static prefix is null and the
 * strings begin with "null". getLoginIntent, getMainIntent and getVisitorMain wrap Activity action
 * strings in Intents with task flags. getLauncher and Activity.getCreateChild ignore the prefix.
 */
package torvafen.android.libary.types;

import android.content.Intent;

public class Intents {
    /**
     * Shared by every prefixed getter; changing the version later changes all strings built
     * afterwards.
     */
    private static String prefixString;

    public static final void setVersion(VersionDefine.Version version) {
        VersionDefine.setCurrentVersion(version);
        // Any version other than these two leaves the earlier prefix in place.
        if (version == VersionDefine.Version.PARENT) {
            prefixString = "parent.";
        } else if (version == VersionDefine.Version.TEACHER) {
            prefixString = "teacher.";
        }
    }

    public static Intent getLoginIntent() {
        Intent intent = new Intent(Activity.getLogin());
        // NEW_TASK with CLEAR_TASK removes the existing task's activities before login starts, so
        // the user cannot go back past it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static Intent getMainIntent() {
        Intent intent = new Intent(Activity.getMain());
        // Only NEW_TASK here, so activities already in the task are kept.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getVisitorMain() {
        Intent intent = new Intent(Activity.getVisitorMain());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Example: with the parent version this returns "parent.torvafen.android.intents.push.intent".
     */
    public static String getIntentForPush() {
        return prefixString + "torvafen.android.intents.push.intent";
    }

    public static String getIntentForOrder() {
        // With the teacher version this returns
        // "teacher.torvafen.android.receiver.FORWARD_AS_ORDERED_BROADCAST".
        return prefixString + "torvafen.android.receiver.FORWARD_AS_ORDERED_BROADCAST";
    }

    /**
     * Not prefixed: both versions use the same launcher class name.
     */
    public static String getLauncher() {
        return "torvafen.android.activity.LauncherActivity";
    }

    /**
     * Prefixed, so the parent and teacher builds declare and check different permission names.
     */
    public static String getPushPermission() {
        return prefixString + "torvafen.android.permission.Push";
    }

    /**
     * Inside Intents this nested class shadows android.app.Activity. Each getter returns prefix +
     * "intent.torvafen.activity." + a suffix; for example, the teacher's getMain gives
     * "teacher.intent.torvafen.activity.main".
     */
    public static final class Activity {

        public static String getLogin() {
            return prefixString + "intent.torvafen.activity.login";
        }

        public static String getMain() {
            return prefixString + "intent.torvafen.activity.main";
        }

        public static String getVisitorMain() {
            return prefixString + "intent.torvafen.activity.visitor.main";
        }

        public static String getUserGuide() {
            return prefixString + "intent.torvafen.activity.userguide";
        }

        public static String getParentRegister() {
            return prefixString + "intent.torvafen.activity.register";
        }

        public static String getQuestion() {
            return prefixString + "intent.torvafen.activity.questionandanswer";
        }

        public static String getQuestionDetail() {
            return prefixString + "intent.torvafen.activity.questiondetail";
        }

        public static String getHandleMerge() {
            return prefixString + "intent.torvafen.activity.handle.merge";
        }

        public static String getChildFamily() {
            return prefixString + "intent.torvafen.activity.childfamily";
        }

        public static String getClassMemeber() {
            return prefixString + "intent.torvafen.activity.class.member";
        }

        public static String getClassNotice() {
            return prefixString + "intent.torvafen.activity.class.notice";
        }

        public static String getPeerChatList() {
            return prefixString + "intent.torvafen.activity.chat.peer";
        }

        public static String getChatActivity() {
            return prefixString + "intent.torvafen.activity.chat.view";
        }

        public static String getWeekSummary() {
            return prefixString + "intent.torvafen.activity.class.weeksummary";
        }

        public static String getPictureBookDetail() {
            return prefixString + "intent.torvafen.activity.class.picturebook.detail";
        }

        public static String getClassCourse() {
            return prefixString + "intent.torvafen.activity.class.course";
        }

        public static String getClassAlbum() {
            return prefixString + "intent.torvafen.activity.class.album";
        }

        public static String getSchoolFood() {
            return prefixString + "intent.torvafen.activity.school.food";
        }

        public static String getParentAttendance() {
            return prefixString + "intent.torvafen.activity.school.attendance";
        }

        public static String getTeacherNews() {
            return prefixString + "intent.torvafen.activity.newsinfo";
        }

        public static String getBookShow() {
            return prefixString + "intent.torvafen.activity.babyshowinfo";
        }

        public static String getWebView() {
            return prefixString + "intent.torvafen.activity.webview";
        }

        public static String getTopicPost() {
        	return prefixString + "intent.torvafen.activity.topicpost";
        }
        
        public static String getTeacherCheckMaster() {
            return prefixString + "intent.torvafen.activity.teacher.check.master";
        }
        
        public static String getTeacherCheck() {
            return prefixString + "intent.torvafen.activity.teacher.check";
        }

        /**
         * Always the parent action string, whatever version was set.
         */
        public static String getCreateChild() {
            return "parent.intent.torvafen.activity.create_child";
        }
    }
}
