/*
 * Builds the class-group tab. It shows a list of group menus, a top banner (teacher shortcut
 * buttons or a picture-book entry for parents) and a footer pager of school activities. Nothing is
 * loaded until onServiceReady, which runs refreshMenu and refreshDashboard. After that,
 * onServiceMessage re-runs refreshMenu, refreshDashboard or refreshBanner. refreshMenu reads the
 * local DAOs and the service's menu list, and stores the classId and className that the attendance
 * button reads. refreshBanner sets the vip flag that the picture-book click passes on. The teacher
 * and parent behaviour is chosen separately at each point through VersionDefine.
 */
package torvafen.android.fragment;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvafen.hedone.api.ChildApi;
import com.torvafen.hedone.model.ChildDTO;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.CreateChildActivity;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.books.TeacherBorrowActivity;
import torvafen.android.activity.childrecord.TeacherRecordSumActivity;
import torvafen.android.activity.classgroup.ChatActivity;
import torvafen.android.activity.classgroup.PeerChatActivity;
import torvafen.android.activity.classgroup.album.ClassAlbumListActivity;
import torvafen.android.activity.classgroup.attendance.AttendanceEntranceActivity;
import torvafen.android.activity.classgroup.attendance.AttendanceHistoryForParentActivity;
import torvafen.android.activity.classgroup.classmember.ClassMembersActivity;
import torvafen.android.activity.classgroup.classmember.ClassMembersForTeacherActivity;
import torvafen.android.activity.classgroup.course.ClassCourseViewActivity;
import torvafen.android.activity.classgroup.food.SchoolFoodViewActivity;
import torvafen.android.activity.classgroup.notice.ClassNoticeActivity;
import torvafen.android.activity.me.SearchSchoolActivity;
import torvafen.android.activity.picturebook.ChildBookSongVipActivity;
import torvafen.android.activity.school.ChooseJoinSchoolActivity;
import torvafen.android.activity.weeksumy.ClassWeekSummaryActivity;
import torvafen.android.activity.weeksumy.ClassWeekSummaryForTeacherActivity;
import torvafen.android.adapter.DiscoverPagerAdapter;
import torvafen.android.adapter.GroupMenuAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.AppPermissionDao;
import torvafen.android.db.dao.GroupMenuDao;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.dao.PicBookBorrowDataDao;
import torvafen.android.db.dao.SchoolActivityDao;
import torvafen.android.db.dao.TeacherBorrowDao;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.db.table.ChildProfile;
import torvafen.android.db.table.GroupMenu;
import torvafen.android.db.table.PicBookBorrowData;
import torvafen.android.db.table.SchoolActivity;
import torvafen.android.db.table.TeacherBorrowMenuData;
import torvafen.android.helper.ClassPickerDialog;
import torvafen.android.helper.LoginGuard;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.view.ActionListDialog;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.viewpager.CircleIndicator;
import torvafen.android.libary.view.viewpager.FixedSpeedAutoScrollViewPager;

/**
 * Passes itself to the GroupMenuAdapter as its click listener, so taps on a menu row arrive in
 * onMenuClick.
 */
public class ClassGroupFragment extends BaseFragment implements GroupMenuAdapter.GroupMenuClickListener {
	private ListView groupList;
	private GroupMenuAdapter groupAdapter;
	private TextView titleView;
	private View switchClassLayout;
	private TextView msgTipView;
	View noChildView;
	TextView findSchoolButton;
	private View attendanceButton;
	private View recordButton;
	private View booksButton;
    private TextView booksText;
    private ImageView booksIcon;
	private View pagerContainer;
    private View teacherTopLayout;
	private FixedSpeedAutoScrollViewPager dashboardPager;
	private CircleIndicator dashboardIndicator;
	private DiscoverPagerAdapter<SchoolActivity> dashboardAdapter;
	
	public static ClassGroupFragment newInstance() {
		return new ClassGroupFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is created here, before onCreateView runs. It therefore already exists when
		// setAdapter is called and when refreshMenu reads groupAdapter.menus.
		groupAdapter = new GroupMenuAdapter(getHostActivity(), this);
	}

