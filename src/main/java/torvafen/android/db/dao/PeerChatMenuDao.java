package torvafen.android.db.dao;

import android.util.Log;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.List;

import torvafen.android.db.po.InfoType;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.db.table.ChatMessage;
import torvafen.android.db.table.PeerChatMenu;
import torvafen.android.db.table.SimpleUserModel;

/**
 * One menu row per peer, keyed by the peer id. Every change is rolled up into the PEER_CHAT group
 * summary.
 */
public final class PeerChatMenuDao extends BaseDao<PeerChatMenu> {
	private static PeerChatMenuDao instance;

	public static PeerChatMenuDao getInstance() {
		if (instance == null) {
			instance = new PeerChatMenuDao();
		}
		return instance;
	}

	private PeerChatMenuDao() {
		super(PeerChatMenu.class);
	}

	public List<PeerChatMenu> getAllMenus() {
		List<PeerChatMenu> list = null;
		try {
			QueryBuilder<PeerChatMenu, Long> builder = getDao().queryBuilder();
			// Newest first. updateGroupSummary takes the first element as the latest conversation.
			builder.orderBy("time", false);
			list = builder.query();
		} catch (Exception e) {
			Log.e("UI", "sql error", e);
		}
		// Returns null on a database error.
		return list;
	}

	public void updateMenu(ChatMessage msg, String menuText, int mc) {
		long chatId = msg.getPeerId();
		// Only messages sent after the database creation time add to the unread count. Older ones
		// add 0.
		long ct = InformationDao.getInstance().getLongInfo(InfoType.DB_CREATE_TIME );
		try {
			PeerChatMenu chatMenu = getDao().queryForId(chatId);
			SimpleUserModel info = SimpleUserDao.getInstance().getById(msg.getPeerId());

			if (chatMenu == null) {
				// A new menu needs the peer's picture and name, so nothing is stored when the peer
				// is unknown.
				if (info == null) {
					Log.w("UI", "updatePeerChatMenu peer not found!");
					return;
				} else {
					// no menu, new
					int count = 0;
					if (msg.getSendTime() > ct) {
						count = mc;
					}
					chatMenu = new PeerChatMenu(chatId, info.getUserPicture(), info.getUserName(), menuText, 
							msg.getSendTime(), count, null);
				}
			} else {
				if (info != null) {
					int count = 0;
					if (msg.getSendTime() > ct) {
						count = mc;
					}
					chatMenu.setPicture(info.getUserPicture());
					chatMenu.setTitle(info.getUserName());
					
					// Unread counts accumulate across messages until clearNotification resets
					// them.
					chatMenu.setNotificationCount(chatMenu.getNotificationCount()
							+ count);
					chatMenu.setContent(menuText);
					chatMenu.setTime(msg.getSendTime());
				} else {
					getDao().delete(chatMenu);
				}
			}

			getDao().createOrUpdate(chatMenu);

			updateGroupSummary();
		} catch (Exception e) {
			Log.e("UI", "sql error", e);
		}
	}

	public void deleteMenu(long menuId) {
		try {
			PeerChatMenu menu = getDao().queryForId(menuId);
			if (menu == null) {
				Log.w("UI", "deletePeerChat peer not found!");
			} else {
                // The stored messages of this peer are removed before the menu row itself.
                DeleteBuilder<ChatMessage, ?> builder = getSqlManager().getDao(ChatMessage.class).deleteBuilder();
                Where<ChatMessage, ?> where = builder.where();
                where.eq("receiverId", menu.getChatId());
                where.or();
                where.eq("senderId", menu.getChatId());
                where.and();
                where.eq("receiverType", 3);
                builder.delete();

                getDao().delete(menu);

				updateGroupSummary();
			}
		} catch (Exception e) {
			Log.e("UI", "sql error", e);
		}
	}

	/**
	 * A menuType of 1 means the class group, 2 the teacher group, and anything else a peer chat
	 * row. The teacher group is always updated with id 0.
	 */
	public void clearNotification(long menuId, int menuType) {
		if (menuType == 1) {
			GroupMenuDao.getInstance().updateMenu(ClassGroupMenu.CLASS_GROUP, menuId);
		} else if (menuType == 2) {
			GroupMenuDao.getInstance().updateMenu(ClassGroupMenu.TEACHER_GROUP, 0);
		} else {
			try {
				PeerChatMenu chatMenu = getDao().queryForId(menuId);
				if (chatMenu != null) {
					chatMenu.setNotificationCount(0);
					getDao().update(chatMenu);
					updateGroupSummary();
				}
			} catch (Exception e) {
				Log.e("UI", "sql error", e);
			}
		}
	}
	
	/**
	 * Same dispatch as clearNotification. A peer row also has its content emptied.
	 */
	public void clearMenuContent(long menuId, int menuType) {
		if (menuType == 1) {
			GroupMenuDao.getInstance().updateMenuEmptyContent(ClassGroupMenu.CLASS_GROUP, menuId);
		} else if (menuType == 2) {
			GroupMenuDao.getInstance().updateMenuEmptyContent(ClassGroupMenu.TEACHER_GROUP, menuId);
		} else {
			try {
				PeerChatMenu chatMenu = getDao().queryForId(menuId);
				if (chatMenu != null) {
					chatMenu.setNotificationCount(0);
					chatMenu.setContent("");
					getDao().update(chatMenu);
					updateGroupSummary();
				}
			} catch (Exception e) {
				Log.e("UI", "sql error", e);
			}
		}
	}

	/**
	 * Sums unread counts over all menus and takes content and time from the newest one. For
	 * example, counts 2, 0 and 3 give 5.
	 */
	private void updateGroupSummary() {
		int count = 0;
		List<PeerChatMenu> menus = getAllMenus();
		PeerChatMenu menu = null;
		String content = "";
		long t = 0;
		for (PeerChatMenu p : menus) {
			count += p.getNotificationCount();
			if (menu == null) {
				menu = p;
				content = p.getContent();
				t = p.getTime();
			}
		}
		GroupMenuDao.getInstance().updateMenuCount(ClassGroupMenu.PEER_CHAT, -1, content, t, count);
	}
}
