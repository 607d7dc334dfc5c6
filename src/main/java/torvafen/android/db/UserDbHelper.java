/*
 * Opens one SQLite database per user through OrmLite and builds its schema. onCreate creates
 * fifteen tables and stamps the creation time. onUpgrade either rebuilds everything for old files
 * or applies stepwise column and table additions inside one transaction. A single static instance
 * is kept, and getInstance ignores the user id once it exists, so the helper must be closed before
 * another user's database is requested. loadClassMenus seeds the GroupMenu rows a class needs,
 * using the stored context to resolve titles.
 */
package torvafen.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.db.dao.InformationDao;
import torvafen.android.db.po.InfoType;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.db.po.login.LoginResult;
import torvafen.android.db.table.AppPermission;
import torvafen.android.db.table.CachedJsonData;
import torvafen.android.db.table.CachedTime;
import torvafen.android.db.table.ChatMessage;
import torvafen.android.db.table.ChildRecordPicture;
import torvafen.android.db.table.GroupMenu;
import torvafen.android.db.table.Information;
import torvafen.android.db.table.PeerChatMenu;
import torvafen.android.db.table.PicBookBorrowData;
import torvafen.android.db.table.SchoolActivity;
import torvafen.android.db.table.SimpleUserModel;
import torvafen.android.db.table.TeacherBorrowMenuData;
import torvafen.android.db.table.UserAttentionData;
import torvafen.android.db.table.UserMessage;
import torvafen.android.libary.R;
import torvafen.android.libary.types.UrisServerDefine;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.StringUtils;

public final class UserDbHelper extends OrmLiteSqliteOpenHelper {
	private static UserDbHelper instance = null;

	public synchronized static UserDbHelper getInstance(Context context, long userId) {
		if (instance == null) {
			// The name combines the user id with the default server address, so each user and
			// server pair gets its own file. For user 42 the name starts "42_" and ends "__db.db",
			// because the literal suffix already begins with an underscore.
			instance = new UserDbHelper(context, String.format(Locale.CHINA,"%d_%s_%s", userId, UrisServerDefine.DEFAULT_SERVER_ADDR, "_db.db"));
		}
		return instance;
	}
	
	private UserDbHelper(Context context, String userDatabaseName) {
		// Raising this version needs a matching oldVer step in onUpgrade to bring older files up
		// to it.
		super(context, userDatabaseName, null, 117);
		this.context = context;
	}
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTableIfNotExists(connectionSource, ChildRecordPicture.class);
			TableUtils.createTableIfNotExists(connectionSource, GroupMenu.class);
			TableUtils.createTableIfNotExists(connectionSource, PeerChatMenu.class);
			TableUtils.createTableIfNotExists(connectionSource, ChatMessage.class);
			
			TableUtils.createTableIfNotExists(connectionSource, AppPermission.class);
			TableUtils.createTableIfNotExists(connectionSource, Information.class);
			TableUtils.createTableIfNotExists(connectionSource, UserMessage.class);
			TableUtils.createTableIfNotExists(connectionSource, SchoolActivity.class);

			TableUtils.createTableIfNotExists(connectionSource, UserAttentionData.class);

			TableUtils.createTableIfNotExists(connectionSource, CachedTime.class);
			TableUtils.createTableIfNotExists(connectionSource, CachedJsonData.class);
			TableUtils.createTableIfNotExists(connectionSource, SimpleUserModel.class);
			TableUtils.createTableIfNotExists(connectionSource, LoginResult.class);
			TableUtils.createTableIfNotExists(connectionSource, PicBookBorrowData.class);
			