    /**
     * Both values are written only by refreshMenu. Until a class has been found they keep 0 and
     * null, and the attendance button passes whatever they hold at click time.
     */
    long classId;
    String className;
    private View pictureBookItemLayout;
    private ImageView bannerImage;
    private TextView bannerTitle;
    private TextView bannerContent;
    /**
     * Written only when refreshBanner finds picture-book data. When that data is missing, only the
     * layout is hidden and this flag keeps its last value.
     */
    boolean vip;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_group, container, false);
		groupList = (ListView) contentView.findViewById(R.id.group_list);
		switchClassLayout = contentView.findViewById(R.id.mSwitchClassLayout);
		msgTipView = (TextView) contentView.findViewById(R.id.text_msg_tip);
		titleView = (TextView) contentView.findViewById(R.id.mTitleField);
		noChildView = contentView.findViewById(R.id.no_child_to_find);
		findSchoolButton =(TextView) contentView.findViewById(R.id.btn_group_find_school);
		// This view is inflated with no parent and added below as the list footer, not as a
		// header.
		View headerView = LayoutInflater.from(getHostActivity()).inflate(R.layout.fragment_group_header, null);
		pagerContainer = headerView.findViewById(R.id.mPagerContainer);
		dashboardPager = (FixedSpeedAutoScrollViewPager) headerView.findViewById(R.id.mDashBoardPager);
		dashboardIndicator = (CircleIndicator) headerView.findViewById(R.id.mDashBoardIndicator);
		dashboardAdapter = new DiscoverPagerAdapter<SchoolActivity>(getHostActivity());
		// On older Android releases ListView takes header and footer views only before setAdapter,
		// so both are added ahead of the setAdapter call further down.
		groupList.addFooterView(headerView);
		// 绘本漂流
		View bannerView = LayoutInflater.from(getHostActivity()).inflate(R.layout.fragment_group_teacher_banner, null);
		pictureBookItemLayout = bannerView.findViewById(R.id.picture_book_item_layout);
		bannerImage = (ImageView) bannerView.findViewById(R.id.group_item_img);
        bannerTitle = (TextView)bannerView.findViewById(R.id.group_item_title);
        bannerContent = (TextView)bannerView.findViewById(R.id.group_item_content);
		teacherTopLayout = bannerView.findViewById(R.id.mTeacherTopLayout);
		groupList.addHeaderView(bannerView);
		// The teacher shortcut buttons are looked up only in this branch. In the parent build they
		// stay null, which is why their listeners are set behind null checks and why refreshMenu
		// touches booksText and booksIcon only for teachers.
		if (VersionDefine.isTeacherVersion()){
            teacherTopLayout.setVisibility(View.VISIBLE);
            pictureBookItemLayout.setVisibility(View.GONE);
			attendanceButton = bannerView.findViewById(R.id.mBtnAttendance);
			recordButton = bannerView.findViewById(R.id.mBtnRecord);
            booksButton = bannerView.findViewById(R.id.mBtnBooks);
            booksText = (TextView)bannerView.findViewById(R.id.mBtnBooksTV);
            booksIcon = (ImageView)bannerView.findViewById(R.id.mBtnBooksIV);
		}else {
			teacherTopLayout.setVisibility(View.GONE);
			// A parent who is not logged in sees the no-child view in place of the list and the
			// class switcher. refreshMenu may change these views again once the service is ready.
			if (!LoginGuard.isLoggedIn()){
                ViewUtils.setVisible(groupList, false);
                ViewUtils.setVisible(switchClassLayout, false);
                ViewUtils.setVisible(noChildView, true);
			}
        }
        groupList.setAdapter(groupAdapter);
		
		switchClassLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// For a parent with no classes, classes stays null, and that null is handed to
				// ClassPickerDialog as it is.
				List<SimpleClassModel> classes = null;
				if (VersionDefine.isTeacherVersion()) {
					// 老师显示所有班级
					classes = GroupMenuDao.getInstance().getClassesWithMsgCount();
				} else {
					// Each model is wrapped in a new SimpleClassModel. setClassName below is then
					// called on these new objects, not on the ones the DAO returned.
					List<SimpleClassModel> allClasses = GroupMenuDao.getInstance().getClassesWithMsgCount();
					if (!StringUtils.isEmpty(allClasses)) {
						classes = new ArrayList<SimpleClassModel>();
						for (SimpleClassModel classModel : allClasses) {
							classes.add(new SimpleClassModel(classModel));
						}
						List<ChildProfile> children = LoginDao.getInstance().getChildren();
						if (!StringUtils.isEmpty(children)) {
							for (SimpleClassModel simpleClassModel : classes) {
								// The names of the parent's children in this class are joined with
								// "、". For example, a class "Sun" holding children Amy and Ben
								// becomes "Sun(Amy、Ben)". A class with no matching child keeps its
								// plain name.
								String childNames = "";
								for (ChildProfile childProfile : children) {
									if (simpleClassModel.getClassId() == childProfile.getClassId()) {
										childNames = StringUtils.isEmptyText(childNames)
												? childProfile.getDisplayName()
												: childNames + "、" + childProfile.getDisplayName();
									}
								}
								if (!StringUtils.isEmptyText(childNames)) {
									simpleClassModel.setClassName(simpleClassModel.getClassName() + "(" + childNames + ")");
								}
							}
						}
					}
				}
				new ClassPickerDialog(R.string.switch_class, getHostActivity(),
						classes, new ClassPickerDialog.OnClassSelectedListener() {
							@Override
							public final void onClassSelected(long classId) {
								try {
									// The switch is only requested from the service. The screen is
									// redrawn when BL_ACTIVE_CLASS_CHANGED reaches
									// onServiceMessage and re-runs refreshMenu. A RemoteException
									// is swallowed, so the user sees nothing in that case.
									serviceAidl.teacherSwitchClass(classId);
								} catch (RemoteException e) {
								}
							}
						}, new ClassPickerDialog.OnMarkAllReadListener() {
							@Override
							public final void onMarkAllRead() {
								// Teachers mark every message read. Parents instead go through the
								// same join-school flow as the find-school button.
								if (VersionDefine.isTeacherVersion()) {
									try {
										serviceAidl.setAllMsgReaded();
									} catch (RemoteException e) {
									}
								} else {
									// 检查儿童数量
									List<ChildProfile> children = LoginDao.getInstance().getChildren();
									if (StringUtils.isEmpty(children)) {
										PromptDialog.showWithOkListener(getSafeFragmentManager(),
												new PromptDialog.PromptListener() {
													@Override
													public final void onConfirm() {
														startActivity(new Intent(getHostActivity(), CreateChildActivity.class));
													}
												}, "加入幼儿园", "您还没有添加孩子\n完成添加孩子才能加入幼儿园",
												R.string.add_child, R.string.cancel);
									} else {
										// Nothing happens when the call fails or returns an empty
										// list. Exactly one child not yet joined opens
										// SearchSchoolActivity for that child. Any other result
										// goes to ChooseJoinSchoolActivity with the whole list,
										// for example two children, or one child with joined true.
										ChildApi.getInstance().getOutsideChildren(new HttpUIExecuter.ExecuteResultListener() {
														@Override
														public final void onHttpResult(boolean success, Object data) {
															List<ChildDTO> dtos = (List<ChildDTO>) data;
															if (success && !StringUtils.isEmpty(dtos)) {
																if (dtos.size() == 1 && !dtos.get(0).joined) {
																	Intent intent = new Intent(getHostActivity(), SearchSchoolActivity.class);
																	intent.putExtra("mChildId",
																			dtos.get(0).childId);
																	intent.putExtra("mChildName",
																			dtos.get(0).childName);
																	startActivity(intent);
																} else {
																	// The cast requires the returned list to be an
																	// ArrayList at runtime, since the extra is put as a
																	// Serializable list.
																	startActivity(new Intent(
																	                getHostActivity(),
																	                ChooseJoinSchoolActivity.class)
																	                .putExtra("mChildren", (ArrayList<ChildDTO>) dtos));
																}
															}
														}
													},
														loadingDialog);
									}
								}
							}
						});
			}
		});

        // attendanceButton is null outside the teacher build. classId and className are read when
        // the button is clicked, so they reflect the latest refreshMenu.
        if (attendanceButton!=null){
            attendanceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getHostActivity(), AttendanceEntranceActivity.class);
                    intent.putExtra("classId", classId);
                    intent.putExtra("className", className);
                    intent.putExtra("isClickList",false);
                    intent.putExtra("disableEdit",false);
                    startActivity(intent);
                }
            });
        }

        if (recordButton!=null){
            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getHostActivity(), TeacherRecordSumActivity.class);
                    startActivity(intent);
                }
            });
        }

        if (booksButton!=null){
            booksButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //班级绘本
                    Intent intent = new Intent(getHostActivity(), TeacherBorrowActivity.class);
                    startActivity(intent);
                }
            });

        }

        findSchoolButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When checkLoginOrRedirect returns false, the click does nothing further here.
				if (LoginGuard.checkLoginOrRedirect(getHostActivity())) {
					List<ChildProfile> children = LoginDao.getInstance().getChildren();
					if (StringUtils.isEmpty(children)) {
						PromptDialog.showWithOkListener(getSafeFragmentManager(),
								new PromptDialog.PromptListener() {
									@Override
									public final void onConfirm() {
										startActivity(new Intent(getHostActivity(), CreateChildActivity.class));
									}
								}, "加入幼儿园", "您还没有添加孩子\n完成添加孩子才能加入幼儿园",
								R.string.add_child, R.string.cancel);
					} else {
						// get outside children
						ChildApi.getInstance().getOutsideChildren(	new HttpUIExecuter.ExecuteResultListener() {
											@Override
											public final void onHttpResult(boolean success, Object data) {
												List<ChildDTO> dtos = (List<ChildDTO>) data;
												if (success && !StringUtils.isEmpty(dtos)) {
													if (dtos.size() == 1
															&& !dtos.get(0).joined) {
														Intent intent = new Intent(getHostActivity(), SearchSchoolActivity.class);
														intent.putExtra("mChildId",dtos.get(0).childId);
														intent.putExtra("mChildName",dtos.get(0).childName);
														startActivity(intent);
													} else {
														startActivity(new Intent(getHostActivity(),ChooseJoinSchoolActivity.class).putExtra("mChildren",(ArrayList<ChildDTO>) dtos));
													}
												}
											}
										}, loadingDialog);
					}
				}
			}
		});

        // 册绘书海
        pictureBookItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the children in the current class. With none the click does nothing, and
                // with exactly one the book page opens directly. With several, a picker is shown
                // whose items come from buildChildItem, and the chosen id is passed back in
                // onChildSelected. vip is read at click time.
                List<ChildProfile> childProfiles = LoginDao.getInstance().getChildrenByClass(Uris.getCurrentClass());
                if (!StringUtils.isEmpty(childProfiles))
                {
                    if (childProfiles.size() == 1)
                    {
                        ChildBookSongVipActivity.start(getHostActivity(), childProfiles.get(0).getId(), vip ,1);
                    }
                    else
                    {
                        List<String> names = new ArrayList<String>();
						for (ChildProfile childProfile : childProfiles){
                            names.add(ActionListDialog.buildChildItem(childProfile.getDisplayName(), childProfile.getId()));
                        }
						new ActionListDialog(getHostActivity(), names, new ActionListDialog.ChildSelectListener() {
							@Override
							public final void onChildSelected(int childId) {
								ChildBookSongVipActivity.start(getHostActivity(), childId, vip ,1);
							}
						}, "选择孩子");
                    }
				}
			}
		});
		return contentView;
	}

    /**
     * Looks up picture-book data by the current class id. It is called from refreshMenu in the
     * parent build and directly on BL_SCHOOL_PICTURE_BOOK.
     */
    private void refreshBanner() {
        //册绘书海
        PicBookBorrowData data = PicBookBorrowDataDao.getInstance().getById(Uris.getCurrentClass());
        if (data != null) {
            pictureBookItemLayout.setVisibility(View.VISIBLE);
            bannerTitle.setText(data.getTitle());
            bannerContent.setText(data.getContent());
            vip = data.isVip();
        } else {
            pictureBookItemLayout.setVisibility(View.GONE);
        }
    }


    @Override
	protected final void onServiceReady(IServiceAIDL aidl) {
		refreshMenu();
		refreshDashboard();
	}

	private void refreshMenu() {
		// The loading dialog is dismissed on every call, including the early return and the
		// null-service path below.
		loadingDialog.dismiss();
		if (serviceAidl != null) {
			if (VersionDefine.isParentVersion()) {
				// check children
				List<ChildProfile> children = LoginDao.getInstance().getChildren();
				boolean hasChildInClass = LoginDao.getInstance().hasChildInClass();
				// A parent with no children, or with no child placed in a class, gets the no-child
				// view and a fixed title. The method then returns before the menu query, so
				// classId, className and the menu list keep their previous values.
				if (StringUtils.isEmpty(children) || !hasChildInClass) {
					groupList.setVisibility(View.GONE);
					noChildView.setVisibility(View.VISIBLE);
					setTitleText("班级圈");
					ViewUtils.setVisible(switchClassLayout, false);
					return;
				} else {
					groupList.setVisibility(View.VISIBLE);
					noChildView.setVisibility(View.GONE);
				}
			}
			try {
				List<SimpleClassModel> otherClasses = LoginDao.getInstance().getOtherClasses();
				// show change class only when children not in classes
				if (VersionDefine.isParentVersion() && StringUtils.isEmpty(otherClasses)) {
					List<ChildProfile> notInClassChild = LoginDao.getInstance().getChildrenNotInClass();
					ViewUtils.setVisible(switchClassLayout, !StringUtils.isEmpty(notInClassChild));
				} else {
					ViewUtils.setVisible(switchClassLayout, !StringUtils.isEmpty(otherClasses));
				}
				// The unread badge is updated only when other classes exist. A count of 0 passes
				// null and hides it. Without other classes the badge keeps whatever it last
				// showed.
				if (!StringUtils.isEmpty(otherClasses)) {
					int total_msg_count = GroupMenuDao.getInstance().getTotalNotificationCount();
					ViewUtils.setTextOrHide(msgTipView, total_msg_count > 0 ? String.valueOf(total_msg_count) : null);
				}

				List<GroupMenu> newMenuList = serviceAidl.queryGroupMenu();
				// refresh the list only when the menus changed
				boolean menuChanged;
				if (groupAdapter.menus != null && newMenuList != null
						&& groupAdapter.menus.size() == newMenuList.size()) {
					menuChanged = false;
					for (int index = 0; index < newMenuList.size(); index++) {
						if (!groupAdapter.menus.get(index).equals(newMenuList.get(index))) {
							menuChanged = true;
							break;
						}
					}
				} else {
					menuChanged = true;
				}
				if (menuChanged) {
					groupAdapter.menus = newMenuList;
					groupAdapter.notifyDataSetChanged();
				}
                if (serviceAidl != null) {
                    // The title falls back to the tab name when the current class is not found
                    // locally. In that case classId keeps its earlier value, while className
                    // becomes the tab name.
                    SimpleClassModel mySchoolClass = LoginDao.getInstance().getClassById(Uris.getCurrentClass());
                    className = getResources().getString(R.string.tab_name_group);
                    if (mySchoolClass != null) {
                        className = mySchoolClass.getClassName();
                        classId = mySchoolClass.getClassId();
                    }
                    setTitleText(className);
                }
                // The books button shows only with the PICTURE_BOOK permission for the current
                // class. When the borrow data flags a warning, its own title and the warning icon
                // replace the default text and icon.
                if (VersionDefine.isTeacherVersion()) {
                    //班级绘本权限
                    ViewUtils.setVisible(booksButton, AppPermissionDao.getInstance().hasMenu(ClassGroupMenu.PICTURE_BOOK, Uris.getCurrentClass()));
                    //班级绘本是否显示红点
                    TeacherBorrowMenuData teacherBorrowMenuData = TeacherBorrowDao.getInstance().getById(Uris.getCurrentClass());
                    if (teacherBorrowMenuData != null && teacherBorrowMenuData.isWarnIco()) {
                        booksText.setText(teacherBorrowMenuData.getTitle());
                        booksIcon.setImageResource(R.drawable.teacher_banner_books_no_borrow);
                    } else {
                        booksText.setText("班级借阅");
                        booksIcon.setImageResource(R.drawable.teacher_banner_books);
                    }
                } else {
                    //绘本漂流
                    refreshBanner();
                }

			} catch (Exception e) {
				Log.e("UI", "exception while refresh menu", e);
			}
		}
	}

	/**
	 * Auto-scroll is stopped first on every call. It is restarted only when there are activities
	 * to show. With an empty list the container is hidden and the pager stays stopped.
	 */
	private void refreshDashboard() {
		List<SchoolActivity> dashboardList = SchoolActivityDao.getInstance().getCurrentSchoolActivities();
		dashboardPager.stopAutoScroll();
		if (!StringUtils.isEmpty(dashboardList)) {
			ViewUtils.setVisible(pagerContainer, true);
			// Old pages are removed before the adapter is set again with the new pictures and the
			// indicator is rebound to the pager.
			dashboardPager.removeAllViews();
			dashboardAdapter.setPictures(dashboardList);
			dashboardPager.setAdapter(dashboardAdapter);
			dashboardIndicator.setViewPager(dashboardPager);
			dashboardPager.startAutoScroll();
		} else {
			ViewUtils.setVisible(pagerContainer, false);
		}
	}

	@Override
	public void onResume() {
		// dashboardPager is null until onCreateView has run. Auto-scroll is paused in onPause and
		// resumed here.
		if (dashboardPager != null) {
			dashboardPager.startAutoScroll();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (dashboardPager != null) {
			dashboardPager.stopAutoScroll();
		}
		super.onPause();
	}

	private void setTitleText(String title) {
		titleView.setText(title);
	}

	@Override
	public final void onMenuClick(GroupMenu menu) {
		final Intent intent;
		switch (menu.getMenuType()) {
			case CLASS_GROUP:
				intent = new Intent(getHostActivity(), ChatActivity.class);
				intent.putExtra("ChatActivity.KEY_PEER_ID", Uris.getCurrentClass());
				intent.putExtra("ChatActivity.KEY_RECV_TYPE", 1);
				intent.putExtra("ChatActivity.BACK_TOP_ON_FINISH", true);
				break;
            case CLASS_NOTICE:
                intent = new Intent(getHostActivity(), ClassNoticeActivity.class);
                break;
			case PEER_CHAT:
				intent = new Intent(getHostActivity(), PeerChatActivity.class);
				break;
			case TEACHER_GROUP:
				intent = new Intent(getHostActivity(), ChatActivity.class);
                try {
                    intent.putExtra("ChatActivity.KEY_PEER_ID", LoginDao.getInstance().getCurrentSchoolId());
                    intent.putExtra("ChatActivity.KEY_RECV_TYPE", 2);
                    intent.putExtra("ChatActivity.BACK_TOP_ON_FINISH", true);
                } catch (Exception ex) {
                    return;
                }
				break;
            case WEEK_SUMMARY:
                if (VersionDefine.isTeacherVersion()) {
                    startActivity(new Intent(getHostActivity(), ClassWeekSummaryForTeacherActivity.class));
                } else {
                    startActivity(new Intent(getHostActivity(), ClassWeekSummaryActivity.class));
                }
                return;
            case CLASS_COURSE:
                intent = new Intent(getHostActivity(), ClassCourseViewActivity.class);
                break;
            case SCHOOL_FOOD:
                intent = new Intent(getHostActivity(), SchoolFoodViewActivity.class);
                break;
            case CLASS_ALBUM:
                intent = new Intent(getHostActivity(), ClassAlbumListActivity.class);
                break;
            case CLASS_MEMBER:
                if (VersionDefine.isParentVersion()) {
                    intent = new Intent(getHostActivity(), ClassMembersActivity.class);
                } else {
                    intent = new Intent(getHostActivity(), ClassMembersForTeacherActivity.class);
                }
                break;
            case ATTENDANCE:
                if (VersionDefine.isParentVersion()) {
                    intent = new Intent(getHostActivity(), AttendanceHistoryForParentActivity.class);
                }else {
                    intent = new Intent(getHostActivity(), AttendanceEntranceActivity.class);
                }
                break;
			default:
				intent = null;
				break;
		}
		if (null != intent) {
			// setFlags replaces any flags already on the intent, so every activity opened through
			// this path starts with FLAG_ACTIVITY_NEW_TASK only.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	@Override
	protected final void onServiceMessage(Message msg) {
		// Five message types re-run the full menu refresh, which also updates the title, the
		// teacher buttons and the parent banner. School-activity updates rebuild only the pager,
		// and picture-book updates refresh only the banner. Every other message is ignored.
		switch (msg.what) {
            case Msg.BL.BL_GROUP_MENU_UPDATE:
            case Msg.BL.BL_ACTIVE_CLASS_CHANGED:
            case Msg.BL.SYNC_DATA_RESULT:
            case Msg.BL.BL_RELOAD_CLASS_ALBUM:
            case Msg.BL.BL_PERMISSION_VIP_UPDATE:
                refreshMenu();
                break;
            case Msg.BL.BL_SCHOOL_ACTIVITY_UPDATE:
                refreshDashboard();
                break;
			case Msg.BL.BL_SCHOOL_PICTURE_BOOK:
				refreshBanner();
				break;
			default:
				break;
		}
	}
}
