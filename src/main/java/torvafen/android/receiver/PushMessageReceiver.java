/*
 * Handles broadcasts from a push SDK by dispatching on the integer "action" extra: 10001 delivers
 * a byte payload and 10002 delivers a client id. The payload is read as JSON with two independent
 * parts, and one message may carry both. A "data_sync_event" string becomes a NotificationRest
 * that is handed to UserSessionModule and then triggers the matching DataSyncModule sync.
 * "notification_type" with "notification_content" builds a system notification whose target
 * activity is chosen by the parsed PushType. Any exception on this path is logged and dropped, so
 * a bad payload never reaches the caller.
 */
package torvafen.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.NotificationAdditionals;
import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.db.table.NotificationRest;
import torvafen.android.libary.types.Intents;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.NotificationHelper;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.modules.DataSyncModule;
import torvafen.android.modules.ModuleHelper;
import torvafen.android.modules.ModuleHelper.PushType;
import torvafen.android.modules.UserSessionModule;
import torvafen.android.modules.push.PushModule;

public class PushMessageReceiver extends BroadcastReceiver {
	/**
	 * Holds the last client id received with action 10002; it is public and static, so other code
	 * can read it without a receiver instance.
	 */
	public static String clientId;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.i("UI", "PushMessageReceiver onReceive() action=" + bundle.getInt("action"));
		switch (bundle.getInt("action")) {
			case 10001:
				// 获取透传数据
				byte[] payload = bundle.getByteArray("payload");
				if (payload != null) {
					// Bytes are decoded with the platform default charset; an empty result ends
					// handling of the broadcast.
					String message = new String(payload);
					Log.i("UI", "PushMessageReceiver onTextMessage, message:" + message);
					if (message.length() == 0) break;

					try {
						JSONObject json = new JSONObject(message);
						if (!json.isNull("data_sync_event")) {
							String jsonPayload = json.getString("data_sync_event");
							if (!StringUtils.isEmpty(jsonPayload)) {
								// The sync part runs only while a user session exists; without one
								// the event is dropped and only the notification part below can
								// still act.
								if (UserSessionModule.getInstance() != null) {
									UserSessionModule userSessionModule = UserSessionModule.getInstance();
									if (jsonPayload != null) {
										Log.i("UI", "handleRealNotif, json:" + jsonPayload);
										NotificationRest nr = JsonUtils.fromJson(jsonPayload, NotificationRest.class);
										if (nr != null) {
											// The session handles every parsed event first, and
											// then at most one sync call is chosen by the type
											// string; an unknown type only reaches
											// handleNotification.
											userSessionModule.handleNotification(nr);

											DataSyncModule dataSyncModule = userSessionModule.getDataSyncModule();
											if ("USER_NEW_MSG".equals(nr.getType())) {
												// 用户消息
												dataSyncModule.syncNewUserMessages();
											} else if ("SYNC_CHAT_MSG".equals(nr.getType())) {
												// 聊天消息
												dataSyncModule.syncNewChatMessages();
											} else if ("CHILD_RECORD_UPDATE".equals(nr.getType())) {
												// 成长卡片更新
												if (VersionDefine.isParentVersion()) {
													// Only the parent version reacts, and the child id
													// is read from the event's additional JSON.
													dataSyncModule.sendMessage(
															Msg.BL.BL_BABYSHOW_CONTENT_UPDATE,
															JsonUtils.fromJson(nr.getAdditional(),
																	NotificationAdditionals.class).childId);
												}
											} else if ("SYNC_DATA".equals(nr.getType())) {
												// 同步数据
												dataSyncModule.syncData(true, false);
											} else if ("SYNC_FAMILY_PAYED".equals(nr.getType())) {
												// 同步家庭支付成功
												dataSyncModule.syncAppConfig();
											} else if ("ATTENTION_UPDATE".equals(nr.getType())) {
												// 同步用户关注
												dataSyncModule.syncUserAttention();
											} else if ("CLASS_MOMENT_UPDATE".equals(nr.getType())) {
												// 同步班级相关
												NotificationAdditionals adta = JsonUtils.fromJson(nr.getAdditional(),
														NotificationAdditionals.class);
												long cid = Uris.getCurrentClass();
												// The class id falls back to the current class: an
												// additional classId of 0, or additional JSON that
												// does not parse, syncs the current class, while
												// classId 42 syncs class 42.
												if (adta != null && adta.classId != 0) {
													cid = adta.classId;
												}
												dataSyncModule.syncClassRelativeData(cid);
											}
										}
									}
								}
							}
						}

						if (!json.isNull("notification_type") && !json.isNull("notification_content")) {
							String action = json.getString("notification_type");
							// The data id is optional and stays null when the key is absent or
							// JSON null.
							String dataId = json.isNull("notification_dataId") ? null : json
									.getString("notification_dataId");
							String desc = json.getString("notification_content");
							PushType type = PushType.TYPE_DEFAULT;
							// An empty type string produces no notification at all.
							if (!StringUtils.isEmpty(action)) {
								ModuleHelper helper = ModuleHelper.getInstance();
								try {
									// A name that matches no PushType throws, is logged, and
									// leaves type at TYPE_DEFAULT, which then takes the generic
									// notification path.
									type = PushType.valueOf(action);
								} catch (Exception e) {
									Log.e("UI", "sendNotification, format serverMsgType error:" + action);
								}
								if (type == null) {
									break;
								}
								type = type == null ? PushType.TYPE_DEFAULT : type;
								// For WEB_URL the data id is treated as a URL rather than a
								// number, and the notification gets a random id; the break leaves
								// the outer action switch, ending handling.
								if (type == PushType.WEB_URL) {
									Intent webIntent = new Intent(Intents.Activity.getWebView());
									webIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
									webIntent.putExtra("EXTRA_KEY_URL", dataId);
									NotificationHelper.showNotification(
											context,
											desc,
											ModuleHelper.nextRandomId(),
											ModuleHelper.wrapOrderIntent(webIntent));
									break;
								}
								// The parsed data id serves both as the extra passed to the target
								// activity and as the notification id in the cases below.
								long timeId = StringUtils.parseLong(dataId);

								String actionType = Intents.Activity.getMain();
								// 判断是否需要跳过聊天通知
								boolean isOldNoti = false;
								// Cases that return post their own notification and skip the
								// generic one at the end; cases that break only pick actionType
								// and continue to the role-specific switches.
								switch (type) {
									// 聊天消息
									case CHAT_MSG_GROUP:
									case CHAT_MSG_TEACHER_GROUP:
									case CHAT_MSG_PEER:
										// A chat push is treated as already seen only when helper
										// is enabled, its timestamp equals this id, and its count
										// matches the chat kind: 3 for peer, 1 for group, 2 for
										// teacher group.
										if (helper.enabled && timeId == helper.timestamp) {
											// 按聊天类型比较
											switch (type) {
												case CHAT_MSG_PEER:
													isOldNoti = 3 == helper.count;
													break;
												case CHAT_MSG_GROUP:
													isOldNoti = 1 == helper.count;
													break;
												case CHAT_MSG_TEACHER_GROUP:
													isOldNoti = 2 == helper.count;
													break;
												default:
													break;
											}
										} else {
											// 非同一个用户
											isOldNoti = false;
										}
										if (!isOldNoti) {
											if (type == PushType.CHAT_MSG_PEER)
												NotificationHelper.showNotification(
														context,
														desc,
														(int) (timeId - Integer.MIN_VALUE),
														ModuleHelper.wrapOrderIntent(ModuleHelper
																.createNotificationIntent(Intents.Activity.getPeerChatList(), timeId)));
											else {
												Intent chatIntent = ModuleHelper.createNotificationIntent(Intents.Activity
														.getChatActivity(), timeId);
												if (type == PushType.CHAT_MSG_TEACHER_GROUP) {
													// For a teacher group chat the peer is the school of
													// the current class; if that class is not stored or
													// has no positive school id, the intent carries no
													// peer extras.
													long cid = Uris.getCurrentClass();
													SimpleClassModel cr = LoginDao.getInstance().getClassById(cid);
													long peerId = cr != null ? cr.getSchoolId() : 0;
													// 老师聊天对象为学校
													if (peerId > 0) {
														chatIntent.putExtra("ChatActivity.KEY_PEER_ID", peerId);
														chatIntent.putExtra("ChatActivity.KEY_RECV_TYPE", 2);
													}
												} else if (type == PushType.CHAT_MSG_GROUP) {
													// A group chat uses the pushed id itself as the
													// peer, with receive type 1.
													chatIntent.putExtra("ChatActivity.KEY_PEER_ID", timeId);
													chatIntent.putExtra("ChatActivity.KEY_RECV_TYPE", 1);
												}
												NotificationHelper.showNotification(
														context,
														desc,
														(int) (timeId - Integer.MIN_VALUE),
														ModuleHelper.wrapOrderIntent(chatIntent));
											}
										}
										// Chat types return even when the notification was
										// suppressed, so no generic notification follows.
										return;
									case QUESTION:
										Intent questionIntent = new Intent(Intents.Activity.getQuestion());
										questionIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
										questionIntent.putExtra("mIsQuestionAnswer", timeId);
										NotificationHelper.showNotification(
												context,
												desc,
												(int) timeId,
												ModuleHelper.wrapOrderIntent(questionIntent));
										return;
									case QUESTION_DETAIL:
										Intent detailIntent = new Intent(Intents.Activity.getQuestionDetail());
										detailIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
										detailIntent.putExtra("data",timeId);
										NotificationHelper.showNotification(
												context,
												desc,
												(int) timeId,
												ModuleHelper.wrapOrderIntent(detailIntent));
										return;
									case PICTURE_BOOK:
										actionType = Intents.Activity.getMain();
										break;
									case BOOK_DETAIL:
										actionType = Intents.Activity.getPictureBookDetail();
										break;
									case BOOK_SHOW:
										actionType = Intents.Activity.getBookShow();
										break;
									case SCHOOL_FOOD:
										actionType = Intents.Activity.getSchoolFood();
										break;
									case TEACHER_NEWS:
										actionType = Intents.Activity.getTeacherNews();
										break;
									case PARENT_ALBUM_NEW:
										actionType = Intents.Activity.getClassAlbum();
										break;
									case TOPIC_POST:
										Intent i = new Intent(Intents.Activity.getTopicPost());
										i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
										i.putExtra("key_postId", timeId);
										NotificationHelper.showNotification(
												context,
												desc,
												(int) timeId,
												ModuleHelper.wrapOrderIntent(i));
										return;
									case PARENT_CLASS_NOTICE:
										actionType = Intents.Activity.getClassNotice();
										break;
									default:
										break;
								}

								// Parent-only types are mapped after the shared switch; types not
								// handled there still open the main activity chosen as the
								// default.
								if (VersionDefine.isParentVersion()) {
									switch (type) {
										case PARENT_ATTENDANCE:
											actionType = Intents.Activity.getParentAttendance();
											break;
										case PARENT_CLASS_COURSE:
											actionType = Intents.Activity.getClassCourse();
											break;
										case PARENT_WEEK_SUMMARY:
											actionType = Intents.Activity.getWeekSummary();
											break;
										case PARENT_THREE_FAMILY_RESULT:
											actionType = Intents.Activity.getChildFamily();
											break;
										default:
											break;
									}
								}

								// Teacher-only types follow the same pattern; the three
								// class-member types and the summary reply all open the main
								// activity.
								if (VersionDefine.isTeacherVersion()) {
									switch (type) {
										case TEACHER_CHECK:
											actionType = Intents.Activity.getTeacherCheck();
											break;
										case TEACHER_CHECK_MASTER:
											actionType = Intents.Activity.getTeacherCheckMaster();
											break;
										case TEACHER_WEEK_SUMMARY_REPLY:
											actionType = Intents.Activity.getMain();
											break;
										case TEACHER_NEW_CLASS_MEMBER:
										case TEACHER_CLASS_MEMBER_CANCEL:
										case TEACHER_CLASS_MEMBER_REMOVE:
											actionType = Intents.Activity.getMain();
											break;
										default:
											break;
									}
								}

								Intent notificationIntent = ModuleHelper.createNotificationIntent(actionType, timeId);
								NotificationHelper.showNotification(
										context,
										desc,
										timeId > 0 ? (int) timeId : ModuleHelper.nextRandomId(),
										ModuleHelper.wrapOrderIntent(notificationIntent));
							}
						}
					} catch (Exception e) {
						// Logging at warn level and swallowing the exception keeps a malformed
						// payload from stopping the receiver.
						Log.w("UI", "PushMessageReceiver onTextMessage exception", e);
					}
				}
				break;
			case 10002:
				// 获取ClientID(CID)
				clientId = bundle.getString("clientid");
				if (PushModule.getInstance() != null) {
					PushModule.getInstance().registerPush();
				}
				break;
			default:
				break;
		}
	}
}
