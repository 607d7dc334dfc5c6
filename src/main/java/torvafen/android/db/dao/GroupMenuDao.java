/*
 * Keeps GroupMenu rows per class and menu type, each with preview content, a time and an unread
 * notificationCount; rows with classId -1 act as school-wide and can be included alongside a
 * class. Counts are summed per class for badges. Changes are announced by posting two messages
 * through UserDatabaseManager: saveMenu debounces them through a main-thread Handler, while
 * resetNotificationCounts posts at once. saveMenu only updates rows that already exist and never
 * creates one.
 */
package torvafen.android.db.dao;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import torvafen.android.db.UserDatabaseManager;
import torvafen.android.db.po.InfoType;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.db.po.classmoment.ClassMomentMenu;
import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.db.table.GroupMenu;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.utils.StringUtils;

public final class GroupMenuDao extends BaseDao<GroupMenu> {
    private static GroupMenuDao instance;
    /**
     * Bound to the main looper, so the delayed notices from saveMenu run on the main thread and
     * can be collapsed into one.
     */
    private Handler handler;
    public static GroupMenuDao getInstance() {
        if (instance == null) {
            instance = new GroupMenuDao();
            try {
                // Runs only when the instance is first created and removes all PICTURE_BOOK rows.
                // A failure is logged and the instance is still returned.
                DeleteBuilder<GroupMenu, Long> deleteBuilder = instance.getDao2().deleteBuilder();
                deleteBuilder.where().eq("menuType", ClassGroupMenu.PICTURE_BOOK);
                deleteBuilder.delete();
            } catch (Exception e) {
                Log.e("UI", "sql error", e);
            }
        }
        return instance;
    }