			TableUtils.createTableIfNotExists(connectionSource, TeacherBorrowMenuData.class);
			
			
			// Records when the database was built under InfoType.DB_CREATE_TIME; a failure here is
			// logged like a table failure.
			InformationDao.getInstance().saveInfoAsText(InfoType.DB_CREATE_TIME, System.currentTimeMillis());
		} catch (Exception e) {
			Log.i("UI", "Unable to create datbases", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVer, int newVer) {
		if(oldVer==newVer){
			return;
		}
		// Files older than 111 are not migrated: every table is dropped with its rows and
		// recreated at the current schema. For example, oldVer 100 takes this path, while 111 goes
		// through the steps below.
		if (oldVer < 111) {
			try {
				TableUtils.dropTable(cs, ChildRecordPicture.class, true);
				TableUtils.dropTable(cs, GroupMenu.class, true);
				TableUtils.dropTable(cs, PeerChatMenu.class, true);
				TableUtils.dropTable(cs, ChatMessage.class, true);
				TableUtils.dropTable(cs, AppPermission.class, true);
				TableUtils.dropTable(cs, Information.class, true);
				TableUtils.dropTable(cs, UserMessage.class, true);
				TableUtils.dropTable(cs, SchoolActivity.class, true);
				TableUtils.dropTable(cs, UserAttentionData.class, true);

				TableUtils.dropTable(cs, CachedTime.class, true);
				TableUtils.dropTable(cs, CachedJsonData.class, true);
				TableUtils.dropTable(cs, SimpleUserModel.class, true);
				TableUtils.dropTable(cs, LoginResult.class, true);

				TableUtils.dropTable(cs, PicBookBorrowData.class, true);
				TableUtils.dropTable(cs, TeacherBorrowMenuData.class, true);
			} catch (Exception e) {
				Log.e("UI", "Unable to create datbases", e);
			}
			// Runs even if some drops failed, since onCreate only creates the tables that are
			// missing.
			onCreate(db, cs);
			return;
		}
	
		// The steps are cumulative: a file at 113 runs the 114 through 117 blocks in order. All of
		// them share one transaction, so a failure in any step rolls back every one.
		db.beginTransaction();
		try {
			// ALTER TABLE leaves existing rows with NULL in each new column.
			if (oldVer < 112) {
				//消息新增字段
				getDao(ChatMessage.class).executeRaw(
						"ALTER TABLE `ChatMessage` ADD COLUMN readed BOOLEAN;");
				//通知新增字段
				getDao(UserMessage.class).executeRaw(
						"ALTER TABLE `UserMessage` ADD COLUMN category VARCHAR;");
				//修改菜单名称
				getDao(GroupMenu.class).executeRaw(
						"UPDATE `groupmenu` set title = '绘本阅读' where title = '绘本借阅';");
			}
			if (oldVer < 113) {
				TableUtils.createTableIfNotExists(cs, CachedJsonData.class);
				TableUtils.createTableIfNotExists(cs, SimpleUserModel.class);
				TableUtils.createTableIfNotExists(cs, LoginResult.class);
			}
			if (oldVer < 114) {
				//通知新增字段
				getDao(UserMessage.class).executeRaw(
						"ALTER TABLE `UserMessage` ADD COLUMN replyed BOOLEAN;");
				getDao(UserMessage.class).executeRaw(
						"ALTER TABLE `UserMessage` ADD COLUMN replyable BOOLEAN;");
				getDao(UserMessage.class).executeRaw(
						"ALTER TABLE `UserMessage` ADD COLUMN addition VARCHAR;");
			}
			if (oldVer < 115) {
				getDao(UserAttentionData.class).executeRaw(
						"ALTER TABLE `UserAttentionData` ADD COLUMN levelCount INTEGER;");
			}
			if (oldVer < 116) {
				TableUtils.createTableIfNotExists(cs, PicBookBorrowData.class);
			}
			
			if (oldVer < 117) {
				TableUtils.createTableIfNotExists(cs,TeacherBorrowMenuData.class);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("UI", "Unable to create datbases", e);
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * If the class already has any GroupMenu row, this returns at once. Otherwise it adds the
	 * school-wide menus (classId -1) that are missing by type, then the per-class defaults. It is
	 * synchronized so two callers on this helper cannot both see an empty class and insert
	 * duplicates.
	 */
	public synchronized void loadClassMenus(long classId){
		if(classId<=0){
			return;
		}
		List<GroupMenu> menuList = new ArrayList<GroupMenu>();
		Dao<GroupMenu, Long> dao = null;
		try {
			dao = getDao(GroupMenu.class);
			menuList = dao.queryForEq("classId", classId);
			// Past this check menuList holds no rows for the class, so the loop at the end creates
			// every default menu.
			if(!StringUtils.isEmpty(menuList)){
				return;
			}
		} catch (Exception e) {
		}
		
		List<GroupMenu> defaultMenu = new ArrayList<GroupMenu>();
		//班级聊天
		defaultMenu.add(createGroupMenu(ClassGroupMenu.CLASS_GROUP, R.string.group_title_class_chat));
		//班级公告
		defaultMenu.add(createGroupMenu(ClassGroupMenu.CLASS_NOTICE, R.string.group_title_class_notice));
		//周计划
		defaultMenu.add(createGroupMenu(ClassGroupMenu.WEEK_SUMMARY, R.string.group_title_weeksummary));
		//课程表
		defaultMenu.add(createGroupMenu(ClassGroupMenu.CLASS_COURSE, R.string.group_title_class_course));
		//相簿
		defaultMenu.add(createGroupMenu(ClassGroupMenu.CLASS_ALBUM, R.string.group_title_class_album));
		//班级成员
		defaultMenu.add(createGroupMenu(ClassGroupMenu.CLASS_MEMBER, R.string.group_title_class_member));
		//考勤
		if(VersionDefine.isParentVersion()){
			// Only the parent build gets an attendance menu.
			defaultMenu.add(createGroupMenu(ClassGroupMenu.ATTENDANCE, R.string.group_title_class_attendance));
		}
		// time starts at 0 and drops by 1 for each menu created, so menus get decreasing stamps in
		// creation order. If peer chat and food menus are both missing, they get 0 and -1 and the
		// first class menu gets -2, or -3 in a build that also adds the teacher group.
		long time = 0l;
		try {
			List<GroupMenu> peerChat = dao.queryForEq("menuType", ClassGroupMenu.PEER_CHAT);
			if(peerChat!=null){
				if(peerChat.size()==0){
					// 创建园内消息
					GroupMenu peerMessage = createGroupMenu(ClassGroupMenu.PEER_CHAT, R.string.group_title_peer_chat);
					peerMessage.setTime(time);
					// classId -1 marks a menu shared by the school; the type query above ignores
					// classId, so the menu is made once per database.
					peerMessage.setClassId(-1l);
					getDao(GroupMenu.class).create(peerMessage);
					time = time - 1l;
				}
			}
			List<GroupMenu> foodNotice = dao.queryForEq("menuType", ClassGroupMenu.SCHOOL_FOOD);
			if(foodNotice != null){
				if(foodNotice.size()==0){
					//创建食谱公告
					GroupMenu schoolFoodMenu = createGroupMenu(ClassGroupMenu.SCHOOL_FOOD, R.string.group_title_school_food);
					schoolFoodMenu.setTime(time);
					schoolFoodMenu.setClassId(-1l);
					getDao(GroupMenu.class).create(schoolFoodMenu);
					time = time - 1l;
				}
			}
			if(VersionDefine.isTeacherVersion()){
				List<GroupMenu> teacherGroupMenu = dao.queryForEq("menuType", ClassGroupMenu.TEACHER_GROUP);
				if(teacherGroupMenu != null){
					if(teacherGroupMenu.size()==0){
						//创建教师群聊,此菜单目前只有老师版有，家长版没有
						GroupMenu schoolFoodMenu = createGroupMenu(ClassGroupMenu.TEACHER_GROUP, R.string.group_title_teacher_chat);
						// Unlike the other menus, the teacher group is stamped with the current
						// time rather than the counter, though the counter still moves.
						schoolFoodMenu.setTime(System.currentTimeMillis());
						schoolFoodMenu.setClassId(-1l);
						getDao(GroupMenu.class).create(schoolFoodMenu);
						time = time - 1l;
					}
				}
			}
		} catch (Exception e) {
			Log.e("UI", "sql exception, ", e);
		}
	
		for(GroupMenu menu:defaultMenu){
			boolean exist = false;
			for(GroupMenu menu1:menuList){
				if(menu1.getMenuType()==menu.getMenuType()){
					exist = true;
					break;
				}
			}
			if(!exist){
				menu.setTime(time);
				menu.setClassId(classId);
				// Each insert is tried on its own, so a failing menu is logged and the remaining
				// ones are still created.
				try {
					dao.create(menu);
				} catch (Exception e) {
					Log.e("UI", "sql exception, ", e);
				}
				time = time - 1l;
			}
		}
	}
	
	private Context context;
	private GroupMenu createGroupMenu(ClassGroupMenu menuType, int titleId){
		// Needs the context kept by the constructor to turn a string resource id into the title.
		String menuTitle = context.getString(titleId);
		return new GroupMenu(menuType, menuTitle);
	}

	@Override
	public void close() {
		// Clearing instance lets the next getInstance open a database for a different user id.
		super.close();
		instance = null;
	}

}
