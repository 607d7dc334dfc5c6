/*
 * Groups static helpers for module code: a random positive id, wrapping an Intent for ordered
 * delivery, and building notification Intents. It also holds a push-type table with priorities and
 * one shared instance.
 */
package torvafen.android.modules;

import android.content.Intent;

import java.util.Random;

import torvafen.android.libary.types.Intents;

public final class ModuleHelper {
    private static ModuleHelper INSTANCE = new ModuleHelper();
    public boolean enabled;
    public int count;
    public long timestamp;

    public static ModuleHelper getInstance() {
        return INSTANCE;
    }

    private ModuleHelper() {

    }

    /**
     * nextInt(n) gives 0 to n-1, so with n = Integer.MAX_VALUE - 1 plus the added 1, the id lies
     * in 1 to Integer.MAX_VALUE - 1 and is never zero or negative.
     */
    public static int nextRandomId() {
        Random r = new Random();
        return r.nextInt(Integer.MAX_VALUE - 1) + 1;
    }

    public static Intent wrapOrderIntent(Intent intent) {
        // Copies the given intent, keeps its original action in the extra common.def.unique.key,
        // and swaps in the action from Intents.getIntentForOrder().
        Intent orderIntent = new Intent(intent);
        orderIntent.putExtra("common.def.unique.key", intent.getAction());
        orderIntent.setAction(Intents.getIntentForOrder());
        return orderIntent;
    }

    public static enum PushType {
        TYPE_DEFAULT(999),
        CHAT_MSG_PEER(100),
        CHAT_MSG_GROUP(100),
        CHAT_MSG_TEACHER_GROUP(100),
        SCHOOL_FOOD(70),
        PARENT_CLASS_NOTICE(70),// 家长，新的班级通知消息推送
        PARENT_ALBUM_NEW(70),// 家长，新相册消息推送
        PARENT_WEEK_SUMMARY(70),// 家长，新周评消息推送
        PARENT_CLASS_COURSE(70),// 家长，新课表消息推送
        PARENT_ATTENDANCE(70),
        PARENT_THREE_FAMILY_RESULT(60),
        TEACHER_NEW_CLASS_MEMBER(80),
        TEACHER_CLASS_MEMBER_REMOVE(80),
        TEACHER_CLASS_MEMBER_CANCEL(80),
        TEACHER_WEEK_SUMMARY_REPLY(90),// 老师回复家长周评
        TEACHER_CHECK(81),// 老师考勤
        TEACHER_CHECK_MASTER(82),
        PICTURE_BOOK(70),
        BOOK_DETAIL(70),
        TEACHER_NEWS(201),
        BOOK_SHOW(201),
        WEB_URL(202),
        TOPIC_POST(202),//大家的话题消息
        QUESTION(301),// 老师端，家长提问
        QUESTION_DETAIL(301),// 老师和家长的问答消息push
        ;
        private int priority;

        PushType(int priority) {
            this.priority = priority;
        }
    }

    public static Intent createNotificationIntent(String action, long dataId) {
        Intent intent = new Intent(action);
        // SINGLE_TOP reuses the target activity when it already sits at the top of the task
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("notification_dataId", dataId);
        return intent;
    }
}