    private GroupMenuDao() {
        super(GroupMenu.class);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Rows come back newest first by time. With containSchool, rows with classId -1 are added.
     * Errors leave the empty list.
     */
    public final List<GroupMenu> getMenus(long classId, boolean containSchool) {
        List<GroupMenu> menus = new ArrayList<GroupMenu>();
        try {
            QueryBuilder<GroupMenu, Long> queryBuilder = getDao2().queryBuilder();
            queryBuilder.orderBy("time", false);
            if (containSchool) {
                queryBuilder.where().eq("classId", classId).or().eq("classId", -1);
            } else {
                queryBuilder.where().eq("classId", classId);
            }
            menus = queryBuilder.query();
        } catch (Exception e) {
            Log.e("UI", "sql error", e);
        }
        return menus;
    }

    /**
     * Sums only over LoginDao's other classes, and without school-wide rows.
     */
    public final int getTotalNotificationCount() {
        List<SimpleClassModel> simpleClassModels = LoginDao.getInstance().getOtherClasses();
        if (!StringUtils.isEmpty(simpleClassModels)) {
            int count = 0;
            for (SimpleClassModel classModel : simpleClassModels) {
                count += getNotificationCount(classModel.getClassId(), false);
            }
            return count;
        }
        return 0;
    }

    public final List<SimpleClassModel> getClassesWithMsgCount() {
        List<SimpleClassModel> simpleClassModels = LoginDao.getInstance().getOtherClasses();
        if (!StringUtils.isEmpty(simpleClassModels)) {
            for (SimpleClassModel classModel : simpleClassModels) {
                classModel.setMsgCount(getNotificationCount(classModel.getClassId(), false));
            }
        }
        return simpleClassModels;
    }

    public final int getNotificationCount(long classId, boolean containGlobal) {
        List<GroupMenu> menus = getMenus(classId, containGlobal);
        int count = 0;
        for (GroupMenu menu : menus) {
            // Negative counts, such as the -1 written by resetNotificationCounts, count as 0.
            // Counts 3, -1 and 2 sum to 5.
            count += Math.max(0, menu.getNotificationCount());
        }
        return count;
    }

    static void sendUpdates() {
        UserDatabaseManager.postMessage(Msg.BL.BL_MAIN_TAB_TIP);
        UserDatabaseManager.postMessage(Msg.BL.BL_GROUP_MENU_UPDATE);
    }

    /**
     * Sets every positive count to -1 rather than 0; rows already at 0 or below are untouched.
     * Reads and saveMenu's accumulation clamp -1 to 0, so it means no unread.
     */
    public final void resetNotificationCounts() {
        try {
            UpdateBuilder<GroupMenu, Long> updateBuilder = getDao2().updateBuilder();
            updateBuilder.where().gt("notificationCount", 0);
            updateBuilder.updateColumnValue("notificationCount", -1);
            updateBuilder.update();
            sendUpdates();
        } catch (Exception e) {
            Log.e("UI", "sql error", e);
        }
    }

    /**
     * 清除GroupMenu的通知数
     *
     * @param menuType itemType
     * @param storageId 关联的classId, 当classId小于0时, 取第一条数据
     */
    public final void updateMenu(ClassGroupMenu menuType, long storageId) {
        // With null content the content is kept, and time -1 takes the branch that writes the
        // count, so the count becomes 0 while the time stays unchanged.
        saveMenu(menuType, storageId, null, -1L, 0, false);
    }

    public final void updateMenuEmptyContent(ClassGroupMenu menuType, long storageId) {
        // Same as updateMenu, but it also sets the content to an empty string.
        saveMenu(menuType, storageId, "", -1L, 0, false);
    }

    public final void updateMenuCount(ClassGroupMenu menuType, long storageId, String content, long time, int count) {
        saveMenu(menuType, storageId, content, time, count, false);
    }

    /**
     * 更新GroupMenu
     *
     * @param menuType 项类型
     * @param storageId 关联的classId, 当classId小于0时, 取第一条数据
     * @param content Menu内容
     * @param time 时间
     * @param count 消息数量
     * @param persist true表示是累加信息
     */
    public final void saveMenu(ClassGroupMenu menuType, long storageId, String content, long time, int count, boolean persist) {
        try {
            Where<GroupMenu, Long> where = getDao2().queryBuilder().where();
            // With storageId 0 or more, this matches the class row or the school-wide row of this
            // type. A negative storageId matches any row of the type.
            if (storageId >= 0L) {
                where.and(where.or(where.eq("classId", storageId), where.eq("classId", -1)), where.eq("menuType", menuType));
            } else {
                where.eq("menuType", menuType);
            }
            // Only the first match is used. With no row, nothing is written, but the update notice
            // is still scheduled.
            GroupMenu groupMenu = where.queryForFirst();
            if (groupMenu != null) {
                if (persist) {
                    // Accumulation clamps a stored -1 to 0. Stored 3 plus incoming 2 gives 5, and
                    // stored -1 plus incoming 2 gives 2.
                    count += Math.max(0, groupMenu.getNotificationCount());
                }
                // Skips both the write and the notice when content, time and count already match
                // the stored row.
                if (StringUtils.isEqual(groupMenu.getContent(), content)
                        && time == groupMenu.getTime()
                        && count == groupMenu.getNotificationCount()) {
                    return;
                }
                // 保存Content
                if (content != null) {
                    groupMenu.setContent(content);
                }
                // 保存时间与数量
                if (time >= 0L) {
                    // The count is written only for times after the database creation time, so
                    // items older than the local database raise no badge. The time itself is
                    // stored either way.
                    if (time > InformationDao.getInstance().getLongInfo(InfoType.DB_CREATE_TIME)) {
                        groupMenu.setNotificationCount(count);
                    }
                    groupMenu.setTime(time);
                } else if(time < 0L) {
                    // A negative time writes the count and leaves the stored time unchanged.
                    groupMenu.setNotificationCount(count);
                }
                getDao2().update(groupMenu);
            }
            // Dropping the pending notice before posting a new one means saves less than 500 ms
            // apart produce a single pair of messages.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendUpdates();
                }
            }, 500L);
        } catch (Exception e) {
            Log.e("UI", "sql error", e);
        }
    }

    /**
     * 兼容服务器的通知数据
     */
    public final void updateMenus(Collection<ClassMomentMenu> menus) {
        if (StringUtils.isEmpty(menus)) return;
        for (ClassMomentMenu menu : menus) {
            if (menu.momentType == null) continue;
            // SCHOOL_FOOD uses -1, so saveMenu matches it on menu type alone instead of by class.
            long storageId = (ClassGroupMenu.SCHOOL_FOOD == menu.momentType ? -1L : menu.classId);
            // persist is true, so server counts are added to the local unread count.
            saveMenu(menu.momentType, storageId, menu.content, menu.updateTime, menu.count, true);
        }
    }

    /**
     * 获得班级菜单的最后更新时间
     * @param classId 班级ID
     */
    public final long getLatestMenuTime(long classId) {
        // Considers only the six types below. Stays 0 when no row matches or any error occurs,
        // because errors are swallowed without logging.
        long lastChangeTime = 0;
        try {
            ClassGroupMenu[] checkedItems = new ClassGroupMenu[] {
                    ClassGroupMenu.CLASS_ALBUM,
                    ClassGroupMenu.CLASS_NOTICE,
                    ClassGroupMenu.SCHOOL_FOOD,
                    ClassGroupMenu.CLASS_COURSE,
                    ClassGroupMenu.WEEK_SUMMARY,
                    ClassGroupMenu.CLASS_MEMBER
            };
            QueryBuilder<GroupMenu, Long> queryBuilder = getDao2().queryBuilder();
            queryBuilder.where().eq("classId", classId).or().eq("classId", -1).and().in("menuType", (Object[]) checkedItems);
            queryBuilder.orderBy("time", false);
            GroupMenu menu = queryBuilder.queryForFirst();
            if (menu != null) {
                lastChangeTime = menu.getTime();
            }
        } catch (Exception ignore) {

        }
        return lastChangeTime;
    }

}
